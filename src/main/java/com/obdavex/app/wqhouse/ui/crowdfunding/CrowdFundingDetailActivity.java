/*
 * Shows one crowdfunding activity, identified by the "act_id" extra, and lets the user follow it,
 * share it, chat with or call its broker, and buy a number of entries. loadDetail fetches the
 * entity into detailEntity, and renderDetail fills the views. updateStateView then shows one of
 * five state panels by accward_sta and may post a CountDownTask on the main handler. That task
 * ticks once a second and, at zero, moves the entity to its next state and re-renders. The enroll
 * button fetches purchase values, then opens a bottom dialog whose AttendDialogHolder keeps the
 * count, total and quick-pick buttons in line with the remaining limit before going to checkout.
 * EventBus registration lasts from onCreate to onDestroy, so order-change events reload the page.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AttentionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingValuesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.promotion.AgentMsgView;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AutoScrollIndexViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 活动详情页
 */

public class CrowdFundingDetailActivity extends BaseActivity implements AnalyticsManager.ParamProvider {

    /**
     * Replaced in onCreate by the "act_id" extra, which is null when the intent lacks it. It is
     * sent with every request and passed to share, chat, child screens and the analytics param.
     */
    private String activityId = "";
    private TextView firstTitle;
    private TextView secondTitle;
    private TextView beginDayFirst;
    private TextView beginDaySecond;
    private TextView beginHourFirst;
    private TextView beginHourSecond;
    private TextView beginMinuteFirst;
    private TextView beginMinuteSecond;
    private TextView beginSecondFirst;
    private TextView beginSecondSecond;
    private LinearLayout attendLayout;
    private LinearLayout attendRecordLayout;
    private LinearLayout attendRecordArrow;
    private AgentMsgView agentView;
    private LinearLayout luckyDogLayout;
    private TextView luckyNumberText;
    private TextView participateDetailButton;
    private TextView calculationButton;
    private TextView introduceButton;
    private ImageView luckyDogHeader;
    private TextView luckyDogName;
    private TextView luckyDogPhone;
    private TextView luckyDogLocation;
    private TextView luckyDogTime;
    private TextView luckyDogJoinNum;
    private ImageView shareButton;
    private ImageView attentionButton;
    private ImageView backButton;
    private ArrayList<PicModel> picModels;
    private TextView deadlineText;
    private TextView needPeopleNumText;
    private TextView needMoneyText;
    private LinearLayout progressLayout;
    private TextView lessPeopleText;
    private View progressBar;
    private TextView howToAttendTip;
    private TextView howToAttendTime;
    private TextView howToAttendLocation;
    private TextView howToAttendMsg;
    /**
     * Null until the first successful load, then replaced on every reload. Share and enroll check
     * it for null; the other click handlers and the broker callbacks read it directly.
     */
    private CrowdFundingEntityWrapper.CrowdFundingEntity detailEntity;
    private TextView openHourFirst;
    private TextView openHourSecond;
    private TextView openMinuteFirst;
    private TextView openMinuteSecond;
    private TextView openSecondFirst;
    private TextView openSecondSecond;
    /**
     * Set by each successful values response in showAttendDialog. The dialog listeners read this
     * field rather than a local copy, so a later response changes what an already wired dialog
     * sees.
     */
    private CrowdFundingValuesEntityWrapper.CrowdFundingValuesEntity valuesEntity;

    private TextView titleView;
    private ViewMulSwitcher reloadSwitcher;
    private AutoScrollIndexViewPager picPager;
    private TextView enrollButton;
    /**
     * Shared by toggleAttention and showAttendDialog. Each request stores its own loading dialog
     * here, and each callback dismisses whatever the field holds when it runs.
     */
    private LoadingDialog loadingDialog;
    private LinearLayout endStateLayout;
    private LinearLayout countDownBeginLayout;
    /**
     * The single countdown Runnable currently posted to the main handler. updateStateView and
     * onDestroy remove it, so at most one countdown updates the digit cells at a time.
     */
    private Runnable countDownTask;

