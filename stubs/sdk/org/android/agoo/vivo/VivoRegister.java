// Stand-in for Umeng's vivo push registrar: registers only on a vivo phone, and no vivo push service is here.
package org.android.agoo.vivo;

import android.content.Context;
import android.os.Build;

public class VivoRegister {

    private static boolean registered;

    public static void register(Context context) {
        registered = "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
