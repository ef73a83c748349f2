/*
 * Static settings in one place: server base addresses, page size, app name, config version
 * defaults, H5 page addresses and service ids for push, chat and live. The non-final fields can be
 * reassigned at run time, while the final ones are fixed constants.
 */
package com.obdavex.app.wqhouse.model.config;

public class ServerConfig {

    /**
     * CALC_URL is built from this value once, when the class initializes, so a later change to
     * SMART_SHOP_URL does not reach it.
     */
    public static String SMART_SHOP_URL    = "http://shop-api.example";

    public static String INTERNET_URL      = "http://portal.example";

    public static String OTHER_URL = "";

    public static final int PAGE_SIZE = 20;

    public static final String APP_NAME = "RFHouse";

    public static final String RESERVED_KEY = "";
    public static final String RESERVED_NAME = "";
    public static final String RESERVED_PATH = "";
    public static final String RESERVED_TAG = "";

    public static final String RESERVED_TYPE = "";

    public static final String RESERVED_VALUE = "";


    /**
     * CONFIG_VERSION starts equal to DEFAULT_CONFIG_VERSION; since it is not final it can change
     * at run time, while the default keeps its starting value.
     */
    public static long CONFIG_VERSION = 5269;
    public static String CONFIG_NAME = "";
    public static String CONFIG_VALUE = "";

    public static long DEFAULT_CONFIG_VERSION = 5269;

    /**
     * 用户协议
     */
    public static String USER_AGREEMENT_URL = "https://h5-pages.example/house-front/#/user_agreement";

    /**
     * 隐私政策
     */
    public static String PRIVACY_POLICY_URL = "https://h5-pages.example/house-H5/static/privacy_policy.html";
    /**
     * 分享列表页面
     */
    public static String SHARE_LIST_URL = "https://h5-pages.example/house-H5/static/msg_share_list.html";
    /**
     * 保护规则页面
     */
    public static String PROTECTION_RULES_URL = "https://h5-pages.example/house-H5/static/msg_protection_rules.html";

    /**
     * 计算器页面
     */
    public static String CALC_URL  = SMART_SHOP_URL + "/rfhouse-H5/static/calc.html";

    /**
     * 推送、聊天、直播服务的 id，由 AppEnvironment.configure 按环境与用户角色写入
     */
    public static String PUSH_APP_ID = "";
    public static String PUSH_APP_KEY = "";
    /**
     * These int ids default to 0 until they are assigned.
     */
    public static int CHAT_APP_ID;
    public static int LIVE_APP_ID;

    /**
     * 小米推送
     */
    public static String XIAOMI_ID = "YOUR_XIAOMI_APP_ID";
    public static String XIAOMI_KEY = "YOUR_XIAOMI_APP_KEY";
}
