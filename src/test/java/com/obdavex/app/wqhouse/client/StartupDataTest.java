/*
 * Checks the data the app fetches from the test server once the privacy agreement is accepted, and
 * the operate-action and analytics records it posts back. Each test notes the sizes of the store's
 * shared lists before it acts and then compares only what was added, so records left by earlier
 * tests do not count. Failures come from pointing SMART_SHOP_URL at an unreachable port, or from
 * holding the store's lock so the server cannot answer. Each test undoes these before it checks
 * anything.
 */
package com.obdavex.app.wqhouse.client;

import android.app.Activity;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.CityEntityWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartupDataTest {

    private final Screens screens = new Screens();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    /**
     * Collects the city titles in the wrapper's data order, so the assertions check the order as
     * well as the names.
     */
    private static List<String> titles(CityEntityWrapper cities) {
        List<String> out = new ArrayList<>();
        for (CityEntityWrapper.CityEntity city : cities.getData()) {
            out.add(city.getTitle());
        }
        return out;
    }

    @Test
    public void afterTheAgreementTheSessionHoldsTheReplacementsStartupData() throws Exception {
        // a city the server opened after the app's bundled city list was made
        JSONObject nanjing = JSON.parseObject("{\"id\": \"320100\", \"title\": \"南京\", \"type\": 1, \"pic\": \"\"}");
        // The extra city is appended to the store's city list, so it must come last, after the
        // four seeded cities. The finally block removes it so other tests see only the seed.
        TestServer.store().list("cities").add(nanjing);
        try {
            screens.launch(MainActivity.class);
            screens.run(1000);
            // Before the agreement is accepted the report entity is still null, which shows that
            // no startup data has been requested yet.
            assertNull(SessionManager.getInstance().getReportEntity()); // nothing fetched before the agreement
            Dialog agreement = screens.newDialog();
            agreement.findViewById(R.id.viewCheck).performClick();
            agreement.findViewById(R.id.txtAgreement).performClick();
            screens.run(1000);
        } finally {
            TestServer.store().list("cities").remove(nanjing);
        }
        SessionManager session = SessionManager.getInstance();
        assertEquals(Arrays.asList("北京", "上海", "广州", "成都", "南京"), titles(session.getCityEntityWrapper()));
        assertEquals(Arrays.asList("吉隆坡", "悉尼"), titles(session.getOverseasCityEntityWrapper()));
        assertEquals("440100", session.getLocationCityEntity().getId()); // the default city
        assertEquals(ServerConfig.SMART_SHOP_URL + "/house-H5/static/report.html?goRecommend=1", session.getReportEntity().getUrl());
        assertEquals(1, session.getCheckIntegralShowEntity().getIs_show());
        assertEquals(Arrays.asList("rfgoodhouse", "weixin", "alipays"), session.getSchemeList().getData());
    }

    @Test
    public void openAppEventAndPageRecordsReachTheReplacement() throws Exception {
        Store store = TestServer.store();
        // These counts mark where this test's own records begin in the store's shared lists.
        int actions = store.operateActions.size();
        int analytics = store.analytics.size();
        Activity home = screens.firstRunToHome();
        // Pausing home is what makes the app post its operate actions. The posted slice must hold
        // both the open-app event and the home view event.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // the person leaves the app
        screens.run(500);
        String posted = JSON.toJSONString(store.operateActions.subList(actions, store.operateActions.size()));
        assertTrue(posted, posted.contains("\"ABM_OPENAPP_V_0\"") && posted.contains("\"AHM_HOME_V_0\""));

        screens.launch(MainActivity.class); // and opens it again
        // The relaunch gets 2.5 s of app time, within which the analytics upload must carry event
        // 301 and page 101.
        screens.run(2500);
        String uploaded = JSON.toJSONString(store.analytics.subList(analytics, store.analytics.size()));
        assertTrue(uploaded, uploaded.contains("\"event_id\":\"301\"") && uploaded.contains("\"page_id\":\"101\""));
    }

    @Test
    public void operateActionsThatFailToPostAreSentWithTheNextPost() throws Exception {
        Store store = TestServer.store();
        Activity home = screens.firstRunToHome();
        int actions = store.operateActions.size();
        String server = ServerConfig.SMART_SHOP_URL;
        // Port 1 on the loopback address refuses connections, so the post made on pause fails. The
        // finally block restores the address before any assertion runs.
        ServerConfig.SMART_SHOP_URL = "http://127.0.0.1:1"; // the person leaves the app with no network
        try {
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
            screens.run(500);
        } finally {
            ServerConfig.SMART_SHOP_URL = server;
        }
        // The store's list is unchanged, which shows the failed post recorded nothing on the
        // server.
        assertEquals(actions, store.operateActions.size());

        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home); // comes back, online
        // Tapping banner 2001 adds a new action, and the next pause posts again. The home view
        // action from the failed post must be in this post, which proves the app kept it.
        screens.tapBanner(home, "2001"); // seed.json: the Guangzhou special-offer houses
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // as the banner's screen opens
        screens.run(500);
        String posted = JSON.toJSONString(store.operateActions.subList(actions, store.operateActions.size()));
        assertTrue(posted, posted.contains("\"AHM_HOME_V_0\""));
    }

    @Test
    public void anOperateActionAddedWhileAPostIsOutIsSentWithTheNextPost() throws Exception {
        Store store = TestServer.store();
        Activity home = screens.firstRunToHome();
        int actions = store.operateActions.size();
        // While this block holds the store's lock the server cannot answer. The post sent on pause
        // therefore stays open through the half-second sleep, and the banner tap is recorded
        // during that time.
        synchronized (store) { // a slow network: the server answers nothing while its store is held
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // the post goes out
            Thread.sleep(500);
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            screens.tapBanner(home, "2001"); // meanwhile, a tap on the banner is recorded
        }
        // Once the lock is released the first post is answered. The store's size at that moment
        // separates its actions from those of the next post.
        TestServer.waitFor(() -> store.operateActions.size() > actions); // the first post is answered
        int answered = store.operateActions.size();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // as the banner's screen opens
        screens.run(500);
        String posted = JSON.toJSONString(store.operateActions.subList(answered, store.operateActions.size()));
        // The click action recorded during the first post, prefixed AHM_HOME_C_24_, must appear in
        // the second post instead of being lost.
        assertTrue(posted, posted.contains("\"AHM_HOME_C_24_"));
    }
}
