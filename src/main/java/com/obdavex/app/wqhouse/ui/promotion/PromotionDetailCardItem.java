/*
 * Shows one coupon card from a CardBoxBean and, when its status is "1", counts down each second
 * until claiming opens. setData chooses the value text by coupon type and formats the validity
 * range. It then branches on card_status: "1" shows the countdown block and posts a
 * CountDownRunnable to the shared main handler, while "2", "3" and "4" go through setReceiveState
 * to show the claim label on a gold or grey background. setReceiveState clears the claim listener
 * for grey cards, so setOnGetCardListener must be called before setData for grey cards to stay
 * unclickable. resetState puts the card back on the plain detail background and drops the
 * listener.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.entity.ActivityInfoEntityWrappter;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.Date;

public class PromotionDetailCardItem extends FrameLayout {

    private FrameLayout cardBg;
    private ImageView cardPic;
    private TextView receiveText;
    private TextView titleText;
    private TextView timeText;
    private TextView useTipText;
    private TextView valueText;
    private TextView valueLogoText;
    private RelativeLayout stateView;
    private RelativeLayout countDownView;
    private ImageView newCustomerIcon;    // 新用户领券图标
    private FrameLayout stateFrame;
    private TextView receiveDayText;
    private TextView receiveHourText;
    private TextView receiveMinuteText;
    private TextView receiveSecondText;

    /**
     * Holds the countdown that setData posts; each setData call with status "1" and a begin time
     * still ahead assigns a new one.
     */
    private Runnable countDownRunnable;

    public PromotionDetailCardItem(Context context) {
        super(context);
        initViews();
    }

    public PromotionDetailCardItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PromotionDetailCardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the card layout into this FrameLayout and caches its child views; every constructor
     * calls it, so the fields are set before setData or any listener setter runs.
     */
    private void initViews() {
        inflate(getContext(), R.layout.item_promotion_card_detail, this);
        cardPic = (ImageView) findViewById(R.id.ivCardPic1);
        receiveText = (TextView) findViewById(R.id.txtCardReceive);

        titleText = (TextView) findViewById(R.id.txtCardTitle1);
        timeText = (TextView) findViewById(R.id.txtCardTime1);
        useTipText = (TextView) findViewById(R.id.txtCardUseTip1);
        valueText = (TextView) findViewById(R.id.txtCardValue1);
        valueLogoText = (TextView) findViewById(R.id.txtCardValueLogo1);
        cardBg = (FrameLayout) findViewById(R.id.viewCardBg);
        stateView = (RelativeLayout) findViewById(R.id.viewCareState);
        countDownView = (RelativeLayout) findViewById(R.id.viewCardCountDown);

        receiveDayText = (TextView) findViewById(R.id.tvCardReceiveDay);
        receiveHourText = (TextView) findViewById(R.id.tvCardReceiveHour);
        receiveMinuteText = (TextView) findViewById(R.id.tvCardReceiveMinute);
        receiveSecondText = (TextView) findViewById(R.id.tvCardReceiveSecond);
        newCustomerIcon = (ImageView) findViewById(R.id.ivNewCustomerIcon);
        stateFrame = (FrameLayout) findViewById(R.id.flayoutCardState);

    }

    /**
     * Types other than CASH, DISCOUNT and the three gift-like types leave the value and tip views
     * untouched; card_status values outside "1" to "4" leave the background and state views as
     * they were.
     */
    public void setData(ActivityInfoEntityWrappter.ActivityInfoEntity.CardBoxBean data){

        // Only the exact string "1" shows the new-customer icon; null or any other value hides it.
        if ("1".equals(data.getNuser())) {
            newCustomerIcon.setVisibility(VISIBLE);
        } else {
            newCustomerIcon.setVisibility(GONE);
        }
        String url = data.getLogo_url();
        // The logo path is made absolute first, then the shared ImageLoader loads it into cardPic
        // using the loading-placeholder options.
        String urlFull = SystemUtils.toAbsoluteUrl(url);
        ImageLoader.getInstance().displayImage(urlFull, cardPic, ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe(titleText, data.getTitle());

        String type = data.getType();
        if ("CASH".equals(type)) {
            ViewHelper.setTextSafe(valueText, data.getReduce_cost());
            ViewHelper.setTextSafe(useTipText, data.getShort_desc());
        } else if ("DISCOUNT".equals(type)) {
            ViewHelper.setTextSafe(valueText, data.getDiscount());
            ViewHelper.setTextSafe(useTipText, data.getShort_desc());
            valueLogoText.setVisibility(GONE);
        } else if ("GIFT".equals(type) || "GROUPON".equals(type) || "GENERAL_COUPON".equals(type)) {
            valueText.setVisibility(GONE);
            valueLogoText.setVisibility(GONE);
            ViewHelper.setTextSafe(useTipText, data.getShort_desc());
            ViewHelper.setTextSizeSp(useTipText, 12.0F);
        }

        // The effective and expiry times are each reformatted as yyyy.MM.dd and joined with a dash
        // into one range string.
        String timeStart = DateUtil.formatDate(DateUtil.parseDate(data.getEffectie_time()),
                "yyyy.MM.dd");
        String timeEnd = DateUtil.formatDate(DateUtil.parseDate(data.getExpire_time()), "yyyy.MM.dd");
        String timeString = timeStart + "-" + timeEnd;
        ViewHelper.setTextSafe(timeText, timeString);

        String card_status = data.getCard_status();
        if ("1".equals(card_status)) {
            ViewHelper.setBackgroundKeepPadding(cardBg, R.drawable.pic_activity_card_bg_gold);
            stateView.setVisibility(GONE);
            countDownView.setVisibility(VISIBLE);


            // All three times are in epoch milliseconds; startGap is how long until claiming
            // opens, and endGap is how long since it closed, negative while it is still open.
            long now = (new Date()).getTime();
            long startLong = DateUtil.parseDate(data.getBegin_time()).getTime();
            long endLong = DateUtil.parseDate(data.getEnd_time()).getTime();

            long startGap = startLong - now;
            long endGap = now - endLong;
            // A countdown starts only while the begin time is still ahead; the gap is truncated to
            // whole seconds, so 5500 ms gives 5.
            if (startGap > 0) {
                long second = startGap / 1000;
                countDownRunnable = new CountDownRunnable(second);
                // Posted with no delay, so the first tick fills the day, hour, minute and second
                // views right away.
                AppEnvironment.getInstance().getMainHandler().post(countDownRunnable);
            } else if (endGap <= 0) {
                stateView.setVisibility(GONE);
                countDownView.setVisibility(VISIBLE);
            }
        } else if ("2".equals(card_status)){
            // Status "2" means the card can be claimed and gets the gold background; "3" and "4"
            // use the grey one, and that drawable also makes setReceiveState clear the click
            // listener.
            setReceiveState(R.drawable.pic_activity_card_bg_gold, "立即\n领取");
        } else if ("3".equals(card_status)){
            setReceiveState(R.drawable.pic_activity_card_bg_grey, "已经\n领取");
        } else if ("4".equals(card_status)){
            setReceiveState(R.drawable.pic_activity_card_bg_grey, "全部\n抢完");
        }
    }

    /**
     * Self-rescheduling one-second tick on the AppEnvironment main handler. It stops when the activity is
     * finishing or when the count reaches zero, and then swaps the countdown for the state view.
     */
    private class CountDownRunnable implements Runnable {
        /**
         * Remaining seconds; decremented after each reschedule, so the display drops by one per
         * tick until the zero check ends it.
         */
        long second;

        public CountDownRunnable(long second) {
            this.second = second;
        }

        @Override
        public void run() {
            // The cast requires the card to have been inflated with an Activity context; the
            // finishing check keeps ticks from updating a screen that is closing.
            Activity activity = (Activity) cardBg.getContext();
            if (activity.isFinishing()) return;

            if (second <= 0) {
                // 倒计时完成
                stateView.setVisibility(VISIBLE);
                countDownView.setVisibility(GONE);
                return ;
            } else {

                // Splits the remaining seconds into fields, each passed to formatTwoDigits: 90061
                // s gives 1 day (90061/3600 = 25, /24 = 1), 1 hour (25 % 24), 1 minute (1501 % 60)
                // and 1 second.
                String day = NumberUtils.formatTwoDigits(second / 3600 / 24);
                String hour = NumberUtils.formatTwoDigits(second / 3600 % 24);
                String minute = NumberUtils.formatTwoDigits(second / 60 % 60);
                String seconds = NumberUtils.formatTwoDigits(second % 60);

                ViewHelper.setTextSafe(receiveDayText, day);
                ViewHelper.setTextSafe(receiveHourText, hour);
                ViewHelper.setTextSafe(receiveMinuteText, minute);
                ViewHelper.setTextSafe(receiveSecondText, seconds);
            }

            // Checked again before rescheduling, so no further tick is queued once the activity
            // starts finishing.
            if (activity.isFinishing()) return;
            AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000L);
            second--;

        }
    }

    /**
     * Swaps the countdown for the claim state block with the given background and label. Only the
     * grey drawable clears the state view's listener, so a gold card keeps whatever
     * setOnGetCardListener set.
     */
    public void setReceiveState(int rid, String text) {
        ViewHelper.setBackgroundKeepPadding(cardBg, rid);
        stateView.setVisibility(VISIBLE);
        countDownView.setVisibility(GONE);
        receiveText.setText(text);

        if (rid == R.drawable.pic_activity_card_bg_grey) {
            stateView.setOnClickListener(null);
        }
    }

    /**
     * The claim listener sits on stateView, the same view that setReceiveState and resetState
     * clear it from.
     */
    public void setOnGetCardListener(OnClickListener l) {
        stateView.setOnClickListener(l);
    }

    /**
     * Puts the card on the plain detail background, hides the state frame and the claim label, and
     * removes the claim listener.
     */
    public void resetState() {
        ViewHelper.setBackgroundKeepPadding(cardBg, R.drawable.pic_card_detail_bg);
        stateFrame.setVisibility(GONE);
        receiveText.setVisibility(GONE);
        stateView.setOnClickListener(null);
    }
}
