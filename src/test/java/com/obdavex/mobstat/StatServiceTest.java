/*
 * Tests that start the statistics SDK inside Robolectric and check what it stores and sends, with
 * a local HTTP server receiving the uploads. Before each test the server opens on a free loopback
 * port. Its handler queues each request body in bodies and answers with whatever status holds,
 * while startedSdk points HttpSender.BASE_URL at that port. Each test records events, waits for
 * the event table to grow, calls StatService.upload and takes the sent body from the queue.
 */
package com.obdavex.mobstat;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.obdavex.mobstat.data.database.DatabaseHelper;
import com.obdavex.mobstat.data.database.EventDao;
import com.obdavex.mobstat.net.HttpSender;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A plain Application, so that only this test starts the statistics SDK.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatServiceTest {
    private HttpServer server;
    /**
     * Filled by the server's thread and drained by the test with a 10-second poll, so a missing
     * upload fails assertNotNull instead of hanging.
     */
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    /**
     * Read on the server's thread, hence volatile. JUnit makes a new instance for each test, so
     * each test starts at 500 and an upload fails until the test sets 200.
     */
    private volatile int status = 500;

    @Before
    public void startReceiver() throws Exception {
        // Port 0 lets the system pick a free port, which startedSdk reads back. A backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only request paths under /analytics reach this handler. HttpServer answers any other
        // path with 404, which adds nothing to bodies.
        server.createContext("/analytics", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            int answer = status; // read before the test can see the body and change it
            bodies.add(body.toString(StandardCharsets.UTF_8.name()));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopReceiver() {
        server.stop(0);
    }

    @Test
    public void recordsEventsUploadsThemAndKeepsThemWhenTheUploadFails() throws Exception {
        Application app = startedSdk();
        final EventDao events = DatabaseHelper.getInstance(app).eventDao;
        final long before = events.count(); // the SDK's database may hold events of earlier tests
        StatService.setUserId("u1");
        StatService.onEvent("ABM_OPENAPP", "{\"k\":\"v\"}");
        // The count is polled rather than checked once, so the test holds whether the SDK writes
        // the event at once or on another thread.
        waitFor(() -> events.count() == before + 1);

        // status is still 500 here, so this upload is refused and the event must stay stored.
        StatService.upload();
        String failed = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(failed);
        assertTrue(failed.contains("ABM_OPENAPP"));
        assertEquals(before + 1, events.count());

        // Set before the second upload, so the handler answers it with 200.
        status = 200;
        StatService.upload();
        String sent = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(sent);
        assertTrue(sent.contains("ABM_OPENAPP"));
        // The check is for 0, not for before, so the accepted upload must clear every stored
        // event, including any left by earlier tests.
        waitFor(() -> events.count() == 0);
    }

    @Test
    public void eventsTakeTheLocationOnceTheDeviceHasAFix() throws Exception {
        Application app = startedSdk();
        Context context = StatService.getContext(); // the SDK's application
        // The location permissions are granted before any event is recorded.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // With the network provider enabled, the shadowed LocationManager can deliver the fix
        // simulated below.
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        final EventDao events = DatabaseHelper.getInstance(app).eventDao;
        final long before = events.count();
        StatService.onEvent("ABM_OPENAPP"); // before the device has a fix
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(113.32);
        here.setLatitude(23.12);
        // Robolectric delivers this fix to registered listeners and keeps it as the provider's
        // last known location.
        shadowOf(manager).simulateLocation(here);
        StatService.onEvent("AHM_HOME");
        waitFor(() -> events.count() == before + 2);

        status = 200;
        StatService.upload();
        String sent = bodies.poll(10, TimeUnit.SECONDS);
        assertNotNull(sent);
        // The body is the failure message, so a failing run shows what was sent. The check asks
        // only that both coordinates appear somewhere in the upload.
        assertTrue(sent, sent.contains("113.32") && sent.contains("23.12"));
    }

    /** Starts the SDK as the app does, sending to this test's receiver; returns the application. */
    private Application startedSdk() {
        Application app = RuntimeEnvironment.getApplication();
        StatService.init(app, new StatConfig.Builder().appId("rf-test").appChannel("test")
                .environment(StatConfig.TYPE_TEST).module("RFHouse").newBuild());
        // Set after init, so it names the port of this test's server. Each test gets a new port.
        HttpSender.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return app;
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // The condition is checked before the deadline, so one that is already true returns at
            // once. Past 10 seconds the assertion fails with "timed out".
            assertTrue("timed out", System.currentTimeMillis() < end);
            // 20 ms between checks.
            Thread.sleep(20);
        }
    }
}
