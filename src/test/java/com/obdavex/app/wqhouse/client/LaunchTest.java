/*
 * Drives the app's launch under Robolectric against the test server, which the class starts before
 * any test. On a first run the splash shows the privacy agreement dialog: accepting it leads
 * through the guide to the four-tab home, and declining it leads to the tourist screen. Under the
 * agent application the agreement comes before the consultant's password login. The Screens helper
 * launches activities, runs the app for a span of time and keeps the list of opened activities
 * that the last check of the first test reads.
 */
package com.obdavex.app.wqhouse.client;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.agent.AgentApplication;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.agent.usercenter.AgentLoginActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.widget.PrivacyAgreementDialog;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Screens screens = new Screens();

    @BeforeClass
    public static void server() throws Exception {
        // Later test classes get the same store back, since TestServer starts its server only once
        // per class loader.
        TestServer.start();
    }

    /** Launches the app and returns the agreement dialog that the splash shows on a first run. */
    private Dialog firstRunAgreement() throws Exception {
        // After one second the run is expected to stop on StartActivity with a new
        // PrivacyAgreementDialog. The String.valueOf message shows which dialog, or null, appeared
        // instead.
        screens.launch(MainActivity.class);
        Activity splash = screens.run(1000);
        assertEquals(StartActivity.class, splash.getClass());
        Dialog dialog = screens.newDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof PrivacyAgreementDialog);
        return dialog;
    }

    @Test
    public void acceptingOpensGuideThenHomeAndASecondRunGoesStraightHome() throws Exception {
        Dialog agreement = firstRunAgreement();
        // Tapping the agree text before the check box is ticked must leave the dialog up. The tick
        // two steps on is what lets the same tap close it.
        agreement.findViewById(R.id.txtAgreement).performClick(); // not ticked yet: stays
        assertTrue(agreement.isShowing());
        agreement.findViewById(R.id.viewCheck).performClick();
        agreement.findViewById(R.id.txtAgreement).performClick();
        assertTrue(!agreement.isShowing());

        // After acceptance the guide must come up within 2.5 s of app time. A click on its last
        // page moves on to home.
        Activity guide = screens.run(2500);
        assertEquals(GuideActivity.class, guide.getClass());
        screens.lastGuidePage(guide).performClick();

        Activity home = screens.run(3000);
        assertEquals(HomeActivity.class, home.getClass());
        TabHost tabs = home.findViewById(android.R.id.tabhost);
        // The home's TabHost must hold exactly four tabs, with these labels in this order.
        assertEquals(4, tabs.getTabWidget().getTabCount());
        assertTrue(Screens.texts(tabs.getTabWidget()).equals(Arrays.asList("首页", "商学院", "佣多多", "我的")));

        List<String> feed = Screens.texts(home.findViewById(R.id.realtabcontent));
        // Both the section heading and the event title come from seed.json, so the feed was filled
        // from the server and not shown empty.
        assertTrue(feed.toString(), feed.contains("热门活动") && feed.contains("珠江云著周末品鉴会")); // from seed.json
        // Switching to the second tab and back, with half a second of running each way, must leave
        // the home feed's texts equal to those read before.
        tabs.setCurrentTab(1); // broker college, then back: the home feed keeps its state
        screens.run(500);
        tabs.setCurrentTab(0);
        screens.run(500);
        assertEquals(feed, Screens.texts(home.findViewById(R.id.realtabcontent)));

        // the home pop-up: seed.json's ad 5, a web page, opens that page
        ViewPager ad = ShadowDialog.getLatestDialog().findViewById(R.id.viewPagerAd);
        ((View) ad.getChildAt(0).findViewById(R.id.imageView).getParent()).performClick();
        // Clicking the parent of the first ad page's image must open the web activity. Its url
        // extra is the server's page built on SMART_SHOP_URL.
        Activity page = screens.run(500);
        assertEquals(ShareNormalWebActivity.class, page.getClass());
        assertEquals(ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/summer", page.getIntent().getStringExtra("url"));

        // The opened count taken before the relaunch lets names list only the second run's
        // activities: splash then home, with no guide.
        int opened = screens.opened.size();
        screens.launch(MainActivity.class);
        Activity again = screens.run(2500);
        // This assertNull with a conditional message fails, reading "agreement shown again", only
        // when the newest dialog is the agreement. Any other dialog, or none, passes.
        assertNull(screens.newDialog() instanceof PrivacyAgreementDialog ? "agreement shown again" : null);
        assertEquals(HomeActivity.class, again.getClass());
        assertEquals("MainActivity, StartActivity, HomeActivity", names(opened));
    }

    @Test
    public void decliningOpensTheTouristScreen() throws Exception {
        Dialog agreement = firstRunAgreement();
        agreement.findViewById(R.id.txtCancel).performClick();
        Activity tourist = screens.run(1000);
        assertEquals(TouristActivity.class, tourist.getClass());
    }

    @Test
    @Config(application = AgentApplication.class)
    public void theAgentAppAsksForTheAgreementOnAFreshInstallThenItsConsultantLogsIn() throws Exception {
        // Under AgentApplication the agent home is launched directly, and it too shows the
        // agreement first.
        screens.launch(AgentHomeActivity.class);
        screens.run(1000);
        Dialog agreement = screens.newDialog();
        assertTrue(String.valueOf(agreement), agreement instanceof PrivacyAgreementDialog);
        Screens.acceptAgreement(agreement);

        // After the agreement the run must land on the agent login screen, where the phone number
        // and password below are typed in.
        Activity login = screens.run(1000); // the message tab sends the agent to log in
        assertEquals(AgentLoginActivity.class, login.getClass());
        ((EditText) login.findViewById(R.id.edtUserName)).setText("13800000002");
        ((EditText) login.findViewById(R.id.edtPassword)).setText("agent5678");
        // The click on llLogout submits the login form. The wait then runs the app, for at most
        // ten seconds, until the latest dialog is showing and its window contains the 我知道了 text.
        login.findViewById(R.id.llLogout).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("我知道了"));
        // After txtLeft closes that notice, the session must be logged in and the next second of
        // running must bring back AgentHomeActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtLeft).performClick(); // the OA-code notice
        assertTrue(SessionManager.getInstance().isLoggedIn());
        assertEquals(AgentHomeActivity.class, screens.run(1000).getClass());
    }

    /**
     * Joins the simple class names of the activities opened from index from onward, separated by
     * ", ". When from equals the list size the result is an empty string; three opened activities
     * give "MainActivity, StartActivity, HomeActivity".
     */
    private String names(int from) {
        StringBuilder out = new StringBuilder();
        for (int i = from; i < screens.opened.size(); i++) {
            out.append(i > from ? ", " : "").append(screens.opened.get(i).getClass().getSimpleName());
        }
        return out.toString();
    }
}
