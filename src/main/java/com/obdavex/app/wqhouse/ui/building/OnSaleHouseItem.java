/*
 * Renders one on-sale listing card from a HouseDetailEntity. The constructor reads display flags
 * from XML attributes and inflates the layout, then setData fills the picture, status badge, agent
 * row, price block, nearby-topic rows and VR label. For status "0", setData starts a
 * CountDownRunnable on the app's main Handler that redraws the counter each second and switches to
 * the rush image at zero. The task is kept in countDownTask so the next setData can cancel it.
 * populateNearbyInfo builds the nearby-topic rows and sets topicArrowImage, which
 * toggleTopicDetail and animateTopicDetail use to rotate the arrow and animate the container
 * between collapsedHeight and its full height.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.home.house.AdaptiveProportionWidthRelativeLayout;
import com.obdavex.app.wqhouse.ui.home.house.HouseCounterView;
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.text.NumberFormat;
import java.util.Date;
import java.util.List;

/**
 * <pre>
 *     desc   : 在售楼盘Item
 * </pre>
 */

public class OnSaleHouseItem extends RelativeLayout {

    private View stateLabelView;
    private ImageView stateLabelImage;
    private ImageView rushView;
    private HouseCounterView houseCounter;
    private ScaleImageView discountImage;
    private TextView agentName;
    private ImageView agentAvatar;
    private TextView otherInfoText;
    private TextView unitPriceText;
    private TextView houseTitle;
    private TextView totalPriceText;
    private AdaptiveProportionWidthRelativeLayout picContainer;
    private ImageView picView;
    private ImageView shadowView;
    private View totalPriceView;
    private View expectView;
    private View oldPriceView;
    private TextView oldTotalPriceText;
    private View agentView;
    private View secondTitleView;
    private View houseDetailView;

    /**
     * Each flag gates one part of the card and is read on the next setData call, so changing one
     * through its setter does not update a card that is already bound.
     */
    private boolean showSales;
    private boolean showCountTime;
    private boolean showAgent;
    private boolean showSecondTitle;
    private boolean showState;
    private boolean houseDetailPadding;
    private boolean showTopicDetail;

    /**
     * Last countdown posted to the main Handler, kept so a rebind can remove it before the card
     * shows another entity.
     */
    private Runnable countDownTask;

    private ViewGroup topicDetailContainer;

    // Topic detail collapsed height, 40dp in px
    private int collapsedHeight = ScreenUtil.dpToPx(40.0F);

    /**
     * Arrow on the first nearby row, set by populateNearbyInfo; while it is null,
     * toggleTopicDetail returns without animating.
     */
    private ImageView topicArrowImage = null;

    private TextView vrText;

