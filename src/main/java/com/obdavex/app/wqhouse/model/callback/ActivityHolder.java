package com.obdavex.app.wqhouse.model.callback;

import android.app.Activity;

/**
 * The activity that resumed last (set by BaseActivity.onResume), for code that needs a screen to
 * show a dialog or start an activity from outside one.
 */
public class ActivityHolder {

    public static Activity currentActivity;
}
