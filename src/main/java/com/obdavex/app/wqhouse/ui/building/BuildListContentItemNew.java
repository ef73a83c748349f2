/*
 * Binds a BuildDetailEntity to a building card, choosing one of two layouts from an XML attribute.
 * layoutStyle must be known before initViews runs, so only the attribute constructor can select
 * style 1; the one-argument constructor always uses the default layout. setData passes the award
 * display to bindAward, then fills the text, the price or opening time, the feature chips, the
 * images and the badges. It also makes the whole card report the bound entity to the item
 * listener. pageType is read only when the award popup is clicked, so it may be set before or
 * after setData.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.BuildFlowLayout;
import com.obdavex.app.wqhouse.ui.widget.popup.YddRulePopup;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * Unlike the older card, it binds the detail entity and reports taps on the whole card through
 * BuildListContentItemNewListener.
 */
public class BuildListContentItemNew extends FrameLayout {

    private TextView titleText;
    private TextView addressText;
    private TextView moneyText;
    private TextView timeText;
    private TextView vrText;
    private TextView recommendText;
    private ImageView imagePic;
    private BuildFlowLayout featureLayout;
    private LinearLayout recommendLayout;
    private ImageView activityTagImage, videoIcon;
    /**
     * bindAward's popup handler compares pageType against TYPE_ONE.
     */
    public static int TYPE_ONE = 1, TYPE_TWO = 2, TYPE_THREE = 3;
    public int pageType = 0;
    private boolean showAward = false;
    /**
     * layoutStyle 1 selects item_building_list_content_new_2 and the orange feature text. Any
     * other value uses the default layout and plain feature text.
     */
    private int layoutStyle = 0;
    private LinearLayout awardIconLayout;
    private TextView commissionText;
    public TextView yjTitleText;
    /**
     * Field initializers run after the super constructor, so getResources() is available. These
     * three drawables are swapped on every bindAward call.
     */
    Drawable yjIcon = getResources().getDrawable(R.drawable.pic_home_yj_icon);
    Drawable yddIcon = getResources().getDrawable(R.drawable.pic_home_ydd_icon);
    Drawable yddMoreIcon = getResources().getDrawable(R.drawable.pic_home_ydd_more);

    public BuildListContentItemNew(Context context) {
        super(context);
        initViews();
    }

