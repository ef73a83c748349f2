package com.obdavex.internet.pay.manager.alipay;

import android.app.Activity;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.obdavex.internet.pay.manager.PayManager;

import java.util.Map;

/**
 * Wraps the Alipay SDK's blocking payV2 call. pay runs the call on PayManager's executor and posts
 * the returned map to PayManager's handler. There it is wrapped in an AlipayResult and given to
 * the callback. AlipayResult copies only the resultStatus, result and memo entries, and leaves
 * them null when the map is too small.
 */
public class AlipayLauncher {

    public static class AlipayResult {
        private String resultStatus;
        private String result;
        private String memo;

        /**
         * A null map, or one with fewer than three entries, leaves every field null.
         */
        public AlipayResult(Map<String, String> map) {
            if (map == null) {
                return;
            }
            int bundleSize = map.size();
            if (bundleSize < 3) {
                return;
            }
            resultStatus = map.get("resultStatus");
            result = map.get("result");
            memo = map.get("memo");

        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={"
                    + result + "}";
        }

        public String getResultStatus() {
            return resultStatus;
        }

        public String getMemo() {
            return memo;
        }
    }

    public interface AlipayCallback{
        void onResult(AlipayResult result);
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on the executor rather than the calling
     * thread. RfPay.init must run first so that the executor and handler exist.
     */
    public static void pay(final Activity activity, final String orderInfo, final AlipayCallback callback) {
        PayManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // 调用支付宝支付接口
                final Map<String, String> map = payTask.payV2(orderInfo, false);
                Log.e("iiiii", map.toString());
                // The result is posted to the handler's thread, so callbacks such as
                // PaymentActivity's can finish the activity directly.
                PayManager.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(new AlipayResult(map));
                        }
                    }
                });
            }
        });
    }

}
