package com.obdavex.app.wqhouse.ui.house.book;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.analytics.UnreadMessageManager;
import com.obdavex.app.wqhouse.ui.attenion.MyAttentionActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.msg.NewMessageActivity;
import com.obdavex.app.wqhouse.ui.huanxinpush.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.obdavex.app.wqhouse.ui.home.mine.MineGridAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // a screen tall enough to show the whole lists
public class BookingJobsTest extends AgreedApp {

    /** Opens home, its mine tab and the menu entry with this title, as a person taps them. */
    private Activity mineMenu(String title) throws Exception {
        Activity home = screens.launch(HomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1500);
        GridView menu = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("我的").getView().findViewById(R.id.gridview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(((MineGridAdapter) menu.getAdapter()).getEntry(i).getTitle())) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                return screens.run(1500);
            }
        }
        throw new AssertionError("no menu entry " + title);
    }

    private static JSONObject record(String list, String id) {
        return TestServer.store().find(list, "id", id);
    }

    /** Taps the row of the list that shows the text. */
    private void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Screens.texts(list));
    }

    @Test
    public void myBookingsListsTheUsersViewingsAndCancellingOneShowsItCancelled() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity books = mineMenu("我的预约");
        assertEquals(MyBookActivity.class, books.getClass());
        ListView list = books.findViewById(R.id.listView);
        // seed.json: user 1's bookings 3001 (new) and 3002 (cancelled), newest first
        List<String> rows = Screens.texts(list);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("2025-06-05 10:00:00", "预约成功", "天河区·珠江云著 7栋0901",
                "2025-05-20 15:30:00", "已取消", "白云区·白云山语 2栋0806")));
        assertTrue(rows.indexOf("天河区·珠江云著 7栋0901") < rows.indexOf("白云区·白云山语 2栋0806"));

        tapRow(list, "天河区·珠江云著 7栋0901");
        Activity detail = screens.run(1500);
        assertEquals(HouseBookDetailActivity.class, detail.getClass());
        View cancel = detail.findViewById(R.id.txtCancelBook);
        assertTrue(cancel.isShown());
        assertFalse(detail.findViewById(R.id.viewProcessCancel).isShown());
        cancel.performClick();
        screens.run(1500);

        JSONObject booking = record("reservations", "3001");
        assertEquals("3", booking.getString("status"));
        assertFalse(booking.getString("cancel_date").isEmpty());
        assertFalse(cancel.isShown());
        assertTrue(Screens.texts(detail.findViewById(R.id.viewProcessCancel)).containsAll(
                Arrays.asList("已取消", booking.getString("cancel_date"))));
        // the list behind reloads: both bookings now show as cancelled
        List<String> after = Screens.texts(list);
        assertEquals(after.toString(), 2, after.stream().filter("已取消"::equals).count());
    }

    @Test
    public void myFollowsListTheUsersHousesAndActivities() throws Exception {
        TestServer.login("13800000001", "pass1234");
        Activity follows = mineMenu("我的关注");
        assertEquals(MyAttentionActivity.class, follows.getClass());
        ListView list = follows.findViewById(R.id.listView);
        // seed.json: user 1 follows house 10121 and activity 11
        assertEquals(Arrays.asList("天河区·珠江云著 5栋2801", "9720000元", "没有更多了"), Screens.texts(list));
        follows.findViewById(R.id.txtEventTab).performClick();
        TestServer.waitFor(() -> Screens.texts(list).contains("珠江云著周末品鉴会"));
        assertEquals(Arrays.asList("珠江云著周末品鉴会", "珠江云著售楼处", "没有更多了"), Screens.texts(list));
    }

    @Test
    public void readingAMessageMarksItReadAndTheUnreadCountGoesDown() throws Exception {
        TestServer.login("13800000001", "pass1234");
        screens.launch(HomeActivity.class);
        screens.run(1000);
        assertEquals(2, UnreadMessageManager.getInstance().getTotalCount()); // seed.json: m1 and m2 unread
        new MiPushMessageReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), new MiPushMessage());
        Activity messages = screens.run(1500);
        assertEquals(NewMessageActivity.class, messages.getClass());
        ListView list = messages.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(Arrays.asList("活动提醒", "2025-06-02 09:00:00"), Screens.texts(list.getChildAt(0)).subList(1, 3));
        assertTrue(list.getChildAt(0).findViewById(R.id.ivState).isShown());

        tapRow(list, "活动提醒");
        TestServer.waitFor(() -> "0".equals(record("messages", "m2").getString("status")));
        assertFalse(list.getChildAt(0).findViewById(R.id.ivState).isShown());
        assertEquals(1, UnreadMessageManager.getInstance().getTotalCount());
        screens.launch(HomeActivity.class); // home reloads the count from the server
        screens.run(1000);
        assertEquals(1, UnreadMessageManager.getInstance().getTotalCount());
    }
}
