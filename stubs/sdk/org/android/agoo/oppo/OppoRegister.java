// Stand-in for Umeng's OPPO push registrar: registers only on an OPPO phone, and no OPPO push service is here; keeps the app key and secret.
package org.android.agoo.oppo;

import android.content.Context;
import android.os.Build;

public class OppoRegister {

    private static String appKey;
    private static String appSecret;
    private static boolean registered;

    public static void register(Context context, String oppoAppKey, String oppoAppSecret) {
        appKey = oppoAppKey;
        appSecret = oppoAppSecret;
        registered = "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
