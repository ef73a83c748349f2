/*
 * Robolectric tests of a consultant's promotion jobs: the activities tab listing promotions by
 * kind and opening one, checking a user's coupon by scanning it, and the consultant's records of
 * checked cards. The scan test skips the camera by giving the scanner a result intent that holds
 * the coupon's QR JSON, then delivers that result to home and checks the outcome on screen and in
 * the stored coupon row. Expectations come from the test server's seeded store.
 */
package com.obdavex.app.wqhouse.ui.agent.promotion;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.ui.agent.mine.verify.AgentMyVerifyActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;
import com.tallalix.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class)
public class AgentPromotionJobsTest extends AgreedApp {

    @Test
    public void activitiesTabListsThePromotionsByKindAndOpensOne() throws Exception {
        // Tab 1 of agent home is the activities tab; its content sits under realtabcontent.
        Activity home = agentHomeOnTab(1);
        View tab = home.findViewById(R.id.realtabcontent);
        // The kind tabs are built from server data after the tab opens, so the test waits for one
        // of them before reading the strip.
        screens.until(() -> Screens.texts(tab).contains("组团"));
        List<String> shown = Screens.texts(tab);
        // seed.json holds no crowdfunding or overseas promotion: those two tabs stay out
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("全部", "卡券", "组团")));
        assertFalse(shown.contains("富惠购") || shown.contains("海外"));
        ViewPager pages = tab.findViewById(R.id.viewPagerPromotion);
        pages.setCurrentItem(1, false); // 卡券
        View page = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView();
        ListView cards = ((PagingNewListView) page.findViewById(R.id.pagingListView)).getListView();
        // The list gets a HeaderViewListAdapter once headers or footers are added, and the inner
        // adapter only when data arrives; both are waited for before counting.
        screens.until(() -> cards.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) cards.getAdapter()).getWrappedAdapter() != null);
        // The wrapped adapter's count excludes header and footer rows, so it is the number of
        // promotions alone.
        assertEquals(2, ((HeaderViewListAdapter) cards.getAdapter()).getWrappedAdapter().getCount()); // the coupon promotions 5001 and 5002
        // Item positions include header rows, so the first promotion sits right after them.
        int first = cards.getHeaderViewsCount();
        cards.performItemClick(cards.getChildAt(first), first, first);
        // Waits for both the detail screen and its title, since the title arrives after the screen
        // opens.
        Activity promotion = screens.until(() -> screens.current() instanceof PromotionDetailActivity
                && Screens.texts(screens.current().getWindow().getDecorView()).contains("珠江云著购房券限时领"));
        assertFalse(promotion.findViewById(R.id.viewCareState).isShown()); // a consultant claims no coupon
    }

    @Test
    public void scanningAUsersCouponChecksItAsUsed() throws Exception {
        // The scan button lives in the mine tab's content and exists only once that tab's fragment
        // is laid out.
        Activity home = agentHomeOnTab(3);
        screens.until(() -> home.findViewById(R.id.realtabcontent).findViewById(R.id.ivScan) != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.realtabcontent).findViewById(R.id.ivScan).performClick();
        // The started-for-result intent is taken here so the result can be delivered to home below
        // as the answer to that same request.
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        Activity scanner = screens.until(() -> screens.current() instanceof CaptureActivity);
        JSONObject coupon = TestServer.store().find("user_coupons", "id", "5650"); // seed.json: user 1's unused gift card
        Intent read = new Intent().putExtra("result", // what the card's code holds
                QrCodeHandler.buildQrJson(coupon.getString("card_code"), coupon.getString("card_box_id"), ""));
        // The scanner ends with RESULT_OK and the coupon's JSON, and home is handed the same
        // result by hand, as Robolectric does not route it.
        scanner.setResult(Activity.RESULT_OK, read);
        scanner.finish();
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, read);
        // 未使用 in txtState shows the coupon was found and is still unused before verifying.
        Activity check = screens.until(() -> screens.current() instanceof AgentPromotionCheckActivity
                && "未使用".equals(((TextView) screens.current().findViewById(R.id.txtState)).getText().toString()));
        TextView state = check.findViewById(R.id.txtState);
        check.findViewById(R.id.txtVerify).performClick();
        // Waits on the captured TextView, since the check screen updates in place after the server
        // replies.
        TestServer.waitFor(() -> "已使用".equals(state.getText().toString()));
        // The row read before the scan is checked again: its status must become 2 and consume_uid
        // 2.
        assertEquals("2", coupon.getString("status"));
        assertEquals("2", coupon.getString("consume_uid"));
        // After a successful check the verify button must no longer be shown.
        assertFalse(check.findViewById(R.id.txtVerify).isShown());
    }

    @Test
    public void myVerificationRecordsListTheCardsTheConsultantChecked() throws Exception {
        Activity home = agentHomeOnTab(3);
        // The records link, like the scan button, exists only once the mine tab's content is laid
        // out.
        screens.until(() -> home.findViewById(R.id.realtabcontent).findViewById(R.id.txtVerify) != null);
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtVerify).performClick();
        Activity records = screens.until(() -> screens.current() instanceof AgentMyVerifyActivity);
        ViewPager pages = records.findViewById(R.id.viewPager);
        // Jumps straight to the cards tab without smooth scrolling.
        pages.setCurrentItem(0, false); // the cards tab
        // seed.json: the cash card of user 3001 that the consultant checked
        screens.until(() -> Screens.texts(pages).contains("5000元购房抵用券"));
    }
}
