package com.obdavex.app.wqhouse.util;

import android.app.Activity;
import android.widget.Toast;

/**
 * 防界面劫持：登录页进入后台（被别的界面盖住）而不是自己关闭时，提示用户
 */
public class AppForegroundHelper {

    private boolean switchedByApp;

    /**
     * Called when the screen closes itself, so that the following onStop is expected.
     */
    public void markSwitchedToBackground() {
        switchedByApp = true;
    }

    /**
     * Called from onStop: when the screen did not close itself and the app is no longer in
     * front, the user is warned that it went to the background.
     */
    public void showBackgroundToast(Activity activity) {
        if (!switchedByApp && !DeviceInfoUtils.isAppOnTop(activity)) {
            Toast.makeText(activity.getApplicationContext(), "RFHouse已进入后台运行，请注意账号信息安全", Toast.LENGTH_LONG).show();
        }
        switchedByApp = false;
    }
}
