/*
 * Public entry point for the payment module. It defines the RfPay result strings and channel
 * names, and records whether init has run. init passes the application context to PayManager, and
 * pay checks for init before starting PaymentActivity.
 */
package com.obdavex.internet.pay;

import android.app.Activity;
import android.content.Context;

import com.obdavex.internet.pay.manager.PayManager;
import com.obdavex.internet.pay.util.PayLogger;

public class RfPay {

    /**
     * A code the caller may use; pay forwards whatever requestCode it receives.
     */
    public static final int REQUEST_CODE = 2777;
    /**
     * These values arrive in the "error_msg" extra of the result Intent.
     */
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";
    public static final String RESULT_CANCEL = "cancel";
    public static final String RESULT_INVALID = "invalid";
    public static final String RESULT_ABNORMAL = "abnormal";
    /**
     * These must equal the JSON "pay_channel" value exactly for PaymentActivity to dispatch.
     */
    public static final String CHANNEL_WEIXIN = "WeiXin";
    public static final String CHANNEL_ALIPAY = "AliPay";
    /**
     * Static and only ever set to true, so a single init covers the rest of the process.
     */
    private static boolean initialized = false;

    public static void setDebugMode(boolean debug) {
        PayManager.getInstance().setDebug(debug);
    }

    public static void init(Context context) {
        if (context == null) {
            PayLogger.log("初始化的context不能为空");
            throw new RuntimeException("初始化的context不能为空");
        }
        // Each call to init replaces PayManager's handler and creates a new thread pool.
        PayManager.getInstance().init(context.getApplicationContext());
        initialized = true;
    }

    private static void checkInitialized() {
        if (!initialized) {
            PayLogger.log("RfPay没有init,请在使用前调用RfPay.init方法");
            throw new RuntimeException("RfPay没有init,请在使用前调用RfPay.init方法");
        }
    }

    public static void pay(Activity activity, int requestCode, String data) {
        checkInitialized();
        try {
            PayLogger.log("启动支付页面");
            // Exceptions here are only printed, so the caller then gets no onActivityResult call.
            PaymentActivity.start(activity, requestCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
