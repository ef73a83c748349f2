/*
 * Header card for a crowdfunding activity on the order detail screen. bindEntity loads the image,
 * title and end time and hides every state section. It then either shows the takedown section or
 * lets updateStateView pick one section from the award status: "2" a weighted progress bar,
 * "6"/"7" a countdown to the award time, "4"/"5" the lucky number with a won or not-won badge, "3"
 * the ended section. The countdown is a CountdownRunnable on the shared main handler that ticks
 * every second; at zero it sets status 5 and rebinds, which switches the card to the lucky-number
 * view. Pending ticks are removed before each new state and when the view is detached.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper.CrowdFundingEntity;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.Date;

public class CrowdFundingOrderMessageTabItem extends FrameLayout {
    /**
     * The one countdown currently posted, kept so it can be removed from the main handler before a
     * rebind or on detach; otherwise two tickers could write the same text.
     */
    private Runnable countdownTask;

    private ImageView orderStateImage;// 中奖与否
    private ImageView picImage;
    private TextView firstTitle;
    private TextView timeText;

    private LinearLayout activityDownLayout;
    private TextView activityDownText;

    private LinearLayout luckyNumLayout;//幸运码
    private TextView luckyNumText;

    private LinearLayout countdownLayout;
    private TextView countdownText;

    private LinearLayout progressLayout;//进度条
    private View progressView;

    private LinearLayout lessNumLayout;
    private TextView lessEnrollText;

    private LinearLayout lessZeroLayout;

    private LinearLayout endStateLayout;
    private TextView endStateText;

    private TextView winTipsText;

    /**
     * Bound entity, kept so the countdown can change its status and rebind it when the time runs
     * out.
     */
    private CrowdFundingEntity crowdFunding;


    private boolean isLoading = false;
    private String awardStatus = "";//5或4是已开奖

    public CrowdFundingOrderMessageTabItem(Context context) {
        super(context);
        setupViews();
    }

    public CrowdFundingOrderMessageTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews();
    }

    // ---------- VIEWS ----------

    private void setupViews() {
        // Inflating with this view as root attaches the layout to the frame, so lookups through
        // view or through this find the same children.
        View view = View.inflate(getContext(), R.layout.item_crowdfunding_order_message_tab, this);

        orderStateImage = (ImageView) view.findViewById(R.id.ivOrderState);
        picImage = (ImageView) view.findViewById(R.id.ivPic);
        firstTitle = (TextView) view.findViewById(R.id.txtFirstTitle);
        timeText = (TextView) view.findViewById(R.id.txtTime);

        activityDownLayout = (LinearLayout) findViewById(R.id.viewActivityDown);
        activityDownText = (TextView) findViewById(R.id.txtActivityDown);

        luckyNumLayout = (LinearLayout) view.findViewById(R.id.viewLuckyNum);
        luckyNumText = (TextView) view.findViewById(R.id.txtLuckyNum);

        countdownLayout = (LinearLayout) view.findViewById(R.id.viewOpenCountdownTime);
        countdownText = (TextView) view.findViewById(R.id.txtOpenCountdownTime);

        progressLayout = (LinearLayout) view.findViewById(R.id.viewProgressBarState);
        progressView = view.findViewById(R.id.progressBar);

        lessEnrollText = (TextView) view.findViewById(R.id.txtCrowdFundingLessEnrollPeople);

        lessNumLayout = (LinearLayout) findViewById(R.id.viewLessNum);
        lessZeroLayout = (LinearLayout) findViewById(R.id.viewLessZero);

        endStateLayout = (LinearLayout) view.findViewById(R.id.viewEndState);
        endStateText = (TextView) view.findViewById(R.id.txtEndState);

        winTipsText = (TextView) view.findViewById(R.id.txtWinTips);


        onSetupExtra();
    }


    private void onSetupExtra() {
    }

    // ---------- METHODS ----------
    public void bindEntity(CrowdFundingEntity crowdFunding, String Part) {
        // Part "2" shows only the takedown section; any other value, including null, goes through
        // the award status. Every section is hidden first so that a rebind never leaves the
        // previous state visible.
        this.crowdFunding = crowdFunding;
        String pic = SystemUtils.toAbsoluteUrl(crowdFunding.getImg());


        // Concatenating with "" gives the status as text for the string comparisons in
        // updateStateView.
        awardStatus = "" + crowdFunding.getAccward_sta();
        ImageLoader.getInstance().displayImage(pic, picImage, ImageOptions.getLoadingOptions());
        String title = crowdFunding.getTitle();
        ViewHelper.setTextSafe(firstTitle, title);
        String time = DateUtil.formatDateTime(crowdFunding.getEnd_time());
        ViewHelper.setTextSafe(timeText, "" + time);

        //活动下架
        activityDownLayout.setVisibility(GONE);
        //进度条部分不显示
        progressLayout.setVisibility(GONE);
//        幸运码部分不显示
        countdownLayout.setVisibility(GONE);
        luckyNumLayout.setVisibility(GONE);
//        已结束部分不显示
        endStateLayout.setVisibility(GONE);

        orderStateImage.setVisibility(GONE);
        winTipsText.setVisibility(GONE);


        if (Part != null && "2".equals(Part)) {
            //活动下架
            activityDownLayout.setVisibility(VISIBLE);

        } else {
            updateStateView(awardStatus, crowdFunding);
        }

    }

    private void updateStateView(String status, CrowdFundingEntity crowdFunding) {
        // Cancelling the previous ticker keeps a single countdown alive on the shared handler,
        // including when the countdown itself rebinds at zero.
        if (countdownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownTask);
        }

        boolean showProgress = false;
        boolean showCountdown = false;
        boolean showLuckyNum = false;
        boolean showEndState = false;

        // The branches are mutually exclusive; a status none of them matches leaves every section
        // hidden.
        if ("2".equals(status)) {
            showProgress = true;
        } else if ("6".equals(status)|| "7".equals(status)) {
            showCountdown = true;
        } else if ("4".equals(status)|| "5".equals(status)) {
            showLuckyNum = true;
        } else if ("3".equals(status)) {
            showEndState = true;
        }

        if (showProgress) {
            progressLayout.setVisibility(View.VISIBLE);

            // Percent reached, used as the bar's layout weight with zero width: for example, 30
            // orders out of 120 gives 100 × 30 / 120 = 25.0.
            float progressNum = (float) (100.0 * NumberUtils.parseDoubleOrZero(crowdFunding.getOrdernum()) / NumberUtils.parseDoubleOrZero(crowdFunding.getCrowdfund_num()));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, progressNum);
            progressView.setLayoutParams(params);

            // Places left, truncated to int: 120 − 30 = 90 shows the count row, while exactly 0
            // swaps in the zero row.
            int lessNum = (int) (NumberUtils.parseDoubleOrZero(crowdFunding.getCrowdfund_num()) - NumberUtils.parseDoubleOrZero(crowdFunding.getOrdernum()));
            if (lessNum == 0) {
                lessNumLayout.setVisibility(View.GONE);
                lessZeroLayout.setVisibility(VISIBLE);
            } else {
                lessNumLayout.setVisibility(VISIBLE);
                lessZeroLayout.setVisibility(GONE);
            }
            ViewHelper.setTextSafe(lessEnrollText, "" + lessNum);
        } else if (showCountdown) {
            countdownLayout.setVisibility(View.VISIBLE);
            Log.e("ddddd", "CrowdFundingOrderMessageTabItem1");
            Date awardTime = DateUtil.parseDateTime(crowdFunding.getAward_time());
            // An unparseable award time hides the countdown instead of starting a ticker.
            if (awardTime == null) {
                countdownLayout.setVisibility(View.GONE);
            } else {
                Date now = new Date();
                // Whole seconds left: an award time 90 s ahead gives 90. A time already past gives
                // 0 or less, so the first tick rebinds at once.
                long delay = (awardTime.getTime() - now.getTime()) / 1000;
                Log.e("ddddd", "delay" + delay);
                countdownTask = new CountdownRunnable(delay);
                AppEnvironment.getInstance().getMainHandler().post(countdownTask);
            }
        } else if (showLuckyNum) {
            luckyNumLayout.setVisibility(View.VISIBLE);
            //内部辨别中奖还是未中奖
            orderStateImage.setVisibility(VISIBLE);
            if (crowdFunding.getAward_array() != null) {
                ViewHelper.setTextSafe(luckyNumText, "" + crowdFunding.getAwardno());
                Boolean isAwardUser = false;
                // The winner check requires a login and an award user, then matches that user's id
                // with the logged-in id to choose the badge image and the win tip.
                if (SessionManager.getInstance().isLoggedIn() && crowdFunding.getAward_array().getUser() != null && com.obdavex.app.wqhouse.model.SessionManager.getInstance().getLoginEntity().getId().equals(crowdFunding.getAward_array().getUser().getId())) {
                    isAwardUser = true;
                }
                if (isAwardUser) {
                    //是中奖者
                    orderStateImage.setImageResource(R.drawable.pic_crowd_funding_order_state_got_logo);
                    winTipsText.setVisibility(VISIBLE);
                } else {
                    orderStateImage.setImageResource(R.drawable.pic_crowd_funding_order_state_none_logo);
                    winTipsText.setVisibility(GONE);
                }
            }
        } else if (showEndState) {
            endStateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the ticking once detached, so the handler no longer holds or updates this view.
        if (countdownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownTask);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Hides only the badge and the win tip; all other sections keep their state.
     */
    public void hideStatusViews() {
        orderStateImage.setVisibility(View.GONE);
        winTipsText.setVisibility(View.GONE);
    }


    private class CountdownRunnable implements Runnable {
        long delay;

        public CountdownRunnable(long delay) {
            this.delay = delay;
        }

        @Override
        public void run() {
            // Each run shows the remaining time, reposts itself one second later and decrements.
            // At 0 or below it stops reposting, marks status 5 and rebinds with "0" so the
            // lucky-number branch is taken.
            if (delay <= 0) {
                //已进入开奖时间
                crowdFunding.setAccward_sta(5);
                bindEntity(crowdFunding, "0");
                Log.e("ddddd", "CrowdFundingOrderMessageTabItem2");
            } else {
                Log.e("ddddd", "CrowdFundingOrderMessageTabItem3");
                double hour = 0;
                double minute = 0;
                double second = 0;
                // Integer division happens before widening: delay 3725 gives 3725/3600 = 1 hour,
                // 3725/60 % 60 = 2 minutes and 3725 % 60 = 5 seconds, shown as 01:02:05.
                hour = delay / (60 * 60) % 24;
                minute = delay / (60) % 60;
                second = delay % 60;
                ViewHelper.setTextSafe(countdownText, (NumberUtils.formatTwoDigits(hour) + ":" + NumberUtils.formatTwoDigits(minute) + ":" + NumberUtils.formatTwoDigits(second)));
                AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
                delay -= 1;
            }
        }
    }
}
