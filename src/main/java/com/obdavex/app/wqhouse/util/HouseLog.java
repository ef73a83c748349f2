/*
 * Wraps android.util.Log so that every call is dropped unless AppEnvironment reports debug mode.
 * The flag is read again on each call rather than cached. The one-argument forms log under the tag
 * "RFHouse". debugTmp logs at debug level under "RFHouse_tmp", so its messages can be filtered
 * apart from the regular ones.
 */
package com.obdavex.app.wqhouse.util;

import android.util.Log;

import com.obdavex.app.wqhouse.model.AppEnvironment;

public class HouseLog {

    private static final String TAG = "RFHouse";

    public static void debugTmp(String msg) {
        // Gated on debug mode like every other method here; release builds print nothing, whatever
        // the level.
        if (AppEnvironment.getInstance().isDebugMode())
            Log.d(TAG + "_tmp", msg);
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (AppEnvironment.getInstance().isDebugMode())
            Log.i(tag, msg);
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (AppEnvironment.getInstance().isDebugMode())
            Log.d(tag, msg);
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if (AppEnvironment.getInstance().isDebugMode())
            Log.e(tag, msg);
    }
}
