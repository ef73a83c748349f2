/*
 * Static switchable logger that prefixes each message with the calling file, method and line and
 * writes it to the Android log under a configurable tag; nothing is written until configure
 * enables it.
 */
package com.obdavex.mobstat.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    private static boolean enabled = false;
    private static String TAG = "StatTrackLog";

    public static void configure(boolean debug, String tag) {
        enabled = debug;
        TAG = tag;
    }

    public static void debug(String msg) {
        if (!enabled || TextUtils.isEmpty(msg)) return;
        log(Log.DEBUG, msg);
    }

    public static void error(String msg) {
        if (!enabled || TextUtils.isEmpty(msg)) return;
        log(Log.ERROR, msg);
    }

    private static void log(int level,String msg) {
        // Index 2 skips log and then debug or error, landing on their caller; calling log from any
        // other depth would report a different site.
        StackTraceElement stackTraceElement = new Throwable().getStackTrace()[2];
        String fileName = stackTraceElement.getFileName();
        String methodName = stackTraceElement.getMethodName();
        int lineNumber = stackTraceElement.getLineNumber();
        msg = String.format("[%s][%s][%s]%s", fileName, methodName, lineNumber, msg);
        Log.println(level, TAG, msg);
    }
}
