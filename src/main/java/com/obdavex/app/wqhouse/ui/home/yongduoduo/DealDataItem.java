/*
 * A card that shows a broker's deal figures: signed amount, visit count, commission to be paid and
 * commission already paid, plus a description and invite links. bindData fills the views from one
 * deal-detail entity and rebinds every click listener with that call's values. Tapping a figure
 * opens a commission web page at a tab picked by the row, and logs a report event. Two flags shape
 * the card. The isOverseas argument decides whether commission amounts are shown and whether
 * commission pages open. An area_id of 0 decides which rows are shown and which tab the visit row
 * opens.
 */
package com.obdavex.app.wqhouse.ui.home.yongduoduo;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyDealDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * 成交数据item
 */
public class DealDataItem extends FrameLayout {
    private LinearLayout commissionLayout;
    private RelativeLayout canCommissionLayout;
    private TextView cityNameView;
    private TextView cityNumView;
    private TextView canCommissionTitleView;
    private TextView canCommissionView;
    private LinearLayout visitLayout;
    private TextView visitTitleView;
    private TextView visitNumView;
    private RelativeLayout hadCommissionLayout;
    private TextView hadCommissionTitleView;
    private TextView hadCommissionView;
    private LinearLayout signLayout;
    private TextView signTitleView;
    private TextView signNumView;
    private Context context;
    private TextView describeView;
    private ImageView canCommissionStateIcon;
    private ImageView hadCommissionStateIcon;
    private TextView inviteButton;
    private TextView inviteRuleView;

    public DealDataItem(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DealDataItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    /**
     * Inflates the layout directly into this FrameLayout, so the views below are children of this
     * item. The context is kept for openCommissionPage.
     */
    private void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.item_deal_data, this);
        cityNameView = view.findViewById(R.id.txtCityName);
        cityNumView = view.findViewById(R.id.txtCityNum);

        commissionLayout = view.findViewById(R.id.viewComission);
        canCommissionLayout = view.findViewById(R.id.viewCanCommision);
        canCommissionTitleView = view.findViewById(R.id.txtCanCommissionTitle);
        canCommissionView = view.findViewById(R.id.txtCanCommission);
        canCommissionStateIcon = view.findViewById(R.id.ivCanCommisionState);

        visitLayout = view.findViewById(R.id.viewVisit);
        visitTitleView = view.findViewById(R.id.txtVisitTitle);
        visitNumView = view.findViewById(R.id.txtVisitNum);

        hadCommissionLayout = view.findViewById(R.id.viewHadCommision);
        hadCommissionTitleView = view.findViewById(R.id.txtHadCommissionTitle);
        hadCommissionView = view.findViewById(R.id.txtHadCommission);
        hadCommissionStateIcon = view.findViewById(R.id.ivHadCommisionState);

        signLayout = view.findViewById(R.id.viewSign);
        signTitleView = view.findViewById(R.id.txtSignTitle);
        signNumView = view.findViewById(R.id.txtSignNum);

        describeView = view.findViewById(R.id.tv_describe);
        inviteButton = view.findViewById(R.id.tv_go_invite);
        inviteRuleView = view.findViewById(R.id.txtInvateRule);

        // Replaces the paint flags with underline only, giving the invite text a link-like look.
        inviteButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Call this after construction and again for each new entity. The listeners set here replace
     * earlier ones and capture this call's isOverseas and areaId.
     */
    public void bindData(MyDealDetailEntityWrapper.MyDealDetailEntity dealDetailEntity, final boolean isOverseas, String countryNum) {
        // The red-mark icon on the to-be-paid commission appears only when grant_red_mark is
        // exactly 1.
        if (dealDetailEntity.getGrant_red_mark() == 1) {
            canCommissionStateIcon.setVisibility(View.VISIBLE);
        } else {
            canCommissionStateIcon.setVisibility(View.GONE);
        }

        String desc = dealDetailEntity.getMy_deal_data_desc();
        // When the server sends no description, a built-in HTML snippet is rendered instead.
        if(TextUtils.isEmpty(desc)){
            desc = "<font size=14 color='#9a9a9a'>推荐成交，坐享税前</font><font size=14 color='#ff6161'>1‰</font><font size=14 color='#9a9a9a'>佣金奖励</font>";
        }
        describeView.setText(Html.fromHtml(desc));
        ViewHelper.setTextSafe(signTitleView, "已签约/销售金额(" + dealDetailEntity.getCurrency_name() + ")");
        // An empty amount string shows "0". Otherwise the string is parsed, with unparsable text
        // falling back to zero, and then formatted as money.
        ViewHelper.setTextSafe(signNumView, TextUtils.isEmpty(dealDetailEntity.getContract_total_sum_str()) ? "0" : NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(dealDetailEntity.getContract_total_sum_str())));
        // Commission amounts read "--" when the string is empty or when isOverseas is false.
        ViewHelper.setTextSafe(canCommissionView, formatAmount(dealDetailEntity.getGrant_total_sum_str(), isOverseas));
        ViewHelper.setTextSafe(hadCommissionView, formatAmount(dealDetailEntity.getOrder_total_sum_str(), isOverseas));
        ViewHelper.setTextSafe(cityNameView, dealDetailEntity.getCountry_name());
        ViewHelper.setTextSafe(cityNumView, countryNum);

