/*
 * Robolectric tests of a consultant's order jobs: opening an order from a house's deposit tab,
 * verifying a buyer's order by scanning its code, and listing the orders the consultant verified.
 * scanOrder gives CaptureActivity a decoded QR result built by QrCodeHandler instead of camera
 * frames, then hands the scanner's result intent back to home and returns the screen home opens.
 * Outcomes are checked on screen and in the test server's store, read through order, so a
 * verification has to change the stored order and not only the page.
 */
package com.obdavex.app.wqhouse.ui.agent.order;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.model.entity.OrderEntityWrapper;
import com.obdavex.app.wqhouse.ui.agent.house.AgentHouseDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.house.AgentOrderDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.mine.verify.AgentMyVerifyActivity;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;
import com.tallalix.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class AgentOrderJobsTest extends AgreedApp {

    /**
     * Scans a buyer's order code from the mine tab: the scanner opens, and the camera (a device,
     * which delivers no frames here) reads the code the buyer's order page shows for the order.
     */
    private Activity scanOrder(String orderId) throws Exception {
        // Grants camera and storage permissions before the scan button is clicked, so the button
        // can open the scanner directly; the next lines check that it did.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = agentHomeOnTab(3);
        home.findViewById(R.id.ivScan).performClick();
        Activity capture = screens.run(500);
        assertEquals(CaptureActivity.class, capture.getClass());
        ((CaptureActivity) capture).handleDecode(new Result(QrCodeHandler.buildQrContent(orderId, ""), null, null, BarcodeFormat.QR_CODE), null);
        screens.run(300);
        // Decoding must finish the scanner; only then is its result intent read.
        assertTrue(capture.isFinishing());
        Intent result = shadowOf(capture).getResultIntent();
        // Robolectric does not deliver a finished activity's result by itself, so it is passed to
        // home here with RESULT_OK and the intent the scanner reported.
        shadowOf(home).receiveResult(capture.getIntent(), Activity.RESULT_OK, result);
        // Gives the screen home opens from that result after one second of looper time.
        return screens.run(1000);
    }

    /** The house's deposit tab: the list whose rows are orders. */
    private static ListView paymentsList(View v) {
        // A depth-first search: a ListView counts only if it has rows and its first row is an
        // order entity, which tells the deposit list apart from other lists on the house page;
        // null means no such list was found.
        if (v instanceof ListView && ((ListView) v).getCount() > 0 && ((ListView) v).getItemAtPosition(0) instanceof OrderEntityWrapper.OrderEntity) {
            return (ListView) v;
        }
        // The instanceof test in the loop condition ends the recursion at leaf views, which have
        // no children to visit.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = paymentsList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject order(String id) {
        // Reads the order row from the test server's store, so assertions see what the server
        // saved rather than what the page shows.
        return TestServer.store().find("orders", "id", id);
    }

    @Test
    public void aHousesDepositTabListsItsOrdersAndOpensOne() throws Exception {
        Activity home = agentHomeOnTab(0);
        ListView list = home.findViewById(R.id.pagingListView).findViewById(R.id.listView);
        // Waits on the adapter's count, not laid-out children, since the wanted house row may be
        // off screen.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getCount(); i++) {
            Object row = list.getItemAtPosition(i);
            // Clicks the row whose house id is 2001; with a null view, performItemClick is given i
            // as both position and id.
            if (row instanceof HouseDetailEntity && "2001".equals(((HouseDetailEntity) row).getId())) {
                list.performItemClick(null, i, i);
            }
        }
        Activity house = screens.run(500);
        assertEquals(AgentHouseDetailActivity.class, house.getClass());
        ((ViewPager) house.findViewById(R.id.viewPager)).setCurrentItem(1); // 诚意金
        TestServer.waitFor(() -> Screens.texts(house.getWindow().getDecorView()).contains("渠道用户-王渠道")); // seed.json: order 2102
        // The seeded order is expected with the success status next to it once the tab has loaded.
        assertTrue(Screens.texts(house.getWindow().getDecorView()).contains("抢房成功"));
        // The deposit list is found by its content, searching the whole decor view.
        ListView payments = paymentsList(house.getWindow().getDecorView());
        payments.performItemClick(null, 0, 0);
        Activity detail = screens.run(500);
        assertEquals(AgentOrderDetailActivity.class, detail.getClass());
        // The detail loads after opening, so the wait compares the shown order number with the
        // pay_no stored for order 2102.
        TestServer.waitFor(() -> Screens.texts(detail.getWindow().getDecorView()).contains("订单号：" + order("2102").getString("pay_no")));
    }

    @Test
    public void scanningABuyersOrderCodeVerifiesThePaidOrder() throws Exception {
        Activity check = scanOrder("2102"); // seed.json: an agency order holding house 2001
        assertEquals(AgentOrderCheckActivity.class, check.getClass());
        // 未核销 on the check screen means the order loaded and is still unverified, so the verify
        // button can be pressed.
        TestServer.waitFor(() -> Screens.texts(check.getWindow().getDecorView()).contains("未核销"));
        check.findViewById(R.id.txtVerify).performClick();
        // consume_status 1 in the store marks the order verified; consume_uid records the
        // verifying user, expected to be 2.
        TestServer.waitFor(() -> order("2102").getIntValue("consume_status") == 1);
        assertEquals("2", order("2102").getString("consume_uid"));
        // The status text may carry more after 已核销, hence startsWith; once it shows, the verify
        // button must be gone.
        TestServer.waitFor(() -> Screens.texts(check.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith("已核销")));
        assertEquals(View.GONE, check.findViewById(R.id.txtVerify).getVisibility());
    }

    @Test
    public void anUnpaidOrderIsNotVerified() throws Exception {
        Activity check = scanOrder("2103"); // seed.json: its payment time ran out
        TestServer.waitFor(() -> Screens.texts(check.getWindow().getDecorView()).contains("未核销"));
        check.findViewById(R.id.txtVerify).performClick();
        // The server refuses an unpaid order and the page shows that as a toast; the stored
        // consume_status must stay 0.
        TestServer.waitFor(() -> "订单未支付，不能核销".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, order("2103").getIntValue("consume_status"));
    }

    @Test
    public void anUnknownCodesPageHasNoVerifyButton() throws Exception {
        Activity check = scanOrder("9999"); // no such order
        // An unknown id loads no order, and the page reports it with a toast.
        TestServer.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screens.find(check.getWindow().getDecorView(), "确认核销")); // no order to verify: nothing to tap
    }

    @Test
    public void myVerificationRecordsListTheOrdersIVerified() throws Exception {
        // The mine tab, index 3, holds both the scan button and the link to verification records.
        Activity home = agentHomeOnTab(3);
        home.findViewById(R.id.txtVerify).performClick();
        Activity records = screens.run(500);
        assertEquals(AgentMyVerifyActivity.class, records.getClass());
        // Order 2101 is seeded as already verified, so the records list shows it without a scan in
        // this test.
        TestServer.waitFor(() -> Screens.texts(records.getWindow().getDecorView()).contains("订单号：2101"));
        assertTrue(Screens.texts(records.getWindow().getDecorView()).contains("已核销")); // seed.json: 2101, verified by user 2
    }
}
