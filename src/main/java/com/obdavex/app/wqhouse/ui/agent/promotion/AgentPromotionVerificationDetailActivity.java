/*
 * Shows one coupon verification record from the "couponBean" Intent extra. It has three parts: a
 * header summarizing the activity, the claiming user's time, name and phone, and the card with its
 * type-specific value and a state stamp. onCreate finds the views and calls bindListeners, which
 * wires the back, header and call clicks and then calls bindData to fill every view. bindData
 * closes the screen with a toast when the activity info is missing or the card type is empty.
 * setGray draws the text in grey and loads the card logo with grey placeholders and a bitmap
 * post-processor. onCreate calls initData last, after bindData has already run.
 */
package com.obdavex.app.wqhouse.ui.agent.promotion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.MessageEntityWrapper;
import com.obdavex.app.wqhouse.model.image.BitmapProcessor;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.Date;

public class AgentPromotionVerificationDetailActivity extends BaseActivity {
    private FrameLayout topView;
    private ImageView backView;
    private TextView locationView;
    private TextView promotionTimeView;
    private TextView peopleView;
    private TextView titleView;
    private ImageView picView;
    private TextView timeView;
    /**
     * Read from the Intent in onCreate. Its activity, user and card sub-objects are all
     * dereferenced in bindData and in the click handlers.
     */
    private MessageEntityWrapper.MessageEntity.CouponBean coupon;
    private TextView verifyTimeView;
    private TextView verifyNameView;
    private TextView verifyPhoneView;
    private ImageView cardPicView;
    private TextView cardTitleView;
    private TextView cardValueLogoView;
    private TextView cardValueView;
    private TextView cardUseTipView;
    private TextView cardTimeView;
    private ImageView cardStateView;
    private FrameLayout callView;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key matches the one written by entryActivity.
        coupon = (MessageEntityWrapper.MessageEntity.CouponBean) getIntent().getSerializableExtra("couponBean");
        setContentView(R.layout.activity_agent_promotion_verification_detail);

        callView = (FrameLayout) findViewById(R.id.viewCall);
        cardStateView = (ImageView) findViewById(R.id.ivCardState);
        cardTimeView = (TextView) findViewById(R.id.txtCardTime);
        cardUseTipView = (TextView) findViewById(R.id.txtCardUseTip);
        cardValueView = (TextView) findViewById(R.id.txtCardValue);
        cardValueLogoView = (TextView) findViewById(R.id.txtCardValueLogo);
        cardTitleView = (TextView) findViewById(R.id.txtCardTitle);
        cardPicView = (ImageView) findViewById(R.id.ivCardPic);

