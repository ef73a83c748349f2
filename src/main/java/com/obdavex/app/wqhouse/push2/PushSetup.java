/*
 * Registers the device with Umeng push and sets how messages and taps are handled: notifications
 * use the SDK's default, and custom-action taps are routed through DeepLinkRouter from a JSON
 * payload. SdkInitializer.init calls setupPush after configuring the common SDK.
 */
package com.obdavex.app.wqhouse.push2;

import android.app.Notification;
import android.content.Context;

import com.obdavex.app.wqhouse.DeepLinkRouter;
import com.obdavex.app.wqhouse.util.ChannelUtils;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 负责友盟推送的注册和初始化。
 */
public class PushSetup {

    private static void initUmeng(Context context) {
        UMConfigure.setLogEnabled(false);
        String umAppKey = DeviceInfoUtils.getMetaData(context, "UMENG_APPKEY");
        String umMessageSecret = DeviceInfoUtils.getMetaData(context, "UMENG_MESSAGE_SECRET");
        UMConfigure.init(context, umAppKey, ChannelUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, umMessageSecret);
    }

    /**
     * 注册推送
     */
    public static void setupPush(Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        // 注册推送服务，每次调用register方法都会回调该接口
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                HouseLog.debug("deviceToken", deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
        // This is the base package, not the application id com.obdavex.app.wqhouse.client; the
        // push SDK looks up its resources under this name.
        pushAgent.setResourcePackageName("com.obdavex.app.wqhouse");
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Delegates unchanged, so notifications look as the SDK builds them.
                return super.getNotification(context, uMessage);
            }
        });
        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                try {
                    // The custom field must be JSON with "type" and "id"; id goes through
                    // toString, so {"type":"a","id":12} passes "12". Any exception, such as bad
                    // JSON or a missing key, falls back to launching the app.
                    JSONObject jsonObject = new JSONObject(msg.custom);
                    DeepLinkRouter.route(context, jsonObject.getString("type"),
                            jsonObject.get("id").toString());
                } catch (Exception e) {
                    super.launchApp(context, msg);
                }
            }
        });
    }

}
