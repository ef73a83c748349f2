/*
 * Renders one pre-sale building entry of a list as a custom FrameLayout. Either constructor
 * inflates a fixed layout and caches its child views, then bind copies one entity's text, images,
 * feature tags and commission block into them. Because a view can be bound again to another
 * entity, each visibility check in bind and bindCommission sets its views for both outcomes.
 * bindFeatures rebuilds the tag row from nothing, and bindCommission switches between a plain,
 * non-clickable commission label and a tappable one that opens a rule popup. hideDivider lets the
 * owner drop the bottom line.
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
import com.obdavex.app.wqhouse.model.entity.HomePreBuildListEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.BuildFlowLayout;
import com.obdavex.app.wqhouse.ui.widget.popup.YddRulePopup;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

/**
 * 楼盘内容item, HomePreBuildListEntity
 *
 */
public class PreBuildListContentItem extends FrameLayout {
    /**
     * These references stay null until initViews runs, and both constructors call it, so they are
     * filled before bind or hideDivider can use them.
     */
    private ImageView picImage = null;
    private ImageView actTagImage = null;
    private ImageView videoIconImage = null;
    private TextView titleText = null;
    private TextView addressText = null;
    private BuildFlowLayout featureLayout = null;
    private TextView timeText = null;
    private TextView commissionText = null;
    private TextView recommendText = null;
    private TextView vrText = null;
    private View dividerView = null;
    private View commissionIconView = null;
    private LinearLayout recommendLayout = null;
    private TextView commissionTitleText = null;

    /**
     * Field initializers run after the super constructor has attached the context, so getResources
     * works here; these three drawables are reused as compound drawables on every bindCommission
     * call.
     */
    Drawable yjIconDrawable = getResources().getDrawable(R.drawable.pic_home_yj_icon);
    Drawable yddIconDrawable = getResources().getDrawable(R.drawable.pic_home_ydd_icon);
    Drawable yddMoreDrawable = getResources().getDrawable(R.drawable.pic_home_ydd_more);

    public PreBuildListContentItem(Context context) {
        super(context);
        initViews();
    }

    public PreBuildListContentItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Passing this as the root attaches the layout's children directly under this FrameLayout,
        // which is why the findViewById calls below can find them.
        inflate(getContext(), R.layout.item_pre_building_list_content, this);

