/*
 * Drives activity sign-up and check-in, coupon claiming, rights-bill orders, following and
 * sharing, and QR scanning under Robolectric, against the test server's store. Screens are reached
 * as a person would reach them: home's feed and hot-activity list, a feed banner, or a mine-tab
 * entry. The until helper then waits for a screen of an expected class that shows a given text.
 * List taps climb from a shown text up to its row inside the enclosing AbsListView, and card
 * lookups climb to the enclosing PromotionDetailCardItem. Assertions check both what the screens
 * show and the rows the store holds, snapshotting request counts beforehand where a test must
 * prove that nothing was sent.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.AbsListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.prefs.UserPrefs;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.event.MyEventActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.promotion.HomeActListActivity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;
import com.tallalix.zxing.activity.CaptureActivity;

import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // tall enough for the whole list of hot activities
public class PromotionJobsTest extends AgreedApp {

    /** Taps the list row that shows the text. */
    private static void tapRow(View list, String text) {
        // Any view anywhere under the list that shows the text is accepted, and a missing one
        // fails with the list's texts in the message.
        View row = Screens.find(list, text);
        assertNotNull(text + " not shown in " + Screens.texts(list), row);
        // Climbs until the view's parent is the list, which makes that view the row; the text must
        // therefore sit inside an AbsListView.
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView rows = (AbsListView) row.getParent();
        // Asking the list for the row's position stays correct when rows are scrolled or a header
        // shifts them; the position is passed as the id too.
        int position = rows.getPositionForView(row);
        rows.performItemClick(row, position, position);
    }

    /**
     * Returns the first sign-up matching both the activity and the user, or null, which some tests
     * assert on.
     */
    private static JSONObject signUp(String actId, String userId) {
        for (Object o : TestServer.store().list("sign_ups")) {
            JSONObject signUp = (JSONObject) o;
            if (actId.equals(signUp.getString("act_id")) && userId.equals(signUp.getString("user_id"))) {
                return signUp;
            }
        }
        return null;
    }

    /** Runs the app until a screen of the class shows the text. */
    private Activity until(Class<? extends Activity> screen, String text) throws Exception {
        // Both the screen's class and the text are checked, so an earlier screen that shows the
        // same title does not satisfy the wait.
        return screens.until(() -> screen.isInstance(screens.current()) && Screens.find(screens.current().getWindow().getDecorView(), text) != null);
    }

    /** Home, its "more" hot activities, and a tap on the activity's row: the activity's screen. */
    private Activity openHotActivity(String title) throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        // The hot activity's title in the feed shows that home has loaded its hot-activity
        // section.
        screens.until(() -> Screens.find(home.findViewById(R.id.realtabcontent), "珠江云著周末品鉴会") != null); // the feed's hot activities
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtActMore).performClick();
        // The list screen counts as open only once it shows the wanted title.
        Activity list = until(HomeActListActivity.class, title);
        screens.run(600); // a person reads before the next tap
        Screens.tap(list.findViewById(R.id.pagingListView), title);
        Activity act = until(UnityPromotionActivity.class, title);
        // An empty sign button means the activity's state has not loaded yet; tests read that
        // state from the label.
        screens.until(() -> signButton(act).length() > 0);
        return act;
    }

    private static String signButton(Activity act) {
        return ((TextView) act.findViewById(R.id.txtSignBtn)).getText().toString();
    }

    @Test
    public void signingUpForAHotActivityFillsAPlace() throws Exception {
        // User 1 has not yet signed up for activity 5011.
        TestServer.login("13800000001", "pass1234");
        Activity act = openHotActivity("珠江云著样板间开放日");
        assertTrue(Screens.texts(act.getWindow().getDecorView()).contains("珠江云著样板间开放日"));
        assertEquals("立即报名", signButton(act));
        act.findViewById(R.id.txtSignBtn).performClick();
        Dialog dialog = screens.newDialog();
        // The name field is prefilled from the user's profile, so a submit without typing is
        // accepted.
        assertEquals("张三", ((EditText) dialog.findViewById(R.id.edtName)).getText().toString()); // the user's true name
        dialog.findViewById(R.id.txtCommitBtn).performClick();
        // After signing up, the button switches to the check-in label.
        TestServer.waitFor(() -> "立即扫码签到".equals(signButton(act)));
        JSONObject signUp = signUp("5011", "1");
        // Status "2" marks a sign-up; check-in later moves it to "3".
        assertEquals("2", signUp.getString("status"));
        assertEquals("13800000001", signUp.getString("phone"));
        // The seeded 8 places plus this sign-up give 9.
        assertEquals(9, TestServer.store().find("activities", "id", "5011").getIntValue("join_num")); // seed: 8 places taken
    }

    @Test
    public void signingUpWithAnEmptyNameSendsNothing() throws Exception {
        TestServer.login("13800000002", "agent5678");
        // The count is taken first, so the comparison below proves that no sign-up request went
        // out.
        int calls = TestServer.store().callCount("/house_front/activity/signup");
        Activity act = openHotActivity("白云山语到访有礼");
        assertEquals("免费报名领礼品", signButton(act));
        act.findViewById(R.id.txtSignBtn).performClick();
        Dialog dialog = screens.newDialog();
        ((EditText) dialog.findViewById(R.id.edtName)).setText("");
        dialog.findViewById(R.id.txtCommitBtn).performClick();
        // String.valueOf turns a missing toast into "null" instead of throwing.
        TestServer.waitFor(() -> "名字不能为空".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(calls, TestServer.store().callCount("/house_front/activity/signup"));
        // No sign-up row was created for user 2.
        assertNull(signUp("5012", "2"));
    }

    @Test
    public void scanningTheActivitysCodeChecksTheUserIn() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity act = openHotActivity("白云山语到访有礼");
        act.findViewById(R.id.txtSignBtn).performClick();
        Dialog dialog = screens.newDialog();
        dialog.findViewById(R.id.txtCommitBtn).performClick();
        // The success dialog's button appears once the sign-up is stored.
        TestServer.waitFor(() -> dialog.findViewById(R.id.txtIKnowBtn).isShown()); // "报名成功": go and exchange the gift
        dialog.findViewById(R.id.txtIKnowBtn).performClick();
        // After signing up for this activity, the button offers the gift exchange, and tapping it
        // next starts a scan.
        TestServer.waitFor(() -> "兑换礼品".equals(signButton(act)));

        // With camera and storage granted, the tap goes straight to the scanner instead of a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.findViewById(R.id.txtSignBtn).performClick();
        // The scanner screen is only recorded by Robolectric, not run; its result is fed back by
        // hand below.
        ShadowActivity.IntentForResult scan = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The activity's sign code comes from the store, and buildQrContent wraps it into the
        // content a scan returns under the "result" extra.
        String code = TestServer.store().find("sign_activities", "act_id", "5012").getString("sign_code");
        shadowOf(act).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", QrCodeHandler.buildQrContent(code, ""))); // what the scanner reads off the code
        TestServer.waitFor(() -> "签到成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Check-in moves user 1's sign-up to status "3".
        assertEquals("3", signUp("5012", "1").getString("status"));
    }

    /** Home, and a tap on the feed's banner ad. */
    private Activity openFeedAd(String adId) throws Exception {
        // The banner is tapped by its ad id, and the first screen other than home is returned.
        screens.tapBanner(screens.launch(HomeActivity.class), adId);
        return screens.until(() -> !(screens.current() instanceof HomeActivity));
    }

    /** Home's mine tab, and a tap on the entry of its menu. */
    private Activity openMineEntry(String entry) throws Exception {
        // Index 3 selects the mine tab, whose entries sit in a list, so tapRow can find them.
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The entry is tapped only once the mine tab has drawn it.
        screens.until(() -> Screens.find(home.findViewById(R.id.realtabcontent), entry) != null);
        tapRow(home.findViewById(R.id.realtabcontent), entry);
        return screens.until(() -> !(screens.current() instanceof HomeActivity));
    }

    /**
     * Returns the first coupon of the card box held by the user, or null if none is held.
     */
    private static JSONObject coupon(String cardBoxId, String userId) {
        for (Object o : TestServer.store().list("user_coupons")) {
            JSONObject coupon = (JSONObject) o;
            if (cardBoxId.equals(coupon.getString("card_box_id")) && userId.equals(coupon.getString("user_id"))) {
                return coupon;
            }
        }
        return null;
    }

    /**
     * Climbs from the card's title to its PromotionDetailCardItem; the title must sit inside such
     * a card.
     */
    private static ViewGroup cardOf(Activity promotion, String title) {
        View v = Screens.find(promotion.getWindow().getDecorView(), title);
        while (!(v instanceof PromotionDetailCardItem)) {
            v = (View) v.getParent();
        }
        return (ViewGroup) v;
    }

    @Test
    public void claimingAPromotionsCouponFromAFeedAdShowsTheCard() throws Exception {
        // User 1 already holds the seeded gift card; the cash card's box is still open.
        TestServer.login("13800000001", "pass1234");
        openFeedAd("5902");
        Activity promotion = until(PromotionDetailActivity.class, "5000元购房抵用券");
        assertTrue(Screens.texts(promotion.getWindow().getDecorView()).contains("珠江云著购房券限时领"));
        // seed.json: the gift card's only one went to this user; the cash card is open
        assertEquals("已经\n领取", ((TextView) cardOf(promotion, "到访礼品券").findViewById(R.id.txtCardReceive)).getText().toString());
        // Card labels break onto two lines, hence the newline inside the expected text.
        ViewGroup cash = cardOf(promotion, "5000元购房抵用券");
        assertEquals("立即\n领取", ((TextView) cash.findViewById(R.id.txtCardReceive)).getText().toString());
        // Tapping the card's state area claims it; the wait needs both the stored coupon and a
        // ConfirmDialog that is showing.
        cash.findViewById(R.id.viewCareState).performClick();
        screens.until(() -> coupon("5101", "1") != null && ShadowDialog.getLatestDialog() instanceof ConfirmDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog claimed = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(claimed.getWindow().getDecorView()).toString().contains("领取成功"));
        // The dialog's right button opens the claimed card.
        claimed.findViewById(R.id.txtRight).performClick(); // see the card
        JSONObject coupon = coupon("5101", "1");
        // The card's code is generated when it is claimed, so it is read from the store rather
        // than fixed.
        Activity card = until(CardDetailActivity.class, coupon.getString("card_code"));
        // Status "1" marks a held, unused coupon; the scan test below expects the same value to
        // survive a refused scan.
        assertEquals("1", coupon.getString("status"));
        assertTrue(Screens.texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("5000元购房抵用券", "5000", coupon.getString("card_code"))));
    }

    @Test
    public void myCouponsListsTheUsersCardsAndOpensOne() throws Exception {
        TestServer.login("13800000001", "pass1234");
        openMineEntry("我的卡券");
        // The card is the seeded coupon that user 1 holds.
        Activity cards = until(MyCardActivity.class, "到访礼品券"); // seed.json: the card the user holds
        screens.run(600); // a person reads before the next tap
        tapRow(cards.findViewById(R.id.pagingListView), "到访礼品券");
        // The card detail counts as open once it shows the seeded card code.
        Activity card = until(CardDetailActivity.class, "C51025650");
        assertTrue(Screens.texts(card.getWindow().getDecorView()).containsAll(Arrays.asList("到访礼品券", "到访售楼处领精美礼品", "C51025650")));
    }

    @Test
    public void placingARightsBillFromAFeedAdStoresAnEquityOrder() throws Exception {
        TestServer.login("13800000001", "pass1234");
        openFeedAd("5903");
        // Feed ad 5903 leads to a rights bill rather than a promotion.
        Activity bill = until(RightBillDetailActivity.class, "珠江云著 购房权益单");
        screens.run(600); // a person reads before the next tap
        bill.findViewById(R.id.txtCommit).performClick();
        // Committing stores an equity order and opens a web screen for payment.
        Activity pay = screens.until(() -> screens.current() instanceof NormalWebActivity);
        // The last row of equity_orders is the order just placed.
        JSONObject order = TestServer.store().list("equity_orders").getJSONObject(TestServer.store().list("equity_orders").size() - 1);
        assertEquals(1, order.getIntValue("uid"));
        assertEquals(6001, order.getIntValue("yanzi_act_id"));
        // The web screen receives the new order number among its extras.
        assertTrue(pay.getIntent().getExtras().toString().contains(order.getString("quanyi_order_no")));
    }

    @Test
    public void followingAndSharingAnActivity() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity act = openHotActivity("珠江云著样板间开放日");
        // The same icon follows and unfollows, and the store is checked after each tap.
        act.findViewById(R.id.ivAttention).performClick();
        TestServer.waitFor(() -> follows("1", "5011"));
        act.findViewById(R.id.ivAttention).performClick(); // and unfollowing
        TestServer.waitFor(() -> !follows("1", "5011"));

        act.findViewById(R.id.ivShare).performClick();
        Activity share = screens.until(() -> screens.current() instanceof ShareUtilActivity);
        // The expected share values come from the activity's stored details.
        JSONObject details = TestServer.store().find("sign_activities", "act_id", "5011");
        assertEquals(details.getString("share_title"), share.getIntent().getStringExtra("share_title"));
        // The share URL starts with ServerConfig.SMART_SHOP_URL followed by the activity's stored
        // share path.
        assertTrue(share.getIntent().getStringExtra("share_url").startsWith(ServerConfig.SMART_SHOP_URL + details.getString("share_url")));
    }

    @Test
    public void followingAPromotionThatFailedToLoadSendsALoggedOutUserToLogIn() throws Exception {
        // The promotion is opened from the application context with no user logged in.
        PromotionDetailActivity.entryActivity("5003", RuntimeEnvironment.getApplication()); // seed.json: no such promotion (taken down)
        // The screen remains open after the not-found toast, and its follow button is tapped next.
        Activity promotion = screens.until(() -> "活动不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        promotion.findViewById(R.id.ivAttention).performClick();
        Activity login = screens.run(500);
        assertEquals(CodeLoginActivity.class, login.getClass());
        // The login screen receives the promotion id as typeId.
        assertEquals("5003", login.getIntent().getStringExtra("typeId"));
    }

    /**
     * Activity follows are stored with object_type "2"; other follow types are ignored here.
     */
    private static boolean follows(String userId, String actId) {
        for (Object o : TestServer.store().list("attentions")) {
            JSONObject attention = (JSONObject) o;
            if (userId.equals(attention.getString("user_id")) && "2".equals(attention.getString("object_type"))
                    && actId.equals(attention.getString("object_id"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void myEventsListTheActivitiesTheUserSignedUpFor() throws Exception {
        // The consultant's login, whose seeded sign-up is for 5011 only.
        TestServer.login("13800000002", "agent5678");
        openMineEntry("我的活动");
        Activity events = until(MyEventActivity.class, "珠江云著样板间开放日");
        View list = events.findViewById(R.id.pagingListView);
        // seed.json: the consultant signed up for and checked in at activity 5011, and for nothing else
        List<String> shown = Screens.texts(list);
        // Only activities the user signed up for are listed.
        assertTrue(shown.toString(), shown.contains("珠江云著样板间开放日") && !shown.contains("白云山语到访有礼"));
        screens.run(600); // a person reads before the next tap
        tapRow(list, "珠江云著样板间开放日");
        Activity act = until(UnityPromotionActivity.class, "珠江云著样板间开放日");
        // Once signed up and checked in, the button shows the ended label.
        screens.until(() -> "活动已结束".equals(signButton(act))); // signed up and checked in: nothing left to do
    }

    @Test
    public void anEndedHotActivityOnHomeTakesNoSignUp() throws Exception {
        TestServer.login("13800000001", "pass1234");
        // firstLaunch is set to false before home starts, so the page's records below are kept and
        // posted.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setFirstLaunch(false); // as accepting the agreement leaves it: records are kept
        Activity home = screens.launch(HomeActivity.class);
        screens.until(() -> Screens.find(home.findViewById(R.id.realtabcontent), "珠江云著周末品鉴会") != null);
        // The count is snapshotted so the comparison below shows that a tap on an ended activity
        // sends no sign-up.
        int calls = TestServer.store().callCount("/house_front/activity/signup");
        Screens.tap(home.findViewById(R.id.realtabcontent), "珠江云著周末品鉴会"); // seed.json: ended 2025-12-31
        Activity act = until(UnityPromotionActivity.class, "珠江云著周末品鉴会");
        screens.until(() -> "活动已结束".equals(signButton(act)));
        act.findViewById(R.id.txtSignBtn).performClick();
        // Tapping the ended button only repeats its label as a toast.
        TestServer.waitFor(() -> "活动已结束".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(calls, TestServer.store().callCount("/house_front/activity/signup"));
        // Pausing the activity triggers the posting of its page records, and the pause below lets
        // the post reach the store.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(act); // the person leaves: the page's records are posted
        screens.run(500);
        // The stored actions are serialised so the key can be searched for as plain text.
        String posted = JSON.toJSONString(TestServer.store().operateActions);
        assertTrue(posted, posted.contains("\"MINIPROGRAM_POST_ACTIVITY_V_0\"")); // the page view, keyed as every other page's
    }

    @Test
    public void scanningCodesFromTheMineTabRefusesAnActivityNotSignedUpForAndACouponCard() throws Exception {
        TestServer.login("13800000002", "agent5678"); // in the user's app: not signed up for 5012
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        // The consultant's name on the mine tab shows that it has loaded.
        screens.until(() -> Screens.find(home.findViewById(R.id.realtabcontent), "李顾问") != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The activity code is built the way a scan of activity 5012 reads, and the user has no
        // sign-up for that activity.
        String activityCode = QrCodeHandler.buildQrContent(TestServer.store().find("sign_activities", "act_id", "5012").getString("sign_code"), "");
        JSONObject coupon = TestServer.store().find("user_coupons", "id", "5650");
        // A coupon's code carries its card code and card box id in JSON form, as opposed to the
        // activity's content form.
        String couponCode = QrCodeHandler.buildQrJson(coupon.getString("card_code"), coupon.getString("card_box_id"), "");
        // Each case pairs the scanned content with the toast it must raise.
        String[][] cases = {{activityCode, "您还未报名该活动"}, {couponCode, "卡券需由置业顾问扫码核销"}};
        for (String[] scanned : cases) {
            // Every round taps the mine tab's scan icon and feeds the scanner's result back by
            // hand.
            home.findViewById(R.id.realtabcontent).findViewById(R.id.ivScan).performClick();
            ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
            shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("result", scanned[0]));
            TestServer.waitFor(() -> scanned[1].equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        }
        // Neither refusal changed the store: user 2 has no sign-up for 5012.
        assertNull(signUp("5012", "2"));
        // The coupon is still in status "1", so it was not redeemed.
        assertEquals("1", coupon.getString("status"));
    }

    @Test
    public void aCardBoxWhoseCardsAreAllClaimedOffersNoneToAnotherUser() throws Exception {
        // User 2 holds no card from the gift box, whose only card user 1 claimed.
        TestServer.login("13800000002", "agent5678"); // in the user's app
        openFeedAd("5902");
        Activity promotion = until(PromotionDetailActivity.class, "到访礼品券");
        // seed.json: the gift card box holds one card, claimed by user 1
        assertEquals("全部\n抢完", ((TextView) cardOf(promotion, "到访礼品券").findViewById(R.id.txtCardReceive)).getText().toString());
        // The card's state area has no click listener, so it cannot start a claim.
        assertFalse(cardOf(promotion, "到访礼品券").findViewById(R.id.viewCareState).hasOnClickListeners());
    }
}
