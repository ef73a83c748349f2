/*
 * Shows the details of one crowdfunding order, looked up by its pay number, and lets the user
 * confirm its redemption from the same screen. entryActivity packs the pay number and a
 * show-action flag into the Intent, and onCreate reads them back. loadData fetches the order
 * detail and stores it in agentEntity, then showData renders it. A click on the confirm button
 * sends the same pay number to verifyCrowdFunding and then calls loadData again, so the status
 * label and button state are redrawn from the server's reply.
 */
package com.obdavex.app.wqhouse.ui.agent.crowdfunding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AgentCrowdFundingChannelEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;

import java.util.HashMap;

/**
 * 渠道商-核销确认
 */

public class AgentCrowdFundingChannelActivity extends BaseActivity{

    /**
     * Switches the page between its loading, content and error states; loadData drives all three,
     * and its reload listener retries the fetch.
     */
    private ViewMulSwitcher switcher;

    private TextView        orderNoText;        // 投报单号
    private TextView        actNameText;        // 活动名称
    private TextView        goodsNameText;      // 商品名称
    private TextView        housePriceText;     // 成交金额
    private TextView        houseUnitPriceText; // 销售价
    private TextView        luckNumText;        // 中奖号码
    private TextView        houseOrderTimeText; // 购买时间
    private TextView        houseDisableTimeText;     // 支付时间
    private TextView        houseBuyerNameText; // 购买人
    private TextView        houseBuyerPhoneText;// 联系电话
    private TextView        houseIdCardTypeText;// 证件类型
    private TextView        houseIdCardText;    // 证件号码
    private TextView        houseSaleStateText; // 支付状态
    private TextView        channelStateText;      // 核销状态
    private TextView        awardTimeText;      // 中奖时间
    private TextView        channelBtn;         // 确认核销按钮
    private TextView        channelStartTimeText;     // 核销开始日期
    private TextView        channelEndTimeText;// 核销结束日期

    /**
     * Reused across clicks: LoadingDialog.ensureShowing is given the current instance and its
     * result is stored back here, and both verify callbacks dismiss it.
     */
    private LoadingDialog      loadingDialog;

