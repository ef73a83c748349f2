package com.obdavex.app.wqhouse;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part: Robolectric's own TabHost shadow puts each tab's indicator into the TabHost
 * instead of its TabWidget; these empty shadows (named in robolectric.properties) let Android's
 * TabHost code run as on a device.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
