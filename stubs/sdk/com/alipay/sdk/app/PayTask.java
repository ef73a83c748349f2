// Stand-in for the Alipay SDK's PayTask: billing is not rebuilt, so a payment answers unpaid (6001, cancelled) unless a test's own call sets it paid.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /** Set only by a test's own call; the app never sets it. */
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: the payments that follow answer paid (9000) instead of cancelled (6001). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /** The old string form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> map = payV2(orderInfo, isShowPayLoading);
        return "resultStatus={" + map.get("resultStatus") + "};memo={" + map.get("memo")
                + "};result={" + map.get("result") + "}";
    }

    /** Answers with the resultStatus, memo and result entries; an empty order string fails (4000). */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(orderInfo)) {
            map.put("resultStatus", "4000");
            map.put("memo", "order info is empty");
            map.put("result", "");
        } else if (paidForTest) {
            map.put("resultStatus", "9000");
            map.put("memo", "paid");
            map.put("result", orderInfo);
        } else {
            map.put("resultStatus", "6001");
            map.put("memo", "payment not made: cancelled");
            map.put("result", "");
        }
        return map;
    }
}
