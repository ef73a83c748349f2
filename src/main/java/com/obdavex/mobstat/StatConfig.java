/*
 * Holds the SDK settings in one process-wide instance. A Builder collects values with defaults:
 * production environment, empty strings and debug off. StatService passes the built object to
 * init, which fills an empty app id or channel from manifest meta-data, validates both, sets the
 * upload base URL from the environment (a system property can override it), stores a new instance
 * and configures Logger. instance() returns null until init has succeeded. userId is the only
 * field that is not final, and StatService.setUserId changes it.
 */
package com.obdavex.mobstat;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.obdavex.mobstat.net.HttpSender;
import com.obdavex.mobstat.util.Logger;
import com.obdavex.mobstat.util.Utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class StatConfig {
    public static final String SDK_VERSION = "1.0.0";
    /**
     * These two constants match the only environment values init accepts: 0 for test and 1 for
     * production.
     */
    public static final int TYPE_TEST = 0;
    public static final int TYPE_FINAL = 1;
    /**
     * Volatile, so the instance that init publishes is visible to callers on other threads.
     */
    private static volatile StatConfig INSTANCE;
    final String appId;
    final String appChannel;
    final int environment;
    String userId;
    final String module;
    final boolean debug;
    final String tag;

    static StatConfig instance() {
        return INSTANCE;
    }

    static synchronized void init(@NonNull StatConfig config) {
        // Needs StatService to have stored its context first; StatService.init does this before
        // calling here.
        Application context = StatService.getContext();
        // Values missing from the builder fall back to the manifest meta-data.
        String appId = !TextUtils.isEmpty(config.appId) ? config.appId : Utils.getMetaData(context, "ObdaVexMobStat_ID");
        String appChannel = !TextUtils.isEmpty(config.appChannel) ? config.appChannel : Utils.getMetaData(context, "ObdaVexMobStat_CHANNEL");
        // The app id is checked before the channel. On either failure nothing is stored and the
        // base URL is left unchanged.
        if(TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("AppId is not initialized, please check <meta-data android:name=\"ObdaVexMobStat_ID\">.");
        } else if(TextUtils.isEmpty(appChannel)) {
            throw new IllegalArgumentException("Channel is not initialized, please check <meta-data android:name=\"ObdaVexMobStat_CHANNEL\">.");
        } else {
            if(config.environment == 0) {
                HttpSender.BASE_URL = "https://act.test.stats.example/";
            } else {
                // Any value other than 0 or 1, e.g. environment(2), throws here, before the base
                // URL is assigned.
                if(1 != config.environment) {
                    throw new IllegalArgumentException("EnvironmentalChannel is invaild, Environment channel only supports 0 test environment, 1 production environment");
                }

                HttpSender.BASE_URL = "https://act.stats.example/";
            }
            // The app's rfhouse.server system property points uploads at that server too.
            if (System.getProperty("rfhouse.server") != null) {
                // The property value always gets a slash appended, so a value that already ends in
                // one ends with two.
                HttpSender.BASE_URL = System.getProperty("rfhouse.server") + "/";
            }

            // Stores the resolved id and channel in a new object. The object built by the Builder
            // is only read, never kept.
            INSTANCE = new StatConfig(appId, appChannel, config.environment, config.userId, config.module, config.debug, config.tag);
            Logger.configure(config.debug, config.tag);
        }
    }

    /**
     * Private, so instances come only from the Builder or from init.
     */
    private StatConfig(String appId, String appChannel, int environment, String userId, String module, boolean debug, String tag) {
        this.appId = appId;
        this.appChannel = appChannel;
        this.environment = environment;
        this.userId = userId;
        this.module = module;
        this.debug = debug;
        this.tag = tag;
    }

    /**
     * Source retention means the annotation only marks environment parameters and has no effect at
     * runtime.
     */
    @Target({ElementType.METHOD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Environment {
    }

    public static class Builder {
        private String appId = "";
        private String appChannel = "";
        private int environment = 1;
        private String userId = "";
        private String module = "";
        private boolean debug = false;
        private String tag = "StatTrackLog";

        public Builder() {
        }

        public StatConfig.Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public StatConfig.Builder appChannel(String channel) {
            this.appChannel = channel;
            return this;
        }

        public StatConfig.Builder environment(int environment) {
            this.environment = environment;
            return this;
        }

        public StatConfig.Builder userId(String userId) {
            this.userId = userId;
            return this;
        }

        public StatConfig.Builder module(String module) {
            this.module = module;
            return this;
        }

        public StatConfig.Builder debug(boolean debug, String tag) {
            this.debug = debug;
            this.tag = tag;
            return this;
        }

        @NonNull
        public StatConfig newBuild() {
            return new StatConfig(this.appId, this.appChannel, this.environment, this.userId, this.module, this.debug, this.tag);
        }
    }
}
