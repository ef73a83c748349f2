/*
 * Starts the app's third-party services in a fixed order through init2: SdkInitializer, payment,
 * chat, live streaming, watchman, the Baidu map SDK, the X5 web core, statistics and Bugly.
 * PermissionHelper calls init2 once the user accepts the privacy agreement. initStats and
 * initBugly read their settings from manifest meta-data via DeviceInfoUtils.
 */
package com.obdavex.app.wqhouse.init;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.mapapi.SDKInitializer;
import com.netease.mobsec.rjsb.watchman;
import com.obdavex.app.wqhouse.init2.SdkInitializer;
import com.obdavex.app.wqhouse.live.demo.liveon.LiveSdkManager;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.internet.pay.RfPay;
import com.obdavex.mobstat.StatConfig;
import com.obdavex.mobstat.StatService;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.smtt.sdk.QbSdk;

public class AppInitializer {

    public static void init2(Context context) {
        // 1.SDK初始化
        SdkInitializer.init(context);

        // 2.支付
        RfPay.init(context);
        RfPay.setDebugMode(false);

        // 3.环信
        EaseChatHelper.getInstance().init(context);

        // 4.直播SDK
        LiveSdkManager.getInstance().initLicence(context);

        // 5.watchman
        watchman.init(context, "");

        // 6.SDKInitializer
        SDKInitializer.initialize(context);

        // 7.腾讯X5内核
        try {
            //x5内核初始化接口
            QbSdk.initX5Environment(context, null);
        } catch (Throwable e) {
            // Catching Throwable means even errors from the X5 setup are only printed, so the
            // statistics and Bugly steps below still run.
            e.printStackTrace();
        }

        // 8.统计
        initStats(context);

        // 9.Bugly
        initBugly(context);
    }

    private static void initStats(Context context) {
        String metaEnv = DeviceInfoUtils.getMetaData(context, "ENV_NAME_VALUE");
        // A missing or empty ENV_NAME_VALUE meta-data entry selects environment 1, and any value
        // selects 0.
        boolean isTestMode = TextUtils.isEmpty(metaEnv);
        int mode = isTestMode ? 1
                : 0;
        // Debug logging under the tag StatTrackLog is on only when the meta-data value is present,
        // the opposite of isTestMode. The module name depends on whether the current session is an
        // agent.
        StatService.init(context,
                new StatConfig.Builder()
                        .environment(mode)
                        .module(
                                SessionManager.getInstance().isAgent() ? "RFHouseAgent"
                                        : "RFHouse")
                        .debug(!isTestMode, "StatTrackLog")
                        .newBuild());
    }

    private static void initBugly(Context context) {
        // 关闭Bugly的自动检查策略
        Beta.autoCheckUpgrade = false;
        // Automatic upgrade checking is switched off before Bugly.init runs, so the setting is
        // already in place when Bugly starts; the app id comes from the BUGLY_APPID meta-data.
        String metaAppId = DeviceInfoUtils.getMetaData(context, "BUGLY_APPID");
        Bugly.init(context, metaAppId, true);
    }
}
