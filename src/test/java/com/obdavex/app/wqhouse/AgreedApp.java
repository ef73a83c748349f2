package com.obdavex.app.wqhouse;

import com.obdavex.app.wqhouse.init.AppInitializer;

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
    }

    /** Lets this test's requests answer while its screens and session are still in place. */
    @After
    public void settle() throws Exception {
        TestServer.settle();
    }
}
