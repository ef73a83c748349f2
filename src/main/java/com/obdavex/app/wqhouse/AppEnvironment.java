/*
 * Picks a server environment from the ENV_NAME_VALUE manifest metadata and writes the matching
 * hosts, push keys and chat and live ids into the static fields of ServerConfig. configure reads
 * the type through getEnvType, runs one of four use…Config methods, then lets a system property
 * override the hosts. Each method branches on whether the session is an agent, so the session role
 * must be known before configure runs. The values stay until configure is called again.
 */
package com.obdavex.app.wqhouse;

import android.content.Context;

import com.obdavex.app.wqhouse.live.demo.liveon.LiveSdkManager;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;

public class AppEnvironment {

    /**
     * These are the environment codes returned by getEnvType; only their equality is checked here,
     * not their order.
     */
    public static final int ENV_DEV = 0;
    public static final int ENV_BACKED = 1;
    public static final int ENV_PRE = 2;
    public static final int ENV_PROD = 3;

    public static final String SERVER_PROPERTY = "rfhouse.server";

    public static void configure(Context context) {
        // Any value other than the first three codes, including ENV_PROD itself, lands in the
        // final else and uses the production config.
        int envType = getEnvType(context);
        if (envType == ENV_DEV) {
            useDevConfig();
        } else if (ENV_BACKED == envType) {
            useBackedConfig();
        } else if (ENV_PRE == envType) {
            usePreConfig();
        }  else {
            useProdConfig();
        }
        // The rfhouse.server system property, when set, points every API host at that server.
        String server = System.getProperty(SERVER_PROPERTY);
        if (server != null) {
            ServerConfig.SMART_SHOP_URL = server;
            ServerConfig.INTERNET_URL = server;
            // The calculator page follows the override too, so a server value S gives S followed
            // by "/house-H5/static/calc.html". The push, chat and live ids keep what the
            // environment method set.
            ServerConfig.CALC_URL = server + "/house-H5/static/calc.html";
        }
    }

    /**
     * Maps the metadata string to a code with exact, case-sensitive matches. "Pre" gives ENV_PRE,
     * while "pre", an unknown name or missing metadata all give ENV_PROD, because equals on the
     * literal returns false for null.
     */
    public static int getEnvType(Context context) {
        String metaData = DeviceInfoUtils.getMetaData(context.getApplicationContext(), "ENV_NAME_VALUE");//读取的环境标识
        if ("Dev".equals(metaData)) {
            return ENV_DEV;
        } else if ("Backed".equals(metaData)) {
            return ENV_BACKED;
        } else if ("Pre".equals(metaData)) {
            return ENV_PRE;
        }else{
            return ENV_PROD;
        }
    }

    /**
     * Test hosts with test-level keys. SMART_SHOP_URL is set first because CALC_URL is built from
     * it just below.
     */
    private static void useDevConfig() {
        // 智慧导购
        ServerConfig.SMART_SHOP_URL = "http://test.shop-api.example";
        ServerConfig.INTERNET_URL = "http://test.mobile-api.example";
        //计算器
        ServerConfig.CALC_URL = ServerConfig.SMART_SHOP_URL + "/house-H5/static/calc.html";

        // Agents and users get separate push keys and chat and live ids. Only the agent branch
        // copies secondaryAppId into LiveSdkManager.primaryAppId, so for users that field keeps
        // whatever value it held before.
        if (SessionManager.getInstance().isAgent()) {
            //推送服务，经纪人key
            ServerConfig.PUSH_APP_ID = "YOUR_AGENT_PUSH_APP_ID_TEST";
            ServerConfig.PUSH_APP_KEY = "YOUR_AGENT_PUSH_APP_KEY_TEST";
            //聊天服务，经纪人key
            ServerConfig.CHAT_APP_ID = 5272;
            //直播服务，经纪人key
            ServerConfig.LIVE_APP_ID = 5273;
            LiveSdkManager.primaryAppId = LiveSdkManager.secondaryAppId;

        } else {
            //推送服务，用户key
            ServerConfig.PUSH_APP_ID = "YOUR_USER_PUSH_APP_ID_TEST";
            ServerConfig.PUSH_APP_KEY = "YOUR_USER_PUSH_APP_KEY_TEST";
            //聊天服务，用户key
            ServerConfig.CHAT_APP_ID = 5267;
            //直播服务，用户key
            ServerConfig.LIVE_APP_ID = 5271;
        }

    }

