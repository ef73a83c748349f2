package com.obdavex.app.wqhouse.ui.agent;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.agent.house.AgentHouseDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.usercenter.AgentLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class AgentJobsTest extends AgreedApp {

    private static final String CONSULTANT = "13800000002";

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static TabHost tabs(Activity home) {
        return (TabHost) home.findViewById(android.R.id.tabhost);
    }

    /** The consultant logged in and the agent home open on the given tab. */
    private Activity homeOnTab(int tab) throws Exception {
        TestServer.login(CONSULTANT, "agent5678");
        Activity home = screens.launch(AgentHomeActivity.class);
        tabs(home).setCurrentTab(tab);
        screens.run(300);
        return home;
    }

    /** Waits for a dialog that shows the text, as a person waits for it. */
    private static Dialog dialogShowing(String text) throws InterruptedException {
        TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text);
        });
        return ShadowDialog.getLatestDialog();
    }

    private static JSONObject record(String list, String id) {
        return TestServer.store().find(list, "id", id);
    }

    @Test
    public void loginRefusesAPlainUserThenLogsTheConsultantInPastTheNoticeToTheFourTabHome() throws Exception {
        screens.launch(AgentHomeActivity.class); // logged out: the message tab sends the agent to log in
        Activity login = screens.run(500);
        assertEquals(AgentLoginActivity.class, login.getClass());

        type(login, R.id.edtUserName, "13800000001");
        type(login, R.id.edtPassword, "pass1234");
        login.findViewById(R.id.llLogout).performClick();
        TestServer.waitFor(() -> "该账号不是经纪人".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(SessionManager.getInstance().isLoggedIn());

        type(login, R.id.edtUserName, CONSULTANT);
        type(login, R.id.edtPassword, "agent5678");
        login.findViewById(R.id.llLogout).performClick();
        Dialog notice = dialogShowing("我知道了");
        assertTrue(Screens.texts(notice.getWindow().getDecorView()).toString().contains("OA编号")); // the profile lacks it
        notice.findViewById(R.id.txtLeft).performClick();
        Activity home = screens.run(1000);
        assertEquals(AgentHomeActivity.class, home.getClass());
        assertEquals("2", SessionManager.getInstance().getLoginEntity().getId());

        TabWidget bar = tabs(home).getTabWidget();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < bar.getTabCount(); i++) {
            titles.addAll(Screens.texts(bar.getChildTabViewAt(i)));
        }
        assertEquals(Arrays.asList("房源", "活动", "消息", "我的"), titles);
        assertEquals(2, tabs(home).getCurrentTab());
        assertEquals(View.VISIBLE, bar.getChildTabViewAt(2).findViewById(R.id.viewUnread).getVisibility()); // m4 is unread
    }

    @Test
    public void theHousesTabListsTheConsultantsHousesAndOpensOneWithItsFourTabs() throws Exception {
        Activity home = homeOnTab(0);
        ListView list = home.findViewById(R.id.pagingListView).findViewById(R.id.listView);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> shown = Screens.texts(home.findViewById(R.id.realtabcontent));
        assertTrue(shown.toString(), shown.toString().contains("7栋0901") && shown.toString().contains("5栋3001"));
        assertFalse(shown.toString().contains("3栋1202")); // not the consultant's

        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = screens.run(500);
        assertEquals(AgentHouseDetailActivity.class, detail.getClass());
        List<String> texts = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("7栋0901") && texts.containsAll(Arrays.asList("预约", "诚意金", "咨询", "关注")));
    }
}
