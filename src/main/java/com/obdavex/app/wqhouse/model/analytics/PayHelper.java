/*
 * Runs an Alipay payment off the main thread and reports the parsed result back on it. pay2 calls
 * the SDK's blocking PayTask.pay on the app thread pool, wraps the returned string in PayResult
 * and posts it to the main handler, where the callback, if one is given, receives it.
 */
package com.obdavex.app.wqhouse.model.analytics;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.obdavex.app.wqhouse.model.AppEnvironment;

public class PayHelper {

    public static void pay2(Activity activity, String orderInfo, PayCallback payCb) {
        AppEnvironment.getInstance().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                PayTask pay = new PayTask(activity);
                // Blocks this pool thread until the SDK returns its result string.
                final String result = pay.pay(orderInfo, true);

                AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the payment still runs, but its result is
                        // discarded.
                        if (payCb != null) {
                            payCb.onPayResult(new PayResult(result));
                        }
                    }
                });
            }
        });
    }

    /**
     * Parses the SDK result string into its resultStatus, result and memo parts; a null or empty
     * string leaves all three null.
     */
    public static class PayResult {

        private String resultStatus;
        private String result;
        private String memo;

        public PayResult(String result) {
            if (TextUtils.isEmpty(result))
                return;

            // Splits on semicolons; each part has the form key={value}, and extracted returns the
            // text between the braces.
            String[] resultParams = result.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extracted(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    this.result = extracted(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = extracted(resultParam, "memo");
                }
            }
        }

        @Override
        public String toString() {
            return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={"
                    + result + "}";
        }

        /**
         * Takes the text after key={ up to the last closing brace of the part. For example,
         * memo={ok} gives ok.
         */
        private String extracted(String resultParam, String key) {
            String keyStr = key + "={";
            return resultParam.substring(resultParam.indexOf(keyStr) + keyStr.length(), resultParam.lastIndexOf("}"));
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }
    }

    /**
     * Called on the main thread by pay2.
     */
    public interface PayCallback {

        public void onPayResult(PayResult result);
    }
}