    public BuildListContentItemNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null namespace reads an unprefixed buildLayoutItem attribute, defaulting to 0. This
        // line must run before initViews because initViews inflates by layoutStyle.
        layoutStyle = attrs.getAttributeIntValue(null, "buildLayoutItem", 0);
        initViews();
    }

    /**
     * pageType is only read inside the award popup click, so a change takes effect on the next
     * click without calling setData again.
     */
    public void setPageType(int type) {
        pageType = type;
    }

    public void setShowAwaed(boolean isShow) {
        showAward = isShow;
    }

    private BuildListContentItemNewListener itemClickListener;

    /**
     * The listener is read when the card is tapped, not when setData runs, so it can be set in
     * either order.
     */
    public void setOnItemClickListener(BuildListContentItemNewListener listener) {
        this.itemClickListener = listener;
    }

    private void initViews() {
        // The two layouts must both define every id looked up below.
        if (layoutStyle == 1)
            inflate(getContext(), R.layout.item_building_list_content_new_2, this);
        else
            inflate(getContext(), R.layout.item_building_list_content_new, this);

        imagePic = ((ImageView) findViewById(R.id.ivPic));
        activityTagImage = (ImageView) findViewById(R.id.ivActTag);
        videoIcon = ((ImageView) findViewById(R.id.ivVideoIcon));

        titleText = ((TextView) findViewById(R.id.txtBuildTitle));
        addressText = ((TextView) findViewById(R.id.txtBuildAddress));
        featureLayout = ((BuildFlowLayout) findViewById(R.id.flowLayout));
        moneyText = ((TextView) findViewById(R.id.txtBuildMoney));
        timeText = (TextView) findViewById(R.id.txtBuildTime);
        vrText = (TextView) findViewById(R.id.txtVR);

        recommendLayout = (LinearLayout) findViewById(R.id.viewRecommand);
        awardIconLayout = (LinearLayout) findViewById(R.id.viewIcon);
        commissionText = ((TextView) findViewById(R.id.txtBuildCommission));
        recommendText = ((TextView) findViewById(R.id.txtRecommend));
        yjTitleText = (TextView) findViewById(R.id.item_yj_title);
    }

    public void setData(final BuildDetailEntityWrapper.BuildDetailEntity entity) {
        // The award row is bound before everything else, with the entity id converted to a string
        // for the popup's action bean.
        bindAward(entity.getLogo_type(), entity.getCommission_award(), entity.getArea_type(), entity.getPk_project(), "" + entity.getId());

        // 推荐按钮在两种情况下都隐藏
        if (SessionManager.getInstance().getReportEntity() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())
                && entity.getArea_type() != 2) {
            recommendText.setVisibility(View.GONE);
        } else {
            recommendText.setVisibility(View.GONE);
        }

        ViewHelper.setTextSafe(titleText, entity.getTitle());
        ViewHelper.setTextSafe(addressText, entity.getArea_title());
        // 预热状态为1时显示开盘时间，否则显示价格
        if (entity.getPreheat_status() == 1) {
            moneyText.setVisibility(View.GONE);
            timeText.setVisibility(View.VISIBLE);
        } else {
            moneyText.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.GONE);
        }
        // A missing opening date leaves just the fixed label.
        ViewHelper.setTextSafe(timeText, "预计开盘时间:" + (TextUtils.isEmpty(entity.getStart_date_desc()) ? "" : entity.getStart_date_desc()));

        // The price label falls back to the average-price text with a colon. A price of 0 gives
        // the label plus "-". Any other price gives the label, the formatted price, money type,
        // "/" and area mold, plus "起" when price mold is 1.
        ViewHelper.setTextSafe(moneyText, (TextUtils.isEmpty(entity.getPrice_mold_str()) ? "均价:" : entity.getPrice_mold_str()) +
                (entity.getHouse_price() == 0 ? "-" : (NumberUtils.formatThousandsDecimal(entity.getHouse_price()) + entity.getMoney_type() +
                        "/" + entity.getArea_mold_str() + (entity.getPrice_mold() == 1 ? "起" : ""))));

        bindFeatures(entity);

        // Image priority is the list picture URL, then the first entry of pics, then the head
        // picture URL, then an empty string. The head picture is also tried when the first pic's
        // URL is empty.
        String imgUrl = "";
        if (!TextUtils.isEmpty(entity.getBuilding_list_pic_url())) {
            imgUrl = entity.getBuilding_list_pic_url();
        } else if (entity.getPics() != null && entity.getPics().size() > 0) {
            imgUrl = entity.getPics().get(0).getUrl();
        }
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = entity.getHead_pic() == null ? "" : entity.getHead_pic().getUrl();
        }
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(imgUrl),
                imagePic, ImageOptions.getLoadingOptions());

        // INVISIBLE keeps the corner marker's space when there is no marker URL.
        if (!TextUtils.isEmpty(entity.getBuilding_corner_marker_url())) {
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(entity.getBuilding_corner_marker_url()), activityTagImage, ImageOptions.getLoadingOptions());
            activityTagImage.setVisibility(VISIBLE);
        } else {
            activityTagImage.setVisibility(INVISIBLE);
        }

        // 设置VR
        if (!TextUtils.isEmpty(entity.getVirtual_reality_cover())
                && !TextUtils.isEmpty(entity.getVirtual_reality_link())
                && entity.getVirtual_reality_flag() != 0) {
            vrText.setVisibility(View.VISIBLE);
        } else {
            vrText.setVisibility(View.GONE);
        }

        // 设置视频标签是否显示
        if (1 == entity.getVideo_flag()
                && !TextUtils.isEmpty(entity.getVideo_cover())
                && !TextUtils.isEmpty(entity.getVideo_link())
                && (2 == entity.getVideo_upload_type())) {
            this.videoIcon.setVisibility(View.VISIBLE);
        } else {
            this.videoIcon.setVisibility(View.GONE);
        }

        // The card-wide listener is replaced each time, capturing the entity just bound. Taps are
        // ignored while no item listener is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(entity);
                }
            }
        });
    }

    private void bindAward(int logoType, String award, int areaType, final String pkProject, final String buildingId) {
        // The award row is shown only for a non-empty award and an area type other than 2.
        if (!TextUtils.isEmpty(award) && 2 != areaType) {
            commissionText.setVisibility(View.VISIBLE);
            awardIconLayout.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
            if (2 != logoType) {
                yjTitleText.setCompoundDrawablesWithIntrinsicBounds(yjIcon, null, null, null);
                commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                // setOnClickListener(null) still makes the view clickable, so setClickable(false)
                // must follow it to stop taps reaching a handler left from an earlier bind.
                recommendLayout.setOnClickListener(null);
                recommendLayout.setClickable(false);
                ViewHelper.setTextSafe(yjTitleText, "佣金奖励");
                ViewHelper.setTextSafe(commissionText, award + "（奖励方式请咨询项目)");
            } else {
                yjTitleText.setCompoundDrawablesWithIntrinsicBounds(yddIcon, null, null, null);
                commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, yddMoreIcon, null);

                ViewHelper.setTextSafe(yjTitleText, "【佣多多】奖励");

                recommendLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A true result from SystemUtils.tryAcquire drops the click.
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }
                        UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();
                        userOperateActionBean.setBuilding_id(buildingId);
                        // Only TYPE_ONE gets an action code. Other page types open the popup with
                        // a bean whose code is never set.
                        if (pageType == TYPE_ONE) {
                            userOperateActionBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_3);
                        }
                        YddRulePopup ydd_rules = YddRulePopup.create(getContext());
                        ydd_rules.show(pkProject, userOperateActionBean);
                    }
                });

                ViewHelper.setTextSafe(commissionText, "" + award);

            }
        } else {
            // INVISIBLE keeps the commission text's space while the icon and row collapse.
            commissionText.setVisibility(View.INVISIBLE);
            awardIconLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
        }
    }

    private void bindFeatures(BuildDetailEntityWrapper.BuildDetailEntity entity) {
        // A null entity or null character list returns before removeAllViews, leaving the layout
        // as it was.
        if (entity == null || entity.getCharacters() == null)
            return;
        featureLayout.removeAllViews();
        for (final BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean feature :
                entity.getCharacters()) {
            final View view = inflate(getContext(), R.layout.item_house_feature, null);
            final TextView textView = (TextView) view.findViewById(R.id.txtFeature);

            final TextView yellowTxt = (TextView) view.findViewById(R.id.txtFeatureOrange);

            // Both text views exist in each inflated chip, and exactly one is made visible. Style
            // 1 uses the orange one.
            if (layoutStyle == 1) {
                textView.setVisibility(View.GONE);
                yellowTxt.setVisibility(View.VISIBLE);
                ViewHelper.setTextSafe(yellowTxt, feature.getTitle());
                // Selected means red_mark_status is 1. Any other value leaves the chip unselected.
                yellowTxt.setSelected(feature.getRed_mark_status() == 1);
            } else {
                textView.setVisibility(View.VISIBLE);
                yellowTxt.setVisibility(View.GONE);
                ViewHelper.setTextSafe(textView, feature.getTitle());
                textView.setSelected(feature.getRed_mark_status() == 1);
            }

            featureLayout.addView(view);
        }
    }

    // item的监听接口
    public interface BuildListContentItemNewListener {

        void onItemClick(BuildDetailEntityWrapper.BuildDetailEntity entity);

    }

}
