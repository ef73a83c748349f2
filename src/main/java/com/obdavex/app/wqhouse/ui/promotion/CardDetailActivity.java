/*
 * Shows the details of one coupon card, whose id arrives in the "act_card_id" intent extra.
 * onCreate builds the image options for grayed cards, looks up the views, sets the listeners and
 * starts loadCardInfo. loadCardInfo puts the switcher into its loading state and requests the
 * coupon. On success it stores the result in couponInfo and renders it with showCardInfo. On error
 * it shows the error state and a toast, and the switcher's reload listener repeats the request.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallalix.zxing.activity.QrCodeEncoder2;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.image.BitmapProcessor;
import com.obdavex.app.wqhouse.model.entity.CouponInfoEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

public class CardDetailActivity extends BaseActivity {


    /**
     * Starting an activity from a non-Activity context, such as an application context, needs
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void entryActivity(Context context, String cardId) {
        Intent intent = new Intent(context, CardDetailActivity.class);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // This key must match the one onCreate reads with getStringExtra.
        intent.putExtra("act_card_id", cardId);
        context.startActivity(intent);
    }

    private ImageView backButton, cardImage, stateIcon, scanIcon, newCustomerIcon;
    private TextView titleText, valueText, valueLogoText, useTipText, scanCountText, activityTipText, timeText;
    private ViewMulSwitcher switcher;
    private String cardId;
    /**
     * Set once when the class loads: 20 dp converted to pixels for the device's screen density.
     */
    private static final float defaultMargin = ScreenUtil.dpToPx(20.0F);
    private LoadingDialog dialog;
    /**
     * Used only by setGray, to reload the card picture for used or expired cards.
     */
    private DisplayImageOptions displayOptions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_detail);

        // RGB_565 uses 2 bytes per pixel instead of 4, and EXACTLY scales the image to the view's
        // size. The same default card picture is shown while loading, for an empty URI and on
        // failure. The BitmapProcessor post-processor runs on each loaded bitmap before it is
        // displayed.
        displayOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnLoading(R.drawable.pic_default_card)
                .showImageForEmptyUri(R.drawable.pic_default_card)
                .showImageOnFail(R.drawable.pic_default_card)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .postProcessor(new BitmapProcessor())
                .build();


        // The result is null if the activity was started without the extra, and that null goes
        // straight into the request.
        cardId = getIntent().getStringExtra("act_card_id");

        backButton = (ImageView) findViewById(R.id.ivBack);

        cardImage = (ImageView) findViewById(R.id.ivCardPic);
        stateIcon = (ImageView) findViewById(R.id.ivCardState);
        scanIcon = (ImageView) findViewById(R.id.ivCardScan);

        titleText = (TextView) findViewById(R.id.txtCardTitle);
        timeText = (TextView) findViewById(R.id.txtCardTime);
        valueText = (TextView) findViewById(R.id.txtCardValue);
        valueLogoText = (TextView) findViewById(R.id.txtCardValueLogo);
        useTipText = (TextView) findViewById(R.id.txtCardUseTip);
        scanCountText = (TextView) findViewById(R.id.txtCardScanNum);
        activityTipText = (TextView) findViewById(R.id.txtActivityTip);
        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        newCustomerIcon = (ImageView) findViewById(R.id.ivNewCustomerIcon);


        setListeners();
        loadData();
    }


    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A tap on the switcher's reload control runs the same request again. It does not call
        // loadData.
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCardInfo();
            }
        });


    }

    private void loadData() {
        loadCardInfo();
    }


    /**
     * Set only in the success callback. showCardInfo reads it without a null check, so it must not
     * run before a load succeeds.
     */
    private CouponInfoEntityWrapper.CouponInfoEntity couponInfo;

    private void loadCardInfo() {
        // The loading state stays until one of the two callbacks switches to content or error.
        switcher.showLoading();

        AppEnvironment.getInstance().getEntityHelper()
                .getCouponInfo(cardId, new ResponseCallback<CouponInfoEntityWrapper>() {

                    @Override
                    public void onResponse(CouponInfoEntityWrapper object) {
                        onCouponInfoLoaded(object);
                    }

                    public void onCouponInfoLoaded(CouponInfoEntityWrapper res) {
                        switcher.showContent();
                        // The field is assigned before showCardInfo because that method reads
                        // couponInfo rather than taking a parameter.
                        couponInfo = res.getData();
                        showCardInfo();

                    }

                    @Override
                    public void onErrorResponse(String errorCode, String msg) {
                        // On failure couponInfo keeps its earlier value, and the server message is
                        // shown as a toast.
                        switcher.showError();
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
    }

    /**
     * 设置数据
     */
    private void showCardInfo() {


        // Only the exact string "1" shows the new-customer badge. Any other value, including null,
        // hides it.
        if ("1".equals(couponInfo.getNuser())) {
            newCustomerIcon.setVisibility(View.VISIBLE);
        } else {
            newCustomerIcon.setVisibility(View.GONE);
        }

        ViewHelper.setTextSafe(titleText, couponInfo.getTitle());
        String picUrl = SystemUtils.toAbsoluteUrl(couponInfo.getLogo_url());
        // Any exception from starting the image load is swallowed, so the rest of the card is
        // still filled in.
        try {
            ImageLoader.getInstance().displayImage(picUrl, cardImage, ImageOptions.getLoadingOptions());
        } catch (Exception e) {
        }


        // CASH shows the reduced cost and keeps the value logo. DISCOUNT shows the discount and
        // hides the logo. GIFT, GROUPON and GENERAL_COUPON hide both value views and set the tip
        // to 14 sp. Any other type leaves these views as the layout defines them.
        String type = couponInfo.getType();
        // GENERAL_COUPON 优惠券
        // CASH 代金券
        // DISCOUNT 折扣券
        // GROUPON 团购券
        // GIFT 礼品券

        if ("CASH".equals(type)) {
            ViewHelper.setTextSafe(valueText, couponInfo.getReduce_cost());
            ViewHelper.setTextSafe(useTipText, couponInfo.getShort_desc());
        } else if ("DISCOUNT".equals(type)) {
            ViewHelper.setTextSafe(valueText, couponInfo.getDiscount());
            ViewHelper.setTextSafe(useTipText, couponInfo.getShort_desc());
            valueLogoText.setVisibility(View.GONE);
        } else if ("GIFT".equals(type)
                || "GROUPON".equals(type)
                || "GENERAL_COUPON".equals(type)) {
            valueText.setVisibility(View.GONE);
            valueLogoText.setVisibility(View.GONE);
            ViewHelper.setTextSafe(useTipText, couponInfo.getShort_desc());
            ViewHelper.setTextSizeSp(useTipText, 14.0F);
        }
        // 1-领取未使用;2-已使用;3-已失效;4-已过期
        String status = couponInfo.getStatus();
        // Status 1 only changes the state icon. Statuses 2, 3 and 4 also call setGray, which loads
        // the picture again with displayOptions and replaces the first load. Statuses 3 and 4
        // share one icon. Any other status leaves the icon unchanged.
        if ("1".equals(status)) {
            stateIcon.setImageResource(R.drawable.pic_card_not_use_logo);
        } else if ("2".equals(status)) {
            stateIcon.setImageResource(R.drawable.pic_card_used_logo);
            setGray(picUrl);
        } else if ("3".equals(status)) {
            stateIcon.setImageResource(R.drawable.pic_card_time_out_logo);
            setGray(picUrl);
        } else if ("4".equals(status)) {
            stateIcon.setImageResource(R.drawable.pic_card_time_out_logo);
            setGray(picUrl);
        }
        // Both times are parsed and then formatted as yyyy.MM.dd, and the start and end dates are
        // joined with a hyphen to give the validity range.
        String beginTime = DateUtil.format2(DateUtil.parseDateTime(couponInfo.getEffectie_time()), "yyyy.MM.dd");
        String endTime = DateUtil.format2(DateUtil.parseDateTime(couponInfo.getExpire_time()), "yyyy.MM.dd");
        ViewHelper.setTextSafe(timeText, beginTime + "-" + endTime);

        // The QR payload is built from the card code and the card box id, with an empty third
        // argument. It is then encoded into the bitmap shown in scanIcon.
        String qrStr = QrCodeHandler.buildQrJson(couponInfo.getCard_code(),
                couponInfo.getCard_box_id(), "");

        scanIcon.setImageBitmap(
                QrCodeEncoder2.createQrBitmap(qrStr));
        // A null cr_code shows an empty string instead of failing on getCode.
        ViewHelper.setTextSafe(scanCountText, "" + (null == couponInfo.getCr_code() ? "" : couponInfo.getCr_code().getCode()));
        ViewHelper.setTextSafe(activityTipText, couponInfo.getDescription());
    }


    /**
     * Turns the three value texts gray and loads the card picture again with displayOptions, so
     * BitmapProcessor is applied to it.
     */
    public void setGray(String url) {
        useTipText.setTextColor(Color.GRAY);
        valueText.setTextColor(Color.GRAY);
        valueLogoText.setTextColor(Color.GRAY);
        ImageLoader.getInstance().displayImage(url, cardImage, displayOptions);
    }

    /**
     * Shows a loading dialog on this activity and keeps it in the dialog field.
     */
    private void initDialog(String title) {
        dialog = LoadingDialog.showLoading(getSelfActivity());
    }
}
