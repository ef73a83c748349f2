/*
 * Covers the consultant's bookings, followers and booking messages in the agent app against the
 * test server. Screens open through the home's tabs, and rows are found by their text. loadedList
 * waits for a list's first data row, and tapRow clicks the laid-out row showing a given string.
 * Each test then checks what the screens show and the matching store records, which change as the
 * app calls the server.
 */
package com.obdavex.app.wqhouse.ui.agent.book;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.model.analytics.UnreadMessageManager;
import com.obdavex.app.wqhouse.ui.agent.home.msg.AgentMsgListActivity;
import com.obdavex.app.wqhouse.ui.agent.house.AgentHouseDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A screen 1200dp tall lays out more rows, and loadedList and tapRow only see rows laid out as
 * children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class, qualifiers = "h1200dp")
public class AgentBookingJobsTest extends AgreedApp {

    /**
     * Store record of the named list whose id field matches.
     */
    private static JSONObject record(String list, String id) {
        return TestServer.store().find(list, "id", id);
    }

    /** The list of a paged screen or tab, once its first page is in. */
    private ListView loadedList(View root) throws InterruptedException {
        ListView list = root.findViewById(R.id.listView);
        // More items than footers means at least one data row beyond the footer, and child views
        // mean rows are laid out to be read and tapped.
        screens.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount()
                && list.getChildCount() > 0);
        return list;
    }

    /** Taps the row of the list that shows the text. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Whole-string match against the row's texts.
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                // Passes the adapter's item id for that position along with the position.
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        // Lists the visible texts, so a missing row is easy to see in the failure.
        throw new AssertionError("no row " + text + " in " + Screens.texts(list));
    }

    /** The house detail of the consultant's house 8001, opened from the houses tab. */
    private Activity houseDetail() throws Exception {
        Activity home = agentHomeOnTab(0);
        // House 8001's row.
        tapRow(loadedList(home.findViewById(R.id.realtabcontent)), "天河·7栋0901");
        Activity detail = screens.run(1000);
        assertEquals(AgentHouseDetailActivity.class, detail.getClass());
        return detail;
    }

    @Test
    public void aHousesCustomersAreItsBookingsAndItsFollowers() throws Exception {
        Activity detail = houseDetail();
        ViewPager pager = detail.findViewById(R.id.viewPager);
        // Page 0 of the detail's pager holds the bookings.
        ListView books = loadedList(pager.getChildAt(0));
        // seed.json: bookings 3003 (seen, by user 3001) and 3001 (new, by user 1) of house 8001, newest first
        assertEquals(Arrays.asList("2025-06-06 11:00:00", "顾问已确认", "2025-06-05 10:00:00", "预约成功"),
                Arrays.asList(Screens.texts(books).get(0), Screens.texts(books).get(1),
                        Screens.texts(books.getChildAt(1)).get(0), Screens.texts(books.getChildAt(1)).get(1)));

        pager.setCurrentItem(3); // 关注
        screens.run(500);
        // getChildAt(3) relies on the pager's children being in page order.
        ListView fans = loadedList(pager.getChildAt(3));
        assertEquals(Arrays.asList("钱女士", "没有更多了"), Screens.texts(fans)); // seed.json: user 3001 follows 8001
    }

    @Test
    public void openingANewBookingMarksItSeenAndTheConsultantFinishesTheViewing() throws Exception {
        Activity detail = houseDetail();
        ListView books = loadedList(((ViewPager) detail.findViewById(R.id.viewPager)).getChildAt(0));
        tapRow(books, "2025-06-05 10:00:00");
        Activity book = screens.run(1500);
        assertEquals(AgentBookDetailActivity.class, book.getClass());
        // The store's live record, so the waits below see its fields change.
        JSONObject booking = record("reservations", "3001");
        // Opening sets status "0" and a read date.
        screens.until(() -> "0".equals(booking.getString("status")));
        assertFalse(booking.getString("broker_read_date").isEmpty());
        assertTrue(book.findViewById(R.id.viewAction).isShown());

        // Finishing sets status "2" and a check date, which the screen then shows.
        book.findViewById(R.id.txtFinishBook).performClick();
        screens.until(() -> "2".equals(booking.getString("status")));
        screens.until(() -> Screens.texts(book.getWindow().getDecorView()).contains("看房完成：" + booking.getString("check_date")));
        assertFalse(book.findViewById(R.id.viewAction).isShown()); // a finished viewing can't be cancelled
    }

    @Test
    public void readingEachCategorysMessagesClearsTheUnreadDotOfTheMessageTab() throws Exception {
        Activity home = agentHomeOnTab(2);
        View dot = ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).findViewById(R.id.viewUnread);
        // Two unread messages before reading.
        screens.until(() -> UnreadMessageManager.getInstance().getTotalCount() == 2); // seed.json: m4 (deposit) and 3001 (booking)
        assertTrue(dot.isShown());

        home.findViewById(R.id.viewBookMsg).performClick();
        Activity bookMsgs = screens.run(500);
        assertEquals(AgentMsgListActivity.class, bookMsgs.getClass());
        ListView list = loadedList(bookMsgs.getWindow().getDecorView());
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("新的看房预约", "珠江云著 7栋0901")));
        tapRow(list, "新的看房预约");
        assertEquals(AgentBookDetailActivity.class, screens.run(1000).getClass()); // the booking it tells of
        // Reading the message sets its status to "0".
        screens.until(() -> "0".equals(record("messages", "3001").getString("status")));

        // The home's view is clicked directly, even though other screens were opened above it.
        home.findViewById(R.id.viewPayMsg).performClick();
        ListView payMsgs = loadedList(screens.run(500).getWindow().getDecorView());
        assertEquals("佣金到账", Screens.texts(payMsgs).get(0));
        tapRow(payMsgs, "佣金到账");
        screens.until(() -> "0".equals(record("messages", "m4").getString("status")));
        // With both messages read, the count is 0 and the dot hides.
        assertEquals(0, UnreadMessageManager.getInstance().getTotalCount());
        assertFalse(dot.isShown());
    }
}
