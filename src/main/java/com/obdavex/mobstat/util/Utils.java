/*
 * Static helpers for the analytics code. They read manifest metadata and package versions, derive
 * and persist a device id, describe the SIM operator, network type, last known location and screen
 * size, inspect views, fragments and resource names, check permissions and close streams quietly.
 * Most lookups fall back to an empty string, -1 or zeros instead of throwing. A private holder
 * class keeps the shared Gson instance and the cached location used by getLocation and
 * fetchLocationAsync.
 */
package com.obdavex.mobstat.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.AnyRes;
import android.support.annotation.RequiresApi;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.obdavex.mobstat.data.preference.Preferences;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.util.List;
import java.util.UUID;

import static android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT;
import static android.telephony.TelephonyManager.NETWORK_TYPE_CDMA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EDGE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A;
import static android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B;
import static android.telephony.TelephonyManager.NETWORK_TYPE_GPRS;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP;
import static android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA;
import static android.telephony.TelephonyManager.NETWORK_TYPE_IDEN;
import static android.telephony.TelephonyManager.NETWORK_TYPE_LTE;
import static android.telephony.TelephonyManager.NETWORK_TYPE_UMTS;

public class Utils {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Returns the same Gson instance every time; it is created when Holder is first initialized.
     */
    public static Gson getGson() {
        return Holder.GSON;
    }

