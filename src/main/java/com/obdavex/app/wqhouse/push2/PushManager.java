/*
 * Process-wide singleton holding the application context for Umeng push. startPush calls
 * PushAgent.onAppStart only when PermissionHelper.isAnalyticsEnabled is true, so without that
 * setting the push start is skipped.
 */
package com.obdavex.app.wqhouse.push2;

import android.content.Context;

import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.umeng.message.PushAgent;

/**
 * 友盟推送管理类
 */

public class PushManager {
    private static volatile PushManager instance;
    private Context appContext;

    private PushManager(Context context) {
        // Keeps the application context, not the caller's, so the singleton holds no activity.
        this.appContext = context.getApplicationContext();
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    public void startPush() {
        // 推送是否同意
        if (!PermissionHelper.isAnalyticsEnabled()) {
            return;
        }

        PushAgent.getInstance(appContext).onAppStart();
    }

}
