/*
 * Returns a device id that stays the same across calls on one device. ANDROID_ID is used whenever
 * the system gives a non-empty one. Otherwise an id is read from the "deviceId" entry in
 * FileStorage, and if none is stored there a new one is made and saved.
 */
package com.obdavex.app.wqhouse.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识：ANDROID_ID；取不到时生成一个随机 id 并保存，之后一直使用它
 */
public class DeviceIdUtil {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        // The stored id is consulted only when ANDROID_ID is empty.
        id = (String) FileStorage.readObject2("deviceId");
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its hyphens removed, 32 hex characters, saved so later calls
            // return the same value.
            id = UUID.randomUUID().toString().replace("-", "");
            FileStorage.saveObject("deviceId", id);
        }
        return id;
    }
}