        verifyPhoneView = (TextView) findViewById(R.id.txtVerificationPhone);
        verifyNameView = (TextView) findViewById(R.id.txtVerificationName);
        verifyTimeView = (TextView) findViewById(R.id.txtVerificationTime);
        topView =(FrameLayout) findViewById(R.id.viewTop);
        locationView = (TextView) findViewById(R.id.txtPromotionLocation);
        promotionTimeView = (TextView) findViewById(R.id.txtPromotionTime);
        peopleView = (TextView) findViewById(R.id.txtPromotionPeople);
        titleView = (TextView) findViewById(R.id.txtActivityTitle);
        timeView = (TextView) findViewById(R.id.txtTime);
        backView = (ImageView) findViewById(R.id.ivBack);
        picView= (ImageView) findViewById(R.id.ivPic);
        if (Build.VERSION.SDK_INT >= 19) {
            // translucent status bar: the header also covers the status bar height
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            topView.getLayoutParams().height = ScreenUtil.dpToPx(180.0F) + ScreenUtil.getStatusBarHeight();
        }
        // bindData runs inside bindListeners, so all views are filled before initData is called.
        bindListeners();
        initData();
    }

    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the activity's detail page, using the id from the coupon's activity info.
                PromotionDetailActivity.entryActivity(coupon.getActivityInfo().getId(),getSelfActivity());
            }
        });
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the phone number of the user who claimed the coupon.
                SystemUtils.dialPhone(getSelfActivity(),coupon.getUserInfo().getPhone());
            }
        });
        bindData();
    }

    private void bindData() {
        Date nowDate = new Date();
        long now = nowDate.getTime();
        // Without activity info nothing else can be shown. The code toasts, finishes, and returns
        // before any view is bound.
        if(coupon.getActivityInfo() ==null){
            ToastUtils.showToast("找不到活动信息");
            finish();
            return;
        }

        // The countdown label uses the same three cases as the group detail screen. A future start
        // shows days until the start in red, a past end shows grey, and otherwise it shows days
        // until the end in red. Example: with the end three days ahead, distanceEndTime is
        // negative, and its negation, three days of milliseconds, goes to millisToDays.
        long startTime = DateUtil.parseDateTime(coupon.getActivityInfo().getStart_time()).getTime();
        long endTime = DateUtil.parseDateTime(coupon.getActivityInfo().getEnd_time()).getTime();

        long distanceStartTime = startTime - now;
        long distanceEndTime = now - endTime;

        if (distanceStartTime > 0) {
            long days = DateUtil.millisToDays(distanceStartTime);
            ViewHelper.setBackgroundKeepPadding(timeView, R.drawable.pic_promotion_label_red);
            ViewHelper.setTextSafe(timeView, "" + days + "");
        } else {
            if (distanceEndTime > 0) {
                ViewHelper.setBackgroundKeepPadding(timeView, R.drawable.pic_promotion_label_grey);
                ViewHelper.setTextSafe(timeView, "");//已结束
            } else {
                long days = DateUtil.millisToDays(-distanceEndTime);
                ViewHelper.setBackgroundKeepPadding(timeView, R.drawable.pic_promotion_label_red);
                ViewHelper.setTextSafe(timeView, "" + days + "");
            }
        }

        ViewHelper.setTextSafe(titleView,coupon.getActivityInfo().getTitle());
        ViewHelper.setTextSafe(peopleView,coupon.getActivityInfo().getJoin_num()+"");
        // Only the start date is shown here, parsed and reformatted by DateUtil. The end time is
        // not displayed.
        ViewHelper.setTextSafe(promotionTimeView,DateUtil.formatDate( DateUtil.parseDateTime(coupon.getActivityInfo().getStart_time()))+"");
        ViewHelper.setTextSafe(locationView,coupon.getActivityInfo().getPlace());
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(coupon.getActivityInfo().getImg()),picView,ImageOptions.getLoadingOptions());

        // The verification section shows the claim time, name and phone from the user info.
        ViewHelper.setTextSafe(verifyTimeView,coupon.getUserInfo().getGet_time());
        ViewHelper.setTextSafe(verifyNameView,coupon.getUserInfo().getName());
        ViewHelper.setTextSafe(verifyPhoneView,coupon.getUserInfo().getPhone());

        ViewHelper.setTextSafe(cardTitleView,coupon.getCardInfo().getTitle());
        // The logo URL is resolved now but loaded only in the status branch below, either normally
        // or through setGray.
        String imgLogo  = SystemUtils.toAbsoluteUrl(coupon.getCardInfo().getLogo_url());

        String type = coupon.getCardInfo().getType();
        // A null or empty type also toasts and finishes. The header and user views set above stay
        // filled while the activity closes.
        if(TextUtils.isEmpty(type)){
            ToastUtils.showToast("找不到卡券信息");
            finish();
            return;
        }
        // CASH shows the reduce cost and keeps the value logo. DISCOUNT shows the discount and
        // hides the value logo. GIFT, GROUPON and GENERAL_COUPON hide both value views and show a
        // 14sp tip. Any other non-empty type leaves the value and tip views untouched.
        if("CASH".equals(type)){
            ViewHelper.setTextSafe(cardValueView,coupon.getCardInfo().getReduce_cost());
            ViewHelper.setTextSafe(cardUseTipView,coupon.getCardInfo().getShort_desc());
        }else if(type.equals("DISCOUNT")){
            ViewHelper.setTextSafe(cardValueView,coupon.getCardInfo().getDiscount());
            ViewHelper.setTextSafe(cardUseTipView,coupon.getCardInfo().getShort_desc());
            cardValueLogoView.setVisibility(View.GONE);
        }else if("GIFT".equals(type)||"GROUPON".equals(type)||"GENERAL_COUPON".equals(type)){
            cardValueView.setVisibility(View.GONE);
            cardValueLogoView.setVisibility(View.GONE);
            ViewHelper.setTextSafe(cardUseTipView,coupon.getCardInfo().getShort_desc());
            ViewHelper.setTextSizeSp(cardUseTipView,14.0F);
        }

        // Appending "" turns the status into a String. A null status becomes "null", which falls
        // through to the final else.
        String status = coupon.getCardInfo().getStatus()+"";
        // Only status "1" keeps the logo in colour with the not-used stamp. "2" and any unmatched
        // value get the used stamp, "3" and "4" get the time-out stamp, and all of these go
        // through setGray.
        if(status.equals("1")){
            cardStateView.setImageResource(R.drawable.pic_card_not_use_logo);
            ImageLoader.getInstance().displayImage(imgLogo,cardPicView, ImageOptions.getLoadingOptions());
        }else if(status.equals("2")){
            cardStateView.setImageResource(R.drawable.pic_card_used_logo);
            setGray(imgLogo);
        }else if(status.equals("3")){
            cardStateView.setImageResource(R.drawable.pic_card_time_out_logo);
            setGray(imgLogo);
        }else if(status.equals("4")){
            cardStateView.setImageResource(R.drawable.pic_card_time_out_logo);
            setGray(imgLogo);
        }else{
            cardStateView.setImageResource(R.drawable.pic_card_used_logo);
            setGray(imgLogo);
        }

        Date effectieTime = DateUtil.parseDateTime(coupon.getCardInfo().getEffectie_time());
        Date expireTime = DateUtil.parseDateTime(coupon.getCardInfo().getExpire_time());
        // Both dates are formatted as yyyy.MM.dd and joined with a hyphen into one validity range.
        String effectie_time = DateUtil.format(effectieTime,"yyyy.MM.dd");
        String expire_time = DateUtil.format(expireTime,"yyyy.MM.dd");

        String cardTime =effectie_time +"-" + expire_time;
        ViewHelper.setTextSafe(cardTimeView,cardTime);

    }

    /**
     * Greys the tip, value and value-logo text, then loads the card logo with its own options.
     * These use RGB_565 decoding, exact scaling, grey colour resources for the loading, empty-URI
     * and failure states, disk and memory caching, and a BitmapProcessor applied after decoding. A
     * new options object is built on each call.
     */
    public void setGray(String url){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.color.grey).showImageForEmptyUri(R.color.grey)
                .showImageOnFail(R.color.grey)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .postProcessor(new BitmapProcessor())
                .build();
        cardUseTipView.setTextColor(Color.GRAY);
        cardValueView.setTextColor(Color.GRAY);
        cardValueLogoView.setTextColor(Color.GRAY);

        ImageLoader.getInstance().displayImage(url,cardPicView,options);
    }


    private void initData() {

    }

    /**
     * Static launcher that stores the coupon under the key onCreate reads.
     */
    public static void entryActivity(Context context, MessageEntityWrapper.MessageEntity.CouponBean couponBean) {
        Intent intent = new Intent(context, AgentPromotionVerificationDetailActivity.class);
        intent.putExtra("couponBean", couponBean);
        context.startActivity(intent);
    }




}
