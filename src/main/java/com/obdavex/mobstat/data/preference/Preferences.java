/*
 * Holds one SharedPreferences file for the SDK behind a lazily created singleton, and reads and
 * writes the stored device id.
 */
package com.obdavex.mobstat.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own small settings file; it keeps the device id across launches.
 */
public class Preferences {
    private static final String NAME = "obdavex_mobstat";
    private static final String KEY_DEVICE_ID = "device_id";
    private static volatile Preferences instance;
    private final SharedPreferences prefs;

    private Preferences(Context context) {
        // The application context keeps the singleton from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Preferences getInstance(Context context) {
        if (instance == null) {
            synchronized (Preferences.class) {
                if (instance == null) {
                    instance = new Preferences(context);
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        // Returns an empty string when no id has been stored yet.
        return prefs.getString(KEY_DEVICE_ID, "");
    }

    public void setDeviceId(String deviceId) {
        // apply writes to disk in the background, but the next getDeviceId already sees the new
        // value in memory.
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }
}
