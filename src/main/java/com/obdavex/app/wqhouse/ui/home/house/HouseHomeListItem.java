/*
 * Binds one house listing entity into a list row. The row shows pictures, a status label or sale
 * countdown, the broker's avatar and name, price and layout lines, and an expandable list of
 * nearby facilities. Display flags are read from XML attributes in the constructor, and the
 * setters only change what the next setData call shows. The countdown is a self-reposting runnable
 * on the app's main handler; setData cancels the previous one before binding. The nearby list's
 * expanded state is stored on the entity, so rebinding the same entity restores it, while the
 * click listener flips it and animates the arrow and the list height.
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

/**
 * 房源列表的item
 */
public class HouseHomeListItem extends RelativeLayout {

    /**
     * Each flag gates one part of setData and is stored as given; the constructor fills them from
     * XML attributes.
     */
    private boolean showSales;
    private boolean showCountTime;
    private boolean showAgent;
    private boolean showSecondTitle;
    private boolean showState;
    private boolean houseDetailPadding;
    /**
     * Unlike the other flags, this one defaults to false, so the nearby-facilities list stays
     * hidden unless it is turned on.
     */
    private boolean showTopicDetail;

    private HouseCounterView counterView;
    private TextView nameText;
    private ImageView headerView;
    private ScaleImageView discountView;
    private TextView otherInfoText;
    private TextView unitPriceText;
    private TextView titleText;
    private TextView totalPriceText;
    private AdaptiveProportionWidthRelativeLayout picContainer;
    private ImageView rushView;
    private ImageView picView;
    private ImageView shadowView;
    private TextView oldTotalPriceText;

    private View agentView;
    private View houseDetailView;
    private View secondTitleView;

    private View stateLabelContainer;
    private ImageView stateLabelView;

    private View totalPriceView;
    private View oldPriceView;
    private View expectView;

    private ViewGroup topicDetailView;//配套相关View

    /**
     * The countdown currently posted for this row, kept so the next setData can remove it from the
     * main handler.
     */
    private Runnable countdownRunnable;

    /**
     * 40dp in pixels. This is both the height of every nearby-facility row and the collapsed
     * height of the whole list, so the collapsed list shows exactly one row.
     */
    private int topicDetailItemHeight = ScreenUtil.dpToPx(40);
    /**
     * Arrow on the first row of the first nearby group, set by addNearbyInfo. While it is null,
     * animateTopicDetailExpand does nothing.
     */
    private ImageView arrowView = null;


    public HouseHomeListItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are looked up with a null namespace, so in XML they must be written without a
        // prefix; an absent attribute gives the default shown.
        showSales = attrs.getAttributeBooleanValue(null, "isShowSales", true);
        showCountTime = attrs.getAttributeBooleanValue(null, "isShowCountTime", true);
        showAgent = attrs.getAttributeBooleanValue(null, "isShowAgent", true);
        showSecondTitle = attrs.getAttributeBooleanValue(null, "isShowSecondTitle", true);
        showState = attrs.getAttributeBooleanValue(null, "isShowState", true);
        houseDetailPadding = attrs.getAttributeBooleanValue(null, "isHouseDetailPadding", true);
        showTopicDetail = attrs.getAttributeBooleanValue(null, "isShowTopicDetail", false);