    /**
     * bindViews must run before bindListeners, because the listeners are attached to the views it
     * finds. loadDetail comes last, once the reload switcher and every target view exist.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_funding_detail);
        // Paired with the unregister in onDestroy; onEvent is the method EventBus delivers to
        // while registered.
        EventBus.getDefault().register(this);

        Intent data = getIntent();
        activityId = data.getStringExtra("act_id");
        bindViews();
        bindListeners();
        loadDetail();
    }

    /**
     * CountDownTask also stops rescheduling itself once the activity is finishing, but removing it
     * here drops a tick that is already queued on the shared main handler.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (countDownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownTask);
        }
    }

    private void bindListeners() {
        // Sizes the picture pager to 16:9 of the screen width, rounded to the nearest pixel. For
        // example, a width of 1080 gives 1080 * 9 / 16 = 607.5, plus 0.5, cast to 608.
        int picHeight = (int) (ScreenUtil.getScreenWidth() * 9f / 16f + 0.5f);
        picPager.getLayoutParams().height = picHeight;

        // The switcher's error state offers reload, which repeats the same request with the same
        // activityId.
        reloadSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });

        // For agent sessions the share and attention icons are hidden. Their listeners are still
        // attached below, but gone views receive no taps.
        if (SessionManager.getInstance().isAgent()) {
            shareButton.setVisibility(View.GONE);
            attentionButton.setVisibility(View.GONE);
        }

        // All these views share clickListener, which chooses the action by view id, so each id
        // must appear in its if-chain.
        shareButton.setOnClickListener(clickListener);
        attentionButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        calculationButton.setOnClickListener(clickListener);
        introduceButton.setOnClickListener(clickListener);
        enrollButton.setOnClickListener(clickListener);
        attendRecordArrow.setOnClickListener(clickListener);
        participateDetailButton.setOnClickListener(clickListener);

        agentView.setOnCallListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the broker phone from the loaded detailEntity at tap time.
                SystemUtils.dialPhone(getSelfActivity(),
                        detailEntity.getBroker().getPhone());
            }
        });
        agentView.setOnIMListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });
    }

    /**
     * Looks up every view once. It also assigns lessNumLayout, lessZeroLayout and
     * countDownOpenLayout, which are declared further down the class.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.txtCrowdFundingMainTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        attentionButton = (ImageView) findViewById(R.id.ivAttention);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        reloadSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        picPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerCrowdFundingPics);
        firstTitle = (TextView) findViewById(R.id.txtCrowdFundingFirstTitle);
        secondTitle = (TextView) findViewById(R.id.txtCrowdFundingSecondTitle);
        deadlineText = (TextView) findViewById(R.id.txtCrowdFundingDeadTime);
        needPeopleNumText = (TextView) findViewById(R.id.txtCrowdFundingNeedPeopleNum);
        needMoneyText = (TextView) findViewById(R.id.txtCrowdFundingNeedPeopleMoney);

        progressLayout = (LinearLayout) findViewById(R.id.viewProgressBarState);
        progressBar = findViewById(R.id.progressBar);
        lessPeopleText = (TextView) findViewById(R.id.txtCrowdFundingLessEnrollPeople);
        lessNumLayout = (LinearLayout) findViewById(R.id.viewLessNum);
        lessZeroLayout = (LinearLayout) findViewById(R.id.viewLessZero);
        endStateLayout = (LinearLayout) findViewById(R.id.viewEndState);

        countDownBeginLayout = (LinearLayout) findViewById(R.id.viewProgressCountDownBeginState);
        beginDayFirst = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginDayGridFirst);
        beginDaySecond = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginDayGridSecond);
        beginHourFirst = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginHourGridFirst);
        beginHourSecond = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginHourGridSecond);
        beginMinuteFirst = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginMinuteGridFirst);
        beginMinuteSecond = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginMinuteGridSecond);
        beginSecondFirst = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginSecondGridFirst);
        beginSecondSecond = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginSecondGridSecond);

        countDownOpenLayout = (LinearLayout) findViewById(R.id.viewProgressCountDownOpenState);
        openHourFirst = (TextView) findViewById(R.id.txtCrowdFundingOpenHourGridFirst);
        openHourSecond = (TextView) findViewById(R.id.txtCrowdFundingOpenHourGridSecond);

        openMinuteFirst = (TextView) findViewById(R.id.txtCrowdFundingOpenMinuteGridFirst);
        openMinuteSecond = (TextView) findViewById(R.id.txtCrowdFundingOpenMinuteGridSecond);

        openSecondFirst = (TextView) findViewById(R.id.txtCrowdFundingOpenSecondGridFirst);
        openSecondSecond = (TextView) findViewById(R.id.txtCrowdFundingOpenSecondGridSecond);

        luckyDogLayout = (LinearLayout) findViewById(R.id.viewProgressLuckyDogState);
        luckyNumberText = (TextView) findViewById(R.id.txtLuckyNumber);
        luckyDogHeader = (ImageView) findViewById(R.id.ivLuckDogHeader);
        luckyDogName = (TextView) findViewById(R.id.txtLuckyDogName);
        luckyDogPhone = (TextView) findViewById(R.id.txtLuckyDogPhone);
        luckyDogLocation = (TextView) findViewById(R.id.txtLuckyDogLocation);
        luckyDogTime = (TextView) findViewById(R.id.txtLuckyDogTime);
        luckyDogJoinNum = (TextView) findViewById(R.id.txtLuckyDogJoinNum);
        participateDetailButton = (TextView) findViewById(R.id.txtLuckyDogParticipateDetail);

        calculationButton = (TextView) findViewById(R.id.txtCrowdFundingCalculation);
        howToAttendTip = (TextView) findViewById(R.id.txtCrowdFundingHowToAttendTip);
        howToAttendTime = (TextView) findViewById(R.id.txtCrowdFundingHowToAttendTime);
        howToAttendLocation = (TextView) findViewById(R.id.txtCrowdFundingHowToAttendLocation);
        howToAttendMsg = (TextView) findViewById(R.id.txtCrowdFundingHowToAttendMsg);
        introduceButton = (TextView) findViewById(R.id.txtCrowdFundingGoodIntroduce);

        attendLayout = (LinearLayout) findViewById(R.id.viewAttend);
        attendRecordLayout = (LinearLayout) findViewById(R.id.viewAttentionRecord);
        attendRecordArrow = (LinearLayout) findViewById(R.id.viewCrowdFundingAttentionRecordArrow);
        agentView = (AgentMsgView) findViewById(R.id.agentMsgView);

        enrollButton = (TextView) findViewById(R.id.txtCorwdfundingEnroll);
    }

    /**
     * The switcher shows loading until the callback answers. On success it shows content, stores
     * the entity, takes the followed flag from the server and renders. On error it shows the
     * reload state and toasts the server message. Called from onCreate, from the reload hook and
     * from the order-change event.
     */
    private void loadDetail() {
        reloadSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getCrowdFundingActivity(activityId, new ResponseCallback<CrowdFundingEntityWrapper>() {
            @Override
            public void onResponse(CrowdFundingEntityWrapper response) {
                handleEntity(response);
            }

            public void handleEntity(CrowdFundingEntityWrapper entityWrapper) {
                reloadSwitcher.showContent();
                detailEntity = entityWrapper.getData();
                // The server value replaces any local toggle, so every reload resets the attention
                // icon to the server's view.
                attention = detailEntity.isAttention();
                renderDetail();
            }

            @Override
            public void onErrorResponse(String code, String message) {
                reloadSwitcher.showError();
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    /**
     * Fills the page from detailEntity in order: pictures, titles and amounts, the state panel,
     * how-to-attend texts, attendance records, broker card, then the attention icon. It assumes
     * detailEntity is non-null, which holds because only the success callback calls it.
     */
    private void renderDetail() {
        loadPictures(detailEntity);
        ViewHelper.setTextSafe(titleView, detailEntity.getTitle());
        ViewHelper.setTextSafe(firstTitle, detailEntity.getTitle());
        ViewHelper.setTextSafe(secondTitle, detailEntity.getIntroduct());
        // The end time is normalized through DateUtil before being placed after the fixed prefix.
        ViewHelper.setTextSafe(deadlineText, "时间至" + DateUtil.normalize(detailEntity.getEnd_time()));
        // The needed count is parsed as a double with zero as the fallback for bad text, then
        // formatted with thousands grouping. The leading "" + turns the result into a String.
        ViewHelper.setTextSafe(needPeopleNumText, "" + NumberUtils.formatThousands(NumberUtils.parseDoubleOrZero(detailEntity.getCrowdfund_num())));
        // The per-entry price is formatted with decimals and wrapped in the unit label, for
        // example 10 becomes the grouped decimal form followed by the per-entry suffix.
        ViewHelper.setTextSafe(needMoneyText, "人次（"
                + NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(detailEntity.getCrowdfund_price())) + "元/人次)");
        updateStateView(detailEntity);
        ViewHelper.setTextSafe(howToAttendTip, detailEntity.getAct_desc());
        ViewHelper.setTextSafe(howToAttendTime, "兑奖时间：" + DateUtil.normalize(detailEntity.getAwardstart_time()) + "至" + DateUtil.normalize(detailEntity.getAwardend_time()));
        ViewHelper.setTextSafe(howToAttendLocation, "兑奖地点：" + detailEntity.getPlace());
        ViewHelper.setTextSafe(howToAttendMsg, detailEntity.getAward_description());

        // The record list is rebuilt on every render. Clearing it first keeps reloads from
        // stacking duplicate rows.
        if (detailEntity.getOrder_array() != null && detailEntity.getOrder_array().size() > 0) {
            attendLayout.setVisibility(View.VISIBLE);
            if (attendRecordLayout != null) {
                attendRecordLayout.removeAllViews();
            }
            // The loop variable is final so each row's click listener opens the participate detail
            // for its own record's user.
            for (final CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray orderArray : detailEntity.getOrder_array()) {
                CrowdFundingAttendRecordItem attendRecordItem = new CrowdFundingAttendRecordItem(getSelfActivity());
                attendRecordItem.setData(orderArray);
                attendRecordLayout.addView(attendRecordItem);

                attendRecordItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CrowdFundingParticipateDetailActivity.entryActivity(getSelfActivity(),
                                orderArray.getUser().getId(), activityId, detailEntity);
                    }
                });

            }
            // All records are added, but the "more" arrow appears only when there are over 10. For
            // example, 10 records hide it and 11 show it.
            if (detailEntity.getOrder_array().size() <= 10) {
                attendRecordArrow.setVisibility(View.GONE);
            } else {
                attendRecordArrow.setVisibility(View.VISIBLE);
            }
        } else {
            attendLayout.setVisibility(View.GONE);
        }

        // AgentMsgView takes an EventEntity, so a fresh one carrying only this activity's broker
        // is built to feed it.
        EventEntityWrapper.EventEntity eventEntity = new EventEntityWrapper.EventEntity();
        eventEntity.setBroker(detailEntity.getBroker());
        agentView.setData(eventEntity);

        updateAttentionIcon(attention);
    }

