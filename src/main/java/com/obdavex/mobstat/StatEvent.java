/*
 * Builds the JSON payload for each upload: app and device fields plus lists of pages and events.
 * Gson writes each field under its own name. StatEventFactory gathers the device details once into
 * a cached object. createEvent copies that object for each upload, and StatDispatcher.upload sets
 * the page and event lists on the copy before calling toJson.
 */
package com.obdavex.mobstat;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.obdavex.mobstat.data.database.bean.EventBean;
import com.obdavex.mobstat.data.database.bean.PageBean;
import com.obdavex.mobstat.util.Utils;

import java.util.List;

public class StatEvent {
    /**
     * Field names are the JSON keys, so renaming a field changes the uploaded payload.
     */
    public String app_id;
    public String app_channel;
    public String app_version;
    public String sdk_type;
    public String sdk_version;
    public String module;
    public String device_id;
    public String brand;
    public String model;
    public String resolution;
    public String screen;
    public String os;
    public String os_version;
    public String carrier;
    public String access;
    public String device_type;
    public String time;
    public List<PageBean> pages;
    public List<EventBean> events;

    public StatEvent() {
    }

    /**
     * A null event yields an empty string. Any field named index_id is skipped in every class,
     * including the nested page and event beans.
     */
    public static String toJson(StatEvent event) {
        return event == null?"":(new GsonBuilder()).setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return TextUtils.equals(f.getName(), "index_id");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(event);
    }

    static class StatEventFactory {
        private static volatile StatEvent cachedEvent;

        /**
         * Double-checked locking builds the cache once per process and requires StatConfig to be
         * initialized. Values such as carrier and app id then stay fixed until restart.
         */
        private static StatEvent buildBaseEvent(Context context) {
            if(cachedEvent == null) {
                synchronized(StatEventFactory.class) {
                    if(cachedEvent == null) {
                        StatConfig config = StatConfig.instance();
                        cachedEvent = new StatEvent();
                        cachedEvent.app_id = config.appId;
                        cachedEvent.app_channel = config.appChannel;
                        // Uses the version code, not the version name, stored as a string.
                        cachedEvent.app_version = "" + Utils.getAppVersionCode(context);
                        cachedEvent.sdk_type = "app";
                        cachedEvent.sdk_version = "1.0.0";
                        cachedEvent.module = config.module;
                        cachedEvent.device_id = Utils.getDeviceId(context);
                        cachedEvent.brand = Build.BRAND;
                        cachedEvent.model = Build.MODEL;
                        // Width then height in pixels, e.g. "1080x1920".
                        cachedEvent.resolution = Utils.getScreenWidth(context) + "x" + Utils.getScreenHeight(context);
                        cachedEvent.screen = "" + Utils.getScreenDiagonalInches(context);
                        cachedEvent.os = "Android";
                        cachedEvent.os_version = "" + Build.VERSION.SDK_INT;
                        cachedEvent.carrier = Utils.getSimOperator(context);
                        cachedEvent.access = Utils.getNetworkType(context);
                        cachedEvent.device_type = "mobile";
                        cachedEvent.time = "" + System.currentTimeMillis();
                    }
                }
            }

            return cachedEvent;
        }

        // Copies the cached device info and refreshes the network type and timestamp.
        @NonNull
        public static StatEvent createEvent() {
            StatEvent base = buildBaseEvent(StatService.getContext());
            // A new object for each call, so setting pages and events on one upload never touches
            // the cache or another upload. The lists stay null until the caller sets them.
            StatEvent copy = new StatEvent();
            copy.app_id = base.app_id;
            copy.app_channel = base.app_channel;
            copy.app_version = base.app_version;
            copy.sdk_type = base.sdk_type;
            copy.sdk_version = base.sdk_version;
            copy.module = base.module;
            copy.device_id = base.device_id;
            copy.brand = base.brand;
            copy.model = base.model;
            copy.resolution = base.resolution;
            copy.screen = base.screen;
            copy.os = base.os;
            copy.os_version = base.os_version;
            copy.carrier = base.carrier;
            copy.access = Utils.getNetworkType(StatService.getContext());
            copy.device_type = base.device_type;
            copy.time = "" + System.currentTimeMillis();
            return copy;
        }
    }
}