        // Must run after the flags are read, because initViews applies houseDetailPadding; that
        // flag has no other use, so setHouseDetailPadding after construction does not change the
        // padding.
        initViews();
    }

    public void setShowSales(boolean isShowSales) {
        showSales = isShowSales;
    }

    public void setShowCountTime(boolean isShowCountTime) {
        showCountTime = isShowCountTime;
    }

    public void setShowAgent(boolean isShowAgent) {
        showAgent = isShowAgent;
    }

    public void setShowSecondTitle(boolean isShowSecondTitle) {
        showSecondTitle = isShowSecondTitle;
    }

    public void setShowState(boolean isShowState) {
        showState = isShowState;
    }

    public void setHouseDetailPadding(boolean isPaddingHorizontal) {
        houseDetailPadding = isPaddingHorizontal;
    }

    public void setShowTopicDetail(boolean isShowTopicDetail) {
        showTopicDetail = isShowTopicDetail;
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout to this view, so every lookup
        // below searches this row.
        View v = inflate(getContext(), R.layout.item_home_house_list, this);

        counterView = (HouseCounterView) v.findViewById(R.id.houseCounterView);
        nameText = (TextView) v.findViewById(R.id.txtName);
        headerView = (ImageView) v.findViewById(R.id.ivHeader);
        discountView = (ScaleImageView) v.findViewById(R.id.ivDiscount);
        otherInfoText = (TextView) v.findViewById(R.id.txtHouseOtherInfo);
        unitPriceText = (TextView) v.findViewById(R.id.txtUnitPrice);
        titleText = (TextView) v.findViewById(R.id.txtHouseTitle);
        totalPriceText = (TextView) v.findViewById(R.id.txtTotalPrice);
        picContainer = (AdaptiveProportionWidthRelativeLayout) v.findViewById(R.id.viewPicContainer);
        rushView = (ImageView) v.findViewById(R.id.ivRush);
        picView = (ImageView) v.findViewById(R.id.ivPic);
        shadowView = (ImageView) v.findViewById(R.id.ivShadow);

        oldTotalPriceText = (TextView) v.findViewById(R.id.txtOldTotalPrice);

        totalPriceView = v.findViewById(R.id.viewTotalPrice);
        expectView = v.findViewById(R.id.viewExpect);
        oldPriceView = v.findViewById(R.id.viewOldPrice);

        stateLabelContainer = v.findViewById(R.id.viewStateLabel);
        stateLabelView = (ImageView) v.findViewById(R.id.ivStateLabel);

        agentView = v.findViewById(R.id.viewAgent);
        secondTitleView = v.findViewById(R.id.viewSecondTitle);
        houseDetailView = v.findViewById(R.id.viewHouseDetail);

        topicDetailView = (ViewGroup) v.findViewById(R.id.viewTopicDetail);

        picContainer.setProportion(0.5625);
        // Only the left padding is dropped; top, right and bottom keep their layout values.
        if (!houseDetailPadding) {
            houseDetailView.setPadding(
                    0,
                    houseDetailView.getPaddingTop(),
                    houseDetailView.getPaddingRight(),
                    houseDetailView.getPaddingBottom()
            );
        }
    }

    /**
     * Every optional view is first set to GONE and then shown again only if this entity needs it,
     * so nothing from an earlier bind stays visible.
     */
    public void setData(final HouseDetailEntityWrapper.HouseDetailEntity entity) {

        ImageLoader.getInstance().displayImage(entity.getMainPicUrl(), picView, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.pic_home_house_shadow, shadowView, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage(entity.getIcon_image(), discountView, ImageOptions.getNoScaleOptions());

        // Removes the previous countdown first; otherwise an older runnable could keep updating
        // counterView and rushView for a different entity.
        if (countdownRunnable != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownRunnable);
        }
        rushView.setVisibility(GONE);
        counterView.setVisibility(GONE);
        stateLabelContainer.setVisibility(GONE);

        // Status 7 and 9 show the sold-out label, 8 the flash-sale label, 0 a countdown and 11 the
        // rush badge; other codes show none of these. A null status throws NullPointerException
        // from the string switch.
        switch (entity.getStatus()) {
            case "7":
            case "9":
                if (showState) {
                    stateLabelContainer.setVisibility(VISIBLE);
                    stateLabelView.setImageResource(R.drawable.pic_house_sold_out);
                }
                break;
            case "8":
                if (showState) {
                    stateLabelContainer.setVisibility(VISIBLE);
                    stateLabelView.setImageResource(R.drawable.pic_house_flash_sale);
                }
                break;
            case "0"://未上架
                if (showCountTime) {
                    Date salesDate = DateUtil.parseDateTime(entity.getVendible_time());
                    Date nowDate = new Date();
                    // Seconds until sale: a vendible time 90 s from now gives 90. An unparsable
                    // time gives 0, and a past time gives a negative value, so the first tick
                    // shows the rush badge at once.
                    long second = salesDate == null ? 0 : (salesDate.getTime() - nowDate.getTime()) / 1000;
                    countdownRunnable = new CountdownRunnable(second);
                    // Posted rather than run directly, so the first tick happens on the main
                    // thread's next pass and then repeats every second.
                    AppEnvironment.getInstance().getMainHandler().post(countdownRunnable);
                }
                break;
            case "11":
                if (showSales) {
                    rushView.setVisibility(VISIBLE);
                }
                break;
        }

        agentView.setVisibility(GONE);
        if (showAgent) {
            agentView.setVisibility(VISIBLE);

            // With no broker or no picture the URL stays empty; a relative picture path is turned
            // into an absolute URL first.
            String picUrl = "";
            if (entity.getBroker_user() != null && !TextUtils.isEmpty(entity.getBroker_user().getPic())) {
                picUrl = SystemUtils.toAbsoluteUrl(entity.getBroker_user().getPic());
            }
            ImageLoader.getInstance().displayImage(picUrl, headerView, ImageOptions.getAvatarOptions());

            if (entity.getBroker_user() != null) {
                ViewHelper.setTextSafe(nameText, entity.getBroker_user().getName());
            } else {
                ViewHelper.setTextSafe(nameText, "");
            }
        }

        String houseTitle = entity.getHouseTilte();
        ViewHelper.setTextSafe(titleText, houseTitle);

        double tPrice = 0; //总价
        String totalPrice = "";

        // A null or non-numeric total leaves tPrice at 0 and totalPrice empty, which sends the row
        // to the expect view below.
        try {
            tPrice = Double.parseDouble(entity.getTotal_price());
            totalPrice = NumberUtils.formatThousands(tPrice);
        } catch (Exception e) {
        }

        oldPriceView.setVisibility(GONE);
        totalPriceView.setVisibility(GONE);
        otherInfoText.setVisibility(GONE);
        expectView.setVisibility(GONE);
        secondTitleView.setVisibility(GONE);

        if (tPrice > 0) {
            otherInfoText.setVisibility(VISIBLE);
            totalPriceView.setVisibility(VISIBLE);

            String houseType = "";
            String moneyType = "";

            if (showSecondTitle) {
                secondTitleView.setVisibility(VISIBLE);
            }

            moneyType = entity.getMoney_type();

            // The formatted total is followed directly by the money type, with no separator.
            ViewHelper.setTextSafe(totalPriceText, totalPrice + moneyType);

            //户型
            try {
                // For example, bedroom 3, hall 2 and toilet 1 give "3室2厅1卫". Any exception, such
                // as a null house type, leaves it empty.
                houseType = entity.getHouse_type().getBedroom() + "室"
                        + entity.getHouse_type().getHall() + "厅"
                        + entity.getHouse_type().getToilet() + "卫";
            } catch (Exception e) {
            }

            String labelBuilder = "";
            try {
                // The area is parsed before the label is built, so a missing or non-numeric area
                // leaves the whole label empty even when the house type is known.
                long houseArea = NumberUtils.ceilToLong(Double.parseDouble(entity.getArea()));

                // Property categories 5, 6 and 8 get no house-type text.
                if (!"0室0厅0卫 · ".equals("") && entity.getProperty_cate() != 5
                        && entity.getProperty_cate() != 6 && entity.getProperty_cate() != 8) {
                    labelBuilder = houseType;
                }

                // For property_cate 8 with area "0" nothing is appended. Otherwise the
                // rounded area is appended, e.g. 90 adds " · 90㎡".
                labelBuilder += entity.getProperty_cate() == 8 && "0".equals(entity.getArea())
                        ? "" : " · " + houseArea + "㎡";
            } catch (Exception e) {
            }

            //平均单价
            String averagePriceStr = "0";
            try {
                averagePriceStr = entity.getAverage_price();
            } catch (Exception e) {
            }

            // For example, an average price of "25000" becomes "25000" plus the money type plus
            // "/㎡".
            String unitPriceStr = averagePriceStr + moneyType + "/㎡";

            ViewHelper.setTextSafe(otherInfoText, labelBuilder);
            ViewHelper.setTextSafe(unitPriceText, entity.getProperty_cate() == 8 ? "" : unitPriceStr);

            // Category 8 hides both lines, overriding the VISIBLE set above for otherInfoText.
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

            // The old price line is shown only for a positive market price, but its text is set in
            // every case.
            if (oldPrice > 0) {
                oldPriceView.setVisibility(VISIBLE);
            }

            // Uses the default locale's format with grouping; for example, 1234567 is written as
            // "1,234,567" in an English locale.
            NumberFormat currencyFormat = NumberFormat.getInstance();
            currencyFormat.setGroupingUsed(true);
            String oldPriceStr = currencyFormat.format(oldPrice);

            ViewHelper.setTextSafe(oldTotalPriceText, oldPriceStr + moneyType);

        } else {
            // Without a positive total, none of the price lines are shown and only the expect view
            // appears.
            expectView.setVisibility(VISIBLE);
        }

        // The nearby list appears only when the flag is on and the entity has at least one nearby
        // group.
        if (showTopicDetail && entity.getNearby_info() != null && entity.getNearby_info().size() > 0) {
            topicDetailView.setVisibility(VISIBLE);
            topicDetailView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is written to the entity before animating, so a later rebind
                    // of this entity rebuilds the list at the matching height.
                    entity.setTopicDetailExpand(!entity.isTopicDetailExpand());
                    animateTopicDetailExpand(entity.isTopicDetailExpand());
                }
            });
            addNearbyInfo(entity.getNearby_info(), entity.isTopicDetailExpand());
        } else {
            topicDetailView.setVisibility(GONE);
        }
    }

    /**
     * 添加配套详情信息
     */
    public void addNearbyInfo(List<HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean> info, boolean isExpand) {
        // Builds one row per content string in each group; only the first row of a group gets the
        // type icon. Types other than 9, 5 and 2 keep the layout's default icon.
        topicDetailView.removeAllViews();
        for (int i = 0; i < info.size(); i++) {
            HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean bean = info.get(i);
            for (int j = 0; j < bean.getContent().size(); j++) {
                // Inflated without a parent; the width and the fixed row height are given in
                // addView instead.
                View child = View.inflate(getContext(), R.layout.item_home_house_list_topic_detail, null);
                TextView detailText = (TextView) child.findViewById(R.id.txtTopicDetail);
                ImageView ivTopicIcon = (ImageView) child.findViewById(R.id.ivTopicIcon);

                if (j == 0) {
                    switch (bean.getType()) {
                        case 9: //景观
                            ivTopicIcon.setImageResource(R.drawable.pic_house_detail_near_view);
                            break;
                        case 5: //地铁
                            ivTopicIcon.setImageResource(R.drawable.pic_house_detail_near_metro);
                            break;
                        case 2: //学校
                            ivTopicIcon.setImageResource(R.drawable.pic_house_detail_near_school);
                            break;
                    }

                    // Only the very first row overall carries the arrow, and that arrow is the one
                    // animateTopicDetailExpand rotates.
                    if (i == 0) {
                        arrowView = (ImageView) child.findViewById(R.id.ivArrow);
                        arrowView.setVisibility(VISIBLE);
                        arrowView.setImageResource(R.drawable.pic_arrow_down);
                        if (isExpand) {
                            // An expanded list starts with the arrow already turned 180°, so the
                            // arrow matches the state without animating.
                            arrowView.setRotation(180);
                        }
                    }
                }
                ViewHelper.setTextSafe(detailText, bean.getContent().get(j));
                topicDetailView.addView(child, ViewGroup.LayoutParams.MATCH_PARENT, topicDetailItemHeight);
            }
        }
        // Expanded wraps all rows; collapsed is cut to one row's height, so only the first row
        // shows.
        if (isExpand) {
            topicDetailView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            topicDetailView.getLayoutParams().height = topicDetailItemHeight;
        }
    }

    /**
     * 动画(展开/收拢)配套详情列表
     */
    public void animateTopicDetailExpand(boolean show) {
        // With no arrow there are no rows to expand, so both the rotation and the height animation
        // are skipped.
        if (arrowView == null) {
            return;
        }
        if (show) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(arrowView, "rotation", 0, 180);
            oa.setDuration(300).start();
        } else {
            ObjectAnimator oa = ObjectAnimator.ofFloat(arrowView, "rotation", 180, 0);
            oa.setDuration(300).start();
        }
        animateTopicDetailHeight(show);
    }

    private void animateTopicDetailHeight(final boolean isExpand) {
        int endHeight = 0;
        if (isExpand) {
            // Measures the list's full height at its current width; this is the expanded target
            // height.
            endHeight = ViewHelper.measureHeight(topicDetailView, topicDetailView.getWidth());
        }

        ValueAnimator animator = null;
        if (isExpand) {
            // Expanding starts from the one-row height, while collapsing starts from the current
            // height and ends at one row.
            animator = ValueAnimator.ofInt(topicDetailItemHeight, endHeight);
        } else {
            animator = ValueAnimator.ofInt(topicDetailView.getHeight(), topicDetailItemHeight);
        }

        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int h = (int) animation.getAnimatedValue();
                // Each frame writes a fixed pixel height and requests layout so the parent
                // measures again. After expanding, the height stays at the measured number rather
                // than WRAP_CONTENT.
                topicDetailView.getLayoutParams().height = h;
                topicDetailView.requestLayout();
            }
        });
        animator.start();
    }

    /**
     * Counts whole seconds down, showing the counter until zero and then the rush badge; each run
     * reposts itself one second later.
     */
    private class CountdownRunnable implements Runnable {

        long remainingSeconds = 0;

        public CountdownRunnable(long second) {
            remainingSeconds = second;
        }

        @Override
        public void run() {
            // The row's context must be an Activity for this cast; once that activity is
            // finishing, the countdown stops reposting.
            Activity activity = (Activity) stateLabelView.getContext();
            if (activity.isFinishing()) {
                return;
            }
            // At zero or below, the counter is replaced by the rush badge and nothing is reposted,
            // which ends the countdown.
            if (remainingSeconds <= 0) {
                counterView.setVisibility(GONE);
                rushView.setVisibility(VISIBLE);
            } else {
                rushView.setVisibility(GONE);
                counterView.setVisibility(VISIBLE);
                // Starting at 3, the ticks show 3, 2 and 1 a second apart, and the fourth tick
                // shows the rush badge.
                counterView.setTime(remainingSeconds);
                if (activity.isFinishing()) {
                    return;
                }
                AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
                remainingSeconds--;
            }
        }
    }


}