    /**
     * Returns an empty string when the package lookup throws or the key is absent, logging the
     * missing key; otherwise it returns the value's toString, so a numeric entry becomes its
     * decimal text.
     */
    public static String getMetaData(Context context, String key) {
        String apiKey = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = null;
        try {
            app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (Exception e) {
            return "";
        }
        if (app != null) {
            Object obj = null;
            if (app.metaData != null) {
                obj = app.metaData.get(key);
            }
            if (obj == null) {
                Logger.error("can't find information in AndroidManifest.xml for key " + key);
                return apiKey;
            }
            apiKey = obj.toString();
        }
        return apiKey;
    }

    public static int getAppVersionCode(Context context) {
        return getPackageVersionCode(context, context.getPackageName());
    }

    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // -1 marks an unknown package or missing package info.
            return packageInfo == null ? -1 : packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        // The stored id wins, so once an id is saved every later call returns it unchanged.
        String deviceId = Preferences.getInstance(context).getDeviceId();
        if (!TextUtils.isEmpty(deviceId)) return deviceId;

        // From API 29, or without READ_PHONE_STATE, a random UUID is used; otherwise the IMEI is
        // used on API 26 and up, or getDeviceId below that.
        if (Build.VERSION.SDK_INT >= 29
                || !hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            deviceId = generateUuid();
        } else {
            if (Build.VERSION.SDK_INT >= 26) {
                TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mTm != null) {
                    deviceId = mTm.getImei();
                } else {
                    deviceId = "";
                }
            } else {
                TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mTm != null) {
                    deviceId = mTm.getDeviceId();
                } else {
                    deviceId = "";
                }
            }
        }
        // An empty hardware id also falls back to a UUID before the value is persisted.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = generateUuid();
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        Preferences.getInstance(context).setDeviceId(deviceId);
        return deviceId;
    }

    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    public static String getSimOperator(@NonNull Context context) {
        TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
        String operator = "";
        if (telephonyManager != null) {
            operator = telephonyManager.getSimOperator();
        }
        // getSimOperator can yield null or empty, and both become an empty string.
        if (TextUtils.isEmpty(operator)) {
            return "";
        }
        return operator;
    }

    @RequiresPermission("android.permission.ACCESS_NETWORK_STATE")
    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo activeNetInfo = null;
        if (connectivityManager != null) {
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
        }
        // No connectivity service, no active network or a disconnected one all report
        // NO_AVAILABLE, as do active types other than ethernet, wifi and mobile.
        if (activeNetInfo == null) {
            return "NO_AVAILABLE";
        }
        if(!activeNetInfo.isConnected()) {
            return "NO_AVAILABLE";
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return "ETHERNET";
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (activeNetInfo.getSubtype()) {
                case NETWORK_TYPE_GPRS:
                case NETWORK_TYPE_CDMA:
                case NETWORK_TYPE_EDGE:
                case NETWORK_TYPE_1xRTT:
                case NETWORK_TYPE_IDEN:
                    return "2G";
                case NETWORK_TYPE_UMTS:
                case NETWORK_TYPE_EVDO_0:
                case NETWORK_TYPE_EVDO_A:
                case NETWORK_TYPE_HSDPA:
                case NETWORK_TYPE_HSUPA:
                case NETWORK_TYPE_HSPA:
                case NETWORK_TYPE_EVDO_B:
                case NETWORK_TYPE_EHRPD:
                case NETWORK_TYPE_HSPAP:
                    return "3G";
                case NETWORK_TYPE_LTE:
                    return "4G";
                // Any mobile subtype not listed above, including unknown ones, is reported as 5G.
                default:
                    return "5G";
            }
        }
        return "NO_AVAILABLE";
    }

    public static void fetchLocationAsync(final Context context) {
        // The application context is used so the thread does not hold the caller; the returned
        // array is discarded, and the call matters only because getLocation caches a location it
        // finds.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                getLocation(appContext);
            }
        }).start();
    }

    @SuppressLint("MissingPermission")
    public static Double[] getLocation(Context context) {
        try {
            // A cached fix is returned without rechecking permissions or providers; zeros are
            // never cached, so failed lookups retry on the next call.
            if (Holder.lastLocation != null) {
                return Holder.lastLocation;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) return new Double[]{0D, 0D};
            // Below API 23 permissions are not checked at runtime; from 23 on, both fine and
            // coarse location must be granted, and at least one of the network or GPS providers
            // must be enabled.
            if ((Build.VERSION.SDK_INT < 23 || hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                    && (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) || manager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
                // The fix is read from the network provider only, even when the check passed
                // because GPS was enabled; the array holds longitude first, then latitude.
                Location location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                Double[] lastLocation;
                if (location != null) {
                    lastLocation = new Double[]{location.getLongitude(), location.getLatitude()};
                    Holder.lastLocation = lastLocation;
                } else {
                    lastLocation = new Double[]{0D, 0D};
                }
                return lastLocation;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return new Double[]{0D, 0D};
    }

    @RequiresApi(api = 13)
    public static int getScreenWidth(@NonNull Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) return -1;
        Point screenSize = new Point();
        // From API 17 the real size including system decorations is used; earlier levels report
        // the size available to the app.
        if (Build.VERSION.SDK_INT >= 17) {
            manager.getDefaultDisplay().getRealSize(screenSize);
        } else {
            manager.getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.x;
    }

    @RequiresApi(api = 13)
    public static int getScreenHeight(@NonNull Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) return -1;
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            manager.getDefaultDisplay().getRealSize(screenSize);
        } else {
            manager.getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.y;
    }

    /**
     * Converts pixels to inches per axis using the x and y densities and combines them by
     * Pythagoras; e.g. 1080 by 1920 pixels at 420 dpi gives 2.57 and 4.57 inches and a diagonal of
     * about 5.25, while a missing window manager gives -1.
     */
    public static float getScreenDiagonalInches(@NonNull Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (manager == null) return -1;
        Point screenSize = new Point();
        if (Build.VERSION.SDK_INT >= 17) {
            manager.getDefaultDisplay().getRealSize(screenSize);
        } else {
            manager.getDefaultDisplay().getSize(screenSize);
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float screenWidth = screenSize.x / dm.xdpi;
        float screenHeight = screenSize.y / dm.ydpi;
        double diagonalInches = Math.sqrt(Math.pow(screenWidth, 2) + Math.pow(screenHeight, 2));
        return (float) diagonalInches;
    }

    public static ViewGroup getContentView(Activity activity) {
        ViewGroup contentParent = activity.findViewById(android.R.id.content);
        // The first child of the content frame is the layout the activity set; when it is missing
        // or not a ViewGroup, the whole decor view is returned instead.
        View actualRoot = contentParent.getChildAt(0);
        return actualRoot instanceof ViewGroup ? (ViewGroup) actualRoot : (ViewGroup) activity.getWindow().getDecorView();
    }

    public static String getVisibleFragmentName(Activity activity) {
        try {
            if (activity instanceof FragmentActivity) {
                FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
                List<Fragment> fragments = supportFragmentManager.getFragments();
                if (fragments != null) {
                    // Scans from the end of the list so the last matching fragment wins; a
                    // fragment counts only if it is added, visible and has its user-visible hint
                    // set. Non-support activities and any thrown error give an empty string.
                    for (int i = fragments.size() - 1; i >= 0; i--) {
                        Fragment fragment = fragments.get(i);
                        if (fragment != null && fragment.isAdded() && fragment.isVisible() && fragment.getUserVisibleHint()) {
                            return fragment.getClass().getName();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getResourceName2(@NonNull Context context, @AnyRes int id) {
        if (id == -1) return "";
        String name = "";
        try {
            String idString = context.getResources().getResourceName(id);
            // Resource names look like package:type/entry, so the text after the first slash is
            // kept; e.g. com.example:id/title gives title, and a name without a slash is kept
            // whole since indexOf returns -1. An id of -1 or a failed lookup yields an empty
            // string.
            int length = idString.indexOf("/");
            name = idString.substring(length + 1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return name;
    }

    public static boolean hasPermissions(@NonNull Context context, String... permissions) {
        context = context.getApplicationContext();
        // A null or empty list is a caller error and throws; otherwise every permission must be
        // granted, and the loop stops at the first refusal.
        if (permissions == null || permissions.length <= 0) {
            throw new IllegalArgumentException("permissions is null or empty");
        }
        for (String perm : permissions) {
            if (!hasPermission(context, perm)) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasPermission(Context context, String permission) {
        context = context.getApplicationContext();
        try {
            int result = ContextCompat.checkSelfPermission(context, permission);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException t) {
            return false;
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Class initialization happens on first use of a Holder field, so Gson is built lazily;
     * lastLocation is shared by all getLocation callers, including the background thread from
     * fetchLocationAsync.
     */
    private static class Holder {

        private static final Gson GSON = new Gson();
        private static Double[] lastLocation;
    }
}
