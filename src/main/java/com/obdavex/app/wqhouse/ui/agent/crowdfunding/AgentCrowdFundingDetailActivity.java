/*
 * Shows one crowdfunding activity, chosen by the "act_id" intent extra. It loads the entity
 * through the shared entity helper, fills a picture banner and the header texts, and then shows at
 * most one of five status panels, picked from the award status code. The pre-start and draw
 * statuses run a once-per-second countdown on the shared main handler, and the countDownRunnable
 * field keeps the current one so that each status update can cancel it first. The winner status
 * also fetches the winner's participation records and appends one row per order. The share, call,
 * chat and introduction handlers all read the last loaded entity.
 */
package com.obdavex.app.wqhouse.ui.agent.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingParticipateDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AutoScrollIndexViewPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen's state lives in the fields below. They are filled by initViews, loadData and
 * updateStateView, in that order of first use.
 */
public class AgentCrowdFundingDetailActivity extends BaseActivity {

    private TextView mainTitleText;
    private ImageView backIcon;
    private ImageView shareIcon;

    private ViewMulSwitcher viewMulSwitcher;

    private AutoScrollIndexViewPager picViewPager;

    private TextView firstTitleText;
    private TextView secondTitleText;
    private TextView needPeopleNumText;
    private TextView deadTimeText;

    //开始前倒计时
    private LinearLayout countDownBeginLayout;
    private TextView countDownBeginDayText;
    private TextView countDownBeginDaySecondText;
    private TextView countDownBeginHourText;
    private TextView countDownBeginMinuteText;
    private TextView countDownBeginSecondText;

    //抢购中进度
    private LinearLayout progressBarLayout;
    private TextView haveEnrollPeopleText;
    private View progressBar;
    private TextView needEnrollPeopleText;
    private TextView lessEnrollPeopleText;

    //开奖中倒计时
    private LinearLayout countDownOpenLayout;
    private TextView countDownOpenDayText;
    private TextView countDownOpenDaySecondText;
    private TextView countDownOpenHourText;
    private TextView countDownOpenMinuteText;
    private TextView countDownOpenSecondText;

    //已有中奖人
    private LinearLayout luckyDogStateLayout;
    private ImageView luckyDogHeader;
    private TextView luckyDogName;
    private TextView luckyDogPhone;
    private TextView luckyDogLocation;
    private TextView IcNumText;
    private ImageView agentCallIcon;
    private ImageView agentChatIcon;

    private TextView attendAgreeText;
    private TextView openPriceTimeText;
    private TextView luckyNumberText;

    private LinearLayout attendRecordLayout;

    //结束状态
    private LinearLayout endStateLayout;
    private TextView endFirstTipText;

    private TextView goodIntroduceText;

    /**
     * Rebuilt on every banner setup and handed whole to the gallery screen, so the gallery sees
     * the same pictures, in the same order, as the pager.
     */
    private ArrayList<PicModel> picModels;

    /**
     * Sent with the detail request, the share screen, the participation request and the chat
     * banner parameter.
     */
    private String actId;
    /**
     * Replaced by every successful response, and read later by the click handlers, so they act on
     * the most recently loaded data.
     */
    private CrowdFundingEntityWrapper.CrowdFundingEntity crowdFundingEntity;

    //倒计时
    private Runnable countDownRunnable;
    private LoadingDialog loadingDialog;
    /**
     * Rows from the last participation response. Each one becomes an appended record item.
     */
    private List<CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean> orderList;

    private Boolean isDataLoaded = false;

