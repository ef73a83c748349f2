// Stand-in for Umeng's Xiaomi push registrar: registers only on a Xiaomi phone, and no Xiaomi push service is here; keeps the app id and key.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;

public class MiPushRegistar {

    private static String appId;
    private static String appKey;
    private static boolean registered;

    public static void register(Context context, String xiaomiAppId, String xiaomiAppKey) {
        appId = xiaomiAppId;
        appKey = xiaomiAppKey;
        registered = "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
