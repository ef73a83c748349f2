/*
 * Robolectric tests for the consultant's activity-notice category of the agent home's message tab.
 * activityMessages logs in as a consultant, opens the tab, enters the activity message list and
 * waits until at least three rows are laid out. tapRow then finds a row by its text, clicks it and
 * waits for a given text on the screen that opens, so each test asserts only on content that has
 * already loaded. The expected texts follow the seeded store the test server answers from.
 */
package com.obdavex.app.wqhouse.ui.agent.home.msg;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TabHost;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.ui.agent.crowdfunding.AgentCrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.agent.promotion.AgentPromotionGroupDetailActivity;
import com.obdavex.app.wqhouse.ui.agent.promotion.AgentPromotionVerificationDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The tall h1200dp screen lets every notice row be a laid-out child at once, which matters because
 * activityMessages waits on child views and tapRow searches only children, not the adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgentApplication.class, qualifiers = "h1200dp")
public class AgentMessageJobsTest extends AgreedApp {

    /** The consultant's 活动通知 list, opened from the agent home's 消息 tab, once its rows are in. */
    private ListView activityMessages() throws Exception {
        // The login comes before home is launched, so home and the message list open with this
        // consultant's session.
        TestServer.login("13800000002", "agent5678");
        Activity home = screens.launch(AgentHomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        // Lets the tab switch settle, so viewActivityMsg, which is part of that tab's content,
        // exists before it is clicked.
        screens.run(500);
        home.findViewById(R.id.viewActivityMsg).performClick();
        Activity messages = screens.run(500);
        // Fails here if the click opened some other screen, instead of timing out later in the row
        // wait.
        assertEquals(AgentMsgListActivity.class, messages.getClass());
        ListView list = messages.findViewById(R.id.listView);
        // getChildCount counts laid-out rows, not adapter items, so this waits until three rows
        // are on screen; returning earlier would let the tests read an empty or partial list.
        screens.until(() -> list.getAdapter() != null && list.getChildCount() >= 3);
        return list;
    }

    /** Taps the row showing the text and gives the screen it opens, once that screen shows the text wanted. */
    private Activity tapRow(ListView list, String text, String shown) throws Exception {
        // Only laid-out children are searched, and the child index i is also used as the adapter
        // position; the two agree only while the list is unscrolled and has no header rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                Activity screen = screens.run(500);
                // The opened screen is captured first and then waited on, because it appears
                // before its data does; shown is text that exists only after loading.
                screens.until(() -> Screens.texts(screen.getWindow().getDecorView()).contains(shown));
                return screen;
            }
        }
        // When no row matches, the message lists every row text, so a changed title is visible in
        // the failure.
        throw new AssertionError("no row " + text + " in " + Screens.texts(list));
    }

    @Test
    public void theActivityCategoryHoldsSignUpCouponAndCrowdfundingNoticesButNoBookings() throws Exception {
        // The texts come in display order, so texts.get(0) is the top row's title.
        List<String> texts = Screens.texts(activityMessages());
        // seed.json: m7001 (type 4), m7002 (type 5), m7003 (type 13), newest first; booking 3001 (type 1) is elsewhere
        assertEquals("珠江云著样板间开放日有新报名", texts.get(0));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("珠江云著样板间开放日", "5000元购房抵用券已核销",
                "家电大礼包众筹已开奖", "幸运号码10000004")));
        // A booking notice title must not appear anywhere in this category.
        assertFalse(texts.contains("新的看房预约"));
    }

    @Test
    public void aSignUpNoticeOpensTheActivitysRosterFromTheStore() throws Exception {
        // The wait text is the sign-up's phone line, which appears only after the roster has
        // loaded.
        Activity roster = tapRow(activityMessages(), "珠江云著样板间开放日有新报名", "手机号:13800000002");
        assertEquals(AgentPromotionGroupDetailActivity.class, roster.getClass());
        List<String> texts = Screens.texts(roster.getWindow().getDecorView());
        // seed.json: activity 5011, its one sign-up 5401 (李四) and its sign-in code
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("珠江云著样板间开放日", "珠江云著售楼处", "李四", "S5011QX8")));
    }

    @Test
    public void aCouponNoticeShowsTheCouponItsHolderAndItsPromotion() throws Exception {
        Activity notice = tapRow(activityMessages(), "5000元购房抵用券已核销", "5000元购房抵用券");
        // The coupon notice must open the verification detail, and the wait text is the coupon's
        // name.
        assertEquals(AgentPromotionVerificationDetailActivity.class, notice.getClass());
        List<String> texts = Screens.texts(notice.getWindow().getDecorView());
        // seed.json: coupon 5651 of card box 5101, claimed by user 3001 from promotion 5001
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("珠江云著购房券限时领", "5000", "签约时抵扣房款",
                "钱女士", "13800003001", "2025-06-04 10:00:00")));
    }

    @Test
    public void aCrowdfundingNoticeShowsTheDrawnActivityAndItsWinner() throws Exception {
        // The detail shows the winning number with a colon label, unlike the list row, so this
        // wait only passes once the detail's draw result has loaded.
        Activity detail = tapRow(activityMessages(), "家电大礼包众筹已开奖", "幸运号码:10000004");
        assertEquals(AgentCrowdFundingDetailActivity.class, detail.getClass());
        List<String> texts = Screens.texts(detail.getWindow().getDecorView());
        // seed.json: crowdfunding 4002, won by order 4021 (张三, 138****0001)
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("家电大礼包众筹", "张三", "138****0001")));
    }
}
