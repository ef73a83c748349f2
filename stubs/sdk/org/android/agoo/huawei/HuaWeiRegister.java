// Stand-in for Umeng's Huawei push registrar: registers only on a Huawei phone, and no Huawei push service is here.
package org.android.agoo.huawei;

import android.content.Context;
import android.os.Build;

public class HuaWeiRegister {

    private static boolean registered;

    public static void register(Context context) {
        registered = "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
