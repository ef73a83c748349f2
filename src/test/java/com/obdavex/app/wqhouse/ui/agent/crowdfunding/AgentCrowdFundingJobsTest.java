/*
 * Tests the consultant's verification of crowdfunding prize orders in the agent app. A push opens
 * an order as a notice, and scanning the winner's code from the mine tab opens it with a verify
 * button. A non-winning order is refused, and verified prizes appear in the verification records.
 * Verifying writes consume fields onto stored orders, so the orders list is snapshotted before
 * each test and put back after it; one test's verification then cannot leak into another.
 */
package com.obdavex.app.wqhouse.ui.agent.crowdfunding;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.ui.agent.mine.verify.AgentMyVerifyActivity;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;
import com.tallalix.zxing.activity.CaptureActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs in the agent application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class AgentCrowdFundingJobsTest extends AgreedApp {

    /** seed.json: the order that won crowdfunding 4002 (user 1's), whose consultant is user 2. */
    private static final String PRIZE = "ZC202503051000004021";

    /**
     * JSON text of the orders list, taken before each test.
     */
    private String orders;

    @Before
    public void keepOrders() {
        // Serialised to a string, so later in-place changes to order records do not reach the
        // copy.
        orders = TestServer.store().list("orders").toJSONString();
    }

    @After
    public void restoreOrders() throws Exception {
        // Pending requests finish first, so none writes to the old list after it is replaced.
        TestServer.settle();
        // Holds the store's lock while the list is swapped in.
        synchronized (TestServer.store()) {
            // A fresh parse replaces the whole list, not just the records that changed.
            TestServer.store().seed.put("orders", JSON.parseArray(orders));
        }
    }

    /** Scans the code the winner's order page shows, from the mine tab's scanner (the camera delivers no frames: the code is read in). */
    private Activity scan(String payNo) throws Exception {
        // The scanner needs camera and storage permission granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = agentHomeOnTab(3);
        home.findViewById(R.id.ivScan).performClick();
        Activity capture = screens.run(500);
        assertEquals(CaptureActivity.class, capture.getClass());
        ((CaptureActivity) capture).handleDecode(new Result(QrCodeHandler.buildQrContent(payNo, ""), null, null, BarcodeFormat.QR_CODE), null);
        screens.run(300);
        // Robolectric does not pass activity results back by itself, so the capture screen's
        // result intent is handed to the home here.
        shadowOf(home).receiveResult(capture.getIntent(), Activity.RESULT_OK, shadowOf(capture).getResultIntent());
        Activity channel = screens.run(1500);
        assertEquals(AgentCrowdFundingChannelActivity.class, channel.getClass());
        return channel;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONObject order(String payNo) {
        return TestServer.store().find("orders", "pay_no", payNo);
    }

    @Test
    public void aPushOpensThePrizeOrderForTheConsultant() throws Exception {
        agentHomeOnTab(0);
        UMessage msg = new UMessage();
        // The push names the order by its pay number, the same key that order() looks up.
        msg.custom = "{\"type\":\"OPEN_ZCBRCOMSUME_DETAIL\",\"id\":\"" + PRIZE + "\"}";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
        Activity channel = screens.run(1500);
        assertEquals(AgentCrowdFundingChannelActivity.class, channel.getClass());
        assertEquals(PRIZE, text(channel, R.id.txtOrderNo));
        assertEquals("家电大礼包众筹", text(channel, R.id.txtActName));
        assertEquals("整套家电礼包", text(channel, R.id.txtGoodsName));
        assertEquals("10000004", text(channel, R.id.txtLuckNum));
        assertEquals("张三", text(channel, R.id.txtHouseBuyerName));
        assertEquals("身份证", text(channel, R.id.txtHouseIdCardType));
        assertEquals("未核销", text(channel, R.id.txtChanelState));
        // A push opens the order for viewing only.
        assertFalse(channel.findViewById(R.id.txtChannelBtn).isShown()); // a notice, not the verification
    }

    @Test
    public void scanningTheWinnersCodeVerifiesThePrizeOnce() throws Exception {
        Activity channel = scan(PRIZE);
        assertTrue(channel.findViewById(R.id.txtChannelBtn).isShown());
        channel.findViewById(R.id.txtChannelBtn).performClick();
        TestServer.waitFor(() -> "已核销".equals(text(channel, R.id.txtChanelState)));
        assertFalse(channel.findViewById(R.id.txtChannelBtn).isEnabled());
        // consume_uid is the consultant's id 2.
        assertEquals("2", order(PRIZE).getString("consume_uid"));
        // Only dates are compared: the first ten characters of a consume_time such as "2025-04-03
        // 11:00:00" give "2025-04-03".
        assertTrue(text(channel, R.id.txtAwardTime).startsWith(order(PRIZE).getString("consume_time").substring(0, 10)));
    }

    @Test
    public void aShareThatDidNotWinIsNotVerified() throws Exception {
        String other = "ZC202503051000004020"; // seed.json: another order of 4002
        Activity channel = scan(other);
        channel.findViewById(R.id.txtChannelBtn).performClick();
        // Settle lets the refused request answer before the toast is read.
        TestServer.settle();
        assertEquals("该订单未中奖", ShadowToast.getTextOfLatestToast());
        assertEquals("未核销", text(channel, R.id.txtChanelState));
        // The order gains no consume_uid.
        assertNull(order(other).getString("consume_uid"));
    }

    @Test
    public void myVerificationRecordsListTheVerifiedPrizes() throws Exception {
        // Written straight into the store; the @After method restores the orders.
        order(PRIZE).put("consume_uid", "2"); // verified earlier by this consultant
        order(PRIZE).put("consume_time", "2025-04-03 11:00:00");
        Activity home = agentHomeOnTab(3);
        home.findViewById(R.id.txtVerify).performClick();
        Activity records = screens.run(500);
        assertEquals(AgentMyVerifyActivity.class, records.getClass());
        ((ViewPager) records.findViewById(R.id.viewPager)).setCurrentItem(2);
        TestServer.waitFor(() -> Screens.texts(records.getWindow().getDecorView()).contains("订单号：" + PRIZE));
        // The tab label counts one verified prize.
        assertTrue(Screens.texts(records.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "众筹核销(1)", "家电大礼包众筹", "兑奖时间：2025-04-03 11:00:00")));
    }
}