    private Boolean isFirstLoad = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews looks up views. actId must be read before
        // loadData, because the request is sent with it.
        setContentView(R.layout.activity_agent_crowd_funding_detail);
        initViews();
        actId = getIntent().getStringExtra("act_id");
        // The listeners touch views found in initViews, so this has to come after it.
        initListeners();
        loadData();
    }

    //初始化View
    private void initViews() {
        mainTitleText = (TextView) findViewById(R.id.txtCrowdFundingMainTitle);
        backIcon = (ImageView) findViewById(R.id.ivBack);
        shareIcon = (ImageView) findViewById(R.id.ivShare);
        viewMulSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        picViewPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerCrowdFundingPics);
        firstTitleText = (TextView) findViewById(R.id.txtCrowdFundingFirstTitle);
        secondTitleText = (TextView) findViewById(R.id.txtCrowdFundingSecondTitle);
        needPeopleNumText = (TextView) findViewById(R.id.txtCrowdFundingNeedPeopleNum);
        deadTimeText = (TextView) findViewById(R.id.txtCrowdFundingDeadTime);

        countDownBeginLayout = (LinearLayout) findViewById(R.id.viewProgressCountDownBeginState);
        countDownBeginDayText = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginDayGridFirst);
        countDownBeginDaySecondText = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginDayGridSecond);
        countDownBeginHourText = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginHourGridFirst);
        countDownBeginMinuteText = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginMinuteGridFirst);
        countDownBeginSecondText = (TextView) findViewById(R.id.txtCrowdFundingCountDownBeginSecondGridFirst);

        progressBarLayout = (LinearLayout) findViewById(R.id.viewProgressBarState);
        haveEnrollPeopleText = (TextView) findViewById(R.id.txtCrowdFundingHaveEnrollPeople);
        progressBar = findViewById(R.id.progressBar);
        needEnrollPeopleText = (TextView) findViewById(R.id.txtCrowdFundingNeedEnrollPeople);
        lessEnrollPeopleText = (TextView) findViewById(R.id.txtCrowdFundingLessEnrollPeople);

        countDownOpenLayout = (LinearLayout) findViewById(R.id.viewProgressCountDownOpenState);
        countDownOpenDayText = (TextView) findViewById(R.id.txtCrowdFundingOpenDayGridFirst);
        countDownOpenDaySecondText = (TextView) findViewById(R.id.txtCrowdFundingOpenDayGridSecond);
        countDownOpenHourText = (TextView) findViewById(R.id.txtCrowdFundingOpenHourGridFirst);
        countDownOpenMinuteText = (TextView) findViewById(R.id.txtCrowdFundingOpenMinuteGridFirst);
        countDownOpenSecondText = (TextView) findViewById(R.id.txtCrowdFundingOpenSecondGridFirst);

        luckyDogStateLayout = (LinearLayout) findViewById(R.id.viewProgressLuckyDogState);
        luckyDogHeader = (ImageView) findViewById(R.id.ivLuckDogHeader);
        luckyDogName = (TextView) findViewById(R.id.txtLuckyDogName);
        luckyDogPhone = (TextView) findViewById(R.id.txtLuckyDogPhone);
        luckyDogLocation = (TextView) findViewById(R.id.txtLuckyDogLocation);
        IcNumText = (TextView) findViewById(R.id.txtIcNum);
        agentCallIcon = (ImageView) findViewById(R.id.ivAgentCall);
        agentChatIcon = (ImageView) findViewById(R.id.ivAgentChat);

        attendAgreeText = (TextView) findViewById(R.id.txtAttendAgree);
        openPriceTimeText = (TextView) findViewById(R.id.txtOpenPriceTime);
        luckyNumberText = (TextView) findViewById(R.id.txtLuckyNumber);

        attendRecordLayout = (LinearLayout) findViewById(R.id.viewAttendRecordDetail);

        endStateLayout = (LinearLayout) findViewById(R.id.viewEndState);
        endFirstTipText = (TextView) findViewById(R.id.txtCrowdFundingEndFirstTip);

        goodIntroduceText = (TextView) findViewById(R.id.txtCrowdFundingGoodIntroduce);

    }

    //初始化监听
    private void initListeners() {
        //设置轮播的高度
        int targetWidth = ScreenUtil.getScreenWidth();
        // 0.5625 is 9/16, so the banner is 16:9. On a 1080-pixel-wide screen, 1080 × 0.5625 =
        // 607.5, and adding 0.5 before the int cast rounds it to 608.
        float scale = 0.5625F;
        int targetHeight = (int) ((targetWidth * scale) + 0.5F);
        // The height is changed in place during onCreate, before the first layout pass, so the
        // pager is measured with it from the start.
        picViewPager.getLayoutParams().height = targetHeight;

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The switcher's reload action repeats the whole detail request, and that request shows
        // the loading view again.
        viewMulSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //重新加载数据
                loadData();
            }
        });

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a response has set the entity. The image path is made
                // absolute before it is passed on with the share texts and URLs.
                if (crowdFundingEntity != null) {
                    ShareUtilActivity.entryActivity(
                            AgentCrowdFundingDetailActivity.this,
                            2,
                            actId,
                            crowdFundingEntity.getShare_title(),
                            crowdFundingEntity.getShare_content(),
                            crowdFundingEntity.getShare_wxtimeline_title(),
                            crowdFundingEntity.getShare_sms_content(),
                            crowdFundingEntity.getShare_url(),
                            crowdFundingEntity.getShare_longurl(),
                            SystemUtils.toAbsoluteUrl(crowdFundingEntity.getImg()) // 绝对路径
                    );
                }
            }
        });


        agentCallIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the mobile number of the winner record held in the loaded entity's award
                // data.
                SystemUtils.dialPhone(getSelfActivity(), crowdFundingEntity.getAward_array().getMobile());
            }
        });
        agentChatIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openChat();
            }
        });

        goodIntroduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the entity's H5 page in the generic web screen, titled "商品介绍".
                NormalWebActivity.enterActivity(getSelfActivity(), "商品介绍",
                        crowdFundingEntity.getH5_url(), false);
            }
        });
    }

    //加载数据
    private void loadData() {
        // The loading view stays up until one of the two callbacks switches it to content or to
        // error.
        viewMulSwitcher.showLoading();
        //这里调用接口，拿到实体类
        AppEnvironment.getInstance().getEntityHelper().getCrowdFundingActivity(actId, new ResponseCallback<CrowdFundingEntityWrapper>() {
            @Override
            public void onResponse(CrowdFundingEntityWrapper response) {
                // Content is shown before binding, and the stored entity is replaced so every
                // later handler reads this response.
                viewMulSwitcher.showContent();
                crowdFundingEntity = response.getData();
                bindData();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                // The error view carries the reload listener set in initListeners, so the user can
                // retry the same request. The server message is also toasted.
                viewMulSwitcher.showError();
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }


    //绑定数据
    private void bindData() {

        setupPicBanner(crowdFundingEntity);
        // The title goes into both the top bar and the first content title.
        ViewHelper.setTextSafe(mainTitleText, crowdFundingEntity.getTitle());

        ViewHelper.setTextSafe(firstTitleText, crowdFundingEntity.getTitle());
        ViewHelper.setTextSafe(secondTitleText, crowdFundingEntity.getIntroduct());
        ViewHelper.setTextSafe(deadTimeText, "时间至:" + DateUtil.formatDateTime(crowdFundingEntity.getEnd_time()));
        // The price string is parsed to a double before thousands formatting and wrapped as
        // "单份金额：…元".
        ViewHelper.setTextSafe(needPeopleNumText, "单份金额：" + NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(crowdFundingEntity.getCrowdfund_price())) + "元");

        // Status panels are updated last, after the common header texts are filled.
        updateStateView(crowdFundingEntity);
    }


    //设置轮播
    private void setupPicBanner(CrowdFundingEntityWrapper.CrowdFundingEntity entity) {
        // A fresh list every time, so pictures from an earlier load are not kept in it.
        picModels = new ArrayList<>();

        // A null image array is treated like an empty one.
        if (entity.getImg_array() != null) {
            for (CrowdFundingEntityWrapper.CrowdFundingEntity.ImgArrayBean imgArrayBean : entity.getImg_array()) {
                PicModel picModel = new PicModel();
                picModel.setUrl(imgArrayBean.getUrl());
                picModels.add(picModel);
            }
        }

        // With no pictures the pager is left as it was: setPicModels is not called.
        if (picModels.size() == 0) {
            return;
        }

        picViewPager.setPicModels(picModels, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(picViewPager.getContext(), GalleryActivity.class);
                // The gallery receives the tapped position and the full list, so it opens on the
                // picture that was tapped.
                intent.putExtra("index", position);
                intent.putExtra("modelList", picModels);
                startActivity(intent);
            }
        });
    }


    //更新UI布局
    private void updateStateView(CrowdFundingEntityWrapper.CrowdFundingEntity entity) {
        // bindData passes the field itself, so this assignment keeps the field and the parameter
        // identical.
        crowdFundingEntity = entity;
        // Maps credential type codes 1 to 5 to the document names shown before the winner's ID
        // number.
        Map<Integer, String> idCardMapping = new HashMap<>();
        idCardMapping.put(1, "身份证");
        idCardMapping.put(2, "军官证");
        idCardMapping.put(3, "港澳通行证");
        idCardMapping.put(4, "台湾通行证");
        idCardMapping.put(5, "护照");

        // Turns the status into a string so the switch below can match it; a status of 2, for
        // example, becomes "2".
        String state = "" + (crowdFundingEntity.getAccward_sta());

        //停止之前的倒计时
        if (countDownRunnable != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownRunnable);
        }

        //隐藏所有面板
        countDownBeginLayout.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.GONE);
        countDownOpenLayout.setVisibility(View.GONE);
        luckyDogStateLayout.setVisibility(View.GONE);
        endStateLayout.setVisibility(View.GONE);

        // Status codes map to panel cases: "1"→0 pre-start countdown, "2"→1 progress, "6"/"7"→2/3
        // draw countdown, "4"/"5"→4/5 winner, "3"→6 ended. Any other code keeps -1, which no case
        // handles.
        int layoutState = -1;
        switch (state) {
        case "1":
            layoutState = 0;
            break;
        case "2":
            layoutState = 1;
            break;
        case "3":
            layoutState = 6;
            break;
        case "4":
            layoutState = 4;
            break;
        case "5":
            layoutState = 5;
            break;
        case "6":
            layoutState = 2;
            break;
        case "7":
            layoutState = 3;
            break;
        }
        switch (layoutState) {
        case 0: //开始前倒计时
            countDownBeginLayout.setVisibility(View.VISIBLE);

            Date startDate = DateUtil.parseDateTime(crowdFundingEntity.getStart_time());
            Date now = new Date();

            // Whole seconds until the start, truncated by integer division; a start 90.7 s away
            // gives 90. A start already past gives a negative value.
            long remainTime = (startDate.getTime() - now.getTime()) / 1000;

            // The runnable keeps the status string, not the panel case, because it compares
            // against "1", "6" and "7" to pick its cells.
            countDownRunnable = new CountDownRunnable(state, remainTime);
            AppEnvironment.getInstance().getMainHandler().post(countDownRunnable);

            break;
        case 1: //抢购中
            progressBarLayout.setVisibility(View.VISIBLE);

            // The filled bar's layout weight is the percentage of units taken. With 30 of 120
            // taken, 100 × 30 / 120 = 25.0.
            float widthForProgressBar = (float) (100 * NumberUtils.parseDoubleOrZero(crowdFundingEntity.getOrdernum()) / NumberUtils.parseDoubleOrZero(crowdFundingEntity.getCrowdfund_num()));
            // A width of 0 with a weight lets the LinearLayout size the bar from its weight alone.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, widthForProgressBar);
            progressBar.setLayoutParams(params);

            double haveCount = NumberUtils.parseDoubleOrZero(crowdFundingEntity.getOrdernum());
            ViewHelper.setTextSafe(haveEnrollPeopleText, "参与用户数" + NumberUtils.formatThousands(haveCount) + "人");

            double needCount = NumberUtils.parseDoubleOrZero(crowdFundingEntity.getCrowdfund_num());
            ViewHelper.setTextSafe(needEnrollPeopleText, "总需：" + NumberUtils.formatThousands(needCount) + "份");

            // Remaining units are total minus taken; with 120 and 30 that is 90.
            ViewHelper.setTextSafe(lessEnrollPeopleText, "剩余：" + NumberUtils.formatThousands(needCount - haveCount) + "份");

            break;
        case 2: //开奖中
        case 3:
            countDownOpenLayout.setVisibility(View.VISIBLE);

            Date awardDate = DateUtil.parseDateTime(crowdFundingEntity.getAward_time());
            Date nowDate = new Date();

            // Seconds until the draw time, computed the same way as the pre-start countdown.
            long remainTimeAwards = (awardDate.getTime() - nowDate.getTime()) / 1000;

            // Both "6" and "7" land here, and the runnable fills the open-panel cells for either.
            countDownRunnable = new CountDownRunnable(state, remainTimeAwards);
            AppEnvironment.getInstance().getMainHandler().post(countDownRunnable);

            break;
        case 4:
        case 5:

            luckyDogStateLayout.setVisibility(View.VISIBLE);

            // The winner panel combines the lucky number, the winner's contact details and the
            // draw time, all from the loaded entity.
            ViewHelper.setTextSafe(luckyNumberText, "幸运号码:" + crowdFundingEntity.getAwardno());

            ViewHelper.setTextSafe(luckyDogName, crowdFundingEntity.getAward_array().getName());
            ViewHelper.setTextSafe(luckyDogPhone, crowdFundingEntity.getAward_array().getMobile());
            // Location is shown as the city, then a full-width colon, then the IP value.
            ViewHelper.setTextSafe(luckyDogLocation, crowdFundingEntity.getAward_array().getCity() + "：" + crowdFundingEntity.getAward_array().getIp());

            ViewHelper.setTextSafe(openPriceTimeText, "揭晓时间:" + crowdFundingEntity.getAward_time());
            ViewHelper.setTextSafe(attendAgreeText, "参与人次:" + crowdFundingEntity.getAward_array().getTimes());

            // The type code is parsed to an int and looked up; type "1" with ID X gives "身份证:X".
            ViewHelper.setTextSafe(IcNumText, idCardMapping.get(NumberUtils.parseIntOrZero(crowdFundingEntity.getAward_array().getCredential_type())) + ":" + crowdFundingEntity.getAward_array().getCredential_id());


            // The avatar path is made absolute and loaded with the header image options.
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(crowdFundingEntity.getAward_array().getUrl()), luckyDogHeader, ImageOptions.getHeaderOptions());

            //绑定参与记录
            if (crowdFundingEntity.getAward_array().getUser() != null) {
                // The dialog stays up until one of the two callbacks dismisses it.
                loadingDialog = LoadingDialog.showLoading(getSelfActivity());
                AppEnvironment.getInstance().getEntityHelper().getCrowdFundingParticipateDetail(crowdFundingEntity.getAward_array().getUser().getId(), actId, new ResponseCallback<CrowdFundingParticipateDetailEntityWrapper>() {
                    @Override
                    public void onResponse(CrowdFundingParticipateDetailEntityWrapper response) {
                        loadingDialog.dismiss();
                        orderList = response.getData();
                        if (orderList != null && orderList.size() > 0) {
                            for (CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean orderListBean : orderList) {
                                AgentCrowdFundingUsersAttendRecordItem item = new AgentCrowdFundingUsersAttendRecordItem(getSelfActivity());
                                // Each row gets one order together with the winning number.
                                item.bindOrder(orderListBean, crowdFundingEntity.getAwardno());
                                // Rows are appended to what the layout already holds.
                                attendRecordLayout.addView(item);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(errorMsg);
                    }
                }, getSelfActivity());
            }

            break;
        case 6:
            // The ended panel only becomes visible; no texts are set for it here.
            endStateLayout.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Ticks once per second on the main handler. Each run shows the current remaining time, posts
     * itself again one second later and then counts down by one.
     */
    private class CountDownRunnable implements Runnable {

        /**
         * Counts down by one after each posted tick. The first run shows the value given at
         * construction.
         */
        long remainingSeconds = 0;
        /**
         * "1" selects the pre-start cells, while "6" or "7" select the draw cells.
         */
        String stateCode;

        public CountDownRunnable(String stateCode, long seconds) {
            this.remainingSeconds = seconds;
            this.stateCode = stateCode;
        }

        @Override
        public void run() {
            // At zero or below, the matching panel's seconds cell is set to "00", and no further
            // tick is posted. When the pre-start countdown runs out, the data is loaded again.
            if (remainingSeconds <= 0) {
                ViewHelper.setTextSafe(countDownOpenSecondText, "00");
                if ("1".equals(stateCode)) {
                    ViewHelper.setTextSafe(countDownBeginSecondText, "00");
                    // A reload happens only at exactly zero. A countdown built with a negative
                    // value, because the start time had already passed, stops without reloading
                    // and so does not start a reload loop.
                    if (remainingSeconds == 0 && !getSelfActivity().isFinishing()) {
                        loadData();
                    }
                }
                return;
            }

            // For 93784 s: 1 day (86400), hours 93784/3600 = 26, and 26 % 24 = 2; minutes 1563 %
            // 60 = 3; seconds 93784 % 60 = 4.
            long dayCount = remainingSeconds / (24 * 3600);
            long hourCount = (remainingSeconds / 3600) % 24;
            long minuteCount = (remainingSeconds / 60) % 60;
            long secondCount = remainingSeconds % 60;

            if ("1".equals(stateCode)) {
                // With under a day left, both day cells are hidden. Nothing here makes them
                // visible again.
                if (dayCount == 0) {
                    countDownBeginDayText.setVisibility(View.GONE);
                    countDownBeginDaySecondText.setVisibility(View.GONE);
                }

                ViewHelper.setTextSafe(countDownBeginDayText, "" + dayCount);
                // The pre-start panel pads hours, minutes and seconds to two digits, while the
                // draw panel below writes the raw numbers, so 4 seconds shows as "4" there.
                ViewHelper.setTextSafe(countDownBeginHourText, NumberUtils.formatTwoDigits(hourCount));
                ViewHelper.setTextSafe(countDownBeginMinuteText, "" + NumberUtils.formatTwoDigits(minuteCount));
                ViewHelper.setTextSafe(countDownBeginSecondText, "" + NumberUtils.formatTwoDigits(secondCount));
            } else if ("6".equals(stateCode) || "7".equals(stateCode)) {
                ViewHelper.setTextSafe(countDownOpenDayText, "" + dayCount);
                ViewHelper.setTextSafe(countDownOpenHourText, "" + hourCount);
                ViewHelper.setTextSafe(countDownOpenMinuteText, "" + minuteCount);
                ViewHelper.setTextSafe(countDownOpenSecondText, "" + secondCount);
            }

            // Once the activity is finishing, the chain stops by not posting a next tick.
            if (getSelfActivity().isFinishing()) {
                return;
            }

            // The next run is posted before the decrement. Both happen on the main thread, so the
            // next run already sees the decremented value, and a countdown from N reaches the zero
            // branch after N further ticks.
            AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);

            remainingSeconds--;
        }
    }

    /**
     * Runs through LoginChecker.checkLoginAndRun. The listener describes the logged-in user as the
     * local side and the winner as the other side of the chat.
     */
    private void openChat() {
        LoginChecker.checkLoginAndRun(getSelfActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatUser user = new ChatUser();
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                user.setUserImg(SystemUtils.toAbsoluteUrl(loginEntity.getPic()));
                // Falls back to the phone number when the name is empty, and does the same for the
                // winner's name below.
                user.setUserName(SystemUtils.firstNonEmpty(loginEntity.getName(), loginEntity.getPhone()));
                user.setUserPhone(loginEntity.getPhone());
                user.setAvatarImg(SystemUtils.toAbsoluteUrl(crowdFundingEntity.getAward_array().getUrl()));
                user.setAvatarName(SystemUtils.firstNonEmpty(crowdFundingEntity.getAward_array().getName(), crowdFundingEntity.getAward_array().getMobile()));
                user.setAvatarPhone(crowdFundingEntity.getAward_array().getMobile());
                // The banner type "6" and the activity id go with the chat as its banner data.
                user.setBanner_type("6");
                user.setUserId(loginEntity.getId());
                user.setAvatarId(crowdFundingEntity.getAward_array().getId());
                user.setBanner_param(actId);
                // The chat opens only when the winner data carries a user object, because its id
                // is the chat target; the avatar id comes from the award data itself.
                if (crowdFundingEntity.getAward_array().getUser() != null) {
                    ChatActivity.entryActivity(getSelfActivity(), crowdFundingEntity.getAward_array().getUser().getId(), user);
                }
            }
        });
    }

    /**
     * Sets the only extra onCreate reads, so callers need nothing more than the activity id.
     */
    public static void entryActivity(Context context, String activityId) {
        Intent intent = new Intent(context, AgentCrowdFundingDetailActivity.class);
        intent.putExtra("act_id", activityId);
        context.startActivity(intent);
    }

}
