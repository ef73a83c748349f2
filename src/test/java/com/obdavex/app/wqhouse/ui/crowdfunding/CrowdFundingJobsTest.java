/*
 * Robolectric tests that drive the app's crowdfunding screens against an in-process test server.
 * The flows covered are first run to home, opening an activity from a feed banner or a push,
 * choosing shares, checkout and payment, the participant lists, the activity's state display and
 * sharing. Each test builds on `home`, which passes the agreement and guide screens, and then on
 * `openFromFeedAd` or `openFromPush`. `payResultReturnsTo` hands the pay screen's result back by
 * hand. The server and its store are shared by every test in the class, so `keepSeed` snapshots
 * four of the store's lists before each test and `restoreSeed` writes them back afterwards.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.client.GuideActivity;
import com.obdavex.app.wqhouse.client.MainActivity;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.pagingListVIew.PagingNewListView;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.internet.pay.PaymentActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.CrowdEndpoints;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrowdFundingJobsTest {

    /**
     * Tracks the activities and dialogs the app opens. JUnit creates a new test instance per test
     * method, so each test gets a fresh one.
     */
    private final Screens screens = new Screens();

    /** The store's lists the jobs change, as seeded. */
    private final Map<String, String> seeded = new HashMap<>();

    /**
     * Starts the server once for the whole class. Every test therefore talks to the same server
     * and store, which is why the store's lists are snapshotted and restored around each test.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /** Each test starts from the seeded orders, users, share logs and points. */
    @Before
    public void keepSeed() {
        // Each list is frozen as a JSON string rather than kept as a reference. Later edits to the
        // live store, such as an added order or a `markPaid`, cannot then reach the snapshot. Only
        // these four lists are snapshotted and restored.
        for (String list : new String[]{"orders", "users", "share_logs", "integral_records"}) {
            seeded.put(list, TestServer.store().list(list).toJSONString());
        }
    }

    @After
    public void restoreSeed() throws Exception {
        // Runs before the lists are swapped back, so work the test left running is settled first
        // rather than landing on the restored data.
        TestServer.settle();
        // Clears the flag the pending-payment test sets. Without this, a later Alipay payment in
        // another test would report success.
        PayTask.setPaidForTest(false);
        Store store = TestServer.store();
        // The store is locked while its lists are replaced. Each list is parsed afresh from its
        // string, so the restored objects share nothing with the ones the test changed.
        synchronized (store) {
            for (Map.Entry<String, String> list : seeded.entrySet()) {
                store.seed.put(list.getKey(), JSON.parseArray(list.getValue()));
            }
        }
    }

    /** A first run to home, logged in as the user when one is given. */
    private Activity home(String phone, String password) throws Exception {
        // a first run as Screens.firstRunToHome makes it, waiting for each screen on a loaded machine
        screens.launch(MainActivity.class);
        // Polls up to 100 steps of 100 ms for the agreement dialog. If it never appears,
        // `agreement` stays null and the next line fails the test with a NullPointerException.
        Dialog agreement = null;
        for (int i = 0; i < 100 && agreement == null; i++) {
            screens.run(100);
            agreement = screens.newDialog();
        }
        // The check box is clicked before the agreement text.
        agreement.findViewById(R.id.viewCheck).performClick();
        agreement.findViewById(R.id.txtAgreement).performClick();
        Activity guide = screens.run(500);
        // Waits, again for at most 100 steps, until the screen in front is the guide.
        for (int i = 0; i < 100 && !(guide instanceof GuideActivity); i++) {
            guide = screens.run(100);
        }
        // Tapping the last guide page leads on to home.
        screens.lastGuidePage(guide).performClick();
        Activity home = screens.run(1000);
        // Home counts as loaded once its tab content shows any text at all, followed by one more
        // second of running.
        for (int i = 0; i < 100 && Screens.texts(home.findViewById(R.id.realtabcontent)).isEmpty(); i++) {
            screens.run(100);
        }
        screens.run(1000);
        // The login goes through the test server after the UI is up. A null phone leaves the app
        // logged out, which the enroll and participant tests rely on.
        if (phone != null) {
            TestServer.login(phone, password);
        }
        return home;
    }

    /** Home, then a tap on the feed's banner for the crowdfunding activity 4001 (seed.json ads). */
    private Activity openFromFeedAd(String phone, String password) throws Exception {
        screens.tapBanner(home(phone, password), "4001");
        Activity detail = screens.run(1500);
        // Checked here so that a wrong screen fails with a clear class mismatch, rather than with
        // a later null view.
        assertEquals(CrowdFundingDetailActivity.class, detail.getClass());
        return detail;
    }

    /** A tapped push notification, as the push SDK hands it to the app. */
    private Activity openFromPush(String type, String id) throws Exception {
        UMessage msg = new UMessage();
        // The payload is built by string concatenation. For example, type `OPEN_ZCACT_DETAIL` and
        // id 4003 give `{"type":"OPEN_ZCACT_DETAIL","id":"4003"}`. There is no escaping, so
        // neither value may contain a quote.
        msg.custom = "{\"type\":\"" + type + "\",\"id\":\"" + id + "\"}";
        // The message goes to the click handler registered on the push agent, the same entry point
        // a tapped notification reaches.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), msg);
        return screens.run(1500);
    }

    /**
     * Depth-first, pre-order search that returns the first view, the root included, that is an
     * instance of `type`. It returns null when none is.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Throws if the id is absent or the view is not a `TextView`. Either case fails the calling
     * test.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The pay screen's result handed back to the screen that asked for it, as Android does. */
    private Activity payResultReturnsTo(Activity payer) throws Exception {
        screens.run(1000);
        // The pay screen is taken to be the last screen `Screens` saw opened.
        Activity pay = screens.opened.get(screens.opened.size() - 1);
        assertEquals(PaymentActivity.class, pay.getClass());
        // Waits until the pay screen has finished itself and set its result.
        TestServer.waitFor(pay::isFinishing);
        // Robolectric does not deliver `onActivityResult` on its own. The request the payer
        // started is therefore taken from its shadow and fed back together with the pay screen's
        // result code and intent.
        Intent request = shadowOf(payer).getNextStartedActivityForResult().intent;
        shadowOf(payer).receiveResult(request, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        return screens.run(1500);
    }

    /**
     * Matches on string equality of `user_id` and `act_id`. Orders lacking either key never match,
     * because `equals(null)` is false.
     */
    private List<JSONObject> ordersOf(String userId, String actId) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : TestServer.store().list("orders")) {
            JSONObject order = (JSONObject) o;
            if (userId.equals(order.getString("user_id")) && actId.equals(order.getString("act_id"))) {
                out.add(order);
            }
        }
        return out;
    }

    @Test
    public void aFeedAdOpensTheActivityWithItsSalesAndParticipants() throws Exception {
        Activity detail = openFromFeedAd(null, null);
        // The texts come from the whole window. 75 is the 100 shares less the 25 paid.
        List<String> shown = Screens.texts(detail.getWindow().getDecorView());
        // seed.json 4001: 100 shares at 10 yuan, 25 of them paid in 11 orders
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("10元抢车位 珠江云著", "100", "人次（10元/人次)", "75", "立即参与")));
        // One record row per paid order of the activity.
        assertEquals(11, ((LinearLayout) detail.findViewById(R.id.viewAttentionRecord)).getChildCount());
        assertTrue(detail.findViewById(R.id.viewCrowdFundingAttentionRecordArrow).isShown());
    }

    @Test
    public void joiningWhileLoggedOutOpensTheLogin() throws Exception {
        Activity detail = openFromFeedAd(null, null);
        detail.findViewById(R.id.txtCorwdfundingEnroll).performClick();
        assertEquals(CodeLoginActivity.class, screens.run(500).getClass());
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingSharesCheckingOutAndPayingWithAlipayLeavesTheOrderUnpaid() throws Exception {
        // The account used here is user 1, whose orders `ordersOf("1", ...)` reads later.
        Activity detail = openFromFeedAd("13800000001", "pass1234");
        detail.findViewById(R.id.txtCorwdfundingEnroll).performClick();
        screens.run(1000);
        Dialog attend = screens.newDialog();
        assertEquals("30", text(attend.getWindow().getDecorView(), R.id.txtCrowdFundingCanAttendNum)); // per-user limit, none bought
        // Ten shares at 10 yuan each give the 100 yuan on the checkout button.
        attend.findViewById(R.id.txtCrowdFundingAttendTimes10).performClick();
        assertEquals("结算(100元)", text(attend.getWindow().getDecorView(), R.id.txtCrowdFundingAttendSumMoney));
        attend.findViewById(R.id.txtCrowdFundingAttendSumMoney).performClick();

        Activity checkout = screens.run(1500);
        assertEquals(CrowdFundingOrderCheckoutActivity.class, checkout.getClass());
        // The checkout screen opens with the amount from the dialog, and with the payer name
        // already filled in from the seeded user.
        assertEquals("100", text(checkout.getWindow().getDecorView(), R.id.txtPayValue));
        assertEquals("张三", ((EditText) checkout.findViewById(R.id.etPayName)).getText().toString());
        checkout.findViewById(R.id.txtPayType).performClick();
        screens.run(100);
        Dialog types = screens.newDialog();
        ((ListView) types.findViewById(R.id.listViewIdentity)).getChildAt(0).performClick(); // 身份证
        types.findViewById(R.id.txtOk).performClick();
        ((EditText) checkout.findViewById(R.id.etPayIcNum)).setText("440101199001011234");
        // Placing the order opens a confirm dialog. Its confirm button then opens the
        // payment-method dialog.
        checkout.findViewById(R.id.txtOrder).performClick();
        screens.newDialog().findViewById(R.id.txtCheckOutEnsurebtn).performClick();
        screens.run(1000);
        Dialog pay = screens.newDialog();
        pay.findViewById(R.id.txtALiPay).performClick();
        // `PayTask`'s test flag is left false, so the Alipay payment does not succeed.
        pay.findViewById(R.id.txtOK).performClick();

        Activity myOrder = payResultReturnsTo(checkout);
        assertEquals(CrowdFundingOrderDetailActivity.class, myOrder.getClass());
        List<JSONObject> mine = ordersOf("1", "4001");
        // Exactly one order for this user and activity, starting from a seed with none.
        assertEquals(1, mine.size());
        JSONObject order = mine.get(0);
        // The order records 10 shares and 100.00 yuan, still at status 2, with the channel and the
        // ID number entered above.
        assertEquals(Arrays.asList("2", "10", "100.00", "AliPay", "440101199001011234"), Arrays.asList(order.getString("status"),
                order.getString("num"), order.getString("amount"), order.getString("pay_channel"), order.getString("credential_id")));
        assertTrue(Screens.texts(myOrder.findViewById(R.id.crowdFundingUsersAttendRecordModule)).contains("10"));
    }

    @Test
    public void aPendingPartIsPaidFromMyOrderAndGetsItsNumbers() throws Exception {
        Activity detail = openFromFeedAd("13800000001", "pass1234");
        // an order left unpaid: joining again asks to pay it first and leads to my order
        JSONObject unpaid = TestServer.store().find("orders", "id", "4001").clone();
        unpaid.putAll(JSON.parseObject("{\"id\":\"4600\",\"user_id\":\"1\",\"pay_no\":\"ZC4600\",\"num\":\"3\",\"amount\":\"30.00\",\"status\":\"2\",\"numbers\":[]}"));
        unpaid.remove("pay_time");
        // Appended to the live orders list. `restoreSeed` drops it again after the test.
        TestServer.store().list("orders").add(unpaid);
        detail.findViewById(R.id.txtCorwdfundingEnroll).performClick();
        screens.run(1000);
        Dialog pending = screens.newDialog();
        assertTrue(Screens.texts(pending.getWindow().getDecorView()).contains("您有待支付订单，需先支付才能参与活动。"));
        // The dialog's right button leads to my order rather than to the share chooser.
        pending.findViewById(R.id.txtRight).performClick();
        Activity myOrder = screens.run(1500);
        assertEquals(CrowdFundingOrderDetailActivity.class, myOrder.getClass());

        View row = find(myOrder.findViewById(R.id.crowdFundingUsersAttendRecordModule), CrowdFundingUsersAttendRecordItem.class);
        // The unpaid part's state button can be tapped to pay.
        assertTrue(row.findViewById(R.id.txtCrowdFundingAttendState).isEnabled());
        row.findViewById(R.id.txtCrowdFundingAttendState).performClick();
        Dialog pay = screens.newDialog();
        pay.findViewById(R.id.txtALiPay).performClick();
        // Set before OK, so this time the Alipay call reports success.
        PayTask.setPaidForTest(true);
        pay.findViewById(R.id.txtOK).performClick();
        JSONObject order = TestServer.store().find("orders", "id", "4600");
        // Waits until the client has told the server which channel paid the order.
        TestServer.waitFor(() -> "AliPay".equals(order.getString("pay_channel")));
        CrowdEndpoints.markPaid(TestServer.store(), "4600"); // the payment provider's notice to the backend
        // Only the side effect is needed here: the pay result is handed back to my order, which
        // then shows its dialog.
        payResultReturnsTo(myOrder);

        // The newest dialog is the success message shown after the payment.
        assertTrue(Screens.texts(screens.newDialog().getWindow().getDecorView()).contains("恭喜您参与成功，快把这个好消息告诉你的好友吧！"));
        View module = myOrder.findViewById(R.id.crowdFundingUsersAttendRecordModule);
        // the screen reloads my order: the part is paid and its numbers can be opened
        screens.until(() -> find(module, CrowdFundingUsersAttendRecordItem.class).findViewById(R.id.txtCrowdFundingAttendNumber)
                .getVisibility() == View.VISIBLE);
        // Once paid, the part's state button no longer accepts taps.
        assertFalse(find(module, CrowdFundingUsersAttendRecordItem.class).findViewById(R.id.txtCrowdFundingAttendState).isEnabled());
    }

    @Test
    public void myOrderFromAPushShowsTheWinnersPrizeCode() throws Exception {
        // A logged-in home is reached first, and only then is the push clicked.
        home("13800000001", "pass1234");
        Activity myOrder = openFromPush("OPEN_ZCCOMSUME_DETAIL", "4002");
        assertEquals(CrowdFundingOrderDetailActivity.class, myOrder.getClass());
        // seed.json 4002: drawn, won by user 1's order ZC202503051000004021 (2 shares, 40 yuan)
        assertTrue(myOrder.findViewById(R.id.viewScan).isShown());
        assertEquals("ZC202503051000004021", text(myOrder.getWindow().getDecorView(), R.id.txtScanNum));
        assertEquals("张三", text(myOrder.getWindow().getDecorView(), R.id.txtPayName));
        assertEquals("402", text(myOrder.getWindow().getDecorView(), R.id.etPayMoney)); // 40 yuan for 2 shares
    }

    @Test
    public void allParticipantsAndOneParticipantsShares() throws Exception {
        Activity detail = openFromFeedAd(null, null);
        // The arrow beside the record rows opens the full participant list.
        detail.findViewById(R.id.viewCrowdFundingAttentionRecordArrow).performClick();
        Activity all = screens.run(1500);
        assertEquals(CrowdFundingAttendWatchMoreActivity.class, all.getClass());
        List<String> shown = Screens.texts(all.findViewById(R.id.pagingListView));
        // newest first: seed.json's last order of 4001 is 黄女士's... no, 陈小姐's 3 shares (order 4011)
        assertTrue(shown.toString(), shown.contains("陈小姐(137****4101)"));

        // Goes back to the detail screen, which is still alive, and uses its first record row.
        LinearLayout records = detail.findViewById(R.id.viewAttentionRecord);
        records.getChildAt(0).performClick(); // 陈小姐 (user 4101): four paid orders of 2, 5, 1 and 3 shares
        Activity one = screens.run(1500);
        assertEquals(CrowdFundingParticipateDetailActivity.class, one.getClass());
        LinearLayout rows = one.findViewById(R.id.viewCrowdFundingUsersAttendRecordItem);
        List<String> counts = new ArrayList<>();
        // Collects the share count shown on each row, in row order.
        for (int i = 0; i < rows.getChildCount(); i++) {
            counts.add(text(rows.getChildAt(i), R.id.txtCrowdFundingAttendDegree));
        }
        assertEquals(Arrays.asList("2", "5", "1", "3"), counts);
    }

    @Test
    public void theActivityShowsItsStateFromItsDatesSalesAndDraw() throws Exception {
        home(null, null);
        Activity upcoming = openFromPush("OPEN_ZCACT_DETAIL", "4003"); // seed.json: starts in 2099
        assertTrue(upcoming.findViewById(R.id.viewProgressCountDownBeginState).isShown());
        assertEquals("准备开抢", text(upcoming.getWindow().getDecorView(), R.id.txtCorwdfundingEnroll));
        // No click listener means the button is inert before the start date.
        assertFalse(upcoming.findViewById(R.id.txtCorwdfundingEnroll).hasOnClickListeners());

        Activity drawn = openFromPush("OPEN_ZCACT_DETAIL", "4002"); // seed.json: won by 张先生 with number 10000004
        View root = drawn.getWindow().getDecorView();
        assertTrue(drawn.findViewById(R.id.viewProgressLuckyDogState).isShown());
        assertEquals(Arrays.asList("10000004", "张先生", "(138****0001)", "参与次数:2"), Arrays.asList(text(root, R.id.txtLuckyNumber),
                text(root, R.id.txtLuckyDogName), text(root, R.id.txtLuckyDogPhone), text(root, R.id.txtLuckyDogJoinNum)));
        // Once drawn, the enroll button no longer accepts taps either.
        assertFalse(drawn.findViewById(R.id.txtCorwdfundingEnroll).hasOnClickListeners());
    }

    @Test
    public void theShareCountStaysBetweenOneAndTheUsersLimit() throws Exception {
        Activity detail = openFromFeedAd("13800000001", "pass1234");
        detail.findViewById(R.id.txtCorwdfundingEnroll).performClick();
        screens.run(1000);
        Dialog attend = screens.newDialog();
        EditText count = attend.findViewById(R.id.etCrowdFundingAttendNum);
        // Typing 999 is over the per-user limit of 30. The text is clamped to 30 and a toast is
        // shown.
        count.setText("999");
        TestServer.settle();
        assertEquals("超出最大值", ShadowToast.getTextOfLatestToast());
        assertEquals("30", count.getText().toString()); // seed.json 4001: 30 a user
        // At the limit, the plus button and the 50-share shortcut are both disabled.
        assertFalse(attend.findViewById(R.id.IvCrowdFundingAdd).isEnabled());
        assertFalse(attend.findViewById(R.id.txtCrowdFundingAttendTimes50).isEnabled());

        count.setText("0"); // checking out with no shares chosen
        attend.findViewById(R.id.txtCrowdFundingAttendSumMoney).performClick();
        TestServer.settle();
        assertEquals("最少为一份", ShadowToast.getTextOfLatestToast());
        // A count of zero is reset to one share.
        assertEquals("1", count.getText().toString());
        // The screen in front is still the detail screen, and no order was created.
        assertEquals(detail, screens.run(500));
        assertTrue(ordersOf("1", "4001").isEmpty());
    }

    /** The share board from the activity's share button, with the SMS permission granted before. */
    private Activity shareBoard() throws Exception {
        Activity detail = openFromFeedAd("13800000001", "pass1234");
        // The permission is granted before the share button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECEIVE_SMS);
        detail.findViewById(R.id.ivShare).performClick();
        Activity board = screens.run(500);
        assertEquals(ShareUtilActivity.class, board.getClass());
        return board;
    }

    /** The board's result so far: an extra of the intent it will return. */
    private static String result(Activity board, String extra) {
        // Null until the board has set a result.
        Intent result = shadowOf(board).getResultIntent();
        return result == null ? null : result.getStringExtra(extra);
    }

    private static void tapChannel(Activity board, int position) {
        GridView grid = board.findViewById(R.id.share_grid_view);
        // The channel constant is used as the grid position and as the item id. The child view is
        // fetched at that same position.
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void sharingTheActivityBySmsSendsItsTextWithAShortLink() throws Exception {
        Activity board = shareBoard();
        tapChannel(board, ShareUtilActivity.SHARE_TYPE_SMS);
        // A one-element array lets the lambda hand the intent it found back to the test.
        Intent[] sms = {null};
        // Peeking leaves the started intent in place and waits until one appears.
        TestServer.waitFor(() -> (sms[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SENDTO, sms[0].getAction());
        // seed.json 4001: title and content, then the short link the server made for the long url with its share uuid
        JSONObject link = (JSONObject) TestServer.store().list("short_links").get(TestServer.store().list("short_links").size() - 1);
        assertTrue(link.getString("url"), link.getString("url").startsWith(ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/crowdfund?id=4001&city=440100&uuid="));
        assertEquals("10元抢车位，珠江云著地下车位，10元一次" + ServerConfig.SMART_SHOP_URL + "/s/" + link.getString("code"), sms[0].getStringExtra("sms_body"));
        // Waits for success to be reported, then settles once more and checks that the result is
        // still 1.
        TestServer.waitFor(() -> "1".equals(result(board, "shareResult")));
        assertEquals("sms", result(board, "shareType"));
        TestServer.settle();
        assertEquals("1", result(board, "shareResult"));
    }

    @Test
    public void sharingTheActivityToWeChatFriendsAndMoments() throws Exception {
        Activity board = shareBoard();
        // Both channels are tried in turn on the same board.
        for (int channel : new int[]{ShareUtilActivity.SHARE_TYPE_WEIXIN, ShareUtilActivity.SHARE_TYPE_WEIXIN_CIRCLE}) {
            tapChannel(board, channel); // each share starts from "0" (doShare resets the result)
            TestServer.waitFor(() -> "1".equals(result(board, "shareResult")));
            assertEquals(channel == ShareUtilActivity.SHARE_TYPE_WEIXIN ? "wxsession" : "wxtimeline", result(board, "shareType"));
        }
    }

    @Test
    public void sharingAHouseWithoutPicturesBySmsLogsTheShareAndEarnsPoints() throws Exception {
        Activity home = home("13800000001", "pass1234");
        screens.tapBanner(home, "2001"); // seed.json: the Guangzhou special-offer houses
        ListView list = ((PagingNewListView) screens.run(1500).findViewById(R.id.pagingListView)).getListView();
        // Scans every list item and taps each one whose house id is 2004. If none matches, nothing
        // is tapped and the class check below fails.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof HouseDetailEntity && "2004".equals(((HouseDetailEntity) item).getId())) { // seed.json: no pictures
                list.performItemClick(null, i, i);
            }
        }
        Activity house = screens.run(1500);
        assertEquals(HouseDetailActivity.class, house.getClass());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECEIVE_SMS);
        List<View> buttons = new ArrayList<>();
        // The title bar's clickable image views are gathered in depth-first order. The last one is
        // taken to be the share button.
        collectClickable(house.findViewById(R.id.titleBar), buttons);
        buttons.get(buttons.size() - 1).performClick(); // the title bar's share button
        Activity board = screens.run(500);
        assertEquals(ShareUtilActivity.class, board.getClass());
        tapChannel(board, ShareUtilActivity.SHARE_TYPE_SMS);

        Store store = TestServer.store();
        // Taking the count before the share means the first new record sits at index `records`.
        int records = store.list("integral_records").size();
        TestServer.waitFor(() -> store.list("integral_records").size() > records);
        // The newest share log is the one this share wrote.
        JSONObject log = (JSONObject) store.list("share_logs").get(store.list("share_logs").size() - 1);
        assertEquals(Arrays.asList("1", "13800000001", "2", "2004"), Arrays.asList(log.getString("user_id"),
                log.getString("share_phone"), log.getString("share_type"), log.getString("share_type_id")));
        JSONObject points = (JSONObject) store.list("integral_records").get(records); // seed.json: task 2, 5 points
        assertEquals(Arrays.asList("1", "2", "5", "1"), Arrays.asList(points.getString("user_id"),
                points.getString("task_id"), points.getString("amount"), points.getString("type")));
    }

    /**
     * Pre-order walk that adds every `ImageView` with a click listener. The loop's `ViewGroup`
     * test stops it at leaf views.
     */
    private static void collectClickable(View v, List<View> into) {
        if (v instanceof android.widget.ImageView && v.hasOnClickListeners()) {
            into.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collectClickable(((ViewGroup) v).getChildAt(i), into);
        }
    }
}
