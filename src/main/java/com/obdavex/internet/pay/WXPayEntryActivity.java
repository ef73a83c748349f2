/*
 * Receives WeChat's payment response and hands it to PaymentActivity. It builds an IWXAPI from the
 * appid that PaymentActivity saved in default SharedPreferences, and lets the SDK dispatch both
 * the launch intent and any new intent to onResp. Pay responses are mapped to RfPay result strings
 * and sent back through an intent flagged isWXPayEntryActivity, which PaymentActivity.onNewIntent
 * recognizes.
 */
package com.obdavex.internet.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.obdavex.internet.pay.util.PayLogger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to an empty appid if no payment has saved one yet.
        String appid = PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getString("rfsdk_weixin_appid","");
        api = WXAPIFactory.createWXAPI(this, appid);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is called first so that getIntent matches the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
        super.onNewIntent(intent);
    }

    /**
     * Requests from WeChat are not handled.
     */
    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // Non-pay response types are ignored and start nothing.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String msg = resp.errStr;
            PayLogger.log("微信回调。errCode:" + resp.errCode + ",errStr:" + msg);
            // errCode 0 gives success, -2 gives cancel, and anything else gives fail. For example,
            // -1 with a null errStr yields fail plus the long default message.
            if (resp.errCode == 0) {
                launchResult(RfPay.RESULT_SUCCESS, msg == null ? "支付成功" : msg);
            } else if (resp.errCode == -2) {
                launchResult(RfPay.RESULT_CANCEL, "用户取消");
            } else {
                launchResult(RfPay.RESULT_FAIL, msg == null ? "错误。可能的原因：签名错误、未注册APPID、项目设置APPID不正确、注册的APPID与设置的不匹配、其他异常等。" : msg);
            }
        }
    }

    /**
     * 跳转到PaymentActivity，目的：把结果传给PaymentActivity
     */
    private void launchResult(String errorMessage, String extraMessage) {
        // The extra keys match those that finishWithResult writes, so PaymentActivity can forward
        // both values unchanged.
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("isWXPayEntryActivity", true);
        intent.putExtra("error_msg", errorMessage);
        intent.putExtra("extra_msg", extraMessage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
