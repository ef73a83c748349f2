package com.obdavex.app.wqhouse.ui.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.EditPasswordActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.ForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AgreedApp {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of a list that shows the text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(text + " not in " + Screens.texts(list));
    }

    /** Home with the logged-out mine tab: the tab opens the login, which a person leaves with back. */
    private Activity loggedOutMineTab() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        Activity login = screens.run(500);
        assertEquals(CodeLoginActivity.class, login.getClass());
        login.onBackPressed();
        assertEquals(home, screens.run(300));
        return home;
    }

    @Test
    public void registeringFromTheMineTabCreatesTheAccountAndLogsIn() throws Exception {
        Activity home = loggedOutMineTab();
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtReg).performClick();
        Activity reg = screens.run(500);
        assertEquals(RegActivity.class, reg.getClass());

        String phone = "13900006001";
        type(reg, R.id.edtPhone, phone);
        type(reg, R.id.edtPassword, "new6001");
        reg.findViewById(R.id.txtCode).performClick();
        TestServer.waitFor(() -> TestServer.store().smsCodeSentTo(phone) != null);
        reg.findViewById(R.id.txtIdentity).performClick();
        Dialog identities = screens.newDialog();
        screens.run(100);
        tapRow(identities.findViewById(R.id.listViewIdentity), "业主");
        identities.findViewById(R.id.txtOk).performClick();
        assertEquals("业主", ((TextView) reg.findViewById(R.id.txtIdentity)).getText().toString());

        reg.findViewById(R.id.txtReg).performClick(); // the harmless mistake: no SMS code typed
        screens.run(100);
        assertEquals("请输入手机验证码", toast());
        assertNull(TestServer.store().find("users", "phone", phone));

        type(reg, R.id.edtCode, TestServer.store().smsCodeSentTo(phone));
        reg.findViewById(R.id.txtReg).performClick();
        TestServer.waitFor(reg::isFinishing);
        assertEquals("注册成功并登录", toast());
        JSONObject user = TestServer.store().find("users", "phone", phone);
        assertEquals("new6001", user.getString("password"));
        assertEquals("4", user.getString("type"));
        assertEquals(user.getString("id"), SessionManager.getInstance().getLoginEntity().getId());
        screens.run(500);
        assertTrue(Screens.texts(home.findViewById(R.id.realtabcontent)).contains("139****6001"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndTheNewOneLogsIn() throws Exception {
        Activity codeLogin = screens.launch(CodeLoginActivity.class);
        codeLogin.findViewById(R.id.txtCodePassword).performClick();
        Activity login = screens.run(500);
        login.findViewById(R.id.txtForgetPassword).performClick();
        Activity forget = screens.run(500);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());

        String phone = "13800006001";
        type(forget, R.id.edtPhone, phone);
        forget.findViewById(R.id.txtCode).performClick();
        TestServer.waitFor(() -> TestServer.store().smsCodeSentTo(phone) != null);
        type(forget, R.id.edtCode, TestServer.store().smsCodeSentTo(phone));
        type(forget, R.id.edtPassword, "reset6001");
        type(forget, R.id.edtPassword2, "reset6001");
        forget.findViewById(R.id.txtOk).performClick();
        TestServer.waitFor(forget::isFinishing);
        assertEquals("reset6001", TestServer.store().find("users", "phone", phone).getString("password"));

        assertEquals(login, screens.run(300));
        type(login, R.id.edtUserName, phone);
        type(login, R.id.edtPassword, "reset6001");
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        login.findViewById(R.id.txtLogin).performClick();
        TestServer.waitFor(login::isFinishing);
        assertEquals("6001", SessionManager.getInstance().getLoginEntity().getId());
    }

    @Test
    @Config(application = AgentApplication.class)
    public void anAgentChangesThePasswordFromTheProfileAndIsLoggedOut() throws Exception {
        TestServer.login("13800006002", "agent6002");
        Activity home = screens.launch(AgentHomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1000);
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtMyDetail).performClick();
        Activity detail = screens.run(500);
        detail.findViewById(R.id.viewPassWord).performClick();
        Activity edit = screens.run(500);
        assertEquals(EditPasswordActivity.class, edit.getClass());

        type(edit, R.id.edtOldPassword, "wrong");
        type(edit, R.id.edtNewPassword, "agent6002b");
        type(edit, R.id.edtAgainPassword, "agent6002b");
        edit.findViewById(R.id.txtSavePassword).performClick();
        TestServer.waitFor(() -> "原密码错误".equals(toast()));
        assertTrue(SessionManager.getInstance().isLoggedIn());

        type(edit, R.id.edtOldPassword, "agent6002");
        edit.findViewById(R.id.txtSavePassword).performClick();
        TestServer.waitFor(edit::isFinishing);
        assertEquals("agent6002b", TestServer.store().find("users", "id", "6002").getString("password"));
        assertFalse(SessionManager.getInstance().isLoggedIn());
    }
}
