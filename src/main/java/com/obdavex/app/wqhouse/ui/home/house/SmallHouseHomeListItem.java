/*
 * A list row for a house listing that binds a HouseDetailEntity into an inflated layout: images, a
 * sale-state badge or countdown, broker info, prices and a collapsible list of nearby-topic rows.
 * The show flags come from XML attributes or setters and are read during setData. Each setData
 * call first hides every optional view, so a reused row starts clean before the entity's fields
 * turn parts back on. For a sale that has not started, a CountdownRunnable reposts itself every
 * second on the app's main handler, and setData cancels the previous one before binding. Tapping
 * the nearby-topic area flips a flag stored on the entity and animates the arrow and the container
 * height; addTopicDetailItems must run first so that topicArrowView is set.
 */
package com.obdavex.app.wqhouse.ui.home.house;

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

public class SmallHouseHomeListItem extends RelativeLayout {
    private HouseCounterView counterView;
    private ScaleImageView discountView;
    private TextView agentNameView;
    private ImageView agentHeaderView;
    private TextView otherInfoView;
    private TextView unitPriceView;
    private TextView titleView;
    private TextView totalPriceView;
    private AdaptiveProportionWidthRelativeLayout picContainer;
    private ImageView rushView;
    private ImageView picView;
    private ImageView shadowView;
    private View totalPriceContainer;
    private View expectView;
    private View oldPriceView;
    private TextView oldTotalPriceView;
    private View stateLabelContainer;
    private ImageView stateLabelView;
    private View agentView;
    private View secondTitleView;
    private View houseDetailView;
    private ViewGroup topicDetailContainer;

    /**
     * Display switches checked inside setData, so a setter change shows on the next bind;
     * houseDetailPadding is the exception, since only initViews reads it and the constructor calls
     * initViews.
     */
    private boolean showSales;
    private boolean showCountTime;
    private boolean showAgent;
    private boolean showSecondTitle;
    private boolean showState;
    private boolean houseDetailPadding;
    private boolean showTopicDetail;

    /**
     * The countdown currently posted for this row, kept so a rebind can remove it from the main
     * handler.
     */
    private Runnable countdownTask;

    /**
     * Height in pixels of one nearby-topic row; it is also the collapsed height of the whole topic
     * container, so a collapsed container shows just the first row.
     */
    private int topicItemHeight = ScreenUtil.dpToPx(40.0F);
    /**
     * Arrow on the first topic row; addTopicDetailItems sets it and animateTopicDetail rotates it.
     */
    private ImageView topicArrowView = null;

    public SmallHouseHomeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are looked up with a null namespace, so they match by bare name; all default
        // to true except isShowTopicDetail. They must be read before initViews, which uses
        // houseDetailPadding.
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

    public void setHouseDetailPadding(boolean houseDetailPadding) {
        this.houseDetailPadding = houseDetailPadding;
    }

    public void setShowTopicDetail(boolean showTopicDetail) {
        this.showTopicDetail = showTopicDetail;
    }

    private void initViews() {
        // Inflating with this as root attaches the layout's children directly to this
        // RelativeLayout.
        View layout = View.inflate(getContext(), R.layout.item_small_home_house_list, this);
        counterView = (HouseCounterView) layout.findViewById(R.id.houseCounterView);
        discountView = (ScaleImageView) layout.findViewById(R.id.ivDiscount);
        agentNameView = (TextView) layout.findViewById(R.id.txtName);
        agentHeaderView = (ImageView) layout.findViewById(R.id.ivHeader);
        otherInfoView = (TextView) layout.findViewById(R.id.txtHouseOtherInfo);
        unitPriceView = (TextView) layout.findViewById(R.id.txtUnitPrice);
        titleView = (TextView) layout.findViewById(R.id.txtHouseTitle);
        totalPriceView = (TextView) layout.findViewById(R.id.txtTotalPrice);
        picContainer = (AdaptiveProportionWidthRelativeLayout) layout.findViewById(R.id.viewPicContainer);
        rushView = (ImageView) layout.findViewById(R.id.ivRush);
        picView = (ImageView) layout.findViewById(R.id.ivPic);
        shadowView = (ImageView) layout.findViewById(R.id.ivShadow);
        totalPriceContainer = layout.findViewById(R.id.viewTotalPrice);
        expectView = layout.findViewById(R.id.viewExpect);
        oldPriceView = layout.findViewById(R.id.viewOldPrice);
        oldTotalPriceView = (TextView) layout.findViewById(R.id.txtOldTotalPrice);
        stateLabelContainer = layout.findViewById(R.id.viewStateLabel);
        stateLabelView = (ImageView) layout.findViewById(R.id.ivStateLabel);
        agentView = layout.findViewById(R.id.viewAgent);
        secondTitleView = layout.findViewById(R.id.viewSecondTitle);
        houseDetailView = layout.findViewById(R.id.viewHouseDetail);
        topicDetailContainer = (ViewGroup) layout.findViewById(R.id.viewTopicDetail);
        // Fixed proportion of 0.5625 (9/16) for the picture container.
        picContainer.setProportion(0.5625);
        // Turning the flag off zeroes only the left padding and keeps the other three sides.
        if (!houseDetailPadding) {
            houseDetailView.setPadding(0, houseDetailView.getPaddingTop(), houseDetailView.getPaddingRight(), houseDetailView.getPaddingBottom());
        }
    }