    /**
     * Same as useDevConfig except for the shop host; the mobile host and all test keys and ids are
     * identical.
     */
    private static void useBackedConfig() {
        // 智慧导购
        ServerConfig.SMART_SHOP_URL = "http://dev.shop-api.example";
        ServerConfig.INTERNET_URL = "http://test.mobile-api.example";
        //计算器
        ServerConfig.CALC_URL = ServerConfig.SMART_SHOP_URL + "/house-H5/static/calc.html";

        if (SessionManager.getInstance().isAgent()) {
            //推送服务，经纪人key
            ServerConfig.PUSH_APP_ID = "YOUR_AGENT_PUSH_APP_ID_TEST";
            ServerConfig.PUSH_APP_KEY = "YOUR_AGENT_PUSH_APP_KEY_TEST";
            //聊天服务，经纪人key
            ServerConfig.CHAT_APP_ID = 5272;
            //直播服务，经纪人key
            ServerConfig.LIVE_APP_ID = 5273;
            LiveSdkManager.primaryAppId = LiveSdkManager.secondaryAppId;

        } else {
            //推送服务，用户key
            ServerConfig.PUSH_APP_ID = "YOUR_USER_PUSH_APP_ID_TEST";
            ServerConfig.PUSH_APP_KEY = "YOUR_USER_PUSH_APP_KEY_TEST";
            //聊天服务，用户key
            ServerConfig.CHAT_APP_ID = 5267;
            //直播服务，用户key
            ServerConfig.LIVE_APP_ID = 5271;
        }
    }


    /**
     * Pre-release shop host with its own PRE keys and ids, while INTERNET_URL still points at the
     * same test host as Dev and Backed.
     */
    private static void usePreConfig() {
        //智慧导购
        ServerConfig.SMART_SHOP_URL = "http://rel.shop-api.example";
        ServerConfig.INTERNET_URL = "http://test.mobile-api.example";
        //计算器
        ServerConfig.CALC_URL = ServerConfig.SMART_SHOP_URL + "/house-H5/static/calc.html";

        if (SessionManager.getInstance().isAgent()) {
            //推送服务，经纪人key
            ServerConfig.PUSH_APP_ID = "YOUR_AGENT_PUSH_APP_ID_PRE";
            ServerConfig.PUSH_APP_KEY = "YOUR_AGENT_PUSH_APP_KEY_PRE";
            //聊天服务，经纪人key
            ServerConfig.CHAT_APP_ID = 5275;
            //直播服务，经纪人key
            ServerConfig.LIVE_APP_ID = 5277;
            LiveSdkManager.primaryAppId = LiveSdkManager.secondaryAppId;
        } else {
            //推送服务，用户key
            ServerConfig.PUSH_APP_ID = "YOUR_USER_PUSH_APP_ID_PRE";
            ServerConfig.PUSH_APP_KEY = "YOUR_USER_PUSH_APP_KEY_PRE";
            //聊天服务，用户key
            ServerConfig.CHAT_APP_ID = 5274;
            //直播服务，用户key
            ServerConfig.LIVE_APP_ID = 5276;
        }
    }

    /**
     * Production is the only config whose INTERNET_URL differs from the test host, and it is the
     * fallback for any unrecognised environment name.
     */
    private static void useProdConfig() {

        // 智慧导购
        ServerConfig.SMART_SHOP_URL = "http://shop-api.example";
        ServerConfig.INTERNET_URL = "http://internet-api.example";
        //计算器
        ServerConfig.CALC_URL = ServerConfig.SMART_SHOP_URL + "/house-H5/static/calc.html";

        if (SessionManager.getInstance().isAgent()) {
            //推送服务，经纪人key
            ServerConfig.PUSH_APP_ID = "YOUR_AGENT_PUSH_APP_ID_PROD";
            ServerConfig.PUSH_APP_KEY = "YOUR_AGENT_PUSH_APP_KEY_PROD";
            //聊天服务，经纪人key
            ServerConfig.CHAT_APP_ID = 5279;
            //直播服务，经纪人key
            ServerConfig.LIVE_APP_ID = 5281;
            LiveSdkManager.primaryAppId = LiveSdkManager.primaryAppId;
        } else {
            //推送服务，用户key
            ServerConfig.PUSH_APP_ID = "YOUR_USER_PUSH_APP_ID_PROD";
            ServerConfig.PUSH_APP_KEY = "YOUR_USER_PUSH_APP_KEY_PROD";
            //聊天服务，用户key
            ServerConfig.CHAT_APP_ID = 5278;
            //直播服务，用户key
            ServerConfig.LIVE_APP_ID = 5280;
        }

    }
}
