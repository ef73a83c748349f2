package com.obdavex.app.wqhouse.ui.widget;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The app's tab host: one fragment per tab, with a listener told of each tab change.
 */
public class FragmentTabHostEx extends FragmentTabHost {

    public FragmentTabHostEx(Context context) {
        super(context);
    }

    public FragmentTabHostEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
