package com.obdavex.app.wqhouse.ui.common;

import android.Manifest;
import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import com.obdavex.app.wqhouse.AgreedApp;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.Screens;
import com.obdavex.app.wqhouse.TestServer;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest extends AgreedApp {

    /** Starts the app to home (its start-up data loaded), logs in as the plain user and opens the mine tab. */
    private Activity mineTab() throws Exception {
        Activity home = screens.firstRunToHome();
        TestServer.login("13800000001", "pass1234");
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        screens.run(1500);
        return home;
    }

    /** The report page a user opens from the mine tab's banner. */
    private Activity reportPage() throws Exception {
        mineTab().findViewById(R.id.realtabcontent).findViewById(R.id.ivAgentAd).performClick();
        return screens.run(500);
    }

    /** The system view that shows the page inside the X5 view. */
    private static WebView page(Activity web) {
        return (WebView) ((ViewGroup) web.findViewById(R.id.webView)).getChildAt(0);
    }

    /** Calls RF_NativeAPI.method(args) as the page's script does. */
    private static Object callBridge(Activity web, String method, String... args) throws Exception {
        Object bridge = shadowOf(page(web)).getJavascriptInterface("RF_NativeAPI");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                return m.invoke(bridge, (Object[]) args);
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    @Test
    public void aPageOnTheMineTabOpensTheBuildingItsScriptAsksFor() throws Exception {
        Activity web = reportPage();
        assertEquals(NormalWebActivity.class, web.getClass());
        assertTrue(shadowOf(page(web)).getLastLoadedUrl(), shadowOf(page(web)).getLastLoadedUrl().contains("/house-H5/static/report.html"));
        callBridge(web, "RFN_GotoBuildDetail", "101");
        Activity building = screens.run(500);
        assertEquals(BuildDetailActivityV2.class, building.getClass());
        assertEquals("101", building.getIntent().getStringExtra("build_id"));
    }
}
