/*
 * Shows a full-screen rule dialog for one building, filled by two asynchronous requests. One loads
 * reward percentages and the sales phone, the other a commission page link. show() starts both
 * requests, inflates and binds the layout, then sizes and displays the popup. It then reports the
 * opening event and attaches click handlers. Responses land later in rewardInfo and
 * protocolEntity, and the handlers read those fields at click time, so either may still be null.
 * Each handler reports an event whose code comes from currentActionCode and a click index of 1 to
 * 3, then navigates and dismisses.
 */
package com.obdavex.app.wqhouse.ui.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.GetProtocolByTypeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.YddPercentEntity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;

public class YddRulePopup {

    public Context context;
    /**
     * Recomputed only in openReport while logged in; otherwise it keeps its last value, starting
     * as false.
     */
    private boolean isBroker = false;
    /**
     * Set by recordRuleEvent from the opening bean; while it stays empty, recordAction reports
     * events without an action code.
     */
    public String currentActionCode = "";
    /**
     * Null until the reward response arrives; the phone handler and updateContent check for this.
     */
    private YddPercentEntity.BuildingReward rewardInfo;
    /**
     * Null until a protocol response arrives; the invitation link then falls back to an empty URL.
     */
    private GetProtocolByTypeEntityWrapper.GetProtocolByTypeEntity protocolEntity;

    private PopupWindow popupWindow;
    /**
     * Static, so the size is shared by all instances and rewritten by every initPopupSize call.
     */
    public static int popupWidth, popupHeight;
    /**
     * Replaced on every create call; the previous popup object is not dismissed here.
     */
    private static YddRulePopup instance = null;
    public static View.OnClickListener clickListener;
    public ConstraintLayout otherClickLayout;
    private ImageView closeImage;
    public TextView yddRuleText, yjRuleText;
    public TextView recommendText, invitationText, phoneText;
    public Button recommendButton;
    /**
     * Click indices passed to recordAction: 1 for both recommend controls, 2 for the invitation
     * link, 3 for the phone link.
     */
    public final int actionIndexOne = 1;
    public final int actionIndexTwo = 2;
    public final int actionIndexThree = 3;

    public YddRulePopup(Context pContext) {
        this.context = pContext;
    }
    public static YddRulePopup create(Context context) {
        instance = new YddRulePopup(context);
        return instance;
    }

    /**
     * The requests are issued before the views exist, and the results are applied by callbacks
     * that touch the bound views. recordRuleEvent must run before any click so that
     * currentActionCode is set.
     */
    public void show(String buildingId, UserOperateActionEntity.UserOperateActionBean actionBean) {
        fetchBuildingReward(buildingId);
        fetchProtocol(false);
        //创建pop弹窗布局
        View contentView = View.inflate(context, R.layout.dialog_yj_layout, null);
        bindViews(contentView);
        initPopupSize();
        showPopup(contentView);
        //界面traceId上报
        recordRuleEvent(actionBean);
        bindListeners(actionBean);
    }

