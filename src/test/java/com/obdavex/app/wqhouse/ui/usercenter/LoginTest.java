/*
 * Tests the two login paths in Robolectric against TestServer: an SMS-code login started from the
 * logged-out mine tab of HomeActivity, and a password login reached from the code login screen.
 * Each test fills fields with type, ticks the privacy box and taps login through agreeAndLogin,
 * then waits for the login activity to finish and checks SessionManager and the screen left
 * behind.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AgreedApp {

    /**
     * Replaces the text of the EditText with that id; another view type fails the cast.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Ticks the privacy-policy box under the form and taps login. */
    private static void agreeAndLogin(Activity screen) {
        ((ViewGroup) screen.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        // Login is tapped only after the box above has been clicked, in that order on every call.
        screen.findViewById(R.id.txtLogin).performClick();
    }

    @Test
    public void smsCodeLoginFromTheMineTabLogsInClosesAndShowsTheUser() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3); // logged out: the tab opens login
        Activity login = screens.run(500);
        assertEquals(CodeLoginActivity.class, login.getClass());

        String phone = "13900000011";
        type(login, R.id.edtUserName, phone);
        login.findViewById(R.id.txtCode).performClick();
        // Waits until the store has recorded a code for the phone, which is typed back below.
        TestServer.waitFor(() -> TestServer.store().smsCodeSentTo(phone) != null);
        screens.run(500);
        // Once the code is sent, the code button's text becomes a countdown ending in 秒后重试.
        assertTrue(((TextView) login.findViewById(R.id.txtCode)).getText().toString().endsWith("秒后重试")); // counting down
        type(login, R.id.edtCode, TestServer.store().smsCodeSentTo(phone));
        agreeAndLogin(login);

        TestServer.waitFor(login::isFinishing);
        // The session holds the phone that was logged in with.
        assertEquals(phone, SessionManager.getInstance().getLoginEntity().getPhone());
        screens.run(500);
        List<String> mine = Screens.texts(home.findViewById(R.id.realtabcontent)); // LOGIN_STATE_CHANGE swapped the tab
        // The mine tab must show the masked phone and no longer the logged-out prompt.
        assertTrue(mine.toString(), mine.contains("139****0011") && !mine.contains("登录后查看更多内容"));
    }

    @Test
    public void passwordLoginRefusesAWrongPasswordWithTheServersMessageThenLogsIn() throws Exception {
        Activity codeLogin = screens.launch(CodeLoginActivity.class);
        codeLogin.findViewById(R.id.txtCodePassword).performClick();
        Activity login = screens.run(500);
        assertEquals(PasswordLoginActivity.class, login.getClass());

        type(login, R.id.edtUserName, "13800000001");
        type(login, R.id.edtPassword, "wrong");
        agreeAndLogin(login);
        // Waits for the server's error toast; then no session exists and the screen stays open for
        // another try.
        TestServer.waitFor(() -> "账号或密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(SessionManager.getInstance().isLoggedIn());
        assertFalse(login.isFinishing());

        type(login, R.id.edtPassword, "pass1234");
        // The box ticked on the first try is left as it is; only login is tapped again.
        login.findViewById(R.id.txtLogin).performClick();
        TestServer.waitFor(login::isFinishing);
        assertEquals("1", SessionManager.getInstance().getLoginEntity().getId());
        assertEquals("password", SessionManager.getInstance().getPasswordLogin()); // the next login opens this screen
    }
}
