package com.obdavex.app.wqhouse;

import com.obdavex.app.wqhouse.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;
import stubserver.MqBroker;
import stubserver.Store;

/**
 * Starts the API server replacement and the live-call MQTT broker once per class loader and points the app at the
 * server through the rfhouse.server property (the server names the broker); call start() from @BeforeClass, before Robolectric creates the app.
 */
public final class TestServer {

    private static ApiServer server;

    private TestServer() {
    }

    public static synchronized Store start() throws Exception {
        if (server == null) {
            server = new ApiServer(Store.load());
            System.setProperty(AppEnvironment.SERVER_PROPERTY, server.start());
            new MqBroker().start(server.store()); // the live-call channel
        }
        return server.store();
    }

    public static Store store() {
        return server.store();
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive from the network. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idle();
        }
    }

    /** Lets in-flight requests finish and the main looper drain. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.shadowMainLooper().idle();
        }
    }

    /**
     * Logs in with the password, or with no password by the SMS code sent to the phone, as the login screens do
     * through ApiRequests, and waits for the session.
     */
    public static void login(String phone, String password) throws InterruptedException {
        final boolean[] done = {false};
        String code = password.isEmpty() ? store().issueSmsCode(phone) : "";
        ApiRequests.getInstance().loginByCaptchaOrPassword(phone, password, code, new ResponseCallback<LoginEntityWrapper>() {
            @Override
            public void onResponse(LoginEntityWrapper o) {
                done[0] = true;
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                throw new AssertionError(code + ":" + msg);
            }
        }, TestServer.class);
        waitFor(() -> done[0]);
    }
}