    /**
     * Builds a fresh event bean instead of reusing the caller's, copying only page and building
     * id.
     */
    public void recordAction(UserOperateActionEntity.UserOperateActionBean bean, int code) {
        if (bean == null) {
            return;
        }
        UserOperateActionEntity.UserOperateActionBean eventBean = new UserOperateActionEntity.UserOperateActionBean();
        eventBean.setPage(bean.getPage());
        eventBean.setBuilding_id(bean.getBuilding_id());
        // For example, currentActionCode "HFAM_RULE_C_2" with code 3 selects HFAM_RULE_C_2_3. An
        // unknown action code or a code outside 1 to 3 leaves page_action_code unset.
        switch (currentActionCode) {
            case "HFAM_RULE_C_0":
                switch (code) {
                    case 1:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_0_1);
                        break;
                    case 2:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_0_2);
                        break;
                    case 3:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_0_3);
                        break;
                    default:
                        break;
                }
                break;
            case "HFAM_RULE_C_1":
                switch (code) {
                    case 1:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_1_1);
                        break;
                    case 2:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_1_2);
                        break;
                    case 3:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_1_3);
                        break;
                    default:
                        break;
                }
                break;
            case "HFAM_RULE_C_2":
                switch (code) {
                    case 1:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_2_1);
                        break;
                    case 2:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_2_2);
                        break;
                    case 3:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_2_3);
                        break;
                    default:
                        break;
                }
                break;
            case "HFAM_RULE_C_3":
                switch (code) {
                    case 1:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_3_1);
                        break;
                    case 2:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_3_2);
                        break;
                    case 3:
                        eventBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_3_3);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        // The event is added even when no action code was matched.
        ReportRecordHelper.getInstance().addEvent(eventBean);
    }

    /**
     * 上报规则页面事件
     */
    private void recordRuleEvent(UserOperateActionEntity.UserOperateActionBean bean) {
        // Skipped for a null bean or an empty action code, leaving currentActionCode empty.
        // Otherwise it overwrites the caller's bean page with HFAM_RULE before reporting it.
        if (bean != null && !TextUtils.isEmpty(bean.getPage_action_code())) {
            currentActionCode = bean.getPage_action_code();
            //规则页面统一使用 HFAM_RULE
            bean.setPage(ReportConfigs.YddHfmnRule.HFAM_RULE);
            ReportRecordHelper.getInstance().addEvent(bean);
        }
    }

    /**
     * All ids must exist in dialog_yj_layout, or the setFlags calls below dereference null.
     * Paint.setFlags replaces the paint's whole flag set with the underline flag.
     */
    public void bindViews(View view) {
        otherClickLayout = view.findViewById(R.id.yddpop_other_click);
        yddRuleText = view.findViewById(R.id.yddpop_ydd_rule);
        yjRuleText = view.findViewById(R.id.yddpop_yj_rule);
        recommendText = view.findViewById(R.id.yddpop_ydd_recommend);
        invitationText = view.findViewById(R.id.yddpop_yj_invitation);
        phoneText = view.findViewById(R.id.yddpop_building_phone);
        recommendButton = view.findViewById(R.id.yddpop_recommend_btn);
        closeImage = view.findViewById(R.id.yddpop_close);
        recommendText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        invitationText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        phoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

    }

    /*
    * 获取pop目标大小
    * */
    public static void initPopupSize() {
        // Uses the full screen size, so the dimmed popup covers the whole display.
        popupWidth = ScreenUtil.getScreenWidth();
        popupHeight = ScreenUtil.getScreenHeight();
    }

    /*
    * 显示pop弹窗,设置pop弹窗的属性，背景，位置
    * */
    private void showPopup(View contentView) {
        // Focusable so that key input goes to the popup; outside touches are not delivered outside
        // it. Dismissal happens only through the handlers below.
        popupWindow = new PopupWindow(contentView, popupWidth, popupHeight);
        popupWindow.setFocusable(true);   //设置可获取焦点
        popupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0x30000000);  //设置背景颜色
        popupWindow.setBackgroundDrawable(dw);
        // The context is cast to Activity, so a non-Activity context throws ClassCastException.
        // The popup is anchored to the window's decor view at the top-left.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void bindListeners(UserOperateActionEntity.UserOperateActionBean bean) {
        // In every handler, a true result from SystemUtils.tryAcquire() drops the click entirely.
        otherClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                dismiss();
            }
        });
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                dismiss();
            }
        });
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                // Covers the reward response not having arrived yet or an empty sale_line. A toast
                // is shown, no event is reported and the popup stays open.
                if (rewardInfo == null || TextUtils.isEmpty(rewardInfo.sale_line)) {
                    ToastUtils.showToast("电话不能为空");
                    return;
                }
                // The event is reported before dialling, and the popup is dismissed after the dial
                // call.
                recordAction(bean, actionIndexThree);
                SystemUtils.dialPhone(context, rewardInfo.sale_line);
                dismiss();
            }
        });
        recommendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                recordAction(bean, actionIndexOne);
                openReport();
                dismiss();
            }
        });
        recommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                recordAction(bean, actionIndexOne);
                openReport();
                dismiss();
            }
        });
        invitationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemUtils.tryAcquire()) {
                    return;
                }
                recordAction(bean, actionIndexTwo);
                // When logged out, the login flow refetches the protocol with isOpenPage true, so
                // the page opens from that callback. The popup is dismissed immediately in both
                // branches.
                if (SessionManager.getInstance().isLoggedIn()) {
                    NormalWebActivity.enterActivity(context, "", protocolEntity != null ? protocolEntity.getSign_level_commission_url() : "", true);
                } else {
                    gotoLogin();
                }
                dismiss();
            }
        });
    }

    private void dismiss() {
        // A no-op if the popup was never shown or is already dismissed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void fetchBuildingReward(String id) {
        // Errors only show a toast; rewardInfo stays null and the layout text is left unchanged.
        AppEnvironment.getInstance().getEntityHelper().queryRewardPercent(id, new ResponseCallback<YddPercentEntity>() {
            @Override
            public void onResponse(YddPercentEntity object) {
                onBuildingRewardLoaded(object);
            }

            @Override
            public void onErrorResponse(String error, String requestId) {
                ToastUtils.showToast(error);
            }
        });
    }

    private void onBuildingRewardLoaded(YddPercentEntity entity) {
        // Assumes a non-null response entity; a null data field makes updateContent return early.
        rewardInfo = entity.data;
        updateContent();
    }

    private void updateContent() {
        if (rewardInfo == null) {
            return;
        }
        // With list entries ("A", "10%") and ("B", "8%"), the second part reads "参加业态：A
        // ，佣金比例：10%", a blank line, then the B line, with no trailing break.
        String yddRuleString = "如您推荐客户成交，可赚取签约金额的税前" + rewardInfo.max_reward_percent + "，具体成交金额以悦居平台后台登记的数据为准。" + "\n\n";
        String yjTempString = "参加业态：佣金规则内的业态 ，佣金比例：税前佣金规则内的业态1对应的佣金比例";
        StringBuilder yjRuleString = new StringBuilder(yjTempString);
        // A null or empty list keeps the fixed placeholder sentence.
        if (rewardInfo.list != null && rewardInfo.list.size() > 0) {
            yjRuleString = new StringBuilder();
            for (int i = 0; i < rewardInfo.list.size(); i++) {
                String excur = "参加业态：" + rewardInfo.list.get(i).room_type_name + "  ，佣金比例：" + rewardInfo.list.get(i).reward_percent;
                if (rewardInfo.list.size() - 1 > i) {
                    excur = excur + "\n\n";
                }
                yjRuleString.append(excur);
            }
        }
        // Both rule texts are combined into yddRuleText; yjRuleText is not written here.
        yddRuleText.setText(yddRuleString + "" + yjRuleString.toString());
        phoneText.setText(rewardInfo.sale_line);
    }

    private void gotoLogin() {
        LoginChecker.checkLogin(context, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                fetchProtocol(true);
            }
        });
    }

    private void openReport() {
        // A user who has never logged in keeps isBroker false and is sent to HomeActivity with
        // "2".
        if (SessionManager.getInstance().isLoggedIn()) {
            LoginEntityWrapper.LoginEntity.BrokerBean broker = SessionManager.getInstance().getLoginEntity().getBroker_user();
            isBroker = (broker != null && !TextUtils.isEmpty(broker.getBroker_id()));
        }
        if (isBroker) {
            // Without a stored report URL, brokers get a silent no-op, yet the caller still
            // dismisses the popup.
            if (SessionManager.getInstance().getReportEntity() == null || TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                return;
            }
            // A selected city of type 2 shows a toast instead of opening the report page.
            if (SessionManager.getInstance().getSelectedCityEntity().getType() == 2) {
                ToastUtils.showToast("海外项目报备尚未开通，敬请期待。");
                return;
            }

            String report_url = SessionManager.getInstance().getReportEntity().getUrl();
            NormalWebActivity.enterActivity(context, "", report_url, true);
        } else {
            HomeActivity.entryActivity(context, "2");
        }
    }

    //获取签约佣金说明链接
    private void fetchProtocol(boolean isOpenPage) {
        // Protocol type "1" is requested. Errors show a toast only when a page was to be opened,
        // so the background fetch from show() fails silently.
        AppEnvironment.getInstance().getEntityHelper().getProtocolByType("1", new ResponseCallback<GetProtocolByTypeEntityWrapper>() {
            @Override
            public void onResponse(GetProtocolByTypeEntityWrapper object) {
                onProtocolLoaded(object, isOpenPage);
            }

            @Override
            public void onErrorResponse(String error, String requestId) {
                if (isOpenPage) {
                    ToastUtils.showToast(error);
                }
            }
        }, context);
    }

    private void onProtocolLoaded(GetProtocolByTypeEntityWrapper wrapper, boolean isOpenPage) {
        // A null getData() leaves protocolEntity null, and the page then opens with an empty URL.
        protocolEntity = wrapper.getData();
        if (isOpenPage) {
            NormalWebActivity.enterActivity(context, "", protocolEntity != null ? protocolEntity.getSign_level_commission_url() : "", true);
        }
    }

}
