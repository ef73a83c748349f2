/*
 * Drives account flows end to end in Robolectric against TestServer: registration, password reset,
 * an agent's OA-code and password change, login gating of the points mall, profile edits, choosing
 * an associated project, a profile started without a session, and account cancellation. Each test
 * opens a screen with screens.launch or a helper, types with type, taps views, and advances with
 * screens.run, screens.until or TestServer.waitFor. It then checks both the UI (toasts, shown
 * texts, finishing activities) and the records kept in TestServer.store(). loggedOutMineTab and
 * profile supply starting screens, tapRow and clickText find views by their shown text, and
 * writePng writes the image files the avatar flow reads.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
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
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.EditPasswordActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.ForgetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens field used by every test is inherited from AgreedApp, since this class does not
 * declare it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AgreedApp {

    /**
     * Replaces the text of the EditText with that id; a view of another type fails the cast, and
     * an id missing from the screen gives a NullPointerException on setText.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Reads the text of the most recent toast through Robolectric's shadow.
     */
    private static String toast() {
        // String.valueOf turns a missing toast into the string "null", so callers always get a
        // non-null String to compare.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Taps the row of a list that shows the text. */
    private static void tapRow(ListView list, String text) {
        // Only rows the ListView has created as children are searched, so a row that is not laid
        // out is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performClick();
                // Stops at the first match, so of several rows with the text only the topmost is
                // tapped.
                return;
            }
        }
        // The failure message lists every text in the list, showing what was there instead.
        throw new AssertionError(text + " not in " + Screens.texts(list));
    }

    /** Home with the logged-out mine tab: the tab opens the login, which a person leaves with back. */
    private Activity loggedOutMineTab() throws Exception {
        // Tab index 3 is the mine tab; with no session, selecting it starts CodeLoginActivity,
        // which screens.run returns after 500 ms.
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        Activity login = screens.run(500);
        assertEquals(CodeLoginActivity.class, login.getClass());
        // Backing out of the login must lead back to this same home activity, so callers start on
        // home with the logged-out mine page.
        login.onBackPressed();
        assertEquals(home, screens.run(300));
        return home;
    }

    @Test
    public void registeringFromTheMineTabCreatesTheAccountAndLogsIn() throws Exception {
        Activity home = loggedOutMineTab();
        // The register link is looked up inside realtabcontent, the current tab's content, which
        // here is the logged-out mine page.
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtReg).performClick();
        Activity reg = screens.run(500);
        assertEquals(RegActivity.class, reg.getClass());

        String phone = "13900006001";
        type(reg, R.id.edtPhone, phone);
        type(reg, R.id.edtPassword, "new6001");
        reg.findViewById(R.id.txtCode).performClick();
        // Waits until the store has recorded a code for the phone; its value is read back later
        // rather than known ahead.
        TestServer.waitFor(() -> TestServer.store().smsCodeSentTo(phone) != null);
        reg.findViewById(R.id.txtIdentity).performClick();
        // The dialog is taken right after the tap that opens the identity picker, and the 100 ms
        // run lets its list fill before a row is tapped.
        Dialog identities = screens.newDialog();
        screens.run(100);
        tapRow(identities.findViewById(R.id.listViewIdentity), "业主");
        identities.findViewById(R.id.txtOk).performClick();
        assertEquals("业主", ((TextView) reg.findViewById(R.id.txtIdentity)).getText().toString());

        reg.findViewById(R.id.txtReg).performClick(); // the harmless mistake: no SMS code typed
        screens.run(100);
        // The submit without a code is refused on the client: the toast asks for the SMS code and
        // no users record with the phone exists yet.
        assertEquals("请输入手机验证码", toast());
        assertNull(TestServer.store().find("users", "phone", phone));

        // Typing the code the store recorded makes the second submit carry exactly what was sent.
        type(reg, R.id.edtCode, TestServer.store().smsCodeSentTo(phone));
        reg.findViewById(R.id.txtReg).performClick();
        TestServer.waitFor(reg::isFinishing);
        assertEquals("注册成功并登录", toast());
        JSONObject user = TestServer.store().find("users", "phone", phone);
        assertEquals("new6001", user.getString("password"));
        // Type "4" is what the store keeps for the identity chosen in the picker.
        assertEquals("4", user.getString("type"));
        // The session's login entity carries the new user's id, showing that registering also
        // logged in.
        assertEquals(user.getString("id"), SessionManager.getInstance().getLoginEntity().getId());
        screens.run(500);
        // After the login-state change the mine tab shows the phone with its middle four digits
        // starred, 139****6001.
        assertTrue(Screens.texts(home.findViewById(R.id.realtabcontent)).contains("139****6001"));
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCodeAndTheNewOneLogsIn() throws Exception {
        // Reset starts from the code login, switches to the password login with txtCodePassword,
        // and opens the forgotten-password screen from there.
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
        // The store's users record now holds the new password as it was typed.
        assertEquals("reset6001", TestServer.store().find("users", "phone", phone).getString("password"));

        // Finishing the reset returns to the same password login activity, which is then reused to
        // log in with the new password.
        assertEquals(login, screens.run(300));
        type(login, R.id.edtUserName, phone);
        type(login, R.id.edtPassword, "reset6001");
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        // The privacy box was ticked just above; login is tapped only after it.
        login.findViewById(R.id.txtLogin).performClick();
        TestServer.waitFor(login::isFinishing);
        assertEquals("6001", SessionManager.getInstance().getLoginEntity().getId());
    }

    /**
     * Replaces the application class with AgentApplication for this test only.
     */
    @Test
    @Config(application = AgentApplication.class)
    public void anAgentChangesTheOaCodeAndThePasswordFromTheProfile() throws Exception {
        // The agent is logged in through TestServer before AgentHomeActivity launches, so tab 3
        // shows the logged-in page with txtMyDetail.
        TestServer.login("13800006002", "agent6002");
        Activity home = screens.launch(AgentHomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1000);
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtMyDetail).performClick();
        Activity detail = screens.run(500);
        detail.findViewById(R.id.viewOAName).performClick();
        Activity oa = screens.run(500);
        // The OA screen opens prefilled with the user's stored oa_code.
        assertEquals("OA6002", ((TextView) oa.findViewById(R.id.edtOAName)).getText().toString());
        type(oa, R.id.edtOAName, "OA6002X");
        oa.findViewById(R.id.txtSave).performClick();
        TestServer.waitFor(oa::isFinishing);
        assertEquals("OA6002X", TestServer.store().find("users", "id", "6002").getString("oa_code"));
        screens.run(300);
        // Once the OA screen has finished, the detail screen shows the saved code after a 300 ms
        // run, without being reopened.
        assertEquals("OA6002X", ((TextView) detail.findViewById(R.id.txtOAName)).getText().toString());

        detail.findViewById(R.id.viewPassWord).performClick();
        Activity edit = screens.run(500);
        assertEquals(EditPasswordActivity.class, edit.getClass());

        // A wrong old password with a matching new pair is refused with the toast waited for next,
        // and the session stays logged in.
        type(edit, R.id.edtOldPassword, "wrong");
        type(edit, R.id.edtNewPassword, "agent6002b");
        type(edit, R.id.edtAgainPassword, "agent6002b");
        edit.findViewById(R.id.txtSavePassword).performClick();
        screens.until(() -> "原密码错误".equals(toast()));
        assertTrue(SessionManager.getInstance().isLoggedIn());

        // Only the old password changes; the new and repeat fields keep agent6002b from the
        // refused try.
        type(edit, R.id.edtOldPassword, "agent6002");
        edit.findViewById(R.id.txtSavePassword).performClick();
        // A successful change ends the session, so the wait is for logout, after which the edit
        // screen must be finishing.
        screens.until(() -> !SessionManager.getInstance().isLoggedIn());
        assertTrue(edit.isFinishing());
        assertEquals("agent6002b", TestServer.store().find("users", "id", "6002").getString("password"));
    }

    @Test
    public void aLoggedOutTapOnThePointsIconAsksForLoginAndThenOpensThePointsMall() throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        screens.run(1000);
        GridView icons = home.findViewById(R.id.realtabcontent).findViewById(R.id.gridview);
        int points = -1;
        // The last grid cell whose texts include the points mall label sets points; if none does,
        // points stays -1.
        for (int i = 0; i < icons.getAdapter().getCount(); i++) {
            if (Screens.texts(icons.getChildAt(i)).contains("积分商城")) {
                points = i;
            }
        }
        // Position and id are both passed as the index of the points cell.
        icons.performItemClick(icons.getChildAt(points), points, points);
        Activity login = screens.run(500);
        assertEquals(CodeLoginActivity.class, login.getClass());
        // A logged-out tap opens the code login with the toast asking to log in first, instead of
        // the mall.
        assertEquals("请先登录", toast());

        String phone = "13800000001";
        type(login, R.id.edtUserName, phone);
        login.findViewById(R.id.txtCode).performClick();
        TestServer.waitFor(() -> TestServer.store().smsCodeSentTo(phone) != null);
        type(login, R.id.edtCode, TestServer.store().smsCodeSentTo(phone));
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        login.findViewById(R.id.txtLogin).performClick();
        TestServer.waitFor(login::isFinishing);
        assertEquals(IntegralMallActivity.class, screens.run(500).getClass()); // the tapped action went on
    }

    /** Home on the mine tab after the login, and the profile screen its header opens. */
    private Activity profile(String phone, String password) throws Exception {
        // Logging in through TestServer before home launches makes tab 3 show the logged-in mine
        // page, whose txtMyDetail opens the profile.
        TestServer.login(phone, password);
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1000);
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtMyDetail).performClick();
        Activity detail = screens.run(800);
        // The class check stops callers from acting on some other screen if the profile did not
        // open.
        assertEquals(MyDetailEditActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void theProfileShowsTheBrokersLinksAndSavesANewNameAndAvatar() throws Exception {
        Activity detail = profile("13800006004", "pass6004");
        // Waits for the broker's name to appear, showing the profile data has arrived, before all
        // texts are collected once.
        screens.until(() -> Screens.texts(detail.getWindow().getDecorView()).contains("陈经纪"));
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        // The message is the full list of shown texts, so a failure shows what was on screen.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("陈先生", "13800006004", "陈经纪", "男", "独立经纪人", "银牌经纪人")));

        detail.findViewById(R.id.viewUserName).performClick();
        Activity nameEdit = screens.run(500);
        type(nameEdit, R.id.edtUserName, "陈大文");
        nameEdit.findViewById(R.id.txtSave).performClick();
        TestServer.waitFor(nameEdit::isFinishing);
        assertEquals("陈大文", TestServer.store().find("users", "id", "6004").getString("name"));
        // When the name screen finishes, the new name is already in the store and shown on the
        // detail screen.
        assertEquals("陈大文", ((TextView) detail.findViewById(R.id.txtUserName)).getText().toString());

        // a new avatar: picked from the gallery, cropped by the system's crop screen, then uploaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Tapping the header opens a chooser dialog, whose txtSelectedPic starts the gallery path.
        detail.findViewById(R.id.viewHeader).performClick();
        screens.newDialog().findViewById(R.id.txtSelectedPic).performClick();
        // A real PNG is written into the app's cache so that reading the returned uri finds a
        // file.
        File picked = new File(detail.getCacheDir(), "gallery.png");
        writePng(picked);
        ShadowActivity shadow = shadowOf(detail);
        // The first activity started for a result must be ACTION_PICK; it is answered with the
        // file's uri as the chosen picture.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Receiving the pick starts the crop request; its EXTRA_OUTPUT uri names the file filled
        // with a PNG before the crop is answered RESULT_OK with an empty intent.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // The upload completes asynchronously, so the test waits until the users record gets a
        // pic.
        TestServer.waitFor(() -> TestServer.store().find("users", "id", "6004").getString("pic") != null);
        String pic = TestServer.store().find("users", "id", "6004").getString("pic");
        // The same url must be in the user's uploads record, tying the profile picture to the
        // upload.
        assertEquals(pic, TestServer.store().find("uploads", "user_id", "6004").getString("url"));
        screens.run(300);
        // After 300 ms the session's login entity carries the new pic as well.
        assertEquals(pic, SessionManager.getInstance().getLoginEntity().getPic());
    }

    @Test
    public void choosingAnAssociatedProjectSavesItForTheUserAndShowsIt() throws Exception {
        Activity detail = profile("13800006004", "pass6004");
        detail.findViewById(R.id.viewAssociatedProject).performClick();
        Activity projects = screens.run(800);
        assertEquals(AssociatedProjectActivity.class, projects.getClass());
        ListView list = projects.findViewById(R.id.listViewBuilding);
        // Waits until the city heading appears, as the list groups buildings under their city,
        // before reading it.
        screens.until(() -> Screens.texts(list).contains("北京"));
        List<String> shown = Screens.texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("北京", "朝阳望京府"))); // by city
        type(projects, R.id.etSearch, "白云"); // the search keeps the matching buildings
        screens.run(100);
        // The message lists the rows, so a failed filter shows what stayed.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).contains("白云山语"));
        tapRow(list, "白云山语");
        projects.findViewById(R.id.txtSave).performClick();
        TestServer.waitFor(projects::isFinishing);
        // Saving stores the chosen building's id, 102, on the user; the detail screen then shows
        // its name.
        assertEquals("102", TestServer.store().find("users", "id", "6004").getString("building_id"));
        screens.run(300);
        assertEquals("白云山语", ((TextView) detail.findViewById(R.id.txtAssociatedProject)).getText().toString());
    }

    @Test
    public void theProfileCreatedWithoutASessionSendsToTheLogin() throws Exception {
        // as the system recreates it once the session has ended; finished in onCreate, it is neither started nor resumed
        Activity detail = Robolectric.buildActivity(MyDetailEditActivity.class).create().get();
        // Without a login, create alone finishes the activity and starts CodeLoginActivity, read
        // from the shadow's queue of started intents.
        assertTrue(detail.isFinishing());
        assertEquals(CodeLoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancellingTheAccountAfterItsNoticeRemovesItAndLogsOut() throws Exception {
        Activity detail = profile("13900006010", ""); // a new phone: its first code login registers it
        // The id is kept to compare with the id of the next new account after cancellation.
        String id = SessionManager.getInstance().getLoginEntity().getId();
        detail.findViewById(R.id.txtLogoff).performClick();
        screens.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()); // with the server's APP_USER_CANCEL text
        Dialog notice = ShadowDialog.getLatestDialog();
        List<String> shown = Screens.texts(notice.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.toString().contains("注销后账号无法登录")); // seed.json's APP_USER_CANCEL notice
        // The confirm button is found by its full text anywhere in the dialog's view tree.
        clickText(notice.getWindow().getDecorView(), "确认注销（即时放弃所有权益）");
        TestServer.waitFor(detail::isFinishing);
        assertNull(TestServer.store().find("users", "phone", "13900006010"));
        // Cancelling removes the users record and ends the session before the profile finishes.
        assertFalse(SessionManager.getInstance().isLoggedIn());
        TestServer.login("13900006011", ""); // the next new phone gets an id of its own
        // A different id shows the cancelled account's id is not given to the next registration.
        assertNotEquals(id, SessionManager.getInstance().getLoginEntity().getId());
    }

    /** Taps the view that shows the text. */
    private static void clickText(View root, String text) {
        // Depth first: a matching TextView is clicked and its own search stops, but the parent's
        // loop goes on, so every view showing the text is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static void writePng(File file) throws Exception {
        // mkdirs makes the cache or crop folder exist first; FileOutputStream throws
        // FileNotFoundException when the parent is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank 40 by 40 ARGB bitmap compressed to PNG gives a small valid image; PNG is
            // lossless, so the quality of 100 has no effect.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
