/*
 * Process-wide singleton holding the debug flag, the application context, a handler and a
 * four-thread pool. AlipayLauncher runs the blocking SDK call on the pool and posts the result
 * through the handler, so init must run before either getter is used.
 */
package com.obdavex.internet.pay.manager;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PayManager {

    private static PayManager instance;
    private Handler mainHandler;
    private ExecutorService executor;
    private boolean debug = false;
    private Context context;

    /**
     * Created lazily on first call and kept for the life of the process.
     */
    public static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * new Handler() binds to the calling thread's looper, and that is where posted callbacks run;
     * it throws if the thread has none. Before init, both getters return null.
     */
    public void init(Context context) {
        this.context = context;
        mainHandler = new Handler();
        executor = Executors.newFixedThreadPool(4);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Handler getHandler() {
        return mainHandler;
    }
}
