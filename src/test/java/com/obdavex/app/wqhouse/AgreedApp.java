package com.obdavex.app.wqhouse;

import android.app.Activity;
import android.widget.TabHost;

import com.obdavex.app.wqhouse.init.AppInitializer;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.prefs.UserPrefs;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that start behind the privacy agreement: the server replacement runs, and the
 * app is in the state accepting the agreement leaves it in (AppInitializer.init2 has run).
 */
public abstract class AgreedApp {

    protected final Screens screens = new Screens();

    @BeforeClass
    public static void server() throws Exception {
        TestServer.start();
    }

    @Before
    public void agreementAccepted() {
        AppInitializer.init2(RuntimeEnvironment.getApplication());
        if (SessionManager.getInstance().isAgent()) { // the agent app's launcher asks until it is stored
            UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setFirstLaunch(false);
        }
    }

    /** The seed's consultant logged in, and the agent app's home open on the tab. */
    protected Activity agentHomeOnTab(int tab) throws Exception {
        TestServer.login("13800000002", "agent5678");
        Activity home = screens.launch(AgentHomeActivity.class);
        ((TabHost) home.findViewById(android.R.id.tabhost)).setCurrentTab(tab);
        screens.run(500);
        return home;
    }

    /** Lets this test's requests answer while its screens and session are still in place. */
    @After
    public void settle() throws Exception {
        TestServer.settle();
    }
}
