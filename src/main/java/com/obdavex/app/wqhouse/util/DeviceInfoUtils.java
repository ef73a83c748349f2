/*
 * Static helpers that read facts about this app and the device from Android system services. These
 * cover manifest meta-data, version name, network type and operator, whether a process is in the
 * foreground, notification permission and whether a package is installed. Each helper handles a
 * missing value or package by returning null, an empty string, "NONE" or false instead of
 * throwing.
 */
package com.obdavex.app.wqhouse.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;

import com.obdavex.app.wqhouse.MyApplication;

import java.util.List;

/**
 * 应用与设备信息
 */
public class DeviceInfoUtils {

    /**
     * The application's manifest meta-data value for key as text, or null when it is absent, so
     * that a missing ENV_NAME_VALUE reads as production everywhere (AppEnvironment.getEnvType).
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            // Any stored meta-data type becomes text, so a number value 1001 comes back as "1001".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * versionName of this app, or "" when it can't be read.
     */
    public static String getVersionName() {
        Context context = MyApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package with no versionName gives "" rather than null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * "WIFI", "MOBILE" or "NONE".
     */
    public static String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        // Any connected network other than Wi-Fi, such as ethernet, is reported as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    /**
     * Name of the mobile network operator, "" when there is none.
     */
    public static String getNetworkOperator2() {
        TelephonyManager manager = (TelephonyManager) MyApplication.getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service, or with no operator name, the result is "".
        String name = manager == null ? null : manager.getNetworkOperatorName();
        return name == null ? "" : name;
    }

    /**
     * True while one of this app's processes runs in the foreground.
     */
    public static boolean isAppOnTop(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // The system can return null here, which reads as not in front.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Name prefix matching also counts the app's extra processes, such as
            // "package:remote". Only the plain foreground importance counts, so a visible but
            // covered process does not.
            if (process.processName.startsWith(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the user lets this app post notifications.
     */
    public static boolean isOpPostNotificationAllowed(Context context) {
        // Reflects the app-wide switch the user controls in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Packages that the platform's visibility rules hide from this app also throw here and
            // read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
