/*
 * Runs a single payment and reports its outcome to the activity that started it. It parses the
 * JSON from the "data" extra and branches on "pay_channel": WeChat is launched through the WeChat
 * SDK, and Alipay through AlipayLauncher. Alipay answers through a callback on PayManager's
 * handler. WeChat answers through WXPayEntryActivity, which starts this activity again so the
 * result arrives in onNewIntent. Every outcome goes through finishWithResult, which returns the
 * RfPay result string and the channel to the caller and then finishes.
 */
package com.obdavex.internet.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.obdavex.internet.pay.manager.alipay.AlipayLauncher;
import com.obdavex.internet.pay.util.PayLogger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面
 */
public class PaymentActivity extends Activity {

    /**
     * onSaveInstanceState always writes this key as true, and onCreate checks it so that a
     * recreated instance does not send a second payment request.
     */
    private final String recycleKey = "isRecycle";
    /**
     * Shown when a channel is launched and dismissed on every onPause; it stays null on the paths
     * that fail before a launch.
     */
    private LoadingDialog loadingDialog;
    /**
     * Read from the JSON before dispatch. It stays null if parsing fails first or the activity was
     * recreated, so the returned pay_channel extra can be null.
     */
    private String payChannel;
    private JSONObject payData;
    /**
     * Posts the delayed abnormal finish in onResume. It is built during construction, so it uses
     * that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Set on the first onResume. Any later resume on the WeChat channel is treated as a return
     * from the WeChat app.
     */
    private boolean hasResumed = false;

    /**
     * The caller receives the result in onActivityResult with this requestCode. The result code is
     * always RESULT_OK, and the real outcome is in the "error_msg" extra.
     */
    protected static void start(Activity context, int requestCode, String data) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLogger.log("tmp", "onCreate");
        // After recreation, no payment is started and payChannel stays null. A later result can
        // still arrive through onNewIntent.
        if (savedInstanceState != null && savedInstanceState.getBoolean(recycleKey, false)) {
            return;
        }

        // A missing or malformed extra, or a missing "pay_channel", throws here and is caught
        // below as RESULT_FAIL with the exception message.
        String jsonText = getIntent().getStringExtra("data");
        PayLogger.log("支付信息:" + jsonText);
        try {
            payData = new JSONObject(jsonText);
            payChannel = payData.getString("pay_channel");
            // The match is exact and case-sensitive, so "weixin" falls to default and finishes
            // with a fail message naming that channel.
            switch (payChannel) {
                case RfPay.CHANNEL_WEIXIN:
                    startWeixinPay();
                    break;
                case RfPay.CHANNEL_ALIPAY:
                    startAlipayPay();
                    break;
                default:
                    finishWithResult(RfPay.RESULT_FAIL, "暂不支持" + payChannel + "支付");
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult(RfPay.RESULT_FAIL, e.getMessage());
        }
    }

