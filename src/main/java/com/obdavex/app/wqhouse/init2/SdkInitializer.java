/*
 * Sets up third-party SDKs at startup: the Umeng common SDK, Umeng push through PushSetup, the
 * WeChat share platform with the analytics channel, and the vendor push channels. init runs these
 * in a fixed order. Keys and secrets come from manifest meta-data through
 * DeviceInfoUtils.getMetaData, except the Xiaomi id and key, which come from ServerConfig.
 */
package com.obdavex.app.wqhouse.init2;

import android.content.Context;

import com.obdavex.app.wqhouse.MyApplication;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.push2.PushSetup;
import com.obdavex.app.wqhouse.util.ChannelUtils;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;

public class SdkInitializer {
	private static final String TAG = "com.obdavex.app.wqhouse.b.d.a";

	/**
	 * 初始化友盟统计、推送、微信分享SDK及各厂商推送
	 */
	public static void init(Context context) {
		// UMConfigure.init runs first, so the common SDK is configured before the push agent
		// registers in initPush.
		initUmeng(context);
		initPush(context);
		initPlatform(context);
		initPushVendors(context);
	}

	private static void initUmeng(Context context) {
		UMConfigure.setLogEnabled(false);
		// Both values are manifest meta-data; the channel from ChannelUtils is passed with them,
		// so statistics are grouped by distribution channel.
		String umAppKey = DeviceInfoUtils.getMetaData(context, "UMENG_APPKEY");
		String umMessageSecret = DeviceInfoUtils.getMetaData(context, "UMENG_MESSAGE_SECRET");
		UMConfigure.init(context, umAppKey, ChannelUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, umMessageSecret);
		// Set after init, turning on encryption of the data the SDK reports.
		UMConfigure.setEncryptEnabled(true);
	}

	private static void initPush(Context context) {
		PushSetup.setupPush(context);
	}

	/**
	 * Public, unlike its siblings, so it can also be called on its own outside init.
	 */
	public static void initPlatform(Context context) {
		String wxAppId = DeviceInfoUtils.getMetaData(context, "WX_APPID");
		String wxAppSecret = DeviceInfoUtils.getMetaData(context, "WX_APP_SECURE");
		DeviceInfoUtils.getMetaData(context, "SINA_APPID");
		DeviceInfoUtils.getMetaData(context, "SINA_APP_SECURE");

		PlatformConfig.setWeixin(wxAppId, wxAppSecret);
		AnalyticsConfig.setChannel(ChannelUtils.getChannel(context));
	}

	private static void initPushVendors(Context context) {
		HouseLog.debug("xiaomi", "XIAOMI_ID:"+ServerConfig.PUSH_APP_ID + " XIAOMI_KEY:" + ServerConfig.PUSH_APP_KEY);
		//注册小米推送
		MiPushRegistar.register(context, ServerConfig.PUSH_APP_ID, ServerConfig.PUSH_APP_KEY);
		//注册华为推送
		HuaWeiRegister.register(MyApplication.getContext());
		// Oppo gets its key and secret from meta-data, while the Vivo registration is passed only
		// the context.
		OppoRegister.register(context, DeviceInfoUtils.getMetaData(context, "OPPO_PUSH_APP_KEY"),
				DeviceInfoUtils.getMetaData(context, "OPPO_PUSH_APP_SECRET"));
		VivoRegister.register(context);
	}

}
