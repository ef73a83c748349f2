/*
 * Forwards activity resume and pause and page start and end events to Umeng's MobclickAgent. Each
 * call is dropped while PermissionHelper.isAnalyticsEnabled is false, which is while UserPrefs
 * still reports a first launch.
 */
package com.obdavex.app.wqhouse.init;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AnalyticsHelper {

    public static void onResume(Context context) {
        if (!PermissionHelper.isAnalyticsEnabled()) {
            return;
        }
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        if (!PermissionHelper.isAnalyticsEnabled()) {
            return;
        }
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        if (!PermissionHelper.isAnalyticsEnabled()) {
            return;
        }
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        if (!PermissionHelper.isAnalyticsEnabled()) {
            return;
        }
        MobclickAgent.onPageEnd(pageName);
    }
}
