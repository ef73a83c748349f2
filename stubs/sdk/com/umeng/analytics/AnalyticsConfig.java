// Stand-in for Umeng analytics' AnalyticsConfig: keeps the channel it is given.
package com.umeng.analytics;

public class AnalyticsConfig {

    private static String channel;

    public static void setChannel(String channelName) {
        channel = channelName;
    }
}