    /**
     * Binds one entity and may be called again on the same row with a different entity, which is
     * why each optional view is reset before use. The entity and its status must be non-null,
     * because a switch on a null String throws NullPointerException.
     */
    public void setData(final HouseDetailEntityWrapper.HouseDetailEntity entity) {
        ImageLoader.getInstance().displayImage(entity.getMainPicUrl(), picView, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.pic_home_house_shadow, shadowView, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage(entity.getIcon_image(), discountView, ImageOptions.getNoScaleOptions());

        // 处理倒计时任务
        if (countdownTask != null) {
            // Without this removal, the previous entity's countdown would keep updating
            // counterView and rushView after the row is rebound.
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownTask);
        }
        // These are hidden here so that statuses not listed below show no badge, counter or
        // hot-sale mark.
        rushView.setVisibility(GONE);
        counterView.setVisibility(GONE);
        stateLabelContainer.setVisibility(GONE);

        switch (entity.getStatus()) {
            case "0":
                // 即将开始
                if (showCountTime) {
                    Date begin = DateUtil.parseDateTime(entity.getVendible_time());
                    Date now = new Date();
                    // A missing or unparsable start time gives 0, and a past start time gives a
                    // negative value; both make the runnable show rushView on its first run.
                    // Example: a start 90.5 s ahead gives 90500 ms, which truncates to 90 seconds.
                    long diff = begin == null ? 0 : begin.getTime() - now.getTime();
                    long countdown = diff / 1000;

                    countdownTask = new CountdownRunnable(countdown);
                    // post runs the first tick on a later pass of the main loop, not inline.
                    AppEnvironment.getInstance().getMainHandler().post(countdownTask);
                }
                break;
            case "7":
            case "9":
                // 售罄
                if (showState) {
                    stateLabelContainer.setVisibility(VISIBLE);
                    stateLabelView.setImageResource(R.drawable.pic_house_sold_out);
                }
                break;
            case "11":
                if (showSales) {
                    // 热销
                    rushView.setVisibility(VISIBLE);
                }
                break;
            case "8":
                if (showState) {
                    // 限时抢购
                    stateLabelContainer.setVisibility(VISIBLE);
                    stateLabelView.setImageResource(R.drawable.pic_house_flash_sale);
                }
                break;
        }

        agentView.setVisibility(GONE);
        if (showAgent) {
            agentView.setVisibility(VISIBLE);
            String headerPicUrl = "";
            // The header URL stays empty when there is no broker or no picture; a picture path is
            // turned into an absolute URL by SystemUtils.
            if (entity.getBroker_user() != null && !TextUtils.isEmpty(entity.getBroker_user().getPic())) {
                headerPicUrl = SystemUtils.toAbsoluteUrl(entity.getBroker_user().getPic());
            }
            ImageLoader.getInstance().displayImage(headerPicUrl, agentHeaderView, ImageOptions.getAvatarOptions());
            if (entity.getBroker_user() != null) {
                ViewHelper.setTextSafe(agentNameView, entity.getBroker_user().getName());
            } else {
                ViewHelper.setTextSafe(agentNameView, "");
            }
        }
        String title = entity.getHouseTilte();
        ViewHelper.setTextSafe(titleView, title);

        String strTotalPrice = "";
        double totalPrice = 0.0;
        // A null or non-numeric total price throws here, which leaves totalPrice at 0 and routes
        // the row to expectView instead of prices.
        try {
            totalPrice = Double.parseDouble(entity.getTotal_price());
            strTotalPrice = NumberUtils.formatThousands(totalPrice);
        } catch (Exception e) { }
        // Every price-related view is reset before the entity decides which ones to show.
        oldPriceView.setVisibility(GONE);
        totalPriceContainer.setVisibility(GONE);
        otherInfoView.setVisibility(GONE);
        expectView.setVisibility(GONE);
        secondTitleView.setVisibility(GONE);
        if (totalPrice > 0.0) {
            otherInfoView.setVisibility(VISIBLE);
            totalPriceContainer.setVisibility(VISIBLE);
            if (showSecondTitle) {
                secondTitleView.setVisibility(VISIBLE);
            }

            ViewHelper.setTextSafe(totalPriceView, strTotalPrice + entity.getMoney_type());

            String otherInfo = "";
            String houseType = "";
            try {
                // Example: 3 bedrooms, 2 halls and 1 toilet give 3室2厅1卫; a null house type throws
                // and leaves houseType empty.
                houseType = entity.getHouse_type().getBedroom() + "室" + entity.getHouse_type().getHall() + "厅" +
                        entity.getHouse_type().getToilet() + "卫";
            } catch (Exception e) {
            }
            try {
                String area = "";
                // The area is dropped only when the category is 8 and the area string is exactly
                // "0".
                if (!(entity.getProperty_cate() == 8 && "0".equals(entity.getArea()))) {
                    area = entity.getArea() + "㎡";
                }
                // Example: houseType 3室2厅1卫 and area 89 give 3室2厅1卫89㎡. A 0室0厅0卫 layout, or
                // category 5, 6 or 8, shows just the area.
                otherInfo = "0室0厅0卫".equals(houseType) ? area :
                        entity.getProperty_cate() == 5 || entity.getProperty_cate() == 6 ||
                                entity.getProperty_cate() == 8 ? area :
                        houseType + area;
            } catch (Exception e) {
            }

            String avgPrice = "0";
            try {
                avgPrice = entity.getAverage_price();
            } catch (Exception e) { }
            ViewHelper.setTextSafe(otherInfoView, otherInfo);
            // The unit price is the average price plus the currency per square metre, and it is
            // blank for category 8.
            ViewHelper.setTextSafe(unitPriceView, entity.getProperty_cate() == 8 ? "" : avgPrice + entity.getMoney_type() + "/㎡");

            // This overrides the visibility set above: category 8 hides both the info text and the
            // unit-price text.
            if (entity.getProperty_cate() == 8) {
                otherInfoView.setVisibility(GONE);
                unitPriceView.setVisibility(GONE);
            } else {
                otherInfoView.setVisibility(VISIBLE);
                unitPriceView.setVisibility(VISIBLE);
            }

            double marketPrice = 0.0;
            try {
                marketPrice = entity.getMarket_price();
            } catch (Exception e) { }
            // The old-price text below is filled even when marketPrice is 0, but its container is
            // shown only for a positive value.
            if (marketPrice > 0.0) {
                oldPriceView.setVisibility(VISIBLE);
            }

            // NumberFormat.getInstance uses the default locale, so grouping separators follow the
            // device settings.
            NumberFormat numberFormat= NumberFormat.getInstance();
            numberFormat.setGroupingUsed(true);
            String format = numberFormat.format(marketPrice);
            ViewHelper.setTextSafe(oldTotalPriceView, format + entity.getMoney_type());
        } else {
            expectView.setVisibility(VISIBLE);
        }

        // The topic area appears only when the flag is on and there is at least one nearby entry.
        if (showTopicDetail
                && entity.getNearby_info() != null
                && entity.getNearby_info().size() > 0) {
            topicDetailContainer.setVisibility(VISIBLE);
            topicDetailContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expand state lives on the entity, so a recycled row gets it back when
                    // addTopicDetailItems runs during the rebind.
                    entity.setTopicDetailExpand(!entity.isTopicDetailExpand());
                    animateTopicDetail(entity.isTopicDetailExpand());
                }
            });
            addTopicDetailItems(entity.getNearby_info(), entity.isTopicDetailExpand());
        } else {
            topicDetailContainer.setVisibility(GONE);
        }
    }

    /**
     * Rebuilds the topic rows, one row per content string of each nearby entry, each row
     * topicItemHeight tall. The icon goes only on the first row of an entry, and the arrow only on
     * the first row of the first entry. Example: entries with 2 and 1 strings give 3 rows, with
     * icons on rows 1 and 3 and the arrow on row 1.
     */
    public void addTopicDetailItems(List<HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean> nearbyInfo, boolean expand) {
        // Clearing first keeps a rebind from stacking new rows on top of rows from an earlier
        // entity.
        topicDetailContainer.removeAllViews();
        for (int i = 0; i < nearbyInfo.size(); i++) {
            HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean infoBean = nearbyInfo.get(i);
            for (int j = 0; j < infoBean.getContent().size(); j++) {
                View itemView = View.inflate(getContext(), R.layout.item_home_house_list_topic_detail, null);
                TextView txtDetail = (TextView) itemView.findViewById(R.id.txtTopicDetail);
                ImageView ivIcon = (ImageView) itemView.findViewById(R.id.ivTopicIcon);
                if (j == 0) {
                    // Types other than 2, 5 and 9 keep the layout's default icon.
                    switch (infoBean.getType()) {
                        case 2:
                            // 学校：编号2
                            ivIcon.setImageResource(R.drawable.pic_house_detail_near_school);
                            break;
                        case 5:
                            // 交通：编号5
                            ivIcon.setImageResource(R.drawable.pic_house_detail_near_metro);
                            break;
                        case 9:
                            // 景观：编号9
                            ivIcon.setImageResource(R.drawable.pic_house_detail_near_view);
                            break;
                    }
                    if (i == 0) {
                        topicArrowView = (ImageView) itemView.findViewById(R.id.ivArrow);
                        topicArrowView.setVisibility(VISIBLE);
                        topicArrowView.setImageResource(R.drawable.pic_arrow_down);
                        // An expanded entry starts with the arrow already turned 180 degrees,
                        // which matches the end state of the expand animation.
                        if (expand) {
                            topicArrowView.setRotation(180);
                        }
                    }
                }
                ViewHelper.setTextSafe(txtDetail, infoBean.getContent().get(j));
                topicDetailContainer.addView(itemView, LayoutParams.MATCH_PARENT, topicItemHeight);
            }
        }
        // The collapsed height equals one row, so only the first row shows; the expanded height
        // wraps all rows.
        if (expand) {
            topicDetailContainer.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            topicDetailContainer.getLayoutParams().height = topicItemHeight;
        }
    }

    /**
     * Does nothing until addTopicDetailItems has assigned an arrow. The arrow rotation and the
     * height change both last 300 ms, so they finish together.
     */
    public void animateTopicDetail(boolean isExpand) {
        if (topicArrowView == null) {
            return;
        }
        if (isExpand) {
            ObjectAnimator
                    .ofFloat(topicArrowView, "rotation", 0.0f, 180.0f)
                    .setDuration(300).start();
        } else {
            ObjectAnimator
                    .ofFloat(topicArrowView, "rotation", 180.0f, 0.0f)
                    .setDuration(300).start();
        }
        animateTopicHeight(isExpand);
    }

    private void animateTopicHeight(boolean isExpand) {
        ValueAnimator animator;
        if (isExpand) {
            // The target height is measured at the current width through ViewHelper, because the
            // container is clipped to one row and its own height would not give the full size.
            int height = ViewHelper.measureHeight(topicDetailContainer, topicDetailContainer.getWidth());
            animator = ValueAnimator.ofInt(topicItemHeight, height);
        } else {
            // The collapse starts from the current on-screen height, which may be partway through
            // an expand.
            int height = topicDetailContainer.getHeight();
            animator = ValueAnimator.ofInt(height, topicItemHeight);
        }
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Each frame writes the height and requests layout. After an expand, the height
                // stays at the measured pixel value rather than WRAP_CONTENT.
                topicDetailContainer.getLayoutParams().height = value;
                topicDetailContainer.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Ticks once per second: it shows the remaining seconds, reposts itself, then decrements. At
     * zero or below it swaps the counter for rushView and stops reposting. Example: a start value
     * of 3 shows 3, 2 and 1, then rushView on the fourth run.
     */
    private class CountdownRunnable implements Runnable {
        long remainingSeconds;

        public CountdownRunnable(long remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        @Override
        public void run() {
            // The row must sit in an Activity context, or this cast throws ClassCastException. A
            // finishing activity ends the chain without touching the views.
            Activity activity = (Activity) stateLabelView.getContext();
            if (activity.isFinishing()) {
                return;
            }

            if (remainingSeconds <= 0) {
                counterView.setVisibility(GONE);
                rushView.setVisibility(VISIBLE);
            } else {
                rushView.setVisibility(GONE);
                counterView.setVisibility(VISIBLE);
                counterView.setTime(remainingSeconds);

                if (activity.isFinishing()) {
                    return;
                }
                // Decrementing after posting still works, because the next run happens later on
                // the same main thread.
                AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
                remainingSeconds--;
            }
        }
    }
}
