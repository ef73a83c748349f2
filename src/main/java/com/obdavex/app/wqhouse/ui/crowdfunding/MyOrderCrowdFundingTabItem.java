/*
 * Renders one crowdfunding order card and switches its lower area between states: a progress bar
 * while slots remain, a live countdown to the draw, an ended view, or a draw result that differs
 * for the order's owner and anyone else. setData is the main entry point. It fills the header
 * fields, hides every state view, then shows activityDownView for status "2" or hands off to
 * updateOrderState, which picks a view by award status. bindEvent fills the same header from an
 * event entity and hides the state area. The countdown reposts itself on the app's main Handler,
 * and the shared countdownRunnable field lets each rebind, detach or attach cancel or rebuild it.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyOrderCrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.Date;

public class MyOrderCrowdFundingTabItem extends FrameLayout {
    private ImageView orderStateIcon;
    private ImageView picImage;
    private TextView titleText;
    private TextView timeText;
    private TextView attendAgreeLabel;
    /**
     * Captured from the inflated layout before any binding, so setData can restore the label after
     * bindEvent has replaced it for an agent session.
     */
    private CharSequence defaultAttendAgreeLabel;
    private TextView attendAgreeText;
    private TextView sumMoneyText;

    private FrameLayout diffStateView;

    private LinearLayout activityDownView;
    private TextView activityDownText;

    private LinearLayout gotPriceView;
    private TextView winTipsText;

    private LinearLayout luckyNumView;
    private TextView luckyNumText;

    private LinearLayout openCountdownView;
    private TextView openCountdownTipText;
    private TextView openCountdownText;

    private LinearLayout progressBarStateView;
    private View progressBar;
    private TextView lessEnrollPeopleText;

    private TextView continueBuyText;
    private LinearLayout lessNumView;
    private LinearLayout lessZeroView;

    private LinearLayout endStateView;
    private TextView endStateText;

    public MyOrderCrowdFundingTabItem(Context context) {
        super(context);
        initViews();
    }

    public MyOrderCrowdFundingTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates the layout into this FrameLayout and caches the child views. Both constructors call
     * it, so every field is set before a bind method runs.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.item_my_order_crodwfunding_tab, this);

        orderStateIcon = (ImageView) findViewById(R.id.ivOrderState);
        picImage = (ImageView) findViewById(R.id.ivPic);
        titleText = (TextView) findViewById(R.id.txtFirstTitle);
        timeText = (TextView) findViewById(R.id.txtTime);
        attendAgreeLabel = (TextView) findViewById(R.id.txtAttendAgreeText);
        defaultAttendAgreeLabel = attendAgreeLabel.getText();
        attendAgreeText = (TextView) findViewById(R.id.txtAttendAgree);
        sumMoneyText = (TextView) findViewById(R.id.txtSumMoney);
        diffStateView = (FrameLayout) findViewById(R.id.viewDiffState);
        activityDownView = (LinearLayout) findViewById(R.id.viewActivityDown);
        activityDownText = (TextView) findViewById(R.id.txtActivityDown);

        gotPriceView = (LinearLayout) findViewById(R.id.viewGotPrice);
        winTipsText = (TextView) findViewById(R.id.txtWinTips);

        luckyNumView = (LinearLayout) findViewById(R.id.viewLuckyNum);
        luckyNumText = (TextView) findViewById(R.id.txtLuckyNum);

        openCountdownView = (LinearLayout) findViewById(R.id.viewOpenCountdownTime);
        openCountdownTipText = (TextView) findViewById(R.id.txtOpenCountdownTimeTip);
        openCountdownText = (TextView) findViewById(R.id.txtOpenCountdownTime);

        progressBarStateView = (LinearLayout) findViewById(R.id.viewProgressBarState);
        progressBar = findViewById(R.id.progressBar);
        lessEnrollPeopleText = (TextView) findViewById(R.id.txtCrowdFundingLessEnrollPeople);

        continueBuyText = (TextView) findViewById(R.id.txtContinueBuy);
        lessNumView = (LinearLayout) findViewById(R.id.viewLessNum);
        lessZeroView = (LinearLayout) findViewById(R.id.viewLessZero);

        endStateView = (LinearLayout) findViewById(R.id.viewEndState);
        endStateText = (TextView) findViewById(R.id.txtEndState);
    }

    /**
     * The order last passed to setData. The countdown and onAttachedToWindow read it later, so it
     * must be the order the card shows now; bindEvent does not change it.
     */
    private MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean orderBean;
    /**
     * Binds an event instead of an order and hides the whole state area. For an agent session it
     * changes the label and takes the counts from the entity's user_* fields instead of its my_*
     * fields.
     */
    public void bindEvent(EventEntityWrapper.EventEntity entity, String type) {

        diffStateView.setVisibility(View.GONE);

        String imageUrl = SystemUtils.toAbsoluteUrl(entity.getImg());
        ImageLoader.getInstance().displayImage(imageUrl, picImage, ImageOptions.getLoadingOptions());

        String title = entity.getTitle();
        ViewHelper.setTextSafe(titleText, title);

        String endTime = DateUtil.formatDate(entity.getEnd_time());
        ViewHelper.setTextSafe(timeText, "时间至" + endTime);

        String myJoinNum = entity.getMy_join_num();
        String myTotalMoney = entity.getMy_total_money();

        if (SessionManager.getInstance().isAgent()) {
            ViewHelper.setTextSafe(attendAgreeLabel, "该用户已参与人次：");
            myJoinNum = entity.getUser_join_num();
            myTotalMoney = entity.getUser_total_money();
        }

        // The join count is passed through parseIntOrZero before display, while the money text is
        // appended as received, followed by a fixed suffix.
        ViewHelper.setTextSafe(attendAgreeText, "" + NumberUtils.parseIntOrZero(myJoinNum));
        ViewHelper.setTextSafe(sumMoneyText, myTotalMoney + "元");
    }

    /**
     * Views are reused, so every state view is hidden first and nothing from a previous order
     * survives. Below, at most one of them is shown again, and none for an unknown award code.
     */
    public void setData(MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean bean) {
        orderBean = bean;
        String imageUrl = SystemUtils.toAbsoluteUrl(bean.getImg());
        ImageLoader.getInstance().displayImage(imageUrl, picImage, ImageOptions.getLoadingOptions());

        String title = bean.getTitle();
        ViewHelper.setTextSafe(titleText, title);

        String endTime = DateUtil.formatDate(bean.getEnd_time());
        ViewHelper.setTextSafe(timeText, "时间至" + endTime);

        String myJoinNum = bean.getOrdernum();

        ViewHelper.setTextSafe(attendAgreeText, "" + NumberUtils.parseIntOrZero(myJoinNum));
        ViewHelper.setTextSafe(sumMoneyText, bean.getAmount() + "元");
        attendAgreeLabel.setText(defaultAttendAgreeLabel);

        diffStateView.setVisibility(View.VISIBLE);

        activityDownView.setVisibility(View.GONE);
        progressBarStateView.setVisibility(View.GONE);
        openCountdownView.setVisibility(View.GONE);
        luckyNumView.setVisibility(View.GONE);
        endStateView.setVisibility(View.GONE);
        gotPriceView.setVisibility(View.GONE);
        orderStateIcon.setVisibility(View.GONE);

        // For status "2", any countdown still posted for a previous order is cancelled, so it
        // cannot tick into this card, and only activityDownView is shown. Every other status,
        // including null, is handled by award status.
        if (bean.getStatus() == null || !"2".equals(bean.getStatus())) {
            updateOrderState(bean);
        } else {
            if (countdownRunnable != null) {
                AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownRunnable);
            }
            activityDownView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The most recent countdown chain. It is always removed from the main Handler before a new one
     * is posted, so at most one chain ticks for this card.
     */
    private Runnable countdownRunnable;

    /**
     * Cancels any pending countdown before choosing a view. Because of that, calling it again, as
     * onAttachedToWindow does, replaces the ticking instead of adding a second chain.
     */
    private void updateOrderState(MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean bean) {
        // Concatenating with an empty string turns the status into text for the string switch. A
        // value that matches no case leaves every state view hidden.
        String state = bean.getAccward_sta() + "";

        if (countdownRunnable != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownRunnable);
        }

        switch (state) {
            case "2": {
                progressBarStateView.setVisibility(View.VISIBLE);

                // Percentage of slots taken, used as the bar's layout weight. For example,
                // orderedNum 30 of crowdfund_num 120 gives 100 * 30 / 120 = 25.0. The width of 0
                // makes the parent LinearLayout size the bar from this weight relative to its
                // siblings.
                float progressWeight = (float)(100.0 * NumberUtils.parseDoubleOrZero(bean.getOrderedNum())/ NumberUtils.parseDoubleOrZero(bean.getCrowdfund_num()));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, progressWeight);
                progressBar.setLayoutParams(params);

                // Open slots, truncated to int: 120 - 30 = 90. Exactly zero swaps lessNumView for
                // lessZeroView.
                int remain = (int)(NumberUtils.parseDoubleOrZero(bean.getCrowdfund_num()) - NumberUtils.parseDoubleOrZero(bean.getOrderedNum()));

                if (remain == 0) {
                    lessNumView.setVisibility(View.GONE);
                    lessZeroView.setVisibility(View.VISIBLE);
                } else {
                    lessNumView.setVisibility(View.VISIBLE);
                    lessZeroView.setVisibility(View.GONE);
                }


                ViewHelper.setTextSafe(lessEnrollPeopleText, "" + remain);
                break;
            }
            case "6":
            case "7": {
                openCountdownView.setVisibility(View.VISIBLE);
                Date date = DateUtil.parseDateTime((String) bean.getAward_time());
                // If the draw time does not parse, the countdown view is hidden again and no
                // runnable is posted.
                if (date == null) {
                    openCountdownView.setVisibility(View.GONE);
                    return;
                }

                Date now = new Date();

                // Whole seconds until the draw. A time already past gives zero or less, and the
                // first run then shows the result at once.
                long seconds = (date.getTime() - now.getTime())/1000;

                // Posted with no delay so the first value appears right away; the runnable then
                // reposts itself each second.
                countdownRunnable = new CountdownRunnable(seconds);
                AppEnvironment.getInstance().getMainHandler().post(countdownRunnable);
                break;
            }
            case "3": {
                endStateView.setVisibility(View.VISIBLE);
                break;
            }
            case "4":
            case "5": {
                orderStateIcon.setVisibility(View.VISIBLE);
                // When the logged-in user's id equals the order's uid, the card shows gotPriceView
                // with the got logo. Otherwise it shows getAwardno in luckyNumView with the none
                // logo.
                Boolean isOwner = false;
                if (SessionManager.getInstance().getLoginEntity().getId().equals(bean.getUid())) {
                    isOwner = true;
                }
                if (isOwner) {
                    gotPriceView.setVisibility(View.VISIBLE);
                    orderStateIcon.setImageResource(R.drawable.pic_crowd_funding_order_state_got_logo);
                } else {
                    luckyNumView.setVisibility(View.VISIBLE);
                    ViewHelper.setTextSafe(luckyNumText, bean.getAwardno());
                    orderStateIcon.setImageResource(R.drawable.pic_crowd_funding_order_state_none_logo);
                }
                break;
            }
            default:
                break;
        }
    }


    // Ticks once per second until the award time, then shows the draw result
    private class CountdownRunnable implements Runnable {
        /**
         * Shown first and decremented after each repost. A start of 3 displays 3, 2 and 1, then
         * reaches the result on the fourth run, three seconds later.
         */
        long remainingSeconds;

        public CountdownRunnable(long seconds) {
            this.remainingSeconds = seconds;
        }

        @Override
        public void run() {
            // At zero or below nothing is reposted, so the chain stops. The card then switches to
            // the same result display as award states "4" and "5", read from orderBean.
            if (remainingSeconds <= 0) {
                openCountdownView.setVisibility(View.GONE);
                orderStateIcon.setVisibility(View.VISIBLE);

                Boolean isOwner = false;
                if (SessionManager.getInstance().getLoginEntity().getId().equals(orderBean.getUid())) {
                    isOwner = true;
                }
                if (isOwner) {

                    gotPriceView.setVisibility(View.VISIBLE);
                    orderStateIcon.setImageResource(R.drawable.pic_crowd_funding_order_state_got_logo);
                } else {
                    luckyNumView.setVisibility(View.VISIBLE);
                    ViewHelper.setTextSafe(luckyNumText, orderBean.getAwardno());
                    orderStateIcon.setImageResource(R.drawable.pic_crowd_funding_order_state_none_logo);
                }

            } else {
                openCountdownTipText.setVisibility(View.VISIBLE);
                // Division runs on long values before widening to double, so every part is a whole
                // number. For 3725 seconds: hours 1, minutes (3725 / 60) % 60 = 2, seconds 3725 %
                // 60 = 5. Hours do not wrap at 24, so 90000 seconds shows 25.
                double hours = remainingSeconds/3600;
                double minutes = (remainingSeconds/60) % 60;
                double seconds = remainingSeconds%60;
                ViewHelper.setTextSafe(openCountdownText, NumberUtils.formatTwoDigits(hours) + ":" + NumberUtils.formatTwoDigits(minutes) + ":" + NumberUtils.formatTwoDigits(seconds));
                AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
                remainingSeconds--;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching removed the countdown. On reattach, a card still showing it recomputes the
        // remaining time from the clock through updateOrderState instead of resuming a stale
        // count.
        if (countdownRunnable != null && orderBean != null && openCountdownView.getVisibility() == View.VISIBLE) {
            updateOrderState(orderBean);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the countdown while the card is off screen so the main Handler stops holding the
        // runnable and, through it, this view.
        if (countdownRunnable != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Sets the listener on continueBuyText only; the caller decides what a tap does.
     */
    public void setOnContinueBuyClick(OnClickListener l) {
        continueBuyText.setOnClickListener(l);
    }
}
