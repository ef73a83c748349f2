/*
 * Keeps one shared list of open Activities so every tracked screen can be closed in a single call.
 * Callers push a screen when it appears and remove it when it goes, and finishAll finishes each
 * listed one not already finishing, then empties the list.
 */
package com.obdavex.app.wqhouse;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录展示的Activity，用于关闭app的所有activity
 */
public class ActivityStack {
    private List<Activity> activities = new ArrayList<Activity>();

    private static ActivityStack instance;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }


    public void push(Activity activity) {
        // There is no duplicate check, so an Activity pushed twice stays listed until it is
        // removed twice.
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有activity
     */
    public void finishAll() {
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