        // This is independent of the isOverseas argument: it is true only when the entity's
        // area_id is 0.
        final boolean isOverseasFinal = dealDetailEntity.getArea_id() == 0;
        // With area_id 0, the visit row shows the visit count and the separate sign row stays
        // visible. Otherwise the sign row becomes INVISIBLE, keeping its space, and the visit row
        // shows the signed amount in its place.
        if(isOverseasFinal){
            signLayout.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(visitTitleView, "已到访/人次");
            ViewHelper.setTextSafe(visitNumView, dealDetailEntity.getCount_visit_sum() + "");
        }else{
            signLayout.setVisibility(View.INVISIBLE);
            ViewHelper.setTextSafe(visitTitleView, "已签约/销售金额(" + dealDetailEntity.getCurrency_name() + ")");
            ViewHelper.setTextSafe(visitNumView, TextUtils.isEmpty(dealDetailEntity.getContract_total_sum_str()) ? "0" : NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(dealDetailEntity.getContract_total_sum_str())));
        }

        final int areaId = dealDetailEntity.getArea_id();
        // The row taps below call openCommissionPage, which does nothing when isOverseas is false,
        // but the report event is still logged after it.
        canCommissionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommissionPage(3, isOverseas, areaId);
                reportEvent(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_13);
            }
        });
        hadCommissionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommissionPage(4, isOverseas, areaId);
                reportEvent(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_14);
            }
        });
        // Opens tab 1 (visits) when area_id is 0, otherwise tab 2, matching the signed amount that
        // this row then shows.
        visitLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isOverseasFinal){
                    openCommissionPage(2, isOverseas, areaId);
                    reportEvent(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_16);
                }else{
                    openCommissionPage(1, isOverseas, areaId);
                    reportEvent(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_15);
                }
            }
        });
        // Acts only when area_id is 0, which is the only case where this row is visible.
        signLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isOverseasFinal){
                    return;
                }
                openCommissionPage(2, isOverseas, areaId);
                reportEvent(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_16);
            }
        });

        inviteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged on every tap, before any check, through a different addEvent overload
                // than reportEvent uses.
                ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageYDDMHome.PAGE_YDDM_HOME, ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_6);
                // Nothing happens beyond that first log unless a report entity with a non-empty
                // URL exists.
                if (SessionManager.getInstance().getReportEntity() != null && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                    // A selected city of type 2 gets a toast instead of the web page, and C_17 is
                    // not logged.
                    if (SessionManager.getInstance().getSelectedCityEntity().getType() == 2) {
                        ToastUtils.showToast("海外项目报备尚未开通，敬请期待。");
                        return;
                    }
                    String url = SessionManager.getInstance().getReportEntity().getUrl();
                    NormalWebActivity.enterActivity(getContext(), "", url, true);
                    reportEvent(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_17);
                }
            }
        });
        inviteRuleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                reportEvent(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_18);
                // Builds the rule page URL from the logged-in broker's id.
                LoginEntityWrapper.LoginEntity.BrokerBean brokerBean = SessionManager.getInstance().getLoginEntity().getBroker_user();
                NormalWebActivity.enterActivity(getContext(), "", ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/rule_all?broker_id=" + brokerBean.getBroker_id(), true);
            }
        });
    }

    /**
     * For example, an empty amount, or any amount when isOverseas is false, gives "--". Otherwise
     * the string is parsed, with unparsable text becoming zero, and formatted with
     * NumberUtils.formatMoney.
     */
    private String formatAmount(String amount, boolean isOverseas) {
        if (TextUtils.isEmpty(amount) || !isOverseas) {
            return "--";
        }
        return NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(amount));
    }

    private void openCommissionPage(int index, boolean isOverseas, int areaId) {
        if (!isOverseas) return;
        // For example, index 3 with areaId 12 yields SMART_SHOP_URL +
        // "/rfhouse-front/#/commission_self?tab=3&area_id=12".
        String commissionUrl = ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/commission_self?tab=" + index + "&area_id=" + areaId;
        NormalWebActivity.enterActivity(context, "", commissionUrl, true);
    }

    /**
     * Wraps the event code in a bean tagged with the YDDM home page, then queues it with the
     * report helper.
     */
    private void reportEvent(String eventCode) {
        UserOperateActionEntity.UserOperateActionBean reportBean = new UserOperateActionEntity.UserOperateActionBean();
        reportBean.setPage(ReportConfigs.PageYDDMHome.PAGE_YDDM_HOME);
        reportBean.setPage_action_code(eventCode);
        ReportRecordHelper.getInstance().addEvent(reportBean);
    }
}
