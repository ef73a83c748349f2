package com.obdavex.app.wqhouse.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;

/**
 * 系统相关的小工具：图片地址、点击防抖、拨号、打开网页和小程序
 */
public class SystemUtils {

    /**
     * Clicks closer together than this are dropped by tryAcquire.
     */
    private static final long CLICK_INTERVAL_MS = 500;
    private static long lastClickTime;

    /**
     * Makes a server path absolute on SMART_SHOP_URL. Absolute URLs come back unchanged, a
     * scheme-relative "//host/x" gets "http:", and null comes back as "".
     */
    public static String toAbsoluteUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("file://")
                || path.startsWith("data:")) {
            return path;
        }
        if (path.startsWith("//")) {
            return "http:" + path;
        }
        return ServerConfig.SMART_SHOP_URL + (path.startsWith("/") ? "" : "/") + path;
    }

    public static String formatImageUrl(String path) {
        return toAbsoluteUrl(path);
    }

    /**
     * Click debounce: true when the previous accepted click was less than CLICK_INTERVAL_MS ago,
     * meaning this click is to be dropped.
     */
    public static synchronized boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String firstNonEmpty(String first, String second) {
        return TextUtils.isEmpty(first) ? second : first;
    }

    /**
     * Upper-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5Upper(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02X", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the dialer with no number, for the customer service entry.
     */
    public static void dialPhone(Context context) {
        dialPhone(context, "");
    }

    /**
     * Opens the url in an outside browser.
     */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens a WeChat mini program; type is the WXLaunchMiniProgram type (0 release, 1 test,
     * 2 preview). The WeChat app id is the WX_APPID manifest meta-data.
     */
    public static void launchMiniProgram(Context context, String originalId, String path, int type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, DeviceInfoUtils.getMetaData(context, "WX_APPID"));
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId;
        req.path = path;
        req.miniprogramType = type;
        api.sendReq(req);
    }
}