        this.picImage = (ImageView) findViewById(R.id.ivPic);
        this.videoIconImage = (ImageView) findViewById(R.id.ivVideoIcon);
        this.titleText = (TextView) findViewById(R.id.txtBuildTitle);
        this.addressText = (TextView) findViewById(R.id.txtBuildAddress);
        this.featureLayout = (BuildFlowLayout) findViewById(R.id.flowLayout);
        this.timeText = (TextView) findViewById(R.id.txtBuildTime);
        this.commissionIconView = findViewById(R.id.viewIcon);
        this.commissionText = (TextView) findViewById(R.id.txtBuildCommission);
        this.recommendText = (TextView) findViewById(R.id.txtRecommend);
        this.vrText = (TextView) findViewById(R.id.txtVR);
        this.dividerView = findViewById(R.id.line);
        this.recommendLayout = (LinearLayout) findViewById(R.id.viewRecommand);
        this.actTagImage = (ImageView) findViewById(R.id.ivActTag);
        this.commissionTitleText = (TextView)findViewById(R.id.item_yj_title);
    }

    /**
     * The list position is not used for display; it is passed on to bindCommission as ruleType,
     * where 0 picks one report action code and any other value the other.
     */
    public void bind(final HomePreBuildListEntityWrapper.HomePreBuildListEntity entity, int position) {
        ViewHelper.setTextSafe(this.titleText, entity.getTitle());
        ViewHelper.setTextSafe(this.addressText, entity.getArea_title());
        ViewHelper.setTextSafe(this.timeText, "预计开盘时间: " + entity.getStart_date_desc());

        //vr 显示判断
        if (!TextUtils.isEmpty(entity.getVirtual_reality_cover())
                && !TextUtils.isEmpty(entity.getVirtual_reality_link()) && entity.getVirtual_reality_flag() != 0) {
            // VR needs a non-empty cover, a non-empty link and a nonzero flag; if any one is
            // missing the label is set to GONE and gives up its space.
            this.vrText.setVisibility(View.VISIBLE);
        } else {
            this.vrText.setVisibility(View.GONE);
        }

        //视频显示判断
        if (1 == entity.getVideo_flag() && !TextUtils.isEmpty(entity.getVideo_cover())
                && !TextUtils.isEmpty(entity.getVideo_link()) && 2 == entity.getVideo_upload_type()) {
            // The video icon needs flag exactly 1, both cover and link, and upload type exactly 2;
            // an entity with upload type 1 and everything else set still hides it.
            this.videoIconImage.setVisibility(View.VISIBLE);
        } else {
            this.videoIconImage.setVisibility(View.GONE);
        }

        //显示特色
        bindFeatures(entity);

        // Prefers the list picture URL; if that is empty it falls back to the head picture URL, or
        // an empty string when there is no head picture, and passes either one through
        // toAbsoluteUrl.
        String picUrl = !TextUtils.isEmpty(entity.getBuilding_list_pic_url()) ? SystemUtils.toAbsoluteUrl(entity.getBuilding_list_pic_url()) : SystemUtils.toAbsoluteUrl(entity.getHead_pic() == null ? "" : entity.getHead_pic().getUrl());
        ImageLoader.getInstance().displayImage(picUrl, this.picImage, ImageOptions.getLoadingOptions());
        String actUrl = entity.getBuilding_corner_marker_url();
        if (!TextUtils.isEmpty(actUrl)) {
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(actUrl), actTagImage, ImageOptions.getLoadingOptions());
            actTagImage.setVisibility(VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the corner marker's space, so the surrounding views
            // keep their place between rows with and without a marker.
            actTagImage.setVisibility(INVISIBLE);
        }

        // Both branches leave the recommend label hidden; the condition only reads the session's
        // report entity and the area type.
        if (SessionManager.getInstance().getReportEntity() != null
                && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())
                && entity.getArea_type() != 2) {
            this.recommendText.setVisibility(View.GONE);//勿删
        } else {
            this.recommendText.setVisibility(View.GONE);//勿删
        }

        this.recommendText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is reported first, then LoginChecker decides when onLoggedIn runs, and
                // only that callback opens the report URL from the session in a web page.
                ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageAHMHome.PAGE_AHM_HOME, ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_0);
                LoginChecker.checkLogin(PreBuildListContentItem.this.getContext(), "APP-quanminjingjiren", "8", "" + entity.getId(), "" + entity.getId(), new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        NormalWebActivity.enterActivity(PreBuildListContentItem.this.getContext(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                    }
                });

            }
        });

        bindCommission(entity.getLogo_type(), entity.getCommission_award(), entity.getArea_type(), entity.getPk_project(), position);
    }

    /**
     * Empty content or area type 2 hides the commission text with INVISIBLE and the icon and
     * recommend row with GONE; the drawables, texts and listener below are set in either case.
     */
    private void bindCommission(int logoType, String content, int areaType, final String projectId, final int ruleType) {
        if (TextUtils.isEmpty(content) || areaType == 2) {
            commissionText.setVisibility(INVISIBLE);
            commissionIconView.setVisibility(GONE);
            recommendLayout.setVisibility(GONE);
        } else {
            commissionText.setVisibility(VISIBLE);
            commissionIconView.setVisibility(VISIBLE);
            recommendLayout.setVisibility(VISIBLE);
        }
        // Any logoType other than 2 takes the plain branch, which uses the commission icon and no
        // trailing drawable and adds a note after the amount.
        if (logoType != 2) {
            commissionTitleText.setCompoundDrawablesWithIntrinsicBounds(yjIconDrawable, null, null, null);
            recommendLayout.setOnClickListener(null);
            // Setting a listener, even in an earlier bind, makes the view clickable, so the
            // listener is cleared and clickable reset to keep a reused row from acting on taps.
            recommendLayout.setClickable(false);
            commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ViewHelper.setTextSafe(this.commissionTitleText, "佣金奖励");
            ViewHelper.setTextSafe(this.commissionText, content + "（奖励方式请咨询项目)");
        } else {
            commissionTitleText.setCompoundDrawablesWithIntrinsicBounds(yddIconDrawable, null, null, null);
            // In the logo type 2 branch the commission text gets a trailing drawable, and the row
            // gets a listener that opens the rule popup for this project.
            commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, yddMoreDrawable, null);
            ViewHelper.setTextSafe(this.commissionTitleText, "【佣多多】奖励");
            recommendLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When SystemUtils.tryAcquire returns true the tap is dropped before any
                    // action bean or popup is made.
                    if (SystemUtils.tryAcquire()) {
                        return;
                    }

                    UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();
                    userOperateActionBean.setBuilding_id("");

                    // ruleType is the list position, so the first row (0) reports C_0 and a row at
                    // position 3 reports C_2.
                    if(ruleType == 0){
                        userOperateActionBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_0);
                    }else{
                        userOperateActionBean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_2);
                    }
                    YddRulePopup.create(getContext()).show(projectId, userOperateActionBean);

                }
            });
            ViewHelper.setTextSafe(this.commissionText, content + "");
        }
    }

    private void bindFeatures(HomePreBuildListEntityWrapper.HomePreBuildListEntity entity) {
        // Clearing first keeps a rebound view from adding the new entity's tags after the old
        // ones.
        this.featureLayout.removeAllViews();

        List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> characterBeans = entity.getCharacters();
        for (BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean characterBean : characterBeans) {
            // Inflating with no root leaves the tag view detached until addView puts it into the
            // flow layout.
            View view = inflate(getContext(), R.layout.item_house_feature, null);
            TextView txtFeature = (TextView) view.findViewById(R.id.txtFeature);
            ViewHelper.setTextSafe(txtFeature, characterBean.getTitle());
            // A red mark status of 1 marks the tag as selected so its drawable and color selectors
            // can show the highlighted style; any other value clears it.
            txtFeature.setSelected(characterBean.getRed_mark_status() == 1);
            this.featureLayout.addView(view);
        }
    }


    /**
     * Nothing in bind shows the divider again, so once it is hidden, a reused view keeps it
     * hidden.
     */
    public void hideDivider() {
        this.dividerView.setVisibility(GONE);
    }
}
