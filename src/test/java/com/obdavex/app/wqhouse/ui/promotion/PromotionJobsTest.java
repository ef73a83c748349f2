package com.obdavex.app.wqhouse.ui.promotion;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;
import com.tallalix.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough for the whole list of hot activities
public class PromotionJobsTest extends AgreedApp {

    /** Taps the view that shows the text, as a person taps a row or a button by its words. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text + " not shown in " + Screens.texts(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JSONObject signUp(String actId, String userId) {
        for (Object o : TestServer.store().list("sign_ups")) {
            JSONObject signUp = (JSONObject) o;
            if (actId.equals(signUp.getString("act_id")) && userId.equals(signUp.getString("user_id"))) {
                return signUp;
            }
        }
        return null;
    }

    /** Home, its "more" hot activities, and a tap on the activity's row: the activity's screen. */
    private Activity openHotActivity(String title) throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        screens.run(1500);
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtActMore).performClick();
        Activity list = screens.run(1000);
        tap(list.findViewById(R.id.pagingListView), title);
        Activity act = screens.run(1500);
        assertEquals(UnityPromotionActivity.class, act.getClass());
        return act;
    }

    private static String signButton(Activity act) {
        return ((TextView) act.findViewById(R.id.txtSignBtn)).getText().toString();
    }

    @Test
    public void signingUpForAHotActivityFillsAPlace() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity act = openHotActivity("珠江云著样板间开放日");
        assertTrue(Screens.texts(act.getWindow().getDecorView()).contains("珠江云著样板间开放日"));
        assertEquals("立即报名", signButton(act));
        act.findViewById(R.id.txtSignBtn).performClick();
        Dialog dialog = screens.newDialog();
        assertEquals("张三", ((EditText) dialog.findViewById(R.id.edtName)).getText().toString()); // the user's true name
        dialog.findViewById(R.id.txtCommitBtn).performClick();
        TestServer.waitFor(() -> "立即扫码签到".equals(signButton(act)));
        JSONObject signUp = signUp("5011", "1");
        assertEquals("2", signUp.getString("status"));
        assertEquals("13800000001", signUp.getString("phone"));
        assertEquals(9, TestServer.store().find("activities", "id", "5011").getIntValue("join_num")); // seed: 8 places taken
    }

    @Test
    public void signingUpWithAnEmptyNameSendsNothing() throws Exception {
        TestServer.login("13800000002", "agent5678");
        int calls = TestServer.store().callCount("/house_front/activity/signup");
        Activity act = openHotActivity("白云山语到访有礼");
        assertEquals("免费报名领礼品", signButton(act));
        act.findViewById(R.id.txtSignBtn).performClick();
        Dialog dialog = screens.newDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText("");
        dialog.findViewById(R.id.txtCommitBtn).performClick();
        TestServer.waitFor(() -> "名字不能为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(calls, TestServer.store().callCount("/house_front/activity/signup"));
        assertNull(signUp("5012", "2"));
    }

    @Test
    public void scanningTheActivitysCodeChecksTheUserIn() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity act = openHotActivity("白云山语到访有礼");
        act.findViewById(R.id.txtSignBtn).performClick();
        Dialog dialog = screens.newDialog();
        dialog.findViewById(R.id.txtCommitBtn).performClick();
        TestServer.waitFor(() -> dialog.findViewById(R.id.txtIKnowBtn).isShown()); // "报名成功": go and exchange the gift
        dialog.findViewById(R.id.txtIKnowBtn).performClick();
        TestServer.waitFor(() -> "兑换礼品".equals(signButton(act)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.findViewById(R.id.txtSignBtn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        String code = TestServer.store().find("sign_activities", "act_id", "5012").getString("sign_code");
        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", QrCodeHandler.buildQrContent(code, ""))); // what the scanner reads off the code
        TestServer.waitFor(() -> "签到成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("3", signUp("5012", "1").getString("status"));
    }
}
