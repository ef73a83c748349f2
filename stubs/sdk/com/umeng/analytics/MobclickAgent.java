// Stand-in for Umeng analytics' MobclickAgent: records activity sessions and page views in memory, with their durations; no network.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    private static final Map<String, Long> started = new HashMap<String, Long>();
    /** "name:milliseconds" for each finished activity session or page view, oldest first. */
    private static final List<String> records = new ArrayList<String>();

    public static void onResume(Context context) {
        start("activity/" + context.getClass().getName());
    }

    public static void onPause(Context context) {
        end("activity/" + context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        start("page/" + pageName);
    }

    public static void onPageEnd(String pageName) {
        end("page/" + pageName);
    }

    private static synchronized void start(String name) {
        started.put(name, SystemClock.elapsedRealtime());
    }

    private static synchronized void end(String name) {
        Long begin = started.remove(name);
        if (begin != null) {
            records.add(name + ":" + (SystemClock.elapsedRealtime() - begin));
        }
    }
}