    /**
     * Builds a fresh picture list from the image array, where a null array counts as empty. With
     * no pictures it returns before setPics, so the pager keeps whatever it showed before.
     */
    private void loadPictures(CrowdFundingEntityWrapper.CrowdFundingEntity eventEntity) {
        picModels = new ArrayList<>();

        if (eventEntity.getImg_array() != null) {
            for (CrowdFundingEntityWrapper.CrowdFundingEntity.ImgArrayBean imgArrayBean : eventEntity.getImg_array()) {
                PicModel picModel = new PicModel();
                picModel.setUrl(imgArrayBean.getUrl());
                picModels.add(picModel);
            }
        }

        if (picModels.size() == 0) {
            return;
        }

        picPager.setPics(picModels, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                // The gallery gets the tapped index and the field picModels as read at click time,
                // which is the list from the latest render.
                Intent intent = new Intent(picPager.getContext(), GalleryActivity.class);
                intent.putExtra("index", index);
                intent.putExtra("modelList", picModels);
                startActivity(intent);
            }
        });
    }

    /**
     * One listener for every tappable view on the page, dispatching on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ivBack) {
                finish();
            } else if (id == R.id.ivShare) {
                if (detailEntity != null) {
                    // Passes the fixed type 2, the activity id, the share texts and URLs, and the
                    // entity image made absolute. It is skipped while no detail has loaded.
                    ShareUtilActivity.entryActivity(CrowdFundingDetailActivity.this, 2, activityId, detailEntity.getShare_title(),
                            detailEntity.getShare_content(), detailEntity.getShare_wxtimeline_title(), detailEntity.getShare_sms_content(),
                            detailEntity.getShare_url(), detailEntity.getShare_longurl(), SystemUtils.toAbsoluteUrl(detailEntity.getImg()));
                }
            } else if (id == R.id.ivAttention) {
                // Following requires a session. Without one the user is sent to code login and
                // nothing is toggled.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    CodeLoginActivity.entryActivity(getSelfActivity());
                    return;
                }
                // Optimistic update: the flag and icon flip at once, then toggleAttention sends
                // the new value. Its callback confirms the state from the server status or flips
                // it back on error.
                attention = !attention;
                updateAttentionIcon(attention);
                toggleAttention();
            } else if (id == R.id.txtLuckyDogParticipateDetail) {
                // Opens the winner's participation detail only when the award has a user; with no
                // user the tap does nothing.
                if (detailEntity.getAward_array().getUser() == null) {
                    return;
                }
                CrowdFundingParticipateDetailActivity.entryActivity(getSelfActivity(),
                        detailEntity.getAward_array().getUser().getId(), activityId, detailEntity);
            } else if (id == R.id.txtCrowdFundingCalculation) {
                showCalculation();
            } else if (id == R.id.txtCrowdFundingGoodIntroduce) {
                // Opens the activity's H5 description page in the shared web screen.
                NormalWebActivity.enterActivity(getSelfActivity(), "商品介绍", detailEntity.getH5_url(), false);
            } else if (id == R.id.viewCrowdFundingAttentionRecordArrow) {
                // Opens the full attendance list for this activity, reached through the arrow
                // shown only above 10 records.
                CrowdFundingAttendWatchMoreActivity.entryActivity(getSelfActivity(), activityId, detailEntity);
            } else if (id == R.id.txtCorwdfundingEnroll) {
                // When SystemUtils.tryAcquire() returns true, the tap is dropped before the login
                // check.
                if (SystemUtils.tryAcquire())
                    return;
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    CodeLoginActivity.entryActivity(getSelfActivity());
                    return;
                }
                // Buying is allowed while end time minus limit is still ahead of now. All terms
                // are combined in the same milliseconds-based arithmetic as getTime(). For
                // example, an end of 1,000,000, a limit of 0 and a now of 999,000 give 1000, which
                // divided by 1000 is 1.0 > 0, so the dialog opens. Dividing by 1000 never changes
                // the sign, so the test is simply whether the remainder is positive.
                if (detailEntity != null) {
                    //结束时间减去限制时长之前才可购买
                    Date endDate = DateUtil.parseDateTime(detailEntity.getEnd_time());
                    long endSeconds = endDate.getTime();
                    double limit = NumberUtils.parseDoubleOrZero(detailEntity.getLimit());
                    double remainSeconds = endSeconds - limit - new Date().getTime();
                    if (remainSeconds / 1000.0 > 0.0) {
                        showAttendDialog();
                    } else {
                        ToastUtils.showToast("活动结束前20分钟不能再购买");
                    }
                }
            }
        }
    };
    /**
     * Local view of whether the user follows this activity. loadDetail sets it from the server, a
     * tap flips it, and the attention response or error settles it.
     */
    private boolean attention = false;
    private LinearLayout lessZeroLayout;
    private LinearLayout lessNumLayout;
    private LinearLayout countDownOpenLayout;

    /**
     * Sends the follow change for this activity with the fixed type "2", using flag "1" when
     * attention is now on and "2" when off. A loading dialog covers the request.
     */
    private void toggleAttention() {
        String type = "2";
        String act_id = activityId;
        String flag = attention ? "1" : "2";
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().updateAttention(act_id, type, flag, new ResponseCallback<AttentionEntityWrapper>() {
            @Override
            public void onResponse(AttentionEntityWrapper response) {
                handleAttention(response);
            }

            public void handleAttention(AttentionEntityWrapper response) {
                loadingDialog.dismiss();
                // The server status decides the final state: 1 means followed, any other value
                // means not followed, whatever the tap requested.
                if (response.getData().getStatus() == 1) {
                    attention = true;
                    updateAttentionIcon(attention);
                } else {
                    attention = false;
                    updateAttentionIcon(attention);
                }
                // Posted only on success, so other EventBus subscribers can refresh their follow
                // state. Errors post nothing.
                EventBus.getDefault().post(new EventBusObject("ATTENTION_EVENT_CHANGE"));
            }

            @Override
            public void onErrorResponse(String code, String message) {
                loadingDialog.dismiss();
                ToastUtils.showToast(message);
                // Reverses the flip made in the click handler, returning the icon to its state
                // before the tap.
                attention = !attention;
                updateAttentionIcon(attention);
            }
        }, getSelfActivity());
    }

    /**
     * Wraps the chat launch in LoginChecker.checkLoginAndRun. The ChatUser takes its user side
     * from the session login entity and its avatar side from the broker. Display names are chosen
     * between name and phone by SystemUtils.firstNonEmpty. Banner type "6" and the activity id go
     * with the chat, and the chat is keyed by the broker id.
     */
    private void openChat() {
        LoginChecker.checkLoginAndRun(getSelfActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(loginEntity.getPic()));
                chatUser.setUserName(SystemUtils.firstNonEmpty(loginEntity.getName(), loginEntity.getPhone()));
                chatUser.setUserPhone(loginEntity.getPhone());
                chatUser.setUserId(loginEntity.getId());
                chatUser.setAvatarId(detailEntity.getBroker().getId());
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(detailEntity.getBroker().getPic()));
                chatUser.setAvatarName(SystemUtils.firstNonEmpty(detailEntity.getBroker().getName(), detailEntity.getBroker().getPhone()));
                chatUser.setAvatarPhone(detailEntity.getBroker().getPhone());
                chatUser.setBanner_type("6");
                chatUser.setBanner_param(activityId);

                ChatActivity.entryActivity(getSelfActivity(), detailEntity.getBroker().getId(), chatUser);
            }
        });
    }

    /**
     * Shows exactly one state panel for statuses 1 to 7, and none for any other value, which also
     * leaves the enroll button as it was. Called from renderDetail and from CountDownTask when a
     * countdown ends. In the latter case the entity's status was just advanced, so the page moves
     * to the next panel without a network call.
     */
    private void updateStateView(CrowdFundingEntityWrapper.CrowdFundingEntity detailEntity) {
        // The status is turned into a String so the switch can match the string cases.
        String accward_sta = "" + detailEntity.getAccward_sta();

        //停止定时器
        if (countDownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownTask);
        }

        // All five panels are hidden first, so only the chosen case has to make its own panel
        // visible.
        countDownBeginLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
        countDownOpenLayout.setVisibility(View.GONE);
        luckyDogLayout.setVisibility(View.GONE);
        endStateLayout.setVisibility(View.GONE);

        // Not yet started: the begin countdown runs, the enroll button is grey with its listener
        // removed, and the attendance list is hidden. Its listener is restored only in status "2".
        switch (accward_sta) {
            case "1": {
                countDownBeginLayout.setVisibility(View.VISIBLE);
                enrollButton.setBackgroundColor(Color.rgb(0x95, 0x95, 0x95));
                ViewHelper.setTextSafe(enrollButton, "准备开抢");
                enrollButton.setOnClickListener(null);

                attendLayout.setVisibility(View.GONE);

                //启动定时器
                Date startTime = DateUtil.parseDateTime(detailEntity.getStart_time());
                Date currentTime = new Date();
                // The millisecond difference is cut to whole seconds toward zero. A start already
                // past, such as -500 ms, gives 0, so the task's first run switches straight to
                // status "2".
                long differ = startTime.getTime() - currentTime.getTime();
                long mesG = differ / 1000;
                countDownTask = new CountDownTask(accward_sta, mesG);

                AppEnvironment.getInstance().getMainHandler().post(countDownTask);
            }
            break;
            // Open for entry: the gold button is given its listener back and labeled. The progress
            // bar and remaining-count panels are updated from the ordered and needed counts.
            case "2": {
                progressLayout.setVisibility(View.VISIBLE);

                enrollButton.setBackgroundColor(getResources().getColor(R.color.normal_gold));
                ViewHelper.setTextSafe(enrollButton, "立即参与");
                enrollButton.setOnClickListener(clickListener);

                double order_number = NumberUtils.parseDoubleOrZero(detailEntity.getOrdernum());
                double crowdfund_num = NumberUtils.parseDoubleOrZero(detailEntity.getCrowdfund_num());
                // The percentage becomes the bar's layout weight at zero width. For example, 30
                // ordered of 120 needed gives a weight of 25.0.
                double percent = 100 * order_number / crowdfund_num;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT, (float) percent);
                progressBar.setLayoutParams(layoutParams);

                // The remainder is cut to an int. For example, 120 - 30 = 90 shows the count panel
                // with "90", and exactly 0 swaps to the zero panel instead.
                int less = (int) (NumberUtils.parseDoubleOrZero(detailEntity.getCrowdfund_num())
                        - NumberUtils.parseDoubleOrZero(detailEntity.getOrdernum()));

                if (less == 0) {
                    lessNumLayout.setVisibility(View.GONE);
                    lessZeroLayout.setVisibility(View.VISIBLE);
                } else {
                    lessNumLayout.setVisibility(View.VISIBLE);
                    lessZeroLayout.setVisibility(View.GONE);
                }

                ViewHelper.setTextSafe(lessPeopleText, "" + less);
            }
            break;
            // Waiting for the draw: counts down to award_time with enroll disabled. The open panel
            // has only hour, minute and second cells, and hours are taken mod 24, so whole days
            // are not shown there.
            case "6":
            case "7": {
                countDownOpenLayout.setVisibility(View.VISIBLE);
                disableEnroll();

                //启动定时器
                Date startTime = DateUtil.parseDateTime(detailEntity.getAward_time());
                Date currentTime = new Date();
                long differ = startTime.getTime() - currentTime.getTime();
                long mesG = differ / 1000;
                countDownTask = new CountDownTask(accward_sta, mesG);
                AppEnvironment.getInstance().getMainHandler().post(countDownTask);
            }
            break;
            // Drawn: shows the winning number, the winner's name (empty when there is no user),
            // mobile, city with IP, raw award time and entry count. The avatar loads only when a
            // user exists.
            case "4":
            case "5": {
                luckyDogLayout.setVisibility(View.VISIBLE);
                disableEnroll();

                ViewHelper.setTextSafe(luckyNumberText, detailEntity.getAwardno());
                ViewHelper.setTextSafe(luckyDogName, detailEntity.getAward_array().getUser() != null
                        ? detailEntity.getAward_array().getUser().getName() : "");
                ViewHelper.setTextSafe(luckyDogPhone, "(" + detailEntity.getAward_array().getMobile() + ")");

                ViewHelper.setTextSafe(luckyDogLocation, detailEntity.getAward_array().getCity() + "：" + detailEntity.getAward_array().getIp());
                ViewHelper.setTextSafe(luckyDogTime, "揭晓时间:" + detailEntity.getAward_time());
                ViewHelper.setTextSafe(luckyDogJoinNum, "参与次数:" + detailEntity.getAward_array().getTimes());
                if (detailEntity.getAward_array().getUser() != null) {
                    ImageLoader.getInstance().displayImage(
                            SystemUtils.toAbsoluteUrl(detailEntity.getAward_array().getUser().getPic()),
                            luckyDogHeader, ImageOptions.getHeaderOptions());
                }
            }
            break;
            // Ended: enroll disabled and only the end panel shown.
            case "3": {
                disableEnroll();
                endStateLayout.setVisibility(View.VISIBLE);
            }
            break;

        }

    }

    /**
     * Greys the button and removes its listener so taps do nothing. The label matches the active
     * state's label.
     */
    private void disableEnroll() {
        enrollButton.setBackgroundColor(Color.rgb(0x95, 0x95, 0x95));
        ViewHelper.setTextSafe(enrollButton, "立即参与");
        enrollButton.setOnClickListener(null);
    }

    //准备开抢倒计时天数为0时选中天数格子
    private void refreshCountDownSelection() {
        // Reads back the day texts that CountDownTask just set, so it must run after them. For
        // example, 3600 s left gives days "0","0", and both cells become selected.
        Boolean dayZero = false;
        if (bothZero(beginDayFirst, beginDaySecond)) {
            dayZero = true;
        }
        beginDayFirst.setSelected(dayZero);
        beginDaySecond.setSelected(dayZero);
    }

    @NonNull
    private Boolean bothZero(TextView beginDayFirst, TextView beginDaySecond) {
        return "0".equals(beginDayFirst.getText().toString()) && "0".equals(beginDaySecond.getText().toString());
    }


    /**
     * A self-reposting one-second tick for the begin ("1") and draw ("6"/"7") countdowns. It holds
     * the status string and the seconds left, renders the digits into that status's cells, reposts
     * itself and decrements. At zero or below it advances the status and calls updateStateView
     * instead of reposting.
     */
    private class CountDownTask implements Runnable {
        private String accwardSta;
        long mesGSecond = 0;

        public CountDownTask(String accward_sta, long mesG) {
            mesGSecond = mesG;
            accwardSta = accward_sta;
        }

        @Override
        public void run() {
            // The last digits shown are for 1 second: that tick posts the next run and decrements
            // to 0, and the next run changes state without rendering zeros. Status "1" becomes 2
            // and "6"/"7" become 4; any other status simply stops.
            if (mesGSecond <= 0) {
                if ("1".equals(accwardSta)) {
                    detailEntity.setAccward_sta(NumberUtils.parseIntOrZero("2"));
                    updateStateView(detailEntity);
                } else if ("6".equals(accwardSta) || "7".equals(accwardSta)) {
                    detailEntity.setAccward_sta(NumberUtils.parseIntOrZero("4"));
                    updateStateView(detailEntity);
                }
                return;
            }

            // The divisions are done on long values before widening to double, so each part is
            // already whole. For example, 90061 s gives days 90061/86400 = 1, hours 90061/3600 =
            // 25 % 24 = 1, minutes 1501 % 60 = 1, seconds 1. Each part is split into tens and
            // units, "0" and "1". The two day cells cover 0 to 99 days.
            double days = mesGSecond / (24 * 60 * 60);
            String dayFirst = "" + (int) (days / 10);
            String daySecond = "" + (int) (days % 10);
            double hours = mesGSecond / (60 * 60) % 24;
            String hourFirst = "" + (int) (hours / 10);
            String hourSecond = "" + (int) (hours % 10);
            double minutes = mesGSecond / (60) % 60;
            String minuteFirst = "" + (int) (minutes / 10);
            String minuteSecond = "" + (int) (minutes % 10);
            double second = mesGSecond % 60;
            String secondFirst = "" + (int) (second / 10);
            String secondSecond = "" + (int) (second % 10);

            if ("1".equals(accwardSta)) {
                ViewHelper.setTextSafe(beginDayFirst, dayFirst);
                ViewHelper.setTextSafe(beginDaySecond, daySecond);
                ViewHelper.setTextSafe(beginHourFirst, hourFirst);
                ViewHelper.setTextSafe(beginHourSecond, hourSecond);
                ViewHelper.setTextSafe(beginMinuteFirst, minuteFirst);
                ViewHelper.setTextSafe(beginMinuteSecond, minuteSecond);
                ViewHelper.setTextSafe(beginSecondFirst, secondFirst);
                ViewHelper.setTextSafe(beginSecondSecond, secondSecond);
                refreshCountDownSelection();
            } else if ("6".equals(accwardSta) || "7".equals(accwardSta)) {
                ViewHelper.setTextSafe(openHourFirst, hourFirst);
                ViewHelper.setTextSafe(openHourSecond, hourSecond);
                ViewHelper.setTextSafe(openMinuteFirst, minuteFirst);
                ViewHelper.setTextSafe(openMinuteSecond, minuteSecond);
                ViewHelper.setTextSafe(openSecondFirst, secondFirst);
                ViewHelper.setTextSafe(openSecondSecond, secondSecond);
            }

            // Stops the chain once the activity is finishing, so no further ticks are posted.
            if (getSelfActivity().isFinishing()) {
                return;
            }
            // The next tick is posted before the decrement. It still sees the new value because it
            // runs a second later on the same main thread.
            AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
            mesGSecond--;
        }
    }

    /**
     * Filled drawable when followed, outline drawable otherwise.
     */
    private void updateAttentionIcon(boolean attention) {
        if (attention) {
            attentionButton.setImageResource(R.drawable.pic_event_detail_attention_glod_full);
        } else {
            attentionButton.setImageResource(R.drawable.pic_event_detail_attention_glod);
        }
    }

    /**
     * Shows the lucky-number calculation dialog from its layout; its confirm button only dismisses
     * it.
     */
    private void showCalculation() {
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_crowdfunding_lucky_number_calculation, null);
        TextView calculationMethodFormula = (TextView) dialogView.findViewById(R.id.txtCalculationMethodFormula);
        TextView calculationMethodTip = (TextView) dialogView.findViewById(R.id.txtCalculationMethodTip);
        TextView calculationKnowbtn = (TextView) dialogView.findViewById(R.id.txtCalculationKnowbtn);
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);
        calculationKnowbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The dialog view, holder and Dialog are built before the values request, and loading is shown
     * while it runs. On success the controls are wired, the window is sized, and then one of three
     * things happens: a pending payment shows the pay dialog, a limit below 1 toasts, or the
     * dialog is shown. On error only loading is dismissed and the message toasted.
     */
    private void showAttendDialog() {
        final View dialogView = View.inflate(getSelfActivity(), R.layout.view_crowd_funding_attend, null);
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        final AttendDialogHolder holder = new AttendDialogHolder(dialogView);
        final Dialog dialog = new Dialog(this, R.style.dialog_style);
        // The price is parsed once, with zero as the fallback, and captured. Every total in this
        // dialog uses it, not any later reload's price.
        final double price = NumberUtils.parseDoubleOrZero(detailEntity.getCrowdfund_price());

        AppEnvironment.getInstance().getEntityHelper().getCrowdFundingValues(activityId, new ResponseCallback<CrowdFundingValuesEntityWrapper>() {
            @Override
            public void onResponse(CrowdFundingValuesEntityWrapper response) {
                handleValues(response);
            }

            public void handleValues(CrowdFundingValuesEntityWrapper response) {
                loadingDialog.dismiss();
                valuesEntity = response.getData();

                // The first binding starts from whatever the layout's EditText holds; parseIntSafe
                // turns empty or non-numeric text into 0.
                holder.bindAttendValues(parseIntSafe(holder.numEdit.getText().toString()), price, valuesEntity);

                holder.numEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Typing above the limit toasts and rebinds to the limit. For example,
                        // limit 30 and input 35 set the text to 30, re-enter this watcher with 30,
                        // and bind again. Because the text already equals 30, bindAttendValues
                        // does not set it again, which ends the loop.
                        int currentValue = parseIntSafe(editable.toString());

                        if (currentValue > parseIntSafe(valuesEntity.getLimit_num())) {
                            ToastUtils.showToast("超出最大值");
                            holder.bindAttendValues(parseIntSafe(valuesEntity.getLimit_num()), price, valuesEntity);
                            return;
                        }

                        // Zero, or empty text, only adjusts minus and add. The text is left as
                        // typed and the total keeps its previous value.
                        if (currentValue == 0) {
                            holder.minusButton.setEnabled(false);
                            holder.addButton.setEnabled(true);
                            return;
                        }

                        // Rebinds from the current text, which at this point parses to
                        // currentValue.
                        holder.bindAttendValues(parseIntSafe(holder.numEdit.getText().toString()), price, valuesEntity);
                    }
                });

                holder.addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Steps from the current text by one. updateButtonStates disables minus at
                        // exactly 1 and add at exactly the limit, which stops stepping at those
                        // bounds.
                        holder.bindAttendValues(parseIntSafe(holder.numEdit.getText().toString()) + 1, price, valuesEntity);
                    }
                });

                holder.minusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.bindAttendValues(parseIntSafe(holder.numEdit.getText().toString()) - 1, price, valuesEntity);
                    }
                });

                // Quick-pick buttons set a fixed count. updateButtonStates enables each only when
                // the limit is at least its value.
                holder.times5Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.bindAttendValues(5, price, valuesEntity);
                    }
                });
                holder.times10Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.bindAttendValues(10, price, valuesEntity);
                    }
                });
                holder.times50Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.bindAttendValues(50, price, valuesEntity);
                    }
                });
                holder.times100Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.bindAttendValues(100, price, valuesEntity);
                    }
                });
                holder.times200Button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.bindAttendValues(200, price, valuesEntity);
                    }
                });

                // The total label doubles as the confirm button. A count below 1 toasts and resets
                // to 1. Otherwise checkout opens with the raw text as the count, and the dialog is
                // dismissed.
                holder.sumMoneyText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (parseIntSafe(holder.numEdit.getText().toString()) < 1) {
                            ToastUtils.showToast("最少为一份");
                            holder.bindAttendValues(1, price, valuesEntity);
                            return;
                        }

                        CrowdFundingOrderCheckoutActivity.entryActivity(getSelfActivity(),
                                detailEntity, holder.numEdit.getText().toString(), activityId);
                        dialog.dismiss();
                    }
                });

                // Bottom-anchored with the slide animation, at full screen width. Its height is
                // the measured height of dialogContent at that width.
                dialog.setContentView(dialogView);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.BOTTOM);
                window.setWindowAnimations(R.style.dialogWindowAnim);
                int width = ScreenUtil.getScreenWidth();
                int height = ViewHelper.measureHeight(holder.dialogContent, width);
                lp.width = width;
                lp.height = height;
                window.setAttributes(lp);
                // A pay value of "1" leads to the pay dialog instead of the attend dialog, which
                // stays unshown. Otherwise the dialog opens only when at least one entry can still
                // be bought.
                if ("1".equals(valuesEntity.getPay())) {
                    showPayDialog();
                } else {
                    if (parseIntSafe(valuesEntity.getLimit_num()) < 1) {
                        ToastUtils.showToast("本期剩余可购买人次为0");
                    } else {
                        dialog.show();
                    }
                }
            }

            @Override
            public void onErrorResponse(String code, String message) {
                loadingDialog.dismiss();
                ToastUtils.showToast(message);
            }
        }, getSelfActivity());
    }

    /**
     * Two-button confirm: cancel only dismisses, while pay dismisses and opens this activity's
     * order detail screen.
     */
    private void showPayDialog() {
        ConfirmDialog.createDialog(getSelfActivity(),
                "您有待支付订单",
                "您有待支付订单，需先支付才能参与活动。",
                "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "支付", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CrowdFundingOrderDetailActivity.entryActivity(getSelfActivity(), activityId);
                    }
                })
                .show();
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, decimal, non-numeric or
     * out-of-range text, and each of those yields 0 here after printing the stack trace.
     */
    private static int parseIntSafe(String s) {
        int originNum = 0;
        try {
            originNum = Integer.parseInt(s);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return originNum;
    }

    @Override
    public HashMap<String, Object> getParam() {
        String m_param1 = activityId;
        return AnalyticsManager.wrapParam(m_param1);
    }

    /**
     * Caches the attend dialog's views. bindAttendValues is the one place that syncs the count
     * text, price, totals, counts and button states.
     */
    private class AttendDialogHolder {
        TextView moneyText;
        ImageView minusButton;
        EditText numEdit;
        ImageView addButton;
        TextView haveNumText;
        TextView canNumText;
        TextView times5Button;
        TextView times10Button;
        TextView times50Button;
        TextView times100Button;
        TextView times200Button;
        TextView sumMoneyText;
        View dialogContent;

        public AttendDialogHolder(View dialogView) {
            moneyText = (TextView) dialogView.findViewById(R.id.txtCrowdFundingAttendMoneyPerPerson);

            minusButton = (ImageView) dialogView.findViewById(R.id.IvCrowdFundingMinus);
            numEdit = (EditText) dialogView.findViewById(R.id.etCrowdFundingAttendNum);
            addButton = (ImageView) dialogView.findViewById(R.id.IvCrowdFundingAdd);

            haveNumText = (TextView) dialogView.findViewById(R.id.txtCrowdFundingHaveAttendNum);
            canNumText = (TextView) dialogView.findViewById(R.id.txtCrowdFundingCanAttendNum);

            times5Button = (TextView) dialogView.findViewById(R.id.txtCrowdFundingAttendTimes5);
            times10Button = (TextView) dialogView.findViewById(R.id.txtCrowdFundingAttendTimes10);
            times50Button = (TextView) dialogView.findViewById(R.id.txtCrowdFundingAttendTimes50);
            times100Button = (TextView) dialogView.findViewById(R.id.txtCrowdFundingAttendTimes100);
            times200Button = (TextView) dialogView.findViewById(R.id.txtCrowdFundingAttendTimes200);

            sumMoneyText = (TextView) dialogView.findViewById(R.id.txtCrowdFundingAttendSumMoney);

            dialogContent = dialogView.findViewById(R.id.viewAttendDialogContent);
        }

        /**
         * Rewrites the count text only when it differs, which keeps the TextWatcher from looping,
         * then moves the cursor to the end. For example, a price of 10.0 and a count of 3 show a
         * total of 30 formatted with decimals.
         */
        public void bindAttendValues(int num, double price, CrowdFundingValuesEntityWrapper.CrowdFundingValuesEntity valuesEntity) {
            if (!("" + num).equals(numEdit.getText().toString())) {
                ViewHelper.setTextSafe(numEdit, "" + num);
            }
            numEdit.setSelection(numEdit.getText().length());

            ViewHelper.setTextSafe(moneyText, NumberUtils.formatThousandsDecimal(price) + "元/人次");

            // A null ordered count or limit from the server is shown as "0", and that limit also
            // drives the button states.
            String ordernum = "0";
            if (valuesEntity.getOrdernum() != null) {
                ordernum = valuesEntity.getOrdernum();
            }
            ViewHelper.setTextSafe(haveNumText, NumberUtils.formatThousandsDecimal(parseIntSafe(ordernum)));
            ViewHelper.setTextSafe(sumMoneyText, "结算(" + NumberUtils.formatThousandsDecimal(price * num) + "元)");

            String limit_num = "0";
            if (valuesEntity.getLimit_num() != null) {
                limit_num = valuesEntity.getLimit_num();
            }
            ViewHelper.setTextSafe(canNumText, "" + NumberUtils.formatThousandsDecimal(parseIntSafe(limit_num)));

            updateButtonStates(num, limit_num);
        }

        /**
         * Minus is disabled only at a count of exactly 1, and add only at a count of exactly the
         * limit. Quick-picks are enabled by thresholds: a limit of 60 enables 5, 10 and 50 but not
         * 100 or 200. A quick-pick is selected whenever the count equals its value, including
         * counts typed by hand.
         */
        private void updateButtonStates(int num, String limit_num) {

            // 可用状态由剩余人次决定
            boolean _5button = false;
            boolean _10button = false;
            boolean _50button = false;
            boolean _100button = false;
            boolean _200button = false;

            // 选中状态由当前份数决定
            boolean _5selected = false;
            boolean _10selected = false;
            boolean _50selected = false;
            boolean _100selected = false;
            boolean _200selected = false;

            boolean minusState = true;
            boolean addState = true;

            int _limit_num = parseIntSafe(limit_num);
            minusState = num == 1 ? false : true;
            addState = num == _limit_num ? false : true;

            if (num == 5) {
                _5selected = true;
            } else if (num == 10) {
                _10selected = true;
            } else if (num == 50) {
                _50selected = true;
            } else if (num == 100) {
                _100selected = true;
            } else if (num == 200) {
                _200selected = true;
            }

            if (_limit_num < 5) {
                _5button = false;
                _10button = false;
                _50button = false;
                _100button = false;
                _200button = false;
            } else if (_limit_num < 10) {
                _5button = true;
                _10button = false;
                _50button = false;
                _100button = false;
                _200button = false;
            } else if (_limit_num < 50) {
                _5button = true;
                _10button = true;
                _50button = false;
                _100button = false;
                _200button = false;
            } else if (_limit_num < 100) {
                _5button = true;
                _10button = true;
                _50button = true;
                _100button = false;
                _200button = false;
            } else if (_limit_num < 200) {
                _5button = true;
                _10button = true;
                _50button = true;
                _100button = true;
                _200button = false;
            } else {
                _5button = true;
                _10button = true;
                _50button = true;
                _100button = true;
                _200button = true;
            }

            times5Button.setEnabled(_5button);
            times10Button.setEnabled(_10button);
            times50Button.setEnabled(_50button);
            times100Button.setEnabled(_100button);
            times200Button.setEnabled(_200button);

            minusButton.setEnabled(minusState);
            addButton.setEnabled(addState);

            times5Button.setSelected(_5selected);
            times10Button.setSelected(_10selected);
            times50Button.setSelected(_50selected);
            times100Button.setSelected(_100selected);
            times200Button.setSelected(_200selected);

        }
    }

    /**
     * Starts this screen for an activity id. FLAG_ACTIVITY_NEW_TASK is added when the context is
     * not an Activity, as Android requires when starting an activity from such a context.
     */
    public static void entryActivity(Context context, String activityId) {
        Intent intent = new Intent(context, CrowdFundingDetailActivity.class);
        intent.putExtra("act_id", activityId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Called by EventBus for each posted EventBusObject while registered. Only the order-change
     * key triggers a full reload of the detail.
     */
    public void onEvent(EventBusObject eventBusObject) {
        if ("EVENT_CROWD_FUNDING_ORDER_CHANGE".equals(eventBusObject.getKey())) {
            loadDetail();
        }
    }
}
