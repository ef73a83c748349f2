/*
 * A lazily created singleton that registers the Tencent live licence and then builds and stores a
 * LiveEngine. getListener returns null until initLicence has run, and each later call to
 * initLicence creates a new engine that replaces the stored one.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

import android.content.Context;

import com.tencent.rtmp.TXLiveBase;

/**
 * SDK管理类
 */

public class LiveSdkManager {

    private static LiveSdkManager instance;

    private LiveSdkManager() { }

    public static LiveSdkManager getInstance() {
        if (instance == null) {
            instance = new LiveSdkManager();
        }
        return instance;
    }

    public static long primaryAppId = 1400580780;
    public static long secondaryAppId = 1400580778;

    private LiveEngine listener;

    public LiveEngine getListener() {
        return listener;
    }

    public void setListener(LiveEngine listener) {
        this.listener = listener;
    }

    /***
     * 设置腾讯云接口导入证书
     *
     * @param context 上下文
     */
    public void initLicence(Context context) {
        String licenceURL = "https://license.vod2.myqcloud.com/license/v2/YOUR_APP_ID/v_cube.license";

        String key = "";

        TXLiveBase.getInstance().setLicence(context, licenceURL, key);
        // The engine is created only after the licence has been set.
        setListener(LiveEngine.create(context));
    }
}
