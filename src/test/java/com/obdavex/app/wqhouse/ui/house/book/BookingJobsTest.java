/*
 * Drives the app's booking, follow and message screens under Robolectric against the test server,
 * and checks both what the screens show and the rows its store holds afterwards. Each test logs
 * in, either directly through TestServer.login or through the code-login screen, then launches
 * HomeActivity through the inherited screens helper and taps its way forward. Because responses
 * arrive asynchronously, every assertion follows a screens.until wait for a condition or a
 * screens.run pause. The helpers open a mine-tab menu entry, tap a list row by the text it shows,
 * look a store row up by id, and turn a raw ApiRequests call into the server's answer code. The
 * expected values rest on the seeded store data that the inline comments name.
 */
package com.obdavex.app.wqhouse.ui.house.book;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.analytics.UnreadMessageManager;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AddBookEntityWrapper;
import com.obdavex.app.wqhouse.ui.attenion.MyAttentionActivity;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.PreBuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.msg.NewMessageActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.huanxinpush.MiPushMessageReceiver;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.obdavex.app.wqhouse.ui.home.mine.MineGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h9000dp") // a screen tall enough to show the whole feed and lists
public class BookingJobsTest extends AgreedApp {

    /** Opens home, its mine tab and the menu entry with this title, as a person taps them. */
    private Activity mineMenu(String title) throws Exception {
        // Each call launches a new HomeActivity, so the menu is always reached from a fresh home
        // screen.
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1500);
        // The grid sits inside the fragment tagged with the mine tab's title, so a missing
        // fragment ends in a NullPointerException rather than an assertion.
        GridView menu = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.gridview);
        // Entries are matched by the adapter's title and not by the drawn text; child index i
        // equals position i only while the grid starts at its first entry, which the tall screen
        // qualifier keeps true.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((MineGridAdapter) menu.getAdapter()).getEntry(i).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                // The screen that screens.run settles on after 1500 ms is handed back as the
                // opened menu screen.
                return screens.run(1500);
            }
        }
        // An absent title fails the test here instead of returning null to the caller.
        throw new AssertionError("no menu entry " + title);
    }

    /**
     * Reads the server's own copy of a row, so a test can check what a UI action stored and not
     * just what the screen shows.
     */
    private static JSONObject record(String list, String id) {
        return TestServer.store().find(list, "id", id);
    }

    /** Taps the row of the list that shows the text. */
    private void tapRow(ListView list, String text) {
        // Only laid-out children are searched, and i doubles as the adapter position, which holds
        // only while the list is scrolled to its top.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // The failure message lists every text the list shows, so a mismatched label is visible in
        // the report.
        throw new AssertionError("no row " + text + " in " + Screens.texts(list));
    }

    @Test
    public void bookingAViewingWhileLoggedOutGoesThroughLoginThenStandsInTheUsersReservations() throws Exception {
        // The user starts logged out here, so the booking button must first pass through the login
        // screen.
        Activity home = screens.launch(HomeActivity.class);
        // The feed loads asynchronously; tapping before the building's title is drawn would find
        // nothing.
        screens.until(() -> Screens.find(home.findViewById(R.id.realtabcontent), "珠江云著") != null);
        Screens.tap(home.findViewById(R.id.realtabcontent), "珠江云著");
        Activity detail = screens.run(2000);
        assertEquals(BuildDetailActivityV2.class, detail.getClass());
        // While logged out, this button opens CodeLoginActivity instead of the booking form.
        detail.findViewById(R.id.ivAppoint).performClick();
        Activity login = screens.run(500);
        assertEquals(CodeLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.edtUserName)).setText("13800000001");
        login.findViewById(R.id.txtCode).performClick();
        // The test server records the SMS code it sent to each phone; the test waits until it
        // exists and then types it back.
        screens.until(() -> TestServer.store().smsCodeSentTo("13800000001") != null);
        ((EditText) login.findViewById(R.id.edtCode)).setText(TestServer.store().smsCodeSentTo("13800000001"));
        ((ViewGroup) login.findViewById(R.id.ppl_privacy_policy)).getChildAt(0).performClick();
        // The first child of the privacy-policy group has been clicked just before, and only then
        // is the login submitted.
        login.findViewById(R.id.txtLogin).performClick();
        // Once login finishes, the extra 500 ms lets the detail screen reopen the booking form.
        screens.until(login::isFinishing);
        screens.run(500);

        Dialog form = screens.newDialog(); // the booking goes on where it stopped
        // The first three texts of the form are its title, the user's name and the phone number
        // masked in the middle.
        assertEquals(Arrays.asList("预约看房", "张先生", "138****0001"), Screens.texts(form.getWindow().getDecorView()).subList(0, 3));
        form.findViewById(R.id.txtCommit).performClick();
        // Committing without a date only raises this toast, and nothing is stored.
        screens.until(() -> "日期不能为空".equals(ShadowToast.getTextOfLatestToast()));
        form.findViewById(R.id.txtTime).performClick();
        // Accepting the picker's default means the chosen time is read back from txtTime below
        // rather than fixed in the test.
        Screens.tap(screens.newDialog().getWindow().getDecorView(), "确定");
        String time = ((TextView) form.findViewById(R.id.txtTime)).getText().toString();
        form.findViewById(R.id.txtCommit).performClick();
        screens.until(() -> "提交预约成功".equals(ShadowToast.getTextOfLatestToast()));

        // The loop keeps the last reservation for building 101, so the newest row appended for it
        // is the one checked.
        JSONObject booking = null;
        for (Object o : TestServer.store().list("reservations")) {
            if ("101".equals(((JSONObject) o).getString("building_id"))) {
                booking = (JSONObject) o;
            }
        }
        // Type "0" is what this viewing form stores; the opening notice in the next test stores
        // "2" with an empty time.
        assertEquals(Arrays.asList("1", "0", time, "张先生", "13800000001"), Arrays.asList(booking.getString("user_id"),
                booking.getString("type"), booking.getString("reservation_time"), booking.getString("name"), booking.getString("phone")));
        // started by nothing in the app: the building reservations list, opened as its entry point does
        MyBuildBookActivity.entryActivity(detail);
        // The list screen is opened with the detail screen as its context, and screens.run hands
        // back the screen it opened.
        View list = screens.run(500).findViewById(R.id.listView);
        screens.until(() -> Screens.texts(list).contains("白云山语"));
        List<String> rows = Screens.texts(list);
        assertTrue(rows.toString(), rows.contains("珠江云著") && rows.contains("白云山语")); // seed.json: 3004, a price notice for 102
        // The new booking for 101 must be listed above the seeded one for 102.
        assertTrue(rows.indexOf("珠江云著") < rows.indexOf("白云山语"));
    }

    @Test
    public void anOpeningNoticeFromThePreSaleDetailAsksNoTime() throws Exception {
        // Logging in up front lets the opening-notice form show at once, without a login detour.
        TestServer.login("13800000001", "pass1234");
        Activity home = screens.launch(HomeActivity.class);
        screens.until(() -> Screens.find(home.findViewById(R.id.realtabcontent), "黄埔知识城·悦府") != null);
        Screens.tap(home.findViewById(R.id.realtabcontent), "黄埔知识城·悦府");
        Activity detail = screens.run(2000);
        assertEquals(PreBuildDetailActivityV2.class, detail.getClass());
        detail.findViewById(R.id.ivOpen).performClick();
        Dialog form = screens.newDialog();
        assertEquals("开盘通知", Screens.texts(form.getWindow().getDecorView()).get(0));
        // This form hides its time field, so the stored reservation_time is empty.
        assertFalse(form.findViewById(R.id.txtTime).isShown());
        form.findViewById(R.id.txtCommit).performClick();
        screens.until(() -> "提交预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // find returns the first reservation for building 104, which the seed has none of before
        // this commit.
        JSONObject notice = TestServer.store().find("reservations", "building_id", "104");
        assertEquals(Arrays.asList("1", "2", ""), Arrays.asList(notice.getString("user_id"), notice.getString("type"),
                notice.getString("reservation_time")));
    }

    @Test
    public void myBookingsListsTheUsersViewingsAndCancellingOneShowsItCancelled() throws Exception {
        // User 1 owns seeded bookings 3001 and 3002.
        TestServer.login("13800000001", "pass1234");
        Activity books = mineMenu("我的预约");
        assertEquals(MyBookActivity.class, books.getClass());
        ListView list = books.findViewById(R.id.listView);
        // Waiting for the cancelled label ensures the whole page, including the older booking, has
        // loaded.
        screens.until(() -> Screens.texts(list).contains("已取消"));
        // seed.json: user 1's bookings 3001 (new) and 3002 (cancelled), newest first
        List<String> rows = Screens.texts(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("2025-06-05 10:00:00", "预约成功", "天河·珠江云著 7栋0901",
                "2025-05-20 15:30:00", "已取消", "白云区·白云山语 2栋0806")));
        // Newest first: 3001's house must come above 3002's.
        assertTrue(rows.indexOf("天河·珠江云著 7栋0901") < rows.indexOf("白云区·白云山语 2栋0806"));

        tapRow(list, "天河·珠江云著 7栋0901");
        Activity detail = screens.run(1500);
        assertEquals(HouseBookDetailActivity.class, detail.getClass());
        View cancel = detail.findViewById(R.id.txtCancelBook);
        // The cancel button appears only after the booking detail has loaded.
        screens.until(cancel::isShown);
        // The unit price follows from the seeded house: 6,500,000 / 98 is about 66326.5, shown
        // rounded as 66327.
        assertTrue(Screens.texts(detail.findViewById(R.id.viewHouseInfo)).containsAll(
                Arrays.asList("天河·珠江云著 7栋0901", "6,500,000元", "66327元/㎡"))); // seed.json: house 8001, 98㎡
        // The cancellation step stays hidden until the booking is cancelled.
        assertFalse(detail.findViewById(R.id.viewProcessCancel).isShown());
        cancel.performClick();
        screens.until(() -> Screens.texts(detail.findViewById(R.id.viewProcessCancel)).contains("已取消"));

        JSONObject booking = record("reservations", "3001");
        // Status "3" is how the store marks a cancelled booking; 3001 was seeded with "1".
        assertEquals("3", booking.getString("status"));
        assertFalse(booking.getString("cancel_date").isEmpty());
        assertFalse(cancel.isShown());
        // The cancellation step shows the same cancel_date the server stored.
        assertTrue(Screens.texts(detail.findViewById(R.id.viewProcessCancel)).containsAll(
                Arrays.asList("已取消", booking.getString("cancel_date"))));
        // the list behind reloads: both bookings now show as cancelled
        screens.until(() -> Screens.texts(list).stream().filter("已取消"::equals).count() == 2);
    }

    @Test
    public void unfollowingAndFollowingAHouseFromItsDetailChangesMyFollows() throws Exception {
        // The house follow toggled here is seeded for user 1.
        TestServer.login("13800000001", "pass1234");
        Activity follows = mineMenu("我的关注");
        assertEquals(MyAttentionActivity.class, follows.getClass());
        ListView list = follows.findViewById(R.id.listView);
        // seed.json: user 1 follows house 10121, activity 11 and promotion 5002
        assertEquals(Arrays.asList("天河区·珠江云著 5栋2801", "9720000元", "没有更多了"), Screens.texts(list));
        follows.findViewById(R.id.txtEventTab).performClick();
        screens.until(() -> Screens.texts(list).contains("珠江云著周末品鉴会"));
        // The event tab holds both the followed activity and the followed promotion.
        assertEquals(Arrays.asList("珠江云著周末品鉴会", "珠江云著售楼处", "望京府开盘礼券", "朝阳望京府售楼处", "没有更多了"), Screens.texts(list));
        tapRow(list, "望京府开盘礼券"); // a followed promotion opens its own detail
        Activity promotion = screens.run(1000);
        assertEquals(PromotionDetailActivity.class, promotion.getClass());
        screens.until(() -> Screens.texts(promotion.getWindow().getDecorView()).contains("望京府开盘礼券"));
        // Finishing the promotion returns to the follow list, whose house tab is selected again
        // next.
        promotion.finish();
        follows.findViewById(R.id.txtHouseTab).performClick();
        screens.until(() -> Screens.texts(list).contains("天河区·珠江云著 5栋2801"));

        tapRow(list, "天河区·珠江云著 5栋2801");
        Activity house = screens.run(1000);
        assertEquals(HouseDetailActivity.class, house.getClass());
        TextView state = house.findViewById(R.id.txtAttention);
        // The detail screen shows the followed label only after it has fetched the follow state.
        screens.until(() -> "已关注".equals(state.getText().toString()));
        // The same button toggles; this first tap removes the follow, both on screen and in the
        // store.
        house.findViewById(R.id.ivAttention_layout).performClick();
        screens.until(() -> "取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("关注", state.getText().toString());
        assertTrue(TestServer.store().list("attentions").stream().noneMatch(o -> "10121".equals(((JSONObject) o).getString("object_id"))));
        // The follow list underneath reloads on its own and shows its empty-state text.
        screens.until(() -> Screens.texts(follows.getWindow().getDecorView()).contains("还没有关注房源哦")); // the list behind reloads

        // A second tap follows the house again, and its row returns to the list behind.
        house.findViewById(R.id.ivAttention_layout).performClick();
        screens.until(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
        screens.until(() -> Screens.texts(list).contains("天河区·珠江云著 5栋2801"));
    }

    @Test
    public void readingAMessageMarksItReadAndTheUnreadCountGoesDown() throws Exception {
        // Seeded messages m1 and m2 are unread for user 1.
        TestServer.login("13800000001", "pass1234");
        screens.launch(HomeActivity.class);
        screens.until(() -> UnreadMessageManager.getInstance().getTotalCount() == 2); // seed.json: m1 and m2 unread
        // A click on an empty push message is enough to open NewMessageActivity.
        new MiPushMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), new MiPushMessage());
        Activity messages = screens.run(1500);
        assertEquals(NewMessageActivity.class, messages.getClass());
        ListView list = messages.findViewById(R.id.listView);
        screens.until(() -> list.getChildCount() > 0);
        // Three messages, with the footer row left out of the adapter's count.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        // subList(1, 3) skips the row's first text; the top row is m2, still marked unread by
        // ivState.
        assertEquals(Arrays.asList("活动提醒", "2025-06-02 09:00:00"), Screens.texts(list.getChildAt(0)).subList(1, 3));
        assertTrue(list.getChildAt(0).findViewById(R.id.ivState).isShown());

        tapRow(list, "活动提醒");
        // Status "0" is how the store marks a read message.
        screens.until(() -> "0".equals(record("messages", "m2").getString("status")));
        screens.until(() -> !list.getChildAt(0).findViewById(R.id.ivState).isShown());
        assertEquals(1, UnreadMessageManager.getInstance().getTotalCount());
        // The call count is taken before the reload, so the wait below proves a new request went
        // out.
        int loads = TestServer.store().callCount("/api/notReadData");
        UnreadMessageManager.getInstance().loadUnReadData(); // as home does on its return
        screens.until(() -> TestServer.store().callCount("/api/notReadData") > loads);
        // settle lets the reload's response be applied before the count is read.
        TestServer.settle();
        // The count stays at 1 after reloading from the server, so the read was stored there and
        // not only in memory.
        assertEquals(1, UnreadMessageManager.getInstance().getTotalCount());
    }

    /** The code the server answers a booking change with: "200", or the refusal's. */
    private String change(BiConsumer<ApiRequests, ResponseCallback<AddBookEntityWrapper>> call) throws InterruptedException {
        // A one-element array lets the anonymous callback hand the result back to this method.
        String[] code = {null};
        call.accept(ApiRequests.getInstance(), new ResponseCallback<AddBookEntityWrapper>() {
            @Override
            public void onResponse(AddBookEntityWrapper response) {
                code[0] = "200";
            }

            @Override
            public void onErrorResponse(String errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        // The helper blocks until one of the two callbacks has fired.
        screens.until(() -> code[0] != null);
        return code[0];
    }

    @Test
    public void onlyTheConsultantMarksABookingSeenOrViewedAndAnEndedOneStaysEnded() throws Exception {
        // User 1 is a customer, so the consultant-only calls are refused.
        TestServer.login("13800000001", "pass1234");
        // Finishing and resetting are refused with 403; cancelling an already cancelled booking
        // gives 409, and another user's booking gives 404.
        assertEquals("403", change((api, cb) -> api.finishReservation("3001", cb, null)));
        assertEquals("403", change((api, cb) -> api.resetReservation("3001", cb, null)));
        assertEquals("409", change((api, cb) -> api.cancelReservation("3002", cb, null))); // seed.json: already cancelled
        assertEquals("404", change((api, cb) -> api.cancelReservation("3003", cb, null))); // another user's
        // None of the refused calls changed 3001.
        assertEquals("1", record("reservations", "3001").getString("status"));

        // The consultant's login, used for the remaining calls.
        TestServer.login("13800000002", "agent5678");
        assertEquals("404", change((api, cb) -> api.finishReservation("3002", cb, null))); // not a house of his
        // Resetting an already-seen booking answers 200 but keeps its earlier broker_read_date, as
        // the next line checks.
        assertEquals("200", change((api, cb) -> api.resetReservation("3003", cb, null))); // already seen: left as it was
        assertEquals("2025-06-06 12:00:00", record("reservations", "3003").getString("broker_read_date"));
        assertEquals("200", change((api, cb) -> api.cancelReservation("3003", cb, null)));
        // After cancelling, finishing is refused with 409 and the status stays "3".
        assertEquals("409", change((api, cb) -> api.finishReservation("3003", cb, null)));
        assertEquals("3", record("reservations", "3003").getString("status"));
    }
}
