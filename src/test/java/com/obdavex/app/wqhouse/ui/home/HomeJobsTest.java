/*
 * Robolectric tests that drive the home screen against a local test server that is started once
 * for the whole class. Each test reaches home through `Screens.firstRunToHome`, taps a view, lets
 * queued work run with `screens.run`, and then checks either the class of the activity now in
 * front or the texts under a view. Expected values come from the seeded data, and in one test
 * straight from `TestServer.store()`. The selected city in the `SessionManager` singleton is
 * shared state that the city test changes and then reads back.
 */
package com.obdavex.app.wqhouse.ui.home;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;
import com.obdavex.app.wqhouse.ui.home.city.CityActivity;
import com.obdavex.app.wqhouse.ui.home.promotion.HomeActListActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own `Screens` helper.
     */
    private final Screens screens = new Screens();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * The tab widget is found through the framework id `android.R.id.tabhost`; the tests use index
     * 1 for the college tab and indices 2 and 3 for the login-gated tabs.
     */
    private static TabWidget tabs(Activity home) {
        return ((TabHost) home.findViewById(android.R.id.tabhost)).getTabWidget();
    }

    @Test
    public void pickingACityReloadsTheFeedWithThatCitysData() throws Exception {
        Activity home = screens.firstRunToHome();
        View feed = home.findViewById(R.id.realtabcontent);
        // The default city's activity must show first, so that its absence later proves the feed
        // was reloaded.
        assertTrue(Screens.texts(feed).contains("珠江云著周末品鉴会"));
        feed.findViewById(R.id.txtCityName).performClick();
        Activity picker = screens.run(500);
        assertEquals(CityActivity.class, picker.getClass());
        ListView list = picker.findViewById(R.id.listView);
        // The loop does not break, so it keeps the index of the last row titled Beijing.
        int beijing = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("北京".equals(((CityEntityWrapper.CityEntity) list.getAdapter().getItem(i)).getTitle())) {
                beijing = i;
            }
        }
        // A null view is passed, with the position doubling as the row id.
        list.performItemClick(null, beijing, beijing);
        // Picking a city closes the picker and returns to the same home instance; the 1500 ms run
        // gives the feed time to reload.
        assertEquals(home, screens.run(1500));
        assertEquals("110100", SessionManager.getInstance().getSelectedCityEntity().getId());
        // This reads the view fetched before the picker opened, so the check relies on the feed
        // being refilled in place.
        List<String> shown = Screens.texts(feed);
        assertTrue(shown.toString(), shown.contains("北京") && shown.contains("望京府开放日")); // seed.json: Beijing's activity
        assertFalse(shown.contains("珠江云著周末品鉴会"));
    }

    @Test
    @Config(qualifiers = "h1200dp") // a screen tall enough to show the whole list
    public void moreHotActivitiesListsTheCitysActivities() throws Exception {
        Activity home = screens.firstRunToHome();
        home.findViewById(R.id.realtabcontent).findViewById(R.id.txtActMore).performClick();
        Activity acts = screens.run(1000);
        assertEquals(HomeActListActivity.class, acts.getClass());
        // An empty city id means no filter, so every stored activity is expected.
        String city = SessionManager.getInstance().getSelectedCityEntity().getId();
        List<String> expected = new ArrayList<>();
        for (Object o : TestServer.store().list("activities")) {
            JSONObject act = (JSONObject) o;
            if (city.isEmpty() || city.equals(act.getString("city_code"))) {
                expected.add(act.getString("title"));
            }
        }
        List<String> shown = Screens.texts(acts.findViewById(R.id.pagingListView));
        // More than two titles are required so the test cannot pass on an empty or very short
        // list.
        assertTrue(expected.size() > 2);
        assertTrue(shown.toString(), shown.containsAll(expected));
    }

    @Test
    public void loggedOutTapsOnTheYddAndMineTabsOpenTheCodeLogin() throws Exception {
        Activity home = screens.firstRunToHome();
        // Both gated tabs are tried in turn, each starting from home.
        for (int tab : new int[]{2, 3}) {
            tabs(home).getChildTabViewAt(tab).performClick();
            Activity login = screens.run(500);
            assertEquals(CodeLoginActivity.class, login.getClass());
            // Finishing the login screen brings home back to the front for the next tab.
            login.finish(); // back without logging in
        }
    }

    @Test
    public void brokerCollegeTabShowsTheSeededContent() throws Exception {
        Activity home = screens.firstRunToHome();
        tabs(home).getChildTabViewAt(1).performClick();
        // The run lets the college tab's content load before its texts are read.
        screens.run(1000);
        List<String> shown = Screens.texts(home.findViewById(R.id.realtabcontent));
        // seed.json: the school's icons and its recommended reads (type 5), not the type-3 article
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("平台介绍", "操作指南", "新手必读", "意见反馈",
                "2025年广州新房市场半年回顾", "首套房贷利率下调，购房成本再降", "经纪人带看的五个细节")));
        assertFalse(shown.contains("平台规则更新说明"));
    }
}
