// Stand-in for the Umeng common SDK's UMConfigure: keeps the app key, channel and push secret it is given, for the push and analytics stand-ins; no network.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;
    private static boolean encryptEnabled;
    private static Context appContext;
    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setEncryptEnabled(boolean enabled) {
        encryptEnabled = enabled;
    }

    public static synchronized void init(Context context, String key, String channelName, int type, String secret) {
        appContext = context.getApplicationContext();
        appKey = key;
        channel = channelName;
        deviceType = type;
        pushSecret = secret;
    }

    /** Whether init has run with an app key, which the push stand-in needs before it registers. */
    public static synchronized boolean isInit() {
        return appContext != null && appKey != null && appKey.length() > 0;
    }
}
