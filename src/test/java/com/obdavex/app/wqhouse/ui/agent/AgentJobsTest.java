/*
 * Runs the agent app's consultant flows end to end in Robolectric against the test server: login,
 * the four-tab home, house detail, refunds, marking a house sold, server-side refusals, pushes and
 * the mine tab. Tests drive real screens through screens.launch, run and until, click views and
 * read their texts with Screens.texts. The server's side is checked through TestServer.store()
 * records and call counts. Helpers such as refundProgress reach a screen the way a user would:
 * mine tab, verification records, then the order's row. They return the activity once its data is
 * in.
 */
package com.obdavex.app.wqhouse.ui.agent;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CheckNameAndOacodeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.agent.house.AgentHouseDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.mine.AgentSettingActivity;
import com.obdavex.app.wqhouse.ui.agent.mine.refund.AgentRefundProgressActivity;
import com.obdavex.app.wqhouse.ui.agent.mine.refund.AgentRefundRequestActivity;
import com.obdavex.app.wqhouse.ui.agent.mine.verify.AgentVerifyOrderListFragment;
import com.obdavex.app.wqhouse.ui.agent.usercenter.AgentLoginActivity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The agent application class replaces the default one, so the screens run as the agent app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class AgentJobsTest extends AgreedApp {

    /**
     * Phone of the consultant account; after its login the session id is "2", which the exam link
     * below also carries as uid.
     */
    private static final String CONSULTANT = "13800000002";

    /**
     * Sets the text straight on the view; the view must be an EditText or the cast fails.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static TabHost tabs(Activity home) {
        return (TabHost) home.findViewById(android.R.id.tabhost);
    }

    /** Waits for a dialog that shows the text, as a person waits for it. */
    private static Dialog dialogShowing(String text) throws InterruptedException {
        // Holds only when the newest dialog is open and one of its texts equals the given text
        // exactly, since contains on the text list compares whole strings.
        TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Screens.texts(d.getWindow().getDecorView()).contains(text);
        });
        // Read again after the wait; it is the same dialog unless another one opened in between.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Looks up the record of the named store list whose id field matches.
     */
    private static JSONObject record(String list, String id) {
        return TestServer.store().find(list, "id", id);
    }

    @Test
    public void loginRefusesAPlainUserThenLogsTheConsultantInPastTheNoticeToTheFourTabHome() throws Exception {
        // Nobody is logged in at launch, so the login screen comes up in place of the home.
        screens.launch(AgentHomeActivity.class); // logged out: the message tab sends the agent to log in
        Activity login = screens.run(500);
        assertEquals(AgentLoginActivity.class, login.getClass());

        assertEquals("V4.18.2.633", ((TextView) login.findViewById(R.id.txtVersion)).getText().toString());
        // A plain user's credentials, which log in through TestServer later in this class; the app
        // still refuses them here with a toast and leaves no session.
        type(login, R.id.edtUserName, "13800000001");
        type(login, R.id.edtPassword, "pass1234");
        login.findViewById(R.id.llLogout).performClick();
        TestServer.waitFor(() -> "该账号不是经纪人".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(SessionManager.getInstance().isLoggedIn());

        type(login, R.id.edtUserName, CONSULTANT);
        type(login, R.id.edtPassword, "agent5678");
        login.findViewById(R.id.llLogout).performClick();
        // After the consultant's login a notice asks for the missing profile data. Clicking its
        // txtLeft is what lets the home open.
        Dialog notice = dialogShowing("我知道了");
        assertTrue(Screens.texts(notice.getWindow().getDecorView()).toString().contains("OA编号")); // the profile lacks it
        notice.findViewById(R.id.txtLeft).performClick();
        Activity home = screens.run(1000);
        assertEquals(AgentHomeActivity.class, home.getClass());
        assertEquals("2", SessionManager.getInstance().getLoginEntity().getId());

        TabWidget bar = tabs(home).getTabWidget();
        List<String> titles = new ArrayList<>();
        // Texts of each tab view in tab order, so the comparison also checks the order of the four
        // tabs.
        for (int i = 0; i < bar.getTabCount(); i++) {
            titles.addAll(Screens.texts(bar.getChildTabViewAt(i)));
        }
        assertEquals(Arrays.asList("房源", "活动", "消息", "我的"), titles);
        // Index 2 is the message tab, where the home opened.
        assertEquals(2, tabs(home).getCurrentTab());
        assertEquals(View.VISIBLE, bar.getChildTabViewAt(2).findViewById(R.id.viewUnread).getVisibility()); // m4 is unread
    }

    @Test
    public void theHousesTabListsTheConsultantsHousesAndOpensOneWithItsFourTabs() throws Exception {
        // agentHomeOnTab opens the home on the given tab index; by the titles above, 0 is houses,
        // 2 messages and 3 mine.
        Activity home = agentHomeOnTab(0);
        // The ListView sits inside the paging list view, so it is found in two steps.
        ListView list = home.findViewById(R.id.pagingListView).findViewById(R.id.listView);
        screens.until(() -> Screens.texts(list).toString().contains("7栋0901"));
        // Texts of the whole tab's content, not only the list.
        List<String> shown = Screens.texts(home.findViewById(R.id.realtabcontent));
        assertTrue(shown.toString(), shown.toString().contains("7栋0901") && shown.toString().contains("5栋3001"));
        assertFalse(shown.toString().contains("3栋1202")); // not the consultant's

        // Position 0 is the first laid-out row; the detail check below requires it to be 7栋0901.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = screens.run(500);
        assertEquals(AgentHouseDetailActivity.class, detail.getClass());
        List<String> texts = Screens.texts(detail.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("7栋0901") && texts.containsAll(Arrays.asList("预约", "诚意金", "咨询", "关注")));
    }

    @Test
    public void leavingAHouseBeforeItsChatHasLoggedInKeepsTheAppRunning() throws Exception {
        Activity home = agentHomeOnTab(0);
        ListView list = home.findViewById(R.id.pagingListView).findViewById(R.id.listView);
        screens.until(() -> Screens.texts(list).toString().contains("7栋0901"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity detail = screens.run(500);
        EMClient.getInstance().logout(true); // the chat service's session has ended
        Screens.tap(detail.getWindow().getDecorView(), "咨询"); // the chat tab logs in to it again
        detail.onBackPressed(); // and the consultant leaves before that answers
        // onBackPressed only starts finishing. Destroying the activity here makes the chat login's
        // answer arrive after the screen is gone.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(detail);
        screens.run(1000);
        // Reaching this line without an exception is the main check; the chat login itself still
        // completes.
        assertTrue(EMClient.getInstance().isLoggedInBefore());
    }

    /** The refund progress of the order, as the consultant opens it: mine tab, my verifications, the order's row. */
    private Activity refundProgress(String orderId) throws Exception {
        Activity home = agentHomeOnTab(3);
        home.findViewById(R.id.txtVerify).performClick();
        Activity records = screens.run(500);
        screens.until(() -> Screens.texts(records.getWindow().getDecorView()).contains("订单号：" + orderId));
        ListView orders = null;
        // The records screen holds several fragments. The last AgentVerifyOrderListFragment found
        // supplies the list; if none is found, orders stays null and the loop below fails.
        for (Fragment tab : ((FragmentActivity) records).getSupportFragmentManager().getFragments()) {
            if (tab instanceof AgentVerifyOrderListFragment) {
                orders = tab.getView().findViewById(R.id.listView);
            }
        }
        // Only rows laid out as children are searched. Every row showing the order number is
        // clicked, with its index as both position and id.
        for (int i = 0; i < orders.getChildCount(); i++) {
            if (Screens.texts(orders.getChildAt(i)).contains("订单号：" + orderId)) {
                orders.performItemClick(orders.getChildAt(i), i, i);
            }
        }
        Activity progress = screens.run(300);
        assertEquals(AgentRefundProgressActivity.class, progress.getClass());
        // A filled order number means the progress data has loaded.
        screens.until(() -> ((TextView) progress.findViewById(R.id.txtOrderNo)).length() > 0);
        return progress;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aRefusedRefundIsRequestedAgainAndItsProgressShowsTheNewStep() throws Exception {
        Activity progress = refundProgress("8101");
        assertEquals("审批失败", text(progress, R.id.txtRefundState));
        assertEquals("缺少客户签字的放弃购买声明", text(progress, R.id.txtFailTip));
        assertEquals("退款失败，可重新发起退款。", text(progress, R.id.txtRefundRemindMsg));
        ViewGroup steps0 = progress.findViewById(R.id.viewProgress);
        // Two progress steps before the new request.
        assertEquals(2, steps0.getChildCount());
        assertEquals(Color.parseColor("#d3a863"), // a step done (status 1) in the done colour, not the unfinished grey
                ((TextView) steps0.getChildAt(0).findViewById(R.id.txtProgressState)).getCurrentTextColor());

        progress.findViewById(R.id.viewContractRemind).performClick();
        Activity request = screens.run(300);
        // Count taken once the request screen is open, so an unchanged count after the blank
        // commit proves that the app sent nothing.
        int requests = TestServer.store().callCount("/v2_5/api/addOrderRefund");
        assertEquals(AgentRefundRequestActivity.class, request.getClass());
        request.findViewById(R.id.txtCommit).performClick(); // no reason yet: refused on the screen
        screens.run(100);
        assertEquals("请填写退款理由", String.valueOf(ShadowToast.getTextOfLatestToast()));
        assertEquals(requests, TestServer.store().callCount("/v2_5/api/addOrderRefund"));

        type(request, R.id.etRefundMsg, "客户已补交放弃购买声明");
        request.findViewById(R.id.txtCommit).performClick();
        // The request screen finishes once the server accepts, and the progress screen that comes
        // up next is read.
        TestServer.waitFor(request::isFinishing);
        Activity again = screens.run(300);
        TestServer.waitFor(() -> "审批中".equals(text(again, R.id.txtRefundState)));
        List<String> steps = Screens.texts(again.findViewById(R.id.viewProgress));
        // Six step texts now, the new submit step among them.
        assertTrue(steps.toString(), steps.contains("提交退款申请 | 置业顾问") && steps.size() == 6);
        assertEquals("1", record("orders", "8101").getString("refund_type"));
    }

    @Test
    public void markingTheHouseSoldFromTheRefundPageShowsItSoldInTheHousesTab() throws Exception {
        Activity progress = refundProgress("8101");
        // Enabled while the house is unsold.
        assertTrue(progress.findViewById(R.id.txtSold).isEnabled());
        progress.findViewById(R.id.txtSold).performClick();
        dialogShowing("确认该房源已售出？").findViewById(R.id.txtRight).performClick();
        // status2 "9" on house 8002 is the stored sold state; the button then turns off once the
        // page reloads.
        TestServer.waitFor(() -> "9".equals(record("houses", "8002").getString("status2")));
        TestServer.waitFor(() -> !progress.findViewById(R.id.txtSold).isEnabled()); // reloaded: sold now

        progress.finish();
        // A fresh launch reloads the house list, so the sold state has to come from the server.
        Activity home = screens.launch(AgentHomeActivity.class); // the app opened again: its houses load anew
        tabs(home).setCurrentTab(0);
        screens.run(300);
        ListView list = home.findViewById(R.id.pagingListView).findViewById(R.id.listView);
        screens.until(() -> Screens.texts(list).toString().contains("2栋1106"));
        // The second row must be 2栋1106, and its detail must show the sold state.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity detail = screens.run(500);
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).toString().contains("2栋1106"));
        assertEquals("已售", text(detail, R.id.txtState));
    }

    @Test
    public void othersHousesOrdersAndBlankReasonsAreRefusedAndOnlyAMissingProfileIsAskedFor() throws Exception {
        // Logged in straight through TestServer with no screen, so the requests below go out as
        // the consultant.
        TestServer.login(CONSULTANT, "agent5678");
        // A one-element array lets the anonymous callbacks write a result the test thread reads:
        // "ok" on success, otherwise the server's message.
        String[] error = {null};
        ResponseCallback<EntityWrapper> callback = new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper o) {
                error[0] = "ok";
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                error[0] = msg;
            }
        };
        ApiRequests.getInstance().changeHouseStatusSold("10111", "RF202506018101", callback, null); // another's house
        TestServer.waitFor(() -> error[0] != null);
        assertEquals("无权操作该房源", error[0]);
        // Cleared before each call, so the next wait ends only on that call's answer.
        error[0] = null;
        ApiRequests.getInstance().changeHouseStatusSold("8001", "RF202506018101", callback, null); // the order is another house's
        TestServer.waitFor(() -> error[0] != null);
        assertEquals("订单不存在", error[0]);
        error[0] = null;
        ApiRequests.getInstance().addOrderRefund("8101", " ", callback, null); // the server refuses a blank reason too
        TestServer.waitFor(() -> error[0] != null);
        assertEquals("请填写退款理由", error[0]);

        TestServer.login("13800006002", "agent6002"); // a profile with name and OA code: no notice after login
        // Starts at -1 so the wait ends only when the answer sets a status; an error leaves it at
        // -1.
        int[] show = {-1};
        ApiRequests.getInstance().checkNameAndOacode(new ResponseCallback<CheckNameAndOacodeEntityWrapper>() {
            @Override
            public void onResponse(CheckNameAndOacodeEntityWrapper o) {
                show[0] = o.getData().getShow_status();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
            }
        }, null);
        TestServer.waitFor(() -> show[0] != -1);
        // 0 means no notice after login.
        assertEquals(0, show[0]);

        TestServer.login("13800000001", "pass1234"); // a plain user has no houses of a consultant
        error[0] = null;
        ApiRequests.getInstance().getMyHouses(new Paging(), new ResponseCallback<HouseInfoEntityWrapper>() {
            @Override
            public void onResponse(HouseInfoEntityWrapper o) {
                error[0] = "ok";
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                error[0] = msg;
            }
        }, null);
        TestServer.waitFor(() -> error[0] != null);
        assertEquals("仅限置业顾问", error[0]);
    }

    @Test
    public void tappingAVideoTalkPushOpensTheAgentHomeWhichFetchesThePush() throws Exception {
        TestServer.login(CONSULTANT, "agent5678");
        UMessage push = new UMessage();
        // The custom payload names the push type and the id of the stored video-talk push record.
        push.custom = "{\"type\":\"OPEN_TRCT_ROOM\",\"id\":\"8301\"}";
        // Called directly on the click handler that the push library uses when a notification is
        // tapped.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), push);
        Activity home = screens.run(300);
        assertEquals(AgentHomeActivity.class, home.getClass());
        // Status 1 on that record shows the push was fetched.
        TestServer.waitFor(() -> record("video_talk_pushes", "8301").getIntValue("status") == 1);
    }

    @Test
    public void theMineTabOpensTheExamAndTheInviteShareAndLogsOutToTheAgentLogin() throws Exception {
        Activity home = agentHomeOnTab(3);
        View mine = home.findViewById(R.id.realtabcontent);
        screens.until(() -> mine.findViewById(R.id.txtMyExam).getVisibility() == View.VISIBLE); // the consultant has an exam page
        assertEquals("李顾问", ((TextView) mine.findViewById(R.id.txtAgentName)).getText().toString());

        mine.findViewById(R.id.txtMyExam).performClick();
        screens.until(() -> screens.current() instanceof NormalWebActivity);
        // The exam link carries the consultant's id 2 as uid.
        assertTrue(screens.current().getIntent().getExtras().toString().contains("/rfhouse-front/#/exam?uid=2"));
        // Finishing returns to the home, so the next click opens from it.
        screens.current().finish();

        mine.findViewById(R.id.txtInvite).performClick();
        screens.until(() -> screens.current() instanceof ShareUtilActivity);
        assertEquals("李顾问邀请您注册，推荐好友买房赚佣金", screens.current().getIntent().getStringExtra("share_cotent"));
        screens.current().finish();

        mine.findViewById(R.id.txtSetting).performClick();
        Activity settings = screens.run(300);
        assertEquals(AgentSettingActivity.class, settings.getClass());
        // Logging out from settings lands on the agent login with the session cleared.
        settings.findViewById(R.id.txtLogout).performClick();
        Activity login = screens.run(1000);
        assertEquals(AgentLoginActivity.class, login.getClass());
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }
}
