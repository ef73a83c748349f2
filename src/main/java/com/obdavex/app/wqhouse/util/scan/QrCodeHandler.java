/*
 * Builds QR payload strings and routes a scanned string to a screen or request that depends on the
 * signed-in role. handleScanResult checks in order: empty text, a web address, a card payload,
 * then a code that agents check as a crowdfunding or normal order and other users use to sign in
 * to an event. The Activity given to the constructor starts each screen and is passed along with
 * each network request.
 */
package com.obdavex.app.wqhouse.util.scan;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AgentCrowdFundingChannelEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.MyEventScanEntityWrapper;
import com.obdavex.app.wqhouse.ui.agent.crowdfunding.AgentCrowdFundingChannelActivity;
import com.obdavex.app.wqhouse.ui.agent.order.AgentOrderCheckActivity;
import com.obdavex.app.wqhouse.ui.agent.promotion.AgentPromotionCheckActivity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * 二维码内容的生成与扫码结果的处理。
 * 订单、预约、众筹订单号、活动签到码的二维码内容为 {"code":..,"type":..}，卡券为
 * {"card_code":..,"card_box_id":..,"type":..}。置业顾问扫码进入核销页，用户扫码做活动签到，
 * 网址在应用内打开
 */
public class QrCodeHandler {

    private final Activity activity;

    public QrCodeHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * handleScanResult reads back only the code key; type is carried along but not consulted
     * there.
     */
    public static String buildQrContent(String code, String type) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("type", type);
        return json.toJSONString();
    }

    /**
     * The card_code key is what handleScanResult takes as marking a card scan.
     */
    public static String buildQrJson(String cardCode, String cardBoxId, String type) {
        JSONObject json = new JSONObject();
        json.put("card_code", cardCode);
        json.put("card_box_id", cardBoxId);
        json.put("type", type);
        return json.toJSONString();
    }

    public void handleScanResult(String content) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast("未识别到二维码内容");
            return;
        }
        // Only http and https addresses open in the in-app web page; other schemes fall through to
        // code handling.
        if (content.startsWith("http://") || content.startsWith("https://")) {
            NormalWebActivity.enterActivity(activity, "", content, true);
            return;
        }
        String code = content;
        JSONObject json = null;
        // When parsing fails json stays null, and code keeps the whole scanned text.
        try {
            json = JSON.parseObject(content);
        } catch (Exception e) {
            // plain text: the text itself is the code
        }
        boolean agent = SessionManager.getInstance().isAgent();
        // Card payloads are checked before the code key, and only an agent opens the verification
        // page with the card box id and card code.
        if (json != null && json.containsKey("card_code")) {
            if (agent) {
                AgentPromotionCheckActivity.entryActivity(activity, json.getString("card_box_id"), json.getString("card_code"), true);
            } else {
                ToastUtils.showToast("卡券需由置业顾问扫码核销");
            }
            return;
        }
        // A JSON object without a code key, such as one holding only type, leaves code as the full
        // JSON text.
        if (json != null && json.containsKey("code")) {
            code = json.getString("code");
        }
        if (agent) {
            checkOrder(code);
        } else {
            signIn(code);
        }
    }

    /**
     * A crowdfunding order's number opens its prize verification; any other code the order check.
     */
    private void checkOrder(final String code) {
        // The reply body is not used; only success or error decides which page opens with the same
        // code.
        AppEnvironment.getInstance().getEntityHelper().getCrowdFundingDetail(code, new ResponseCallback<AgentCrowdFundingChannelEntityWrapper>() {
            @Override
            public void onResponse(AgentCrowdFundingChannelEntityWrapper response) {
                AgentCrowdFundingChannelActivity.entryActivity(activity, code, true);
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                AgentOrderCheckActivity.entryActivity(activity, code, true);
            }
        }, activity);
    }

    /**
     * Signs the user in to the activity whose sign-in code was scanned; the event screens
     * reload on the posted events.
     */
    private void signIn(String signCode) {
        AppEnvironment.getInstance().getEntityHelper().scanSign(signCode, new ResponseCallback<MyEventScanEntityWrapper>() {
            @Override
            public void onResponse(MyEventScanEntityWrapper response) {
                // An empty server message falls back to the default success text.
                ToastUtils.showToast(TextUtils.isEmpty(response.getMessage()) ? "签到成功" : response.getMessage());
                EventBus.getDefault().post(new EventBusObject("EVENT_DETAIL_ENROLL_CHANGE"));
                EventBus.getDefault().post(new EventBusObject("EVENT_CHANGE"));
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                // Failures only show the server's message; no event is posted.
                ToastUtils.showToast(errorMsg);
            }
        }, activity);
    }
}
