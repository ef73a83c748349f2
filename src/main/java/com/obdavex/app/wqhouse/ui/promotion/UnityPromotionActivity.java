/*
 * Shows one promotion activity, fetched by its id, and drives the sign-up, offline QR check-in,
 * gift exchange, favouriting and sharing actions for it. Each onResume calls loadActivity, which
 * stores the response in promotion and renders it through showData. showData sets hasGift first,
 * then resolveTimeState turns the start, down and end times, act_status_code and signup_status
 * into an ActState, and renderSignSteps draws the progress row. The main button reads that
 * ActState for its label in refreshActionState and for its action in onSignButtonClick. A
 * CountDownTask on the shared main handler ticks once a second, and at zero it moves the state on
 * and calls refreshActionState again.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallalix.zxing.activity.CaptureActivity;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AttentionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.UnityPromotionEntityWrapper;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.BuildListContentItemNew;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.OvalImageView;
import com.obdavex.app.wqhouse.ui.widget.PromotionWebView;
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.List;

public class UnityPromotionActivity extends BaseActivity {

    /**
     * 背景颜色
     */
    private LinearLayout baseLayout;
    /**
     * 页面状态切换
     */
    private ViewMulSwitcher viewSwitcher;
    /**
     * banner图片
     */
    private ScaleImageView bannerPic;
    /**
     * 活动标题
     */
    private TextView txtEventTitle;
    /**
     * 返回按钮
     */
    private ImageView ivBack;
    /**
     * 分享按钮
     */
    private ImageView ivShare;
    /**
     * 收藏按钮
     */
    private ImageView ivAttention;
    /**
     * 报名 / 免费领取按钮
     */
    private TextView txtSignBtn;
    /**
     * 倒计时
     */
    private TextView txtCountdown;
    /**
     * 报名进度
     */
    private LinearLayout viewSignProgress;
    private LinearLayout viewSignProgressText;
    private ImageView ivDecor;
    /**
     * 礼品部分的布局
     */
    private LinearLayout viewGift;
    /**
     * 礼品图片
     */
    private OvalImageView ivGiftImg;
    /**
     * 礼品标题
     */
    private TextView txtGiftTitle;
    /**
     * 礼品提示
     */
    private TextView txtGiftTip;
    /**
     * 礼品领取时间
     */
    private TextView txtGiftValidity;
    /**
     * 礼品说明
     */
    private TextView txtGiftTipContent;
    /**
     * 楼盘布局
     */
    private LinearLayout viewBuild;
    /**
     * 楼盘Item
     */
    private BuildListContentItemNew viewBuildItem;
    /**
     * 线下活动地点
     */
    private TextView txtBuildLocation;
    /**
     * 线下电话
     */
    private TextView txtBuildPhone;
    /**
     * 线下电话拨打按钮
     */
    private TextView txtBuildCall;
    /**
     * 规则说明布局
     */
    private LinearLayout viewActRule;
    /**
     * 富文本
     */
    private PromotionWebView promotionWebView;
    /**
     * 版权所有
     */
    private TextView txtCopyRight;

    /**
     * Activity id read from the "act_id" extra in onCreate. It is used for loading, favouriting,
     * sign-up, the scan login check and sharing.
     */
    private String actId;
    /**
     * Holds the latest loading dialog. requestAttention and the sign-up commit each overwrite it,
     * and their callbacks dismiss whichever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set by showData from gift_status. resolveTimeState, refreshActionState, renderSignSteps and
     * the sign dialog all branch on it, so showData must set it before it calls them.
     */
    private boolean hasGift = false;
    /**
     * Last loaded promotion. It is null until the first successful response, which is why the call
     * and share handlers test it.
     */
    private UnityPromotionEntityWrapper.UnityPromotionEntity promotion;
    private boolean hasLoaded = false;
    private boolean isLoading = false;
    /**
     * resolveTimeState and CountDownTask switch this between the before-start and before-end
     * wordings, and showCountdown reads it on every tick.
     */
    private String countdownPrefix = "距离结束还有: ";

    /**
     * Favourite state shown by ivAttention. A tap flips it at once, and requestAttention then
     * overwrites it with the server's status or flips it back on error.
     */
    private boolean isAttended = false;

    /**
     * Current step for this user. It is written by resolveTimeState, by refreshActionState when it
     * forces END, and by CountDownTask at zero. It is read by the sign button handler and by
     * showCountdown.
     */
    private ActState promotionState;
    /**
     * Only the most recently posted ticker is kept. resolveTimeState calls removeCountDown before
     * it posts a new one, so a reload does not leave an older task ticking.
     */
    private CountDownTask countDownTask;
    /**
     * Chosen mostly in resolveTimeState. The gift and no-gift variants run in parallel;
     * refreshActionState maps each state to a button label and onSignButtonClick maps each to an
     * action.
     */
    public enum ActState {
        UNSTART,    // 活动开始之前
        START_4_GIFT,   // 报名开始阶段（有礼活动）
        START_NO_GIFT,  // 报名开始阶段（无礼活动）
        SIGN_4_GIFT_SUCCESS,    // 已报名，兑换前（有礼活动）
        SIGN_NO_GIFT_SUCCESS,   // 已报名，未签到（无礼活动）
        GIFT_SIGN_SUCCESS,  // 已报名，已兑换（有礼活动）
        NO_GIFT_SIGN_SUCCESS,   // 已报名，已签到（无礼活动）
        END,    // 活动已结束
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unity_promotion);
        initView();
        // Read after initView but before any load, since loadActivity first runs from onResume,
        // which follows onCreate.
        actId = getIntent().getStringExtra("act_id");
        // Records the page-view event once per creation, not on each resume.
        reportPageAction(ReportConfigs.PageUnityPromotion.EVENT_MINIPROGRAM_POST_ACTIVITY_V_0);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the login, scanner or share screens re-reads
        // signup_status and re-renders the whole page.
        loadActivity();
    }

    /**
     * One listener serves every button and picks the case by view id, so a view reaches it only
     * once initView registers it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txtBuildCallBtn:  // 拨打线下电话按钮
                    // Dials only when a promotion has loaded and carries a non-empty phone;
                    // otherwise the tap does nothing.
                    if (promotion != null && !TextUtils.isEmpty(promotion.getPhone())) {
                        SystemUtils.dialPhone(getSelfActivity(), promotion.getPhone());
                    }
                    break;
                case R.id.txtSignBtn:   // 报名签到动作按钮
                    onSignButtonClick();
                    break;
                case R.id.ivShare:  // 分享按钮
                    shareActivity();
                    break;
                case R.id.ivBack:
                    finish();
                    break;
                case R.id.ivAttention:  // 收藏此活动
                    // Favouriting needs a session, so the flip, the icon update and the request
                    // all run only from the login callback.
                    LoginChecker.checkLogin(getSelfActivity(), new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            // The icon flips before the request so the tap shows at once.
                            // requestAttention derives opt from this new value.
                            isAttended = !isAttended;
                            updateAttentionIcon(isAttended);
                            requestAttention();
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Sends one event to ReportRecordHelper, on the fixed promotion page and with the given action
     * code.
     */
    private void reportPageAction(String eventCode, String... params) {
        UserOperateActionEntity.UserOperateActionBean reportBean = new UserOperateActionEntity.UserOperateActionBean();
        reportBean.setPage(ReportConfigs.PageUnityPromotion.PAGE_MINIPROGRAM_POST_ACTIVITY);
        reportBean.setPage_action_code(eventCode);
        ReportRecordHelper.getInstance().addEvent(reportBean);
    }

    private void initView() {
        bindViews();
        txtBuildCall.setOnClickListener(clickListener);
        txtSignBtn.setOnClickListener(clickListener);
        ivShare.setOnClickListener(clickListener);
        ivBack.setOnClickListener(clickListener);
        ivAttention.setOnClickListener(clickListener);
        // The building detail passed to the callback is not used; the id comes from promotion's
        // building_vo instead.
        viewBuildItem.setOnItemClickListener(new BuildListContentItemNew.BuildListContentItemNewListener() {
            @Override
            public void onItemClick(BuildDetailEntityWrapper.BuildDetailEntity buildDetail) {
                // Agent sessions stay on this page when the building is tapped.
                if (SessionManager.getInstance().isAgent()) {
                    return;
                }
                BuildDetailActivityV2.entryActivity(getSelfActivity(), promotion.getBuilding_vo().getId() + "");
            }
        });
        // The switcher's retry action repeats the same load for the same actId.
        viewSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadActivity();
            }
        });
    }

    private void bindViews() {
        baseLayout = findViewById(R.id.viewBase);
        viewSwitcher = findViewById(R.id.viewMulSwitcher);
        bannerPic = findViewById(R.id.bannerPic);
        txtEventTitle = findViewById(R.id.txtEventMainTitle);
        ivBack = findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        ivAttention = findViewById(R.id.ivAttention);
        txtSignBtn = findViewById(R.id.txtSignBtn);
        txtCountdown = findViewById(R.id.txtCuntdownTime);
        viewSignProgress = findViewById(R.id.viewSignProgress);
        viewSignProgressText = findViewById(R.id.viewSignProgressText);
        viewGift = findViewById(R.id.viewGift);
        ivGiftImg = findViewById(R.id.ivGiftImg);
        txtGiftTitle = findViewById(R.id.txtGiftTitle);
        txtGiftTip = findViewById(R.id.txtGiftTip);
        txtGiftValidity = findViewById(R.id.txtGiftValidity);
        txtGiftTipContent = findViewById(R.id.txtGiftTipContent);
        viewBuild = findViewById(R.id.viewBuild);
        viewBuildItem = findViewById(R.id.viewBuildItem);
        txtBuildLocation = findViewById(R.id.txtBuildingLocation);
        txtBuildPhone = findViewById(R.id.txtBuildPhone);
        txtBuildCall = findViewById(R.id.txtBuildCallBtn);
        viewActRule = findViewById(R.id.viewActRule);
        promotionWebView = findViewById(R.id.promotionWebView);
        txtCopyRight = findViewById(R.id.txtCopyRight);
    }

    private void loadActivity() {
        // Fetches the promotion for actId. Success switches the page to content and then renders
        // it; an error shows the switcher's error view, from which the reload listener retries.
        AppEnvironment.getInstance().getEntityHelper().getSignActivityInfoWithoutTag(actId, new ResponseCallback<UnityPromotionEntityWrapper>() {
            @Override
            public void onResponse(UnityPromotionEntityWrapper response) {
                viewSwitcher.showContent();
                // Replaces promotion on every load. showData dereferences it at once, so the
                // response must carry data.
                promotion = response.getData();
                showData();
            }

            @Override
            public void onErrorResponse(String errCode, String msg) {
                viewSwitcher.showError();
            }
        });
    }

    /**
     * Renders promotion from top to bottom, then derives the action state and the progress row. An
     * empty backgroud_color falls back to #FEFAEF; a non-empty value that Color.parseColor cannot
     * read throws IllegalArgumentException.
     */
    private void showData() {
        // 设置背景颜色
        baseLayout.setBackgroundColor(Color.parseColor(TextUtils.isEmpty(promotion.getBackgroud_color()) ? "#FEFAEF" : promotion.getBackgroud_color()));
        // 标题
        txtEventTitle.setText(promotion.getTitle());
        // 主图
        String bannerUrl = (promotion.getImg_array() != null && !promotion.getImg_array().isEmpty() && promotion.getImg_array().get(0) != null) ? SystemUtils.toAbsoluteUrl(promotion.getImg_array().get(0).getUrl()) : "";
        // bannerUrl is empty when img_array is null, is empty or starts with a null entry. Only
        // the first image is shown.
        ImageLoader.getInstance().displayImage(bannerUrl, bannerPic, ImageOptions.getLoadingOptions());
        // 楼盘
        viewBuildItem.setData(promotion.getBuilding_vo());
        // 线下地址
        ViewHelper.setTextSafe(txtBuildLocation, promotion.getPlace());
        // 线下电话
        ViewHelper.setTextSafe(txtBuildPhone, "咨询电话:" + promotion.getPhone());
        // 礼品部分
        viewGift.setVisibility(View.GONE);
        // gift_status 0 means no gift. Any other value counts as a gift activity even when
        // act_gift_rel_vo is null; in that case the gift block stays hidden by the GONE set just
        // above.
        if (promotion.getGift_status() == 0) {  // 无礼
            hasGift = false;
        } else {    // 有礼
            hasGift = true;
            UnityPromotionEntityWrapper.UnityPromotionEntity.ActGiftRelVoBean giftRel = promotion.getAct_gift_rel_vo();
            if (giftRel != null) {
                viewGift.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(giftRel.getGift_pic()), ivGiftImg, ImageOptions.getLoadingOptions());
                ViewHelper.setTextSafe(txtGiftTitle, giftRel.getGift_name());
                ViewHelper.setTextSafe(txtGiftTip, giftRel.getAct_additional_note());
                // Both exchange times need at least 10 characters, or substring throws. The first
                // 10 are taken as the date and dashes become dots, so a value in yyyy-MM-dd
                // HH:mm:ss form shows as yyyy.MM.dd.
                ViewHelper.setTextSafe(txtGiftValidity, giftRel.getExchange_begin_time().substring(0, 10).replace("-", ".")
                                    + " - "
                                    + giftRel.getExchange_end_time().substring(0, 10).replace("-", "."));
                // act_note is parsed as HTML, so its tags become styled text in the tip.
                ViewHelper.setTextSafe(txtGiftTipContent, Html.fromHtml(giftRel.getAct_note()));
            }
        }
        // 操作状态
        resolveTimeState();
        // 加载富文本
        promotionWebView.loadUrl(promotion.getDesc_url());
        // 渲染报名进度
        renderSignSteps();
    }

    /**
     * 收藏活动
     */
    private void requestAttention() {
        String act_id = actId;
        // opt is "1" when isAttended is now true and "2" when it is false. isAttended was already
        // flipped by the click handler; obj_type is sent as the constant "2".
        String opt = isAttended ? "1" : "2";
        String obj_type = "2";
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().updateAttention(act_id, obj_type, opt, new ResponseCallback<AttentionEntityWrapper>() {
            @Override
            public void onResponse(AttentionEntityWrapper response) {
                loadingDialog.dismiss();
                // The server's status sets the final state whatever was requested: 1 means
                // favourited and any other value means not.
                if (response.getData().getStatus() == 1) {
                    isAttended = true;
                } else {
                    isAttended = false;
                }
                updateAttentionIcon(isAttended);
                // Broadcasts ATTENTION_EVENT_CHANGE on the default EventBus so subscribers
                // elsewhere can refresh their favourites.
                EventBus.getDefault().post(new EventBusObject("ATTENTION_EVENT_CHANGE"));
            }

            @Override
            public void onErrorResponse(String errCode, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(msg);
                // Undoes the flip from the click handler, so the icon returns to the state it had
                // before the tap.
                isAttended = !isAttended;
                updateAttentionIcon(isAttended);
            }
        }, getSelfActivity());
    }

    private void updateAttentionIcon(boolean isAttended) {
        if (isAttended) {
            ivAttention.setImageResource(R.drawable.pic_event_detail_attention_glod_full);
        } else {
            ivAttention.setImageResource(R.drawable.pic_event_detail_attention_gray);
        }
    }

    /**
     * 渲染报名步骤
     */
    private void renderSignSteps() {
        // 是否登录
        boolean isLoggedIn = SessionManager.getInstance().isLoggedIn();
        // 是否已签到
        boolean isSigned = isLoggedIn && promotion.getSignup_status() == 3;
        // 是否已报名
        boolean isSignUp = isLoggedIn && promotion.getSignup_status() == 2;

        // 报名图标
        ImageView ivSignupIcon = new ImageView(getSelfActivity());
        // isSigned means signup_status 3 and isSignUp means 2, each only with a session. The
        // sign-up icon turns yellow for either; the later icons turn yellow only for 3.
        if (isSignUp || isSigned) { // 已报名
            ivSignupIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_caffe_sign_yellow));
        } else { // 未报名
            ivSignupIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_caffe_sign_gray));
        }

        // 活动起点
        ImageView ivStart = new ImageView(getSelfActivity());
        // The start marker is always yellow, whatever the user's progress.
        ivStart.setImageDrawable(getResources().getDrawable(R.drawable.pic_start_yellow_ovl));

        // 报名成功前往签到
        ImageView ivIngStart = new ImageView(getSelfActivity());
        if (isSigned) {
            ivIngStart.setImageDrawable(getResources().getDrawable(R.drawable.pic_ing_yellow_ovl));
        } else {
            ivIngStart.setImageDrawable(getResources().getDrawable(R.drawable.pic_ing_gray_ovl));
        }

        // 线下签到成功并领取礼品
        ImageView ivIngEnd = new ImageView(getSelfActivity());
        if (isSigned) {
            ivIngEnd.setImageDrawable(getResources().getDrawable(R.drawable.pic_ing_yellow_ovl));
        } else {
            ivIngEnd.setImageDrawable(getResources().getDrawable(R.drawable.pic_ing_gray_ovl));
        }

        // 下图标
        ImageView ivDownIcon = new ImageView(getSelfActivity());
        if (isSigned) {
            ivDownIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_caffe_down_yellow));
        } else {
            ivDownIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_caffe_down_gray));
        }

        // 领取礼品图标
        ImageView ivGiftIcon = new ImageView(getSelfActivity());
        if (isSigned) {
            ivGiftIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_caffe_gife_yellow));
        } else {
            ivGiftIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_caffe_gife_gray));
        }

        // 流程终点
        ImageView ivBottom = new ImageView(getSelfActivity());
        if (isSigned) {
            ivBottom.setImageDrawable(getResources().getDrawable(R.drawable.pic_start_yellow_ovl));
        } else {
            ivBottom.setImageDrawable(getResources().getDrawable(R.drawable.pic_start_gray_ovl));
        }
        // 准备灰色流程线
        ImageView[] ivLines = new ImageView[6];
        // Six connector lines, each 24dp wide, are built fresh on every call. A view can belong to
        // only one parent, and the row is rebuilt below on every load.
        for (int i = 0; i < ivLines.length; i ++) {
            ivLines[i] = new ImageView(getSelfActivity());
            ivLines[i].setImageDrawable(getResources().getDrawable(R.drawable.pic_gray_line_2));
            ivLines[i].setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.dpToPx(24.0f), LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        // 流程图片
        viewSignProgress.removeAllViews();
        // Both rows are cleared first because each reload calls this method again; without
        // clearing, the steps would pile up.
        viewSignProgressText.removeAllViews();
        // With a gift the row is start, sign-up, check-in, down, check-in, gift and end, which is
        // 7 icons and all 6 lines. Without a gift it drops the second check-in, the gift icon and
        // the last two lines, leaving 5 icons and 4 lines.
        if (hasGift) {
            viewSignProgress.addView(ivStart);
            viewSignProgress.addView(ivLines[0]);
            viewSignProgress.addView(ivSignupIcon);
            viewSignProgress.addView(ivLines[1]);
            viewSignProgress.addView(ivIngStart);
            viewSignProgress.addView(ivLines[2]);
            viewSignProgress.addView(ivDownIcon);
            viewSignProgress.addView(ivLines[3]);
            viewSignProgress.addView(ivIngEnd);
            viewSignProgress.addView(ivLines[4]);
            viewSignProgress.addView(ivGiftIcon);
            viewSignProgress.addView(ivLines[5]);
            viewSignProgress.addView(ivBottom);
        } else {
            viewSignProgress.addView(ivStart);
            viewSignProgress.addView(ivLines[0]);
            viewSignProgress.addView(ivSignupIcon);
            viewSignProgress.addView(ivLines[1]);
            viewSignProgress.addView(ivIngStart);
            viewSignProgress.addView(ivLines[2]);
            viewSignProgress.addView(ivDownIcon);
            viewSignProgress.addView(ivLines[3]);
            viewSignProgress.addView(ivBottom);
        }

        // MeasureSpec.EXACTLY表示设置为精确值，MeasureSpec.AT_MOST表示设置为wrap_content
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // Measuring with UNSPECIFIED before layout gives the icon row's natural width, which then
        // sizes the text row below.
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewSignProgress.measure(w, h);

        // 进度提示文字
        int signTextWidth = viewSignProgress.getMeasuredWidth() - 22;
        LinearLayout.LayoutParams signTxtParm = new LinearLayout.LayoutParams(signTextWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        signTxtParm.gravity = Gravity.CENTER_HORIZONTAL;
        signTxtParm.topMargin = ScreenUtil.dpToPx(10.0f);
        signTxtParm.bottomMargin = ScreenUtil.dpToPx(30.0f);
        viewSignProgressText.setLayoutParams(signTxtParm);
        TextView txtSignup = new TextView(getSelfActivity());
        // Shows signup_time once the user has signed up or checked in; otherwise it shows 未完成.
        txtSignup.setText("报名活动\n" + (isSignUp || isSigned ? promotion.getSignup_time() : "未完成"));
        txtSignup.setTextColor(Color.parseColor((isSignUp || isSigned) ? "#3d3d3d" : "#959595"));
        txtSignup.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        txtSignup.setGravity(Gravity.CENTER);
        txtSignup.setLineSpacing(0.0f, 1.3f);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(signTextWidth / (hasGift ? 3 : 2), LinearLayout.LayoutParams.WRAP_CONTENT);
        txtSignup.setLayoutParams(lp1);

        TextView txtSign = new TextView(getSelfActivity());
        // The check-in time appears only at signup_status 3.
        txtSign.setText("前往线下案场\n" + (isSigned ? promotion.getSign_time() : "未完成"));
        txtSign.setTextColor(Color.parseColor(isSigned ? "#3d3d3d" : "#959595"));
        txtSign.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        txtSign.setLineSpacing(0.0f, 1.3f);
        txtSign.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(signTextWidth / (hasGift ? 3 : 2), LinearLayout.LayoutParams.WRAP_CONTENT);
        txtSign.setLayoutParams(lp2);

        TextView txtGift = new TextView(getSelfActivity());
        // The gift label reuses sign_time as its completion text.
        txtGift.setText("兑换礼品\n" + (isSigned ? promotion.getSign_time() : "未完成"));
        txtGift.setTextColor(Color.parseColor(isSigned ? "#3d3d3d" : "#959595"));
        txtGift.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        txtGift.setLineSpacing(0.0f, 1.3f);
        txtGift.setGravity(Gravity.CENTER);
        // Always a third of the width, since this label is added only when hasGift is true.
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(signTextWidth / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtGift.setLayoutParams(lp3);

        viewSignProgressText.addView(txtSignup);
        viewSignProgressText.addView(txtSign);
        if (hasGift) {
            viewSignProgressText.addView(txtGift);
        }
    }

    /**
     * 刷新活动操作状态
     */
    private void refreshActionState() {
        // The countdown is shown by default; each signed-up and ended branch below hides it again.
        txtCountdown.setVisibility(View.VISIBLE);
        // act_status_code 5 overrides whatever state resolveTimeState or the countdown chose.
        if (promotion.getAct_status_code() == 5) {
            promotionState = ActState.END;
        }
        String txtSignBtnText = "";
        switch (promotionState) {
            case UNSTART:
                txtSignBtnText = "活动即将开始";
                break;
            case START_4_GIFT:
                // A start state ends early when there is no gift or when the exchange end time has
                // passed. The state then becomes END and the method recurses once; the END branch
                // cannot recurse, so the recursion stops there.
                if (promotion.getGift_status() == 0 || (promotion.getAct_gift_rel_vo() != null
                        && (DateUtil.parse(promotion.getAct_gift_rel_vo().getExchange_end_time(), "yyyy-MM-dd HH:mm:ss").getTime() - (new Date()).getTime()) <= 0)) {
                    promotionState = ActState.END;
                    refreshActionState();
                    return;
                } else {
                    txtSignBtnText = "免费报名领礼品";
                }
                break;
            case START_NO_GIFT:
                txtSignBtnText = "立即报名";
                break;
            case SIGN_4_GIFT_SUCCESS:
                txtSignBtnText = "兑换礼品";
                // A signed-up gift user can exchange only until exchange_end_time; after that the
                // same END recursion applies. A null gift relation skips this check.
                if (promotion.getAct_gift_rel_vo() != null && DateUtil.parse(promotion.getAct_gift_rel_vo().getExchange_end_time(), "yyyy-MM-dd HH:mm:ss").getTime() - (new Date()).getTime() <= 0) {
                    promotionState = ActState.END;
                    refreshActionState();
                    return;
                }
                txtCountdown.setVisibility(View.GONE);
                break;
            case SIGN_NO_GIFT_SUCCESS:
                txtSignBtnText = "立即扫码签到";
                txtCountdown.setVisibility(View.GONE);
                break;
            case GIFT_SIGN_SUCCESS:
                txtSignBtnText = "分享给好友";
                txtCountdown.setVisibility(View.GONE);
                break;
            case END:
            case NO_GIFT_SIGN_SUCCESS:
                txtSignBtnText = "活动已结束";
                txtCountdown.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // The selected flag is false only for END and NO_GIFT_SIGN_SUCCESS, the two states
        // labelled as ended.
        txtSignBtn.setSelected(promotionState == ActState.END || promotionState == ActState.NO_GIFT_SIGN_SUCCESS ? false : true);
        ViewHelper.setTextSafe(txtSignBtn, txtSignBtnText);
    }

    private void onSignButtonClick() {
        // END is tested before the session check, so an ended activity never asks for a login.
        if (promotionState == ActState.END) {
            ToastUtils.showToast("活动已结束");
            return;
        }
        // Without a session, a login only reloads the page. The user taps again, now with a state
        // computed from their own signup_status.
        if (!SessionManager.getInstance().isLoggedIn()) {
            LoginChecker.checkLogin(UnityPromotionActivity.this, new LoginCallback() {
                @Override
                public void onLoggedIn() {
                    loadActivity();
                }
            });
            return;
        }
        switch (promotionState) {
            case UNSTART:
                ToastUtils.showToast("活动尚未开始，请耐心等待");
                break;
            case START_4_GIFT:
            case START_NO_GIFT:
                // act_status_code 5 also blocks sign-up here, before the name dialog opens.
                if (promotion.getAct_status_code() == 5) {
                    ToastUtils.showToast("活动已不允许报名");
                    return;
                }
                showSignDialog();
                break;
            case SIGN_4_GIFT_SUCCESS:
            case SIGN_NO_GIFT_SUCCESS:
                // Both signed-up states go to the scanner through a login check that also passes
                // the activity and building ids.
                checkSignThenScan();
                break;
            case GIFT_SIGN_SUCCESS:
                shareActivity();
                break;
            case END:
            case NO_GIFT_SIGN_SUCCESS:
                ToastUtils.showToast("活动已结束");
                break;
            default:
                break;
        }
    }

    /**
     * 分享活动
     */
    private void shareActivity() {
        // promotion is null until the first load succeeds, so there is nothing to share before
        // then.
        if (promotion == null) {
            ToastUtils.showToast("无可分享内容");
            return;
        }
        // Sharing needs a session because both share URLs carry the user's invitation code from
        // the login entity.
        LoginChecker.checkLogin(UnityPromotionActivity.this, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                // The cover image is promotion.getImg made absolute, not the banner's first
                // img_array entry. The constants "5" and 8 are passed on unchanged.
                ShareUtilActivity.entryActivity(UnityPromotionActivity.this,
                        ShareUtilActivity.SHARE_SOURCE_PROMOTION_DETAIL,
                        actId,
                        promotion.getShare_title(),
                        promotion.getShare_content(),
                        promotion.getShare_wxtimeline_title(),
                        promotion.getShare_sms_content(),
                        appendInviteCode(promotion.getShare_url()),
                        appendInviteCode(promotion.getShare_longurl()),
                        SystemUtils.toAbsoluteUrl(promotion.getImg()),
                        "5",
                        8);
            }
        });
    }

    /**
     * Appends the invitation code: "a?x=1" becomes "a?x=1&invite_code=C", and "a" becomes
     * "a?&invite_code=C". It needs a non-null url and a logged-in entity.
     */
    private String appendInviteCode(String url) {
        return url + (url.contains("?") ? "" : "?") + "&invite_code=" + SessionManager.getInstance().getLoginEntity().getInvitation_code();
    }

    /**
     * Needs a non-null building_vo for the id. The checker receives "activity_source", "3", the
     * activity id and the building id, and opens the scanner once logged in.
     */
    private void checkSignThenScan() {
        LoginChecker.checkLogin(getSelfActivity(),
                "activity_source",
                "3",
                actId,
                (promotion.getBuilding_vo().getId()) + "",
                new LoginCallback() {
            @Override
            public void onLoggedIn() {
                openScanner();
            }
        });
    }

    /**
     * 开启扫码器进行扫码
     */
    private void openScanner() {
        // Both camera and storage permissions must be held before CaptureActivity starts.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (PermissionUtils.hasPermissions(getSelfActivity(), perms)) {
            Intent openCameraIntent = new Intent();
            openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 1001 is the one onActivityResult matches to handle the scan.
            startActivityForResult(openCameraIntent, 1001);
        } else {
            // Without the permissions, an explanation dialog appears first. Only its confirm
            // button requests them; cancel just closes the dialog.
            ConfirmDialog dialog = ConfirmDialog.createDialog(getSelfActivity(),
                    "权限申请声明",
                    "使用相机相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。",
                    "取消",
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }, "我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PermissionUtils.requestPermissions(getSelfActivity(), perms, new PermissionUtils.PermissionCallback2() {
                        @Override
                        public void hasPermission(List<String> list, boolean all) {
                            // The scanner opens only when every permission is granted. A partial
                            // grant or a denial does nothing and leaves the user on this page.
                            if (all) {  // 获取所有权限之后，打开扫码
                                Intent openCameraIntent = new Intent();
                                openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
                                openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(openCameraIntent, 1001);
                            }
                        }

                        @Override
                        public void noPermission(List<String> list, boolean all) {

                        }
                    });
                }
            });
            // Touches outside cannot dismiss it, so the user must pick one of the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * 弹框填写姓名并报名
     */
    private void showSignDialog() {
        // The dialog has an input state and a success state, and only gift activities reach the
        // success state.
        View rootView = View.inflate(this, R.layout.dialog_unity_promotion_sign, null);
        LinearLayout viewDlgRoot = rootView.findViewById(R.id.viewDialogContent);
        TextView txtDialogTitle = rootView.findViewById(R.id.txtDialogTitle);
        TextView txtDialogTip = rootView.findViewById(R.id.txtDialogTip);
        EditText edtName = rootView.findViewById(R.id.edtName);
        TextView txtCommitBtn = rootView.findViewById(R.id.txtCommitBtn);
        TextView txtIKnowBtn = rootView.findViewById(R.id.txtIKnowBtn);
        ImageView ivDialogClose = rootView.findViewById(R.id.ivDialogClose);
        ViewDialog dialog = new ViewDialog(this, rootView);
        // Touches outside cannot close it, so it closes only through the close icon, the 我知道了
        // button or a no-gift success.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Prefilled with the stored real name. The success path saves the submitted name, so the
        // next dialog shows the last name used.
        edtName.setText(SessionManager.getInstance().getLoginEntity().getTrue_name());
        txtCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = edtName.getText().toString();
                // An empty name is rejected before any request is sent.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("名字不能为空");
                    return;
                }
                loadingDialog = LoadingDialog.showLoading(getSelfActivity());
                // The phone always comes from the session; only the name can be edited.
                AppEnvironment.getInstance().getEntityHelper().signUp(name, SessionManager.getInstance().getLoginEntity().getPhone(), actId, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper entityWrapper) {
                        loadingDialog.dismiss();
                        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                        // Writes the submitted name back into the session's login entity.
                        loginEntity.setTrue_name(name);
                        SessionManager.getInstance().setLoginEntity(loginEntity);
                        // With a gift, the dialog switches to its success state and stays open
                        // until 我知道了 is tapped, which also reloads. Without a gift, it reloads,
                        // toasts and closes at once.
                        if (hasGift) {
                            ivDialogClose.setVisibility(View.GONE);
                            txtCommitBtn.setVisibility(View.GONE);
                            edtName.setVisibility(View.GONE);
                            txtIKnowBtn.setVisibility(View.VISIBLE);
                            ViewHelper.setTextSafe(txtDialogTitle, "报名成功");
                            ViewHelper.setTextSafe(txtDialogTip, "请在礼品兑换有效期内，前往活动指定地点，根据指引兑换礼品");
                        } else {
                            loadActivity();
                            ToastUtils.showToast("报名成功");
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onErrorResponse(String errCode, String msg) {
                        // On error the dialog stays open with the typed name, so the user can
                        // submit again.
                        loadingDialog.dismiss();
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
            }
        });
        txtIKnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loadActivity();
            }
        });
        ivDialogClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示倒计时
     */
    private void showCountdown(String day, String hour, String minute, String second) {
        // When the state is END the whole line is grey; otherwise only the numbers are orange.
        // Html.fromHtml turns the font tags into colour spans.
        String txt = promotionState == ActState.END ? "<font color=\"#959595\">" + countdownPrefix + day + " 天 " + hour + " 时 " + minute + " 分 " + second + " 秒 </font>" :
                countdownPrefix + "<font color=\"#F76C1C\">" + day + "</font> 天 <font color=\"#F76C1C\">" + hour + "</font> 时 <font color=\"#F76C1C\">" + minute + "</font> 分 <font color=\"#F76C1C\">" + second + "</font> 秒 ";
        final Spanned spanned = Html.fromHtml(txt);
        ViewHelper.setTextSafe(txtCountdown, spanned);
    }

    private void resolveTimeState() {
        // Cancels any running ticker first, since several branches below post a new one.
        removeCountDown();
        // Before start_time, it counts down to it with type 1; at zero that ticker switches to a
        // start state and counts on to end_time. If start_time equals now to the millisecond,
        // neither of the first two tests holds and the final branch applies.
        if ((DateUtil.parse(promotion.getStart_time(), "yyyy-MM-dd HH:mm:ss").getTime() - (new Date()).getTime()) > 0) { // 未开始
            promotionState = ActState.UNSTART;
            countdownPrefix = "距活动开始还有: ";
            setCountTime((new Date()).getTime(), DateUtil.parseDateTime(promotion.getStart_time()).getTime(), 1);
        } else if ((DateUtil.parse(promotion.getStart_time(), "yyyy-MM-dd HH:mm:ss").getTime() - (new Date()).getTime()) < 0 &&
                (DateUtil.parse(promotion.getDown_time(), "yyyy-MM-dd HH:mm:ss").getTime() - (new Date()).getTime()) > 0) { // 进行中
            // Between start_time and down_time, act_status_code decides: 1 waits for the start, 2
            // is live, 3 and 5 may still allow gift exchange, and any other code ends the
            // activity.
            switch (promotion.getAct_status_code()) {
                case 1: // 未开始
                    promotionState = ActState.UNSTART;
                    countdownPrefix = "距活动开始还有: ";
                    setCountTime((new Date()).getTime(), DateUtil.parseDateTime(promotion.getStart_time()).getTime(), 1);
                    // Returns after its own refreshActionState, so the shared call at the end does
                    // not run a second time.
                    refreshActionState();
                    return;
                case 2: // 进行中
                    // Only a user who has not signed up gets a countdown, which runs to end_time
                    // with type 2.
                    boolean setCountdown = false;
                    // 判断报名状态，是否有礼或者无礼
                    switch (promotion.getSignup_status()) {
                        // signup_status 1 is not signed up, 2 is signed up and 3 is done; any
                        // other value ends the activity.
                        case 1: // 未报名
                            promotionState = hasGift ? ActState.START_4_GIFT : ActState.START_NO_GIFT;
                            setCountdown = true;
                            break;
                        case 2: // 已报名
                            promotionState = hasGift ? ActState.SIGN_4_GIFT_SUCCESS : ActState.SIGN_NO_GIFT_SUCCESS;
                            break;
                        case 3: // 已完成
                            promotionState = hasGift ? ActState.GIFT_SIGN_SUCCESS : ActState.NO_GIFT_SIGN_SUCCESS;
                            break;
                        default:
                            promotionState = ActState.END;
                            break;
                    }
                    // 未报名时倒计时至结束时间
                    if (setCountdown) {
                        setCountTime((new Date()).getTime(), DateUtil.parseDateTime(promotion.getEnd_time()).getTime(), 2);
                    }
                    refreshActionState();
                    return;
                case 3:
                case 5:
                    // 无礼，直接结束
                    if (!hasGift) {
                        promotionState = ActState.END;
                    } else {
                        // Milliseconds until the exchange ends. An end 90 s ahead gives 90000 and
                        // keeps SIGN_4_GIFT_SUCCESS; a passed end, or a null gift relation giving
                        // 0, leads to END.
                        long giftCountTime = promotion.getAct_gift_rel_vo() != null ? (DateUtil.parse(promotion.getAct_gift_rel_vo().getExchange_end_time(), "yyyy-MM-dd HH:mm:ss").getTime() - (new Date()).getTime()) : 0;
                        if (giftCountTime > 0) {   // 有礼，礼品兑换未截止
                            // 已报名可继续兑换礼品，否则结束
                            if (promotion.getSignup_status() == 2) {
                                promotionState = ActState.SIGN_4_GIFT_SUCCESS;
                            } else {
                                promotionState = ActState.END;
                            }
                        } else {    // 礼品兑换已结束
                            promotionState = ActState.END;
                        }
                    }
                    break;
                default:
                    promotionState = ActState.END;
                    break;
            }
        } else {  // 结束
            // Past down_time, the prefix and zeros are shown at once and no ticker is posted.
            countdownPrefix = "距活动结束还有: ";
            promotionState = ActState.END;
            showCountdown("00", "00", "00", "00");
        }
        // Cases 3, 5 and default reach this shared call; the other branches return after their own
        // call.
        refreshActionState();
    }


    /**
     * Removes pending posts of the current task object only. A null task means nothing has been
     * posted yet.
     */
    public void removeCountDown() {
        if (countDownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownTask);
        }
    }

    /**
     * Converts the millisecond span to whole seconds, truncating: 90061500 ms gives 90061 s. The
     * first tick is posted immediately, and a span already at or below zero finishes on that first
     * tick.
     */
    public void setCountTime(long startTime, long endTime, int countdownType) {
        long countTime = (endTime - startTime) / 1000;
        countDownTask = new CountDownTask(countTime, countdownType);
        AppEnvironment.getInstance().getMainHandler().post(countDownTask);
    }

    /**
     * recTime holds the seconds left. countdownType 1 counts to start_time and 2 counts to
     * end_time.
     */
    private class CountDownTask implements Runnable {
        long recTime;
        int countdownType;

        public CountDownTask(long recTime, int countdownType) {
            this.recTime = recTime;
            this.countdownType = countdownType;
        }

        @Override
        public void run() {
            // Stops without rescheduling once the activity is finishing.
            if (getSelfActivity().isFinishing()) {
                return;
            }
            // At zero, type 1 moves to the start state and posts a type 2 countdown to end_time,
            // and type 2 sets END and writes zeros. refreshActionState then sets the label, and
            // for END it leaves the countdown GONE.
            if (recTime <= 0) {
                countdownPrefix = "距活动结束还有: ";
                removeCountDown();
                if (countdownType == 1) {
                    promotionState = hasGift ? ActState.START_4_GIFT : ActState.START_NO_GIFT;
                    setCountTime((new Date()).getTime(), DateUtil.parseDateTime(promotion.getEnd_time()).getTime(), 2);
                } else {
                    promotionState = ActState.END;
                    txtCountdown.setVisibility(View.INVISIBLE);
                    showCountdown("00", "00", "00", "00");
                }
                refreshActionState();
                return;
            }

            // Splits the seconds into parts. For 90061 s: 90061/86400 = 1 day, 90061/3600 = 25 and
            // 25 % 24 = 1 hour, 90061/60 = 1501 and 1501 % 60 = 1 minute, and 90061 % 60 = 1
            // second.
            String day = NumberUtils.formatTwoDigits(recTime / (24l * 60l * 60l));
            String hour = NumberUtils.formatTwoDigits(((recTime / (60l * 60l)) % 24l));
            String minute = NumberUtils.formatTwoDigits((recTime / (60l) % 60l));
            String second = NumberUtils.formatTwoDigits(recTime % 60l);
            showCountdown(day, hour, minute, second);
            // Checked again before rescheduling, so no post outlives a finishing activity.
            if (getSelfActivity().isFinishing()) return;
            // recTime is decremented once per tick rather than re-read from the clock, and the
            // task reposts itself every 1000 ms.
            recTime--;
            AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the shared main handler no longer holds this task after the
        // activity is destroyed.
        removeCountDown();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理扫一扫结果
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("result");
            QrCodeHandler handler = new QrCodeHandler(getSelfActivity());
            handler.handleScanResult(scanResult);
        }
    }


    /**
     * Puts the id under "act_id", the same key onCreate reads, and starts the activity from the
     * given context.
     */
    public static void entryActivity(Context ctx, String actId) {
        Intent intent = new Intent(ctx, UnityPromotionActivity.class);
        intent.putExtra("act_id", actId);
        ctx.startActivity(intent);
    }

}
