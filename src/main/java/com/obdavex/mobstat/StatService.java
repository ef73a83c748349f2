/*
 * Public entry point of the SDK. Only the first init call takes effect: it stores the application
 * context, resolves the config and creates the dispatcher, in that order, because each step reads
 * what the one before stored. setUserId, upload and onEvent delegate to StatConfig or
 * StatDispatcher and need init to have run.
 */
package com.obdavex.mobstat;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.concurrent.atomic.AtomicBoolean;

public class StatService {
    private static volatile Application mContext;
    /**
     * Set before the config is validated, so if StatConfig.init throws, later init calls do
     * nothing.
     */
    private static AtomicBoolean sInitialized = new AtomicBoolean(false);

    public StatService() {
    }

    public static Application getContext() {
        return mContext;
    }

    public static void init(@NonNull Context context) {
        // Uses Builder defaults, so app id and channel come from manifest meta-data and the
        // environment is production.
        init(context, (new StatConfig.Builder()).newBuild());
    }

    public static void init(@NonNull Context context, @NonNull StatConfig config) {
        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null.");
        } else if(config == null) {
            throw new IllegalArgumentException("Config cannot be null.");
        } else if(!sInitialized.getAndSet(true)) {
            mContext = (Application)context.getApplicationContext();
            StatConfig.init(config);
            StatDispatcher.initialize();
        }
    }

    /**
     * Changes the shared config, so later events and pages carry the new id.
     */
    public static synchronized void setUserId(String userId) {
        StatConfig.instance().userId = userId;
    }

    /**
     * Only posts the work to the upload thread and returns at once.
     */
    public static void upload() {
        StatDispatcher.getInstance().upload();
    }

    public static void onEvent(String eventName) {
        onEvent(eventName, (String)null);
    }

    public static void onEvent(String eventName, @Nullable String extra) {
        StatDispatcher.getInstance().recordEvent(eventName, extra);
    }
}