    public OnSaleHouseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read with a null namespace, so in XML they must be written without a
        // prefix; a missing attribute falls back to the default given here, which is true for
        // every flag except showTopicDetail.
        showSales = attrs.getAttributeBooleanValue(null, "isShowSales", true);
        showCountTime = attrs.getAttributeBooleanValue(null, "isShowCountTime", true);
        showAgent = attrs.getAttributeBooleanValue(null, "isShowAgent", true);
        showSecondTitle = attrs.getAttributeBooleanValue(null, "isShowSecondTitle", true);
        showState = attrs.getAttributeBooleanValue(null, "isShowState", true);
        houseDetailPadding = attrs.getAttributeBooleanValue(null, "isHouseDetailPadding", true);
        showTopicDetail = attrs.getAttributeBooleanValue(null, "isShowTopicDetail", false);
        initViews();
    }

    public void setShowSales(boolean showSales) {
        this.showSales = showSales;
    }

    public void setShowCountTime(boolean showCountTime) {
        this.showCountTime = showCountTime;
    }

    public void setShowAgent(boolean showAgent) {
        this.showAgent = showAgent;
    }

    public void setShowSecondTitle(boolean showSecondTitle) {
        this.showSecondTitle = showSecondTitle;
    }

    public void setShowState(boolean showState) {
        this.showState = showState;
    }

    /**
     * houseDetailPadding is applied only inside initViews, which runs from the constructor, so
     * changing it here afterwards does not alter the padding already set.
     */
    public void setHouseDetailPadding(boolean houseDetailPadding) {
        this.houseDetailPadding = houseDetailPadding;
    }

    public void setShowTopicDetail(boolean showTopicDetail) {
        this.showTopicDetail = showTopicDetail;
    }

    private void initViews() {
        View view = inflate(getContext(), R.layout.item_sale_house, this);
        houseCounter = (HouseCounterView) view.findViewById(R.id.houseCounterView);
        discountImage = (ScaleImageView) view.findViewById(R.id.ivDiscount);
        agentName = (TextView) view.findViewById(R.id.txtName);
        agentAvatar = (ImageView) view.findViewById(R.id.ivHeader);
        otherInfoText = (TextView) view.findViewById(R.id.txtHouseOtherInfo);
        unitPriceText = (TextView) view.findViewById(R.id.txtUnitPrice);
        houseTitle = (TextView) view.findViewById(R.id.txtHouseTitle);
        totalPriceText = (TextView) view.findViewById(R.id.txtTotalPrice);
        picContainer = (AdaptiveProportionWidthRelativeLayout) view.findViewById(R.id.viewPicContainer);
        rushView = (ImageView) view.findViewById(R.id.ivRush);
        picView = (ImageView) view.findViewById(R.id.ivPic);
        shadowView = (ImageView) view.findViewById(R.id.ivShadow);
        totalPriceView = view.findViewById(R.id.viewTotalPrice);
        expectView = view.findViewById(R.id.viewExpect);
        oldPriceView = view.findViewById(R.id.viewOldPrice);
        oldTotalPriceText = (TextView) view.findViewById(R.id.txtOldTotalPrice);
        stateLabelView = view.findViewById(R.id.viewStateLabel);
        stateLabelImage = (ImageView) view.findViewById(R.id.ivStateLabel);
        agentView = view.findViewById(R.id.viewAgent);
        secondTitleView = view.findViewById(R.id.viewSecondTitle);
        houseDetailView = view.findViewById(R.id.viewHouseDetail);
        topicDetailContainer = (ViewGroup) view.findViewById(R.id.viewTopicDetail);
        vrText = (TextView) view.findViewById(R.id.txtVR);

        /**
         * 16:9 ratio
         */
        picContainer.setProportion(0.5625);

        // Drop the left padding when it is not wanted
        if (!houseDetailPadding) {
            houseDetailView.setPadding(0, houseDetailView.getPaddingTop(), houseDetailView.getPaddingRight(), houseDetailView.getPaddingBottom());
        }
    }

    public void setData(final HouseDetailEntityWrapper.HouseDetailEntity entity) {
        ImageLoader.getInstance().displayImage(entity.getMainPicUrl(), picView, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.pic_home_house_shadow, shadowView, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage(entity.getIcon_image(), discountImage, ImageOptions.getNoScaleOptions());

        // Cancel the previous entity's countdown first, otherwise a recycled card would keep
        // ticking the old time into houseCounter.
        if (countDownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countDownTask);
        }
        // Reset every status widget before the switch, because each case only turns its own widget
        // on and a reused card would otherwise keep the previous entity's badge.
        rushView.setVisibility(GONE);
        houseCounter.setVisibility(GONE);
        stateLabelView.setVisibility(View.GONE);

        String status = entity.getStatus();
        switch (status) {
            // Statuses "9" and "7" show the same sold-out image and "8" swaps in the flash-sale
            // image; any status not listed leaves all three status widgets hidden.
            case "9":
                if (showState) {
                    stateLabelView.setVisibility(View.VISIBLE);
                    stateLabelImage.setImageResource(R.drawable.pic_house_sold_out_small);
                }
                break;

            case "7":
                if (showState) {
                    stateLabelView.setVisibility(View.VISIBLE);
                    stateLabelImage.setImageResource(R.drawable.pic_house_sold_out_small);
                }
                break;

            case "8":
                if (showState) {
                    stateLabelView.setVisibility(View.VISIBLE);
                    stateLabelImage.setImageResource(R.drawable.pic_house_flash_sale_small);
                }
                break;

            case "11":
                if (showSales) {
                    rushView.setVisibility(View.VISIBLE);
                }
                break;

            case "0":
                if (showCountTime) {
                    // Remaining seconds are truncated: a sale 5.8 s away gives 5800 ms and 5 s, so
                    // the counter shows 5, 4, 3, 2, 1 and then the rush image. An unparseable time
                    // gives 0 and a past time gives a negative count, and both show the rush image
                    // on the first tick.
                    Date vendibleTime = DateUtil.parseDateTime(entity.getVendible_time());
                    Date currentTime = new Date();
                    long vendibleMillis = vendibleTime != null ? vendibleTime.getTime() - currentTime.getTime() : 0;
                    long seconds = vendibleMillis / 1000;
                    countDownTask = new CountDownRunnable(seconds);
                    // post runs the first tick on a later pass of the main looper rather than
                    // inside setData.
                    AppEnvironment.getInstance().getMainHandler().post(countDownTask);
                }
                break;
        }

        // Hidden first so that turning showAgent off on a reused card hides an agent row shown for
        // the previous entity.
        agentView.setVisibility(GONE);
        if (showAgent) {
            agentView.setVisibility(VISIBLE);
            // Without a broker or a picture, an empty URL goes to ImageLoader under the avatar
            // options, and the name is blanked so no earlier name remains.
            String pic = entity.getBroker_user() != null && !TextUtils.isEmpty(entity.getBroker_user().getPic())
                    ? SystemUtils.toAbsoluteUrl(entity.getBroker_user().getPic()) : "";
            ImageLoader.getInstance().displayImage(pic, agentAvatar, ImageOptions.getAvatarOptions());
            if (entity.getBroker_user() != null) {
                ViewHelper.setTextSafe(agentName, entity.getBroker_user().getName());
            } else {
                ViewHelper.setTextSafe(agentName, "");
            }
        }

        String houseTitleStr = entity.getHouseTilte();
        ViewHelper.setTextSafe(houseTitle, houseTitleStr);

        String totalPriceStr = "";
        double totalPrice = 0;
        // Any parse failure leaves totalPrice at 0, which routes the card to the expect view below
        // instead of the price block.
        try {
            totalPrice = Double.parseDouble(entity.getTotal_price());
            totalPriceStr = NumberUtils.formatThousands(totalPrice);
        } catch (Exception e) {
        }

        // All price-area views start hidden; the branches below show again only those that apply.
        oldPriceView.setVisibility(View.GONE);
        totalPriceView.setVisibility(GONE);
        otherInfoText.setVisibility(View.GONE);
        expectView.setVisibility(GONE);
        secondTitleView.setVisibility(GONE);


        if (totalPrice > 0) {
            otherInfoText.setVisibility(VISIBLE);
            totalPriceView.setVisibility(VISIBLE);

            if (showSecondTitle) {
                secondTitleView.setVisibility(VISIBLE);
            }

            ViewHelper.setTextSafe(totalPriceText, totalPriceStr + entity.getMoney_type());

            String otherInfo = "";
            String bedroomInfo = "";
            try {
                // Any exception here, such as a missing house type, leaves bedroomInfo empty so
                // that at most the area can appear.
                bedroomInfo = entity.getHouse_type().getBedroom() + "室" + entity.getHouse_type().getHall() + "厅" + entity.getHouse_type().getToilet() + "卫";
            } catch (Exception e) {
            }

            try {
                // Trace: room text "2室1厅1卫" and an area that ceilToLong turns into 90, with a
                // category other than 5, 6 or 8, give "2室1厅1卫 · 90㎡". With "0室0厅0卫" the room part
                // and the separator are dropped, giving "90㎡". If the area fails to parse,
                // otherInfo stays empty even when the room text is valid, because it is only
                // assigned after the parse.
                long area = NumberUtils.ceilToLong(Double.parseDouble(entity.getArea()));
                // Category 8 drops both the area and the room text; categories 5 and 6 drop only
                // the room text.
                String areaInfo = area != 0 && entity.getProperty_cate() != 8 ? area + "㎡" : "";
                otherInfo = "0室0厅0卫".equals(bedroomInfo) ||
                        entity.getProperty_cate() == 5 || entity.getProperty_cate() == 6 || entity.getProperty_cate() == 8
                        ? otherInfo : bedroomInfo;
                otherInfo = otherInfo + (TextUtils.isEmpty(areaInfo) ? "" : (TextUtils.isEmpty(otherInfo) ? "" : " · ") + areaInfo);
            } catch (Exception e) {
            }

            String unitPriceStr = "0";
            try {
                unitPriceStr = entity.getAverage_price();
            } catch (Exception e) {
            }

            ViewHelper.setTextSafe(otherInfoText, otherInfo);
            ViewHelper.setTextSafe(unitPriceText, unitPriceStr + entity.getMoney_type() + "/㎡");

            // Category 8 hides both the room/area line and the unit price even though they were
            // filled above.
            if (entity.getProperty_cate() == 8) {
                otherInfoText.setVisibility(GONE);
                unitPriceText.setVisibility(GONE);
            } else {
                otherInfoText.setVisibility(VISIBLE);
                unitPriceText.setVisibility(VISIBLE);
            }

            double oldPrice = 0;

            try {
                oldPrice = entity.getMarket_price();
            } catch (Exception e) {
            }

            // The old-price row appears only for a positive market price, but its text is set
            // either way, so a hidden row still holds "0" plus the currency.
            if (oldPrice > 0) {
                oldPriceView.setVisibility(View.VISIBLE);
            }

            // Grouping follows the device's default locale, whereas the total price goes through
            // NumberUtils.formatThousands.
            NumberFormat numberFormat = NumberFormat.getInstance();
            numberFormat.setGroupingUsed(true);
            String oldPriceStr = numberFormat.format(oldPrice);
            ViewHelper.setTextSafe(oldTotalPriceText, oldPriceStr + entity.getMoney_type());
        } else {
            // A zero, negative or unparseable total price shows only the expect view; texts from
            // the previous entity stay in the hidden views.
            expectView.setVisibility(View.VISIBLE);
        }

        // Nearby topic details such as school, metro and view
        if (showTopicDetail && entity.getNearby_info() != null && entity.getNearby_info().size() > 0) {
            topicDetailContainer.setVisibility(View.VISIBLE);
            // The expanded state lives on the entity rather than the view, so when a recycled card
            // rebinds, populateNearbyInfo restores the same expanded or collapsed height.
            topicDetailContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    entity.setTopicDetailExpand(!entity.isTopicDetailExpand());
                    toggleTopicDetail(entity.isTopicDetailExpand());
                }
            });

            populateNearbyInfo(entity.getNearby_info(), entity.isTopicDetailExpand());
        } else {
            topicDetailContainer.setVisibility(View.GONE);
        }

        // Only a flag of exactly 1 shows the VR label.
        if (entity.getVirtual_reality_flag() == 1) {
            vrText.setVisibility(VISIBLE);
        } else {
            vrText.setVisibility(GONE);
        }
    }

    // Ticks the sale countdown once per second until it reaches zero
    private class CountDownRunnable implements Runnable {

        /**
         * Value shown on the next tick. It is decremented after each repost, so it counts down
         * from the starting value to 1 before the final tick sees 0.
         */
        long remainingSeconds;

        public CountDownRunnable(long remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        @Override
        public void run() {
            // The view's context must be an Activity; once that Activity is finishing, the
            // runnable returns without reposting, which ends the chain.
            Activity activity = (Activity) stateLabelImage.getContext();
            if (activity.isFinishing()) {
                return;
            }

            // Zero or negative remaining time hides the counter, shows the rush image and does not
            // repost.
            if (remainingSeconds <= 0) {
                houseCounter.setVisibility(View.GONE);
                rushView.setVisibility(View.VISIBLE);
            } else {
                rushView.setVisibility(View.GONE);
                houseCounter.setVisibility(View.VISIBLE);
                houseCounter.setTime(remainingSeconds);

                if (activity.isFinishing()) {
                    return;
                }

                // Reposting before the decrement is fine because the next run happens at least one
                // second later on the same main thread.
                AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);

                remainingSeconds--;
            }
        }
    }

    /**
     * Rebuilds the rows from scratch, one row per content string of each bean, each
     * collapsedHeight tall. The first row of a bean carries its type icon: types 2, 5 and 9 use
     * the school, metro and view drawables, and other types keep the layout's default. The first
     * row of the first bean also carries the arrow. Example: beans with 2 and 1 strings give three
     * 40dp rows, and when collapsed the container is 40dp tall, so only the first row shows.
     */
    public void populateNearbyInfo(List<HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean> nearbyInfoBeans, boolean isExpand) {
        // Clearing first stops rows from piling up when a recycled card rebinds.
        topicDetailContainer.removeAllViews();

        for (int i = 0; i < nearbyInfoBeans.size(); i++) {
            HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean nearbyInfoBean = nearbyInfoBeans.get(i);
            for (int j = 0; j < nearbyInfoBean.getContent().size(); j++) {
                View view = View.inflate(getContext(), R.layout.item_home_house_list_topic_detail, null);
                TextView detailText = (TextView) view.findViewById(R.id.txtTopicDetail);
                ImageView topicIcon = (ImageView) view.findViewById(R.id.ivTopicIcon);

                if (j == 0) {
                    switch (nearbyInfoBean.getType()) {
                        case 2:
                            topicIcon.setImageResource(R.drawable.pic_house_detail_near_school);
                            break;

                        case 5:
                            topicIcon.setImageResource(R.drawable.pic_house_detail_near_metro);
                            break;

                        case 9:
                            topicIcon.setImageResource(R.drawable.pic_house_detail_near_view);
                            break;
                    }

                    if (i == 0) {
                        topicArrowImage = (ImageView) view.findViewById(R.id.ivArrow);
                        topicArrowImage.setVisibility(VISIBLE);
                        topicArrowImage.setImageResource(R.drawable.pic_arrow_down);

                        if (isExpand) {
                            // An expanded card starts with the arrow already turned, matching the
                            // 0-to-180 rotation that toggleTopicDetail plays.
                            topicArrowImage.setRotation(180);
                        }
                    }
                }

                ViewHelper.setTextSafe(detailText, nearbyInfoBean.getContent().get(j));
                topicDetailContainer.addView(view, LayoutParams.MATCH_PARENT, collapsedHeight);
            }
        }

        // Expanded uses WRAP_CONTENT to fit every row; collapsed clips the container to one row's
        // height.
        if (isExpand) {
            topicDetailContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            topicDetailContainer.getLayoutParams().height = collapsedHeight;
        }
    }

    /**
     * Called after the entity's flag has been flipped, so isExpand is the new state. The arrow
     * rotation and the height animation both run for 300 ms, so they finish together.
     */
    public void toggleTopicDetail(boolean isExpand) {
        if (topicArrowImage == null) {
            return;
        }

        if (isExpand) {
            ObjectAnimator.ofFloat(topicArrowImage, "rotation", 0, 180).setDuration(300).start();
        } else {
            ObjectAnimator.ofFloat(topicArrowImage, "rotation", 180, 0).setDuration(300).start();
        }

        animateTopicDetail(isExpand);
    }

    private void animateTopicDetail(boolean isExpand) {
        ValueAnimator animator;
        if (isExpand) {
            // Expansion measures the full content height at the current width and animates up from
            // one row. Collapse starts from the current height, so a toggle during a running
            // expansion shrinks from wherever it has reached.
            int measureHeight = ViewHelper.measureHeight(topicDetailContainer, topicDetailContainer.getWidth());
            animator = ValueAnimator.ofInt(collapsedHeight, measureHeight);
        } else {
            animator = ValueAnimator.ofInt(topicDetailContainer.getHeight(), collapsedHeight);
        }

        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                // Each frame writes the height into the layout params and requests layout; after
                // the last frame the height stays a fixed pixel value rather than WRAP_CONTENT.
                topicDetailContainer.getLayoutParams().height = value;
                topicDetailContainer.requestLayout();
            }
        });
        animator.start();
    }
}
