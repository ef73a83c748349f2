/*
 * Binds one building listing entry to a card inflated from item_building_list_content. A caller
 * constructs the view and then calls bindData per entity. bindData fills the title, address,
 * price, feature chips, cover and corner images and the VR and video badges, wires the recommend
 * text through a login check, and ends with bindAward. bindAward switches the three icon drawables
 * loaded at construction between two award styles. Most visibilities and listeners are set on both
 * branches of each bind, so one instance can be bound again to another entity.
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
import com.obdavex.app.wqhouse.model.entity.HomeBuildListEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.BuildFlowLayout;
import com.obdavex.app.wqhouse.ui.widget.popup.YddRulePopup;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * Children come from inflating the layout into this FrameLayout itself. Apart from the view
 * references and the hidden separator line, nothing carries over from one bind to the next.
 */
public class BuildListContentItem extends FrameLayout {

    private TextView titleText;
    private TextView addressText;
    private TextView moneyPreText;
    private TextView moneyText;
    private TextView moneyEndText;
    private TextView commissionText;
    private View awardIconView;
    private TextView vrText;
    private TextView recommendText;
    private View lineView;
    private ImageView imagePic;
    private BuildFlowLayout featureLayout;
    private LinearLayout recommendLayout;
    private ImageView activityTagImage;
    private ImageView videoIcon;
    private TextView yjTitleText;
    /**
     * Field initializers run after the FrameLayout super constructor returns, so getResources()
     * already works here. Each instance loads its own three drawables, and every later bindAward
     * call reuses them.
     */
    Drawable yjIcon = getResources().getDrawable(R.drawable.pic_home_yj_icon);
    Drawable yddIcon = getResources().getDrawable(R.drawable.pic_home_ydd_icon);
    Drawable yddMoreIcon = getResources().getDrawable(R.drawable.pic_home_ydd_more);

    public BuildListContentItem(Context context) {
        super(context);
        // initViews must finish before bindData is called, because every bind writes through the
        // references it looks up.
        initViews();
    }

    public BuildListContentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's views as children, so the
        // findViewById calls below search them.
        inflate(getContext(), R.layout.item_building_list_content, this);

        imagePic = ((ImageView) findViewById(R.id.ivPic));
        this.videoIcon = ((ImageView) findViewById(R.id.ivVideoIcon));

        titleText = ((TextView) findViewById(R.id.txtBuildTitle));
        addressText = ((TextView) findViewById(R.id.txtBuildAddress));
        featureLayout = ((BuildFlowLayout) findViewById(R.id.flowLayout));
        moneyPreText = ((TextView) findViewById(R.id.txtBuildMoneyPre));
        moneyText = ((TextView) findViewById(R.id.txtBuildMoney));
        moneyEndText = ((TextView) findViewById(R.id.txtBuildMoneyEnd));
        awardIconView = findViewById(R.id.viewIcon);
        commissionText = ((TextView) findViewById(R.id.txtBuildCommission));
        recommendText = ((TextView) findViewById(R.id.txtRecommend));
        lineView = findViewById(R.id.line);
        vrText = (TextView) findViewById(R.id.txtVR);
        recommendLayout = (LinearLayout) findViewById(R.id.viewRecommand);

