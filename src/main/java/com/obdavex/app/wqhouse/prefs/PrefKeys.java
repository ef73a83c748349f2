/*
 * Holds the string keys under which preference values are stored; each constant except the prefix
 * uses its own name as its value. Changing a value makes data saved under the old key unreachable.
 */
package com.obdavex.app.wqhouse.prefs;

/**
 * sp变量Key值集合接口
 * <p>
 * 在该接口中定义变量Key值，在对应的XxxPrefs类中构建相关对该变量值使用的方法
 * <p>
 * 使用方式：XxxPrefs.xxxMethod();
 */

public interface PrefKeys {
    /**
     * 应用安装第一次启动
     */
    String KEY_IS_FIRST = "KEY_IS_FIRST";

    /**
     * 应用安装后第一次请求权限
     */
    String KEY_IS_FIRST_REQUEST_PERMISSION = "KEY_IS_FIRST_REQUEST_PERMISSION";

    /**
     * 隐私协议版本
     */
    String KEY_AGREEMENT_VERSION = "KEY_AGREEMENT_VERSION";

    /**
     * IMEI
     */
    String KEY_IMEI = "KEY_IMEI";

    /**
     * 账号
     */
    String KEY_ACCOUNT = "KEY_ACCOUNT";

    /**
     * 自动更新
     */
    String KEY_IS_AUTO_UPDATE = "KEY_IS_AUTO_UPDATE";

    /**
     * APP 忽略电池优化
     */
    String KEY_IS_IGNORING_BATTERY_OPT = "KEY_IS_IGNORING_BATTERY_OPT";

    String KEY_SIGN_INFO_PREFIX = "KEY_SIGN_INFO_";
}