    private String payNo;// 订单号
    /**
     * Filled only by a successful detail fetch; showData reads it without a null check, so
     * showData must run after handleEntity assigns it.
     */
    private AgentCrowdFundingChannelEntityWrapper.AgentCrowdFundingChannelEntity agentEntity;
    /**
     * Boxed, but always set from getBooleanExtra with a false default before showData can unbox
     * it.
     */
    private Boolean showAction;   // 是否显示操作按钮
    /**
     * Rebuilt on each showData call; keys are the numeric credential codes sent with the order.
     */
    private HashMap<Integer, String> credentialTypes;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: bindViews must fill the view fields before bindListeners attaches to
        // channelBtn and switcher, and loadData runs last because it uses switcher and payNo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_crowd_funding_channel);
        bindViews();
        Intent intent = getIntent();
        // May be null if the Activity was started without entryActivity; the value is passed
        // unchanged to both server calls.
        payNo = intent.getStringExtra("pay_no");
        showAction = intent.getBooleanExtra("isShowAction", false);
        bindListeners();
        loadData();
    }

    private void bindViews() {
        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        orderNoText = (TextView) findViewById(R.id.txtOrderNo);
        actNameText = (TextView) findViewById(R.id.txtActName);
        goodsNameText = (TextView) findViewById(R.id.txtGoodsName);
        housePriceText = (TextView) findViewById(R.id.txtHousePrice);
        houseUnitPriceText = (TextView) findViewById(R.id.txtHouseUnitPrice);
        luckNumText = (TextView) findViewById(R.id.txtLuckNum);
        houseOrderTimeText = (TextView) findViewById(R.id.txtHouseOrderTime);
        houseDisableTimeText = (TextView) findViewById(R.id.txtHouseDisableTime);
        houseBuyerNameText = (TextView) findViewById(R.id.txtHouseBuyerName);
        houseBuyerPhoneText = (TextView) findViewById(R.id.txtHouseBuyerPhone);
        houseIdCardTypeText = (TextView) findViewById(R.id.txtHouseIdCardType);
        houseIdCardText = (TextView) findViewById(R.id.txtHouseIdCard);
        houseSaleStateText = (TextView) findViewById(R.id.txtHouseSaleState);
        channelStateText = (TextView) findViewById(R.id.txtChanelState);
        awardTimeText = (TextView) findViewById(R.id.txtAwardTime);
        channelStartTimeText = (TextView) findViewById(R.id.txtChannelStartTime);
        channelEndTimeText = (TextView) findViewById(R.id.txtChannelEndTime);
        channelBtn = (TextView) findViewById(R.id.txtChannelBtn);
    }

    private void bindListeners() {

        // 确认核销
        channelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shows the progress dialog before the request, so repeated taps while it is
                // showing reuse one dialog rather than stacking new ones.
                loadingDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingDialog);

                // The verify call uses the same payNo as the detail fetch, so the screen always
                // acts on the order it displays.
                AppEnvironment.getInstance().getEntityHelper().verifyCrowdFunding(payNo, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper result) {
                        handleResult(result);
                    }

                    // On success, shows the server message and then reloads the detail, so
                    // consume_status comes back changed and showData disables the button.
                    public void handleResult(EntityWrapper result) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(result.getMessage());
                        loadData();
                    }

                    @Override
                    public void onErrorResponse(String code, String msg) {
                        // On failure, only the dialog and a toast change; the current detail stays
                        // on screen and the button stays enabled for a retry.
                        loadingDialog.dismiss();
                        ToastUtils.showToast(msg);
                    }
                },getSelfActivity());

            }
        });

        // The error state's reload action repeats the same detail fetch.
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * Each call first shows the loading state, then ends in showContent plus showData on success
     * or in showError on failure.
     */
    private void loadData(){
        switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getCrowdFundingDetail(payNo, new ResponseCallback<AgentCrowdFundingChannelEntityWrapper>() {
            @Override
            public void onResponse(AgentCrowdFundingChannelEntityWrapper result) {
                handleEntity(result);
            }


            public void handleEntity(AgentCrowdFundingChannelEntityWrapper entityWrapper) {
                switcher.showContent();
                // Replaces any earlier entity, so a reload after verification renders fresh data.
                agentEntity = entityWrapper.getData();
                showData();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                switcher.showError();
                ToastUtils.showToast(msg);
            }
        },getSelfActivity());
    }

    /**
     * Fills every label from agentEntity, hides the confirm button unless the caller asked for it,
     * and enables it only for unredeemed orders.
     */
    private void showData(){
        // 操作按钮，是否显示
        channelBtn.setVisibility(showAction ? View.VISIBLE : View.GONE);

        // 获取证件类型
        credentialTypes = new HashMap<>();
        // Codes 1 to 5 map to the five labels below; any other code misses the map.
        credentialTypes.put(1, "身份证");
        credentialTypes.put(2, "军官证");
        credentialTypes.put(3, "港澳通行证");
        credentialTypes.put(4, "台湾通行证");
        credentialTypes.put(5, "护照");


        ViewHelper.setTextSafe(orderNoText, agentEntity.getPay_no());                                                // 投报单号
        ViewHelper.setTextSafe(actNameText, agentEntity.getTitle());                                                // 活动名称
        ViewHelper.setTextSafe(goodsNameText, agentEntity.getPro_name());                                                // 商品名称
        ViewHelper.setTextSafe(housePriceText, agentEntity.getNum());                                                // 成交价
        ViewHelper.setTextSafe(houseUnitPriceText, agentEntity.getAct().getCrowdfund_price());                                        // 销售价
        ViewHelper.setTextSafe(luckNumText, agentEntity.getAct().getAwardno());                                                    // 中奖号码
        ViewHelper.setTextSafe(houseOrderTimeText, agentEntity.getCreate_time());                                        // 购买时间
        ViewHelper.setTextSafe(houseDisableTimeText, agentEntity.getPay_time());                                                // 支付时间
        ViewHelper.setTextSafe(houseBuyerNameText, agentEntity.getName());                                                // 购买人
        ViewHelper.setTextSafe(houseBuyerPhoneText, agentEntity.getMobile());                                                // 联系电话
        // The string credential code is parsed with NumberUtils.parseIntOrZero before lookup; for
        // example "5" gives key 5 and the fifth label. Key 0 is not in the map, so HashMap.get
        // returns null for it and for any code outside 1 to 5.
        ViewHelper.setTextSafe(houseIdCardTypeText, credentialTypes.get(NumberUtils.parseIntOrZero(agentEntity.getCredential_type())));    // 购买人证件类型
        ViewHelper.setTextSafe(houseIdCardText, agentEntity.getCredential_id());                                            // 证件号码
        ViewHelper.setTextSafe(houseSaleStateText, "已支付");                                                                // 支付状态
        // A null time is shown as "-" here and in the two date fields below.
        ViewHelper.setTextSafe(awardTimeText, agentEntity.getConsume_time() == null ? "-" :agentEntity.getConsume_time());                                                        // 中奖时间
        ViewHelper.setTextSafe(channelStartTimeText, agentEntity.getAct().getAwardstart_time() == null ? "-" : agentEntity.getAct().getAwardstart_time());                                        // 核销开始日期
        ViewHelper.setTextSafe(channelEndTimeText, agentEntity.getAct().getAwardend_time() == null ? "-" : agentEntity.getAct().getAwardend_time());                                        // 核销结束日期

        // "0" 表示未核销
        if("0".equals(agentEntity.getConsume_status())) {
            // The button is enabled only when the status is the exact string "0"; a null or any
            // other value takes the else branch and disables it. Visibility still follows
            // showAction independently.
            ViewHelper.setTextSafe(channelStateText, "未核销");
            channelBtn.setEnabled(true);
        } else {
            ViewHelper.setTextSafe(channelStateText, "已核销");
            channelBtn.setEnabled(false);
        }
    }

    /**
     * Sole builder of this screen's Intent here; the extra keys must match those read in onCreate.
     */
    public static void entryActivity(Context context, String strPayNo, boolean isShowAction){
        Intent intent = new Intent(context, AgentCrowdFundingChannelActivity.class);
        intent.putExtra("pay_no", strPayNo);
        intent.putExtra("isShowAction", isShowAction);

        // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context that
        // is not an Activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