        activityTagImage = (ImageView) findViewById(R.id.ivActTag);
        yjTitleText = (TextView) findViewById(R.id.item_yj_title);
    }

    /**
     * eventKey and eventValue are only used when the recommend text is clicked. pageType only
     * reaches bindAward, where it picks the rule popup's action code.
     */
    public void bindData(final HomeBuildListEntityWrapper.HomeBuildListEntity entity,
                         final String eventKey, final String eventValue, int pageType) {
        ViewHelper.setTextSafe(titleText, entity.getTitle());
        ViewHelper.setTextSafe(addressText, entity.getArea_title());
        // A null or empty price mold string falls back to the fixed average-price label.
        ViewHelper.setTextSafe(moneyPreText, TextUtils.isEmpty(entity.getPrice_mold_str())
                ? "均价" : entity.getPrice_mold_str());
        // A price of exactly 0 shows "-". Any other price shows the formatted number followed by
        // money type, "/" and area mold, for example "元" and "㎡" give the number then "元/㎡".
        if (entity.getHouse_price() == 0) {
            ViewHelper.setTextSafe(moneyText, "-");
        } else {
            // The cast narrows the price to int before the thousands formatting.
            ViewHelper.setTextSafe(moneyText, NumberUtils.formatThousandsDecimal(
                    (int) entity.getHouse_price()) + entity.getMoney_type() + "/" + entity.getArea_mold_str());
        }
        // Price mold 1 shows the trailing price text. Any other mold hides it.
        if (1 == entity.getPrice_mold()) {
            moneyEndText.setVisibility(View.VISIBLE);
        } else {
            moneyEndText.setVisibility(View.GONE);
        }
        bindFeatures(entity);

        // Cover priority is the list picture URL, then the head picture URL, then an empty string
        // when head_pic is null. Whichever is chosen goes through toAbsoluteUrl.
        String url = TextUtils.isEmpty(entity.getBuilding_list_pic_url()) ?
                SystemUtils.toAbsoluteUrl(entity.getHead_pic() == null ? "" : entity.getHead_pic().getUrl()) :
                SystemUtils.toAbsoluteUrl(entity.getBuilding_list_pic_url());
        ImageLoader.getInstance().displayImage(url, imagePic, ImageOptions.getLoadingOptions());

        // The corner marker is loaded only when its URL is present. INVISIBLE rather than GONE
        // keeps its space in the layout when there is none.
        if (!TextUtils.isEmpty(entity.getBuilding_corner_marker_url())) {
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(entity.getBuilding_corner_marker_url()), activityTagImage, ImageOptions.getLoadingOptions());
            activityTagImage.setVisibility(VISIBLE);
        } else {
            activityTagImage.setVisibility(INVISIBLE);
        }
        // 推荐按钮在两种情况下都隐藏
        if (SessionManager.getInstance().getReportEntity() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())
                && entity.getArea_type() != 2) {
            recommendText.setVisibility(View.GONE);
        } else {
            recommendText.setVisibility(View.GONE);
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
                && (2 == entity.getVideo_upload_type() || entity.getVideo_upload_type() == 0)) {
            this.videoIcon.setVisibility(View.VISIBLE);
        } else {
            this.videoIcon.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind and captures this entity and these event values.
        // A click records the event first, then runs the login check with the entity id passed
        // twice as a string.
        this.recommendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportRecordHelper.getInstance().addEvent(eventKey, eventValue);
                LoginChecker.checkLogin(getContext(),
                        "APP-quanminjingjiren", "8", entity.getId() + "",
                        entity.getId() + "",
                        new LoginCallback() {
                            @Override
                            public void onLoggedIn() {
                                // The report URL is read from SessionManager at login time, not at
                                // bind time.
                                NormalWebActivity.enterActivity(getContext(),
                                        "",
                                        SessionManager.getInstance().getReportEntity().getUrl(),
                                        true);
                            }
                        });
            }
        });

        // The building id is turned into a string here so the popup click handler can store it on
        // the action bean.
        bindAward(entity.getLogo_type(), entity.getCommission_award(),entity.getArea_type(),entity.getPk_project(),""+entity.getId(),pageType);
    }

    /**
     * The award row appears only when the award text is non-empty and the area type is not 2.
     * Otherwise the else branch hides it.
     */
    private void bindAward(int logoType,String award,int areaType,final String pkProject,final String buildingId,final int pageType) {
        if (!TextUtils.isEmpty(award) && 2 != areaType){
            commissionText.setVisibility(View.VISIBLE);
            awardIconView.setVisibility(View.VISIBLE);
            recommendLayout.setVisibility(View.VISIBLE);
            HouseLog.error("tm---我是哪里过来的","--pageType:"+pageType);
            // Any logo type other than 2 gives the plain commission style: the commission icon, no
            // trailing arrow, and the award text followed by a fixed suffix.
            if (2 != logoType) {
                yjTitleText.setCompoundDrawablesWithIntrinsicBounds(yjIcon, null, null, null);
                commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                // View.setOnClickListener, even with null, makes the view clickable.
                // setClickable(false) must come after it so the row stops taking clicks, including
                // a popup handler left from an earlier bind.
                recommendLayout.setOnClickListener(null);
                recommendLayout.setClickable(false);

                ViewHelper.setTextSafe(yjTitleText,"佣金奖励");
                ViewHelper.setTextSafe(commissionText,award+"（奖励方式请咨询项目)");
            }else{
                yjTitleText.setCompoundDrawablesWithIntrinsicBounds(yddIcon, null, null, null);
                commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, yddMoreIcon, null);

                ViewHelper.setTextSafe(yjTitleText,"【佣多多】奖励");

                // Logo type 2 makes the whole row open the rule popup for this project and
                // building.
                recommendLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When SystemUtils.tryAcquire returns true, the click is dropped before
                        // any bean or popup is built.
                        if (SystemUtils.tryAcquire()) {
                            return;
                        }
                        UserOperateActionEntity.UserOperateActionBean userOperateActionBean=new UserOperateActionEntity.UserOperateActionBean();
                        userOperateActionBean.setBuilding_id(buildingId);
                        // pageType 0 records action code C_0. Any other page type, for example 1,
                        // records C_2.
                        if (0==pageType) {
                            userOperateActionBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_0);
                        }else{
                            userOperateActionBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_2);
                        }
                        YddRulePopup ydd_rules = YddRulePopup.create(getContext());
                        ydd_rules.show(pkProject,userOperateActionBean );
                    }
                });

                ViewHelper.setTextSafe(commissionText,""+award);

            }
        }else{
            // INVISIBLE keeps the commission text's space while the icon and the row collapse.
            commissionText.setVisibility(View.INVISIBLE);
            awardIconView.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
        }
    }

    private void bindFeatures(HomeBuildListEntityWrapper.HomeBuildListEntity entity) {
        // Clearing first makes a rebind replace the chips rather than append to them.
        featureLayout.removeAllViews();
        for (final BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean feature :
                entity.getCharacters()) {
            final View view = inflate(getContext(), R.layout.item_house_feature, null);
            final TextView textView = (TextView) view.findViewById(R.id.txtFeature);
            ViewHelper.setTextSafe(textView, feature.getTitle());
            // A chip is marked selected only when red_mark_status is 1. Any other value leaves it
            // unselected.
            textView.setSelected(feature.getRed_mark_status() == 1);
            featureLayout.addView(view);
        }

    }

    /**
     * Nothing in this class shows the separator again, so once hidden it stays hidden for this
     * instance.
     */
    public void hideLine() {
        lineView.setVisibility(View.GONE);
    }

}
