package com.obdavex.internet.pay.util;

import android.util.Log;

import com.obdavex.internet.pay.manager.PayManager;

/**
 * Logs the pay flow only while RfPay.setDebugMode(true) is in force.
 */
public class PayLogger {
    private static final String TAG = "RfPay";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (PayManager.getInstance().isDebug()) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
