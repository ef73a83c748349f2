/*
 * Returns the channel named by the application's manifest meta-data key, or null when the key is
 * absent.
 */
package com.obdavex.app.wqhouse.util;

import android.content.Context;

/**
 * 渠道号：取清单 meta-data UMENG_CHANNEL
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        return DeviceInfoUtils.getMetaData(context, "UMENG_CHANNEL");
    }
}