    @Override
    protected void onResume() {
        Log.d("tmp", "onResume");
        super.onResume();

        // 微信支付时再次回到前台，延迟判定为非正常返回，以便微信回调先经onNewIntent处理
        if (RfPay.CHANNEL_WEIXIN.equals(payChannel) && hasResumed) {
            Log.d("tmppp", "用户取消");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishWithResult(RfPay.RESULT_ABNORMAL, "非正常返回");
                }
            }, 100);
        } else {
            hasResumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayLogger.log("tmp", "onPause");
        // Dismissing here means the dialog never stays over the WeChat or Alipay screens that take
        // the foreground.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        PayLogger.log("tmp", "onNewIntent");
        // Intents without this flag are ignored. error_msg holds an RfPay RESULT_* string from
        // WXPayEntryActivity, and it is passed on unchanged.
        if (intent.getBooleanExtra("isWXPayEntryActivity", false)) {
            finishWithResult(intent.getStringExtra("error_msg"), intent.getStringExtra("extra_msg"));
        }
        super.onNewIntent(intent);
    }

    /**
     * 微信支付
     */
    private void startWeixinPay() throws JSONException {
        // Each getString throws JSONException if its key is missing. This happens before the
        // install check, so a bad payload reports fail rather than invalid.
        String appid = payData.getString("app_id");
        String partnerId = payData.getString("partner_id");
        String prepayId = payData.getString("prepay_id");
        String packageValue = payData.getString("package_str");
        String nonceStr = payData.getString("noncestr");
        String timeStamp = payData.getString("timestamp");
        String sign = payData.getString("sign");

        final String WECHAT_PACKAGE = "com.tencent.mm";
        // Checked before the loading dialog is created, so the invalid path shows no dialog.
        if (!isPackageInstalled(getApplicationContext(), WECHAT_PACKAGE)) {
            finishWithResult(RfPay.RESULT_INVALID, "没有安装微信客户端");
            return;
        }

        loadingDialog = LoadingDialog.show(this);

        //初始化微信支付
        IWXAPI msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), appid);
        // The preference key written next is the one WXPayEntryActivity reads to build its own
        // IWXAPI. commit writes it synchronously, before the request is sent.
        msgApi.registerApp(appid);

        //保存appid，异步返回不为空。
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                .putString("rfsdk_weixin_appid", appid).commit();

        try {
            // Fields are copied from JSON keys with different names: package_str becomes
            // packageValue, noncestr becomes nonceStr, and app_id becomes appId.
            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.packageValue = packageValue;
            request.sign = sign;
            // A fixed literal that WXPayEntryActivity does not read back.
            request.extData = "app data";
            msgApi.sendReq(request);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState == null) {
            outState = new Bundle();
        }
        // onCreate reads this flag to skip relaunching the payment after recreation.
        outState.putBoolean(recycleKey, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PayLogger.log("tmp", "onDestroy()");
    }

    /**
     * 检查apk是否已安装
     */
    private boolean isPackageInstalled(Context context, String packageName) {
        // A null or empty name returns false without querying the package manager.
        if (packageName == null || "".equals(packageName)) {
            return false;
        }
        try {
            // Only the NameNotFoundException from this lookup counts as not installed; any other
            // outcome returns true.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 支付宝支付
     */
    private void startAlipayPay() throws JSONException {
        // AlipayLauncher.pay runs on a background executor, so this method returns at once and the
        // dialog covers the wait.
        loadingDialog = LoadingDialog.show(this);

        // The JSON "sign" value is passed to Alipay as the whole order-info string.
        String sign = payData.getString("sign");
        AlipayLauncher.pay(this, sign, new AlipayLauncher.AlipayCallback() {
            @Override
            public void onResult(AlipayLauncher.AlipayResult result) {
                // The status is null when the SDK map had fewer than three entries.
                // TextUtils.equals accepts null, so that case falls through to RESULT_FAIL.
                String resultStatus = result.getResultStatus();
                PayLogger.log("支付宝回调。resultStatus:" + resultStatus + ",memo:" + result.getMemo());
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    finishWithResult(RfPay.RESULT_SUCCESS, result.getMemo());
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    finishWithResult(RfPay.RESULT_FAIL, result.getMemo());
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 用户中途取消
                    finishWithResult(RfPay.RESULT_CANCEL, result.getMemo());
                } else {
                    // 其它值就可以判断为支付失败
                    finishWithResult(RfPay.RESULT_FAIL, result.getMemo());
                }
            }
        });
    }

    /**
     * 返回支付结果
     */
    private void finishWithResult(String errorMessage, String extraMessage) {
        // This is the single exit for every path. Because finish follows immediately, calling it
        // again after the activity has ended only overwrites a result that has already been
        // delivered.
        Intent intent = new Intent();
        intent.putExtra("error_msg", errorMessage);
        intent.putExtra("extra_msg", extraMessage);
        intent.putExtra("pay_channel", payChannel);
        PayLogger.log("tmp", "支付回调。pay_channel:" + payChannel + ",error_msg:" + errorMessage + ",extra_msg:" + extraMessage);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
