/*
 * Shows the detail page for one building project and hands the user off to booking, sharing, chat
 * and video-call flows. onCreate reads the build id and asks the server for the main detail; that
 * response fills the header, pictures and static sections, then starts seven more requests (visit
 * log, videos, development news, articles, agents, nearby buildings, consultant). Each of those
 * callbacks fills its own section, or hides it when the data is missing or the request fails. The
 * fields they share are buildDetail, arrangeConsultant, the picture indices and isSpecialArea.
 * bindBuildDetail must set isSpecialArea before those requests start, because several of them
 * check it. Most user actions first pass through a login check and record an analytics event
 * through reportEvent.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.liangfeizc.flowlayout.FlowLayout;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.AgentListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AroundBuildListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ArrangeConsultantEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildPosterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildingDevelopmentListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildingVideoListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.model.entity.ProjectArticleEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VisitProjectLogEntityWrapper;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.storage.StoragePaths;
import com.obdavex.app.wqhouse.ui.building.buildtype.BuildTypeDetailActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.GeoCoderActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.video.VideoPlayerActivity;
import com.obdavex.app.wqhouse.ui.widget.ClearEditText;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.ExpandTextView;
import com.obdavex.app.wqhouse.ui.widget.OnChangeScrollView;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.ui.widget.popup.YddRulePopup;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AutoScrollIndexViewPager;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Activity for one building; open it with entryActivity, which puts the id under the "build_id"
 * extra. Until the detail request succeeds, buildDetail is null, and every handler that reads it
 * depends on that first load.
 */
public class BuildDetailActivityV2 extends BaseActivity {

    /**
     * Server id of the building, read from the launching intent. It is passed to nearly every
     * request, share path and analytics event.
     */
    private String buildId;
    /**
     * Main detail payload, assigned only in the loadBuildDetail success callback. The secondary
     * loaders and most click handlers read it, so they must run after that assignment.
     */
    private BuildDetailEntityWrapper.BuildDetailEntity buildDetail;
    /**
     * Consultant assigned to this building. Either consultant loader sets it, and it stays null
     * until one of them answers. updateConsultantView shows or hides the consultant bar based on
     * it, and the house-type click passes its current value on.
     */
    private ArrangeConsultantEntityWrapper.ArrangeConsultantEntity arrangeConsultant;

    private NormalTitleBar titleBar;
    private ViewMulSwitcher statusSwitcher;
    private OnChangeScrollView scrollView;

    private AutoScrollIndexViewPager picsPager;
    private LinearLayout vrView;
    private TextView vrText;
    private LinearLayout videoView;
    private TextView videoText;
    private TextView picText;
    private ImageView tipImage;
    private ImageView actTagImage;

    private TextView titleText;
    private FlowLayout featureFlowLayout;
    private LinearLayout introDetailView;
    private LinearLayout priceView;
    private TextView priceOneText;
    private TextView priceText;
    private TextView priceTwoText;
    private TextView counterText;


    private TextView addressText;
    private TextView wantBuyNumText;
    private LinearLayout wantBuyImgContainer;
    private ImageView appointIcon;
    private ImageView changePriceIcon;
    private ImageView openIcon;

    private TextView recommendText;

    private LinearLayout hostBuildListView;
    private RecyclerView houseTypeList;

    private LinearLayout videoListView;
    private TextView videoMoreText;
    private LinearLayout videoItemContainer;

    private LinearLayout detailView;
    private AutoScrollIndexViewPager housePicsPager;

    private LinearLayout introductionView;
    private ExpandTextView introductionText;
    private LinearLayout detailMoreContainer;
    private LinearLayout preSaleView;
    private ExpandTextView preSaleText;
    private LinearLayout hotActivityView;
    private RecyclerView hotActivityList;
    private LinearLayout dynamicView;
    private TextView dynamicTimeText;
    private TextView dynamicTitleText;
    private TextView dynamicContentText;
    private LinearLayout informationView;
    private LinearLayout recommendAboutView;
    private RecyclerView informationList;
    private LinearLayout agentListView;
    Drawable commissionIcon;
    private TextView agentMoreText;
    private LinearLayout agentItemContainer;

    private LinearLayout aroundView;
    private TextView locationText;
    private ImageView mapImage;
    private HorizontalScrollView aroundTitleScroll;
    private LinearLayout aroundTitleContainer;
    private TextView aroundContentText;
    private LinearLayout supportBuildView;
    private LinearLayout supportBuildContainer;

    private TextView shareButton;
    private TextView callButton;
    private TextView appointButton;

    private BuildShadowImItem shadowImItem;

    private LinearLayout recommendView;
    private TextView commissionTitleText;
    private TextView commissionText;


    /**
     * Position of the VR cover in picList, or -1. With a VR cover it is always 0, because the VR
     * cover is added first.
     */
    private int vrPicIndex = -1;
    /**
     * Position of the video cover in picList, or -1. It is set to picList.size() - 1 after the
     * video step. So with a VR cover and no video it also equals 0, and with neither cover both
     * indices are -1.
     */
    private int videoPicIndex = -1;

    /**
     * Pictures for the top pager, in this order: the optional VR cover, the optional video cover,
     * then the building photos. If all of these are empty it holds a single empty-url entry.
     */
    private ArrayList<PicModel> picList;

    /**
     * Rebuilt each time showAppointForm opens. The form's time field uses it to pick a visit date
     * and time.
     */
    private TimePickerView timePicker;

    /**
     * Index of the highlighted surrounding-facility tab. It also matches the tab's child index in
     * aroundTitleContainer, because tabs are added in list order.
     */
    private int selectedSupportingIndex = 0;
    /**
     * Timestamps from onResume and onPause. onPause reports their difference as the stay time in
     * milliseconds.
     */
    private long startTimeMillis = 0, endTimeMillis = 0;


    /**
     * Set in bindBuildDetail and never reset. The article, development and nearby-building
     * callbacks read it after the detail load has finished.
     */
    private boolean isSpecialArea = false; //area_type 为 2 时只显示部分字段
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The views must be looked up before the listeners are attached and before any binding.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_detail_v2);
        initViews();

        // A missing extra leaves buildId null, and that null is passed to every request.
        buildId = getIntent().getStringExtra("build_id");
        // updateCommission uses these drawables to mark the plain commission (佣金) style and the
        // bonus (佣多多) style. They are loaded before loadBuildDetail, so they are ready when the
        // response binds.
        commissionIcon = getResources().getDrawable(R.drawable.pic_home_yj_icon);
        bonusIcon = getResources().getDrawable(R.drawable.pic_home_ydd_icon);
        bonusMoreIcon = getResources().getDrawable(R.drawable.pic_home_ydd_more);
        setupListeners();
        // Runs on every creation. The error view's reload button calls it again.
        loadBuildDetail();
    }

    @Override
    protected void onResume() {
        // Marks the start of this visible period. onPause measures the stay time from this value.
        startTimeMillis = System.currentTimeMillis();
        reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_V_0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Example: resumed at 1000 ms and paused at 4500 ms, so "3500" is reported with the leave
        // event.
        endTimeMillis = System.currentTimeMillis();
        reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_V_1, (endTimeMillis - startTimeMillis) + "");
        super.onPause();
    }

    /**
     * Only looks up views, with no data binding. Every other method assumes these fields are
     * filled, so this must run first in onCreate.
     */
    private void initViews() {
        titleBar = findViewById(R.id.titleBar);
        statusSwitcher = findViewById(R.id.viewMulSwitcher);

        scrollView = findViewById(R.id.scrollView);

        picsPager = findViewById(R.id.viewPagerBuildPics);
        vrView = findViewById(R.id.viewVR);
        vrText = findViewById(R.id.txtVR);
        videoView = findViewById(R.id.viewVideo);
        videoText = findViewById(R.id.txtVideo);
        picText = findViewById(R.id.txtBuildPic);
        tipImage = findViewById(R.id.ivPicTip);

        // base info
        titleText = findViewById(R.id.txtBuildTitle);
        featureFlowLayout = findViewById(R.id.flowLayout);
        introDetailView = findViewById(R.id.viewBuildingIntroDetail);
        priceView = findViewById(R.id.viewPrice);
        priceOneText = findViewById(R.id.txtPriceOne);
        priceText = findViewById(R.id.txtPrice);
        priceTwoText = findViewById(R.id.txtPriceTwo);
        counterText = findViewById(R.id.txtCounter);

        addressText = findViewById(R.id.txtAddress);
        wantBuyNumText = findViewById(R.id.txtWantBuyNum);
        wantBuyImgContainer = findViewById(R.id.viewWantBuyImg);
        wantBuyView = findViewById(R.id.viewWantBuy);

        appointIcon = findViewById(R.id.ivAppoint);
        changePriceIcon = findViewById(R.id.ivChangePrice);
        openIcon = findViewById(R.id.ivOpen);

        recommendText = findViewById(R.id.txtRecommand);

        hostBuildListView = findViewById(R.id.viewHostBuildList);
        houseTypeList = findViewById(R.id.horizontalListView);

        // 楼盘视频
        videoListView = findViewById(R.id.viewVideoList);
        videoMoreText = findViewById(R.id.txtVideoMore);
        videoItemContainer = findViewById(R.id.viewVideoItem);

        // Detail
        detailView = findViewById(R.id.viewDetail);
        housePicsPager = findViewById(R.id.viewPagerHousePics);
        introductionView = findViewById(R.id.viewBuildingIntroduction);
        introductionText = findViewById(R.id.txtBuildIntroduction);
        detailMoreContainer = findViewById(R.id.viewDetailMore);
        preSaleView = findViewById(R.id.viewPreSale);
        preSaleText = findViewById(R.id.txtPreSale);

        hotActivityView = findViewById(R.id.viewHotActivity);
        hotActivityList = findViewById(R.id.viewHotActivityContent);

        dynamicView = findViewById(R.id.viewBuildDynamic);
        dynamicTimeText = findViewById(R.id.txtDynamicTime);
        dynamicTitleText = findViewById(R.id.txtDynamicTitle);
        dynamicContentText = findViewById(R.id.txtDynamicContent);

        informationView = findViewById(R.id.viewInformation);
        informationList = findViewById(R.id.viewInformationContent);

        agentListView = findViewById(R.id.viewAgentList);
        agentMoreText = findViewById(R.id.txtAgentMore);
        agentItemContainer = findViewById(R.id.viewAgentItem);

        aroundView = findViewById(R.id.viewBuildAround);
        locationText = findViewById(R.id.txtBuildLocation);
        mapImage = findViewById(R.id.ivBuildMap);
        aroundTitleScroll = findViewById(R.id.viewArroundTitle);
        aroundTitleContainer = findViewById(R.id.viewArroundTitleContent);
        aroundContentText = findViewById(R.id.txtArroundContent);
        supportBuildView = findViewById(R.id.viewSupportBuild);
        supportBuildContainer = findViewById(R.id.viewSupportBuildContent);

        shareButton = findViewById(R.id.txtShareBtn);
        callButton = findViewById(R.id.txtCallBtn);
        appointButton = findViewById(R.id.txtAppointBtn);

        shadowImItem = findViewById(R.id.viewShadowIm);


        recommendAboutView = findViewById(R.id.viewRecommandAbout);
        actTagImage = findViewById(R.id.ivActTag);
        // 佣金相关
        recommendView = findViewById(R.id.viewRecommand);
        commissionTitleText = findViewById(R.id.item_yj_title);
        commissionText = findViewById(R.id.txtBuildCommission);
    }


    Drawable bonusIcon;
    Drawable bonusMoreIcon;

    /**
     * Shows the commission row only when the award text is non-empty and area_type is not 2.
     * Otherwise it hides both the text and its container and returns. logoType 2 selects the bonus
     * style: bonus icons, the title "【佣多多】奖励", the raw award text and a tap that opens the rule
     * popup. Any other value uses the commission icon, the title "佣金奖励", and the award followed by
     * a note telling the user to ask the project about the reward method.
     */
    private void updateCommission(int logoType, String commission_award, int area_type) {
        if (TextUtils.isEmpty(commission_award) || area_type == 2) {
            commissionText.setVisibility(View.GONE);
            recommendView.setVisibility(View.GONE);
            return;
        }
        commissionText.setVisibility(View.VISIBLE);
        recommendView.setVisibility(View.VISIBLE);

        if (logoType != 2) {
            commissionTitleText.setCompoundDrawablesWithIntrinsicBounds(commissionIcon, null, null, null);
            // Clears any end drawable left by an earlier bonus-style bind, because the same views
            // are reused when the detail reloads.
            commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            ViewHelper.setTextSafe(commissionTitleText, "佣金奖励");
            ViewHelper.setTextSafe(commissionText, commission_award + "（奖励方式请咨询项目)");

        } else {
            commissionTitleText.setCompoundDrawablesWithIntrinsicBounds(bonusIcon, null, null, null);
            // The "more" arrow at the end of the text shows that this row can be tapped, which
            // matches the click listener set just below.
            commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, bonusMoreIcon, null);

            ViewHelper.setTextSafe(commissionTitleText, "【佣多多】奖励");
            // Only the bonus style sets a click listener. The popup needs buildDetail's project
            // key, which is already loaded because this runs from bindBuildDetail.
            recommendView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserOperateActionEntity.UserOperateActionBean bean = new UserOperateActionEntity.UserOperateActionBean();
                    bean.setBuilding_id("" + buildDetail.getId());
                    bean.setPage_action_code(ReportConfigs.YddHfmnRule.HFAM_RULE_C_1);
                    YddRulePopup.create(BuildDetailActivityV2.this).show(buildDetail.getPk_project(), bean);
                }
            });

            ViewHelper.setTextSafe(commissionText, commission_award);
        }

    }

    private void setupListeners() {
        // Gives the pagers a 9:16 height from the screen width, and adding 0.5 before truncating
        // rounds to the nearest pixel. Example: width 1080 gives 607.5 + 0.5 = 608.
        int imageHeight = (int) (ScreenUtil.getScreenWidth() * 0.5625f + 0.5f);
        picsPager.getLayoutParams().height = imageHeight;
        housePicsPager.getLayoutParams().height = imageHeight;

        // Retrying after an error reruns the whole load chain, including all secondary requests.
        statusSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBuildDetail();
            }
        });

        // Sharing needs the logged-in user's name, phone and id. A guest gets a toast and the
        // login flow first, and onLoggedIn then continues straight into the share options.
        titleBar.setRightButton(R.drawable.pic_house_detail_share_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            onShareClicked();
                        }
                    });
                } else {
                    onShareClicked();
                }
            }
        });

        counterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the server's calculator page in the in-app web view with an empty title.
                NormalWebActivity.enterActivity(getSelfActivity(), "", ServerConfig.CALC_URL, true);
            }
        });
        mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The catch covers any failure while launching the map screen, including the case
                // where buildDetail is still null before the detail arrives. The exception is only
                // printed.
                try {
                    GeoCoderActivity.entryActivity(getSelfActivity(),
                            buildDetail.getTitle(),
                            buildDetail.getAddress(),
                            buildDetail.getLat(),
                            buildDetail.getLng()
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The task type picks the form title and whether a time is asked for: 0 is a viewing
        // appointment (预约看房), 1 a price-change notice (变价通知) and 2 an opening notice (开盘通知). The
        // same type is submitted as the reservation type.
        appointIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppointDialogFor(0);
            }
        });

        openIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppointDialogFor(2);
            }
        });

        changePriceIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppointDialogFor(1);
            }
        });
        // The event is reported before the guard, so taps count even when no report URL is set up.
        // The page opens only when the session's report entity has a non-empty URL, and only after
        // login.
        recommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_0);
                if (SessionManager.getInstance().getReportEntity() == null || TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl()))
                    return;
                LoginChecker.checkLogin(getSelfActivity(), "APP-quanminjingjiren", "8", buildId, buildId, new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        NormalWebActivity.enterActivity(getSelfActivity(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                    }
                });
            }
        });

        videoMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoListActivity.entryActivity(getSelfActivity(), buildId);
            }
        });
        agentMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the building's star switch and name so the full agent list matches the
                // three agents shown inline.
                AgentListActivity.entryActivity(getSelfActivity(), "", false, buildId, true, buildDetail.getBuilding_star_switch(), buildDetail.getName());
            }
        });
        // Moves the pager only when a VR cover exists. Only then is vrPicIndex 0; otherwise it is
        // -1.
        vrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_2);
                updateTabState(0);
                if (vrPicIndex == 0) {
                    picsPager.setPosition(vrPicIndex);
                }
            }
        });

        // Selects the video tab, then moves the pager to the position stored in videoPicIndex.
        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_3);
                updateTabState(1);
                picsPager.setPosition(videoPicIndex);
            }
        });

        picText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_4);
                updateTabState(2);
                // Jumps to the first picture after the video cover when that index lies inside the
                // list and is not its last entry. Otherwise it jumps to the entry after the VR
                // index. Example: VR, video and three photos give indices 0 and 1 in a list of 5,
                // so position 2. With no covers both indices are -1, so position 0.
                if (videoPicIndex >= 0 && videoPicIndex < (picList.size() - 1)) {
                    picsPager.setPosition(videoPicIndex + 1);
                } else {
                    picsPager.setPosition(vrPicIndex + 1);
                }
            }
        });


        // Same login gating as the title-bar share button, so both entry points reach
        // onShareClicked in the same state.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            onShareClicked();
                        }
                    });
                } else {
                    onShareClicked();
                }
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dials the building's sales line through the system dialer helper.
                SystemUtils.dialPhone(getSelfActivity(), buildDetail.getSale_line());
            }
        });
        appointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAppointDialogFor(0);
            }
        });
    }

    /**
     * Index 0 marks the VR tab, 1 the video tab and 2 the picture tab. The overlay icon is hidden
     * first and then shown with the VR or play icon only for 0 or 1, so photos carry no overlay.
     */
    private void updateTabState(int i) {
        vrText.setSelected(i == 0);
        videoText.setSelected(i == 1);
        picText.setSelected(i == 2);
        tipImage.setVisibility(View.GONE);
        if (i == 0) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_vr_icon));
        } else if (i == 1) {
            tipImage.setVisibility(View.VISIBLE);
            tipImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_video_play_icon));
        }
    }

    /**
     * Builds one analytics bean for this page and queues it with the shared ReportRecordHelper.
     * stayTime is optional and only its first value is used. Without it the stay time is an empty
     * string. Without a selected city the city id is empty too.
     */
    private void reportEvent(String eventId, String... stayTime) {
        UserOperateActionEntity.UserOperateActionBean bean = new UserOperateActionEntity.UserOperateActionBean();
        bean.setPage(ReportConfigs.PageBDMBuildingDetail.PAGE_BDM_BUILDING_DETAIL);
        bean.setPage_action_code(eventId);
        bean.setBuilding_id(buildId);
        bean.setCity_id(SessionManager.getInstance().getSelectedCityEntity() != null ? SessionManager.getInstance().getSelectedCityEntity().getId() : "");
        bean.setStay_time((stayTime.length > 0) ? stayTime[0] : "");
        ReportRecordHelper.getInstance().addEvent(bean);
    }


    /**
     * Shares the building to WeChat as a mini-program card through UMeng's ShareAction. The
     * thumbnail is the first building photo at "?size=medium", or an empty URL when there are no
     * photos. The environment name in the app's meta-data chooses which mini-program id to target.
     * The title starts with "我是<name>," only when the user's name is non-empty. This needs a
     * logged-in session, because getLoginEntity is read directly.
     */
    private void shareMiniProgram() {
        UMImage image = new UMImage(getSelfActivity(),
                SystemUtils.toAbsoluteUrl((buildDetail.getPics() == null || buildDetail.getPics().size() == 0) ? "" : SystemUtils.toAbsoluteUrl(buildDetail.getPics().get(0).getUrl()) + "?size=medium")
        );
        image.setThumb(image);

        String env = DeviceInfoUtils.getMetaData(this, "ENV_NAME_VALUE");
        String userName = "";
        // The three named environments use the test id. Every other value, including a missing
        // meta-data entry, uses the release id.
        if ("Dev".equals(env) || "Backed".equals(env) || "Pre".equals(env)) {
            userName = "YOUR_TEST_MINI_PROGRAM_ID";
        } else {
            userName = "YOUR_MINI_PROGRAM_ID";
        }

        String name = SessionManager.getInstance().getLoginEntity().getName();
        String prefix = TextUtils.isEmpty(name) ? "" : "我是" + name + ",";
        UMMin umMin = new UMMin("www");
        umMin.setThumb(image);
        umMin.setTitle(prefix + buildDetail.getShare_title());
        umMin.setDescription(buildDetail.getShare_content());
        // The card opens the page path from buildSharePath, which carries the sharer's details.
        umMin.setPath(buildSharePath());
        umMin.setUserName(userName);

        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umMin)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Builds the mini-program page path for this building and appends the sharer's phone, name and
     * user id plus from_type=APP. Example for build 42:
     * "/packageChild/pages/builds/buildDetail?id=42&is_build=1&share_phone=...&share_name=...&shareUserId=...&from_type=APP".
     * The values are joined exactly as returned.
     */
    private String buildSharePath() {
        String path = "/packageChild/pages/builds/buildDetail?id=" + buildId + "&is_build=1";

        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();

        String param = "share_phone=" + loginEntity.getPhone() + "&share_name=" + loginEntity.getName()
                + "&shareUserId=" + loginEntity.getId() + "&from_type=APP";
        path = path + "&" + param;

        return path;
    }

    /**
     * Shows the loading state, fetches the main detail, and on success switches to the content,
     * binds it, and only then starts the secondary requests. Those requests need buildDetail (for
     * example its project key) and isSpecialArea, both set during the bind. On failure the
     * switcher shows its error view, whose reload button comes back here.
     */
    private void loadBuildDetail() {
        statusSwitcher.showLoading();
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getBuildingDetail(buildId, new ResponseCallback<BuildDetailEntityWrapper>() {
                    @Override
                    public void onResponse(BuildDetailEntityWrapper response) {
                        handleBuildDetail(response);
                    }

                    private void handleBuildDetail(BuildDetailEntityWrapper wrapper) {
                        statusSwitcher.showContent();
                        buildDetail = wrapper.getData();
                        bindBuildDetail();

                        // These seven requests run in parallel with no ordering between their
                        // callbacks. Each one fills or hides only its own section.
                        loadVisitLog();
                        loadVideos();
                        loadDevelopments();
                        loadArticles();
                        loadAgents();
                        loadAroundBuilds();
                        loadConsultant();
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {
                        statusSwitcher.showError();
                    }
                }, getSelfActivity());
    }

    /**
     * Fills the "want to buy" row with the visitor count and up to ten overlapping avatars. The
     * row is hidden when the data is missing, the count is zero or less, or the request fails. The
     * project key comes from buildDetail, so this must run after the detail load.
     */
    private void loadVisitLog() {
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getVisitProjectLog(buildDetail.getPk_project(), new ResponseCallback<VisitProjectLogEntityWrapper>() {
                    @Override
                    public void onResponse(VisitProjectLogEntityWrapper response) {
                        handleVisitLog(response);
                    }

                    private void handleVisitLog(VisitProjectLogEntityWrapper wrapper) {
                        VisitProjectLogEntityWrapper.VisitProjectLogEntity data = wrapper.getData();
                        if (data == null || data.getNum() <= 0) {
                            wantBuyView.setVisibility(View.GONE);
                            return;
                        }

                        ViewHelper.setTextSafe(wantBuyNumText, data.getNum() + "");
                        wantBuyImgContainer.removeAllViews();
                        // With a positive count but no visitors, one empty bean is added so the
                        // row still draws one avatar view.
                        if (data.getVisitList().size() == 0) {
                            data.getVisitList().add(new VisitProjectLogEntityWrapper.VisitProjectLogEntity.VisitListBean());
                        }

                        // Reverses the response list in place before drawing, so the avatars come
                        // out in the opposite order to the server's.
                        Collections.reverse(data.getVisitList());
                        int index = 1;
                        for (VisitProjectLogEntityWrapper.VisitProjectLogEntity.VisitListBean item : data.getVisitList()) {
                            // The check reads index and then increments it, so items 1 to 10 pass
                            // and the 11th breaks. After the first item index is 2, so only the
                            // second and later avatars get the -14dp overlap.
                            if (index++ > 10) {
                                break;
                            }
                            ImageView imageView = new ImageView(getSelfActivity());
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(36), ScreenUtil.dpToPx(36));
                            if (index > 2) {
                                params.leftMargin = ScreenUtil.dpToPx(-14);
                            }
                            imageView.setLayoutParams(params);
                            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(item.getImg_url()), imageView, ImageOptions.getHeaderOptionsAlt());
                            wantBuyImgContainer.addView(imageView);
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {
                        wantBuyView.setVisibility(View.GONE);
                    }
                }, getSelfActivity());
    }

    /**
     * Requests the first page of three videos and adds one item per video, each opening the player
     * on its own URL. "More" appears only when the server's total exceeds the three shown. An
     * empty list or a failed request hides the whole section.
     */
    private void loadVideos() {
        Paging paging = new Paging();
        paging.setPage(1);
        paging.setSize(3);
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getBuildingVideoList(paging, buildId, new ResponseCallback<BuildingVideoListEntityWrapper>() {
                    @Override
                    public void onResponse(BuildingVideoListEntityWrapper response) {
                        handleVideos(response);
                    }

                    private void handleVideos(BuildingVideoListEntityWrapper wrapper) {
                        BuildingVideoListEntityWrapper.BuildingVideoListEntity data = wrapper.getData();
                        if (data == null || data.getList().size() <= 0) {
                            videoListView.setVisibility(View.GONE);
                        } else {
                            videoListView.setVisibility(View.VISIBLE);
                            if (data.getTotal_size() > 3) {
                                videoMoreText.setVisibility(View.VISIBLE);
                            } else {
                                videoMoreText.setVisibility(View.GONE);
                            }
                            videoItemContainer.removeAllViews();
                            for (BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean item : data.getList()) {
                                BuildVideoItem videoItem = new BuildVideoItem(getSelfActivity());
                                videoItem.setData(item);
                                videoItemContainer.addView(videoItem);
                                videoItem.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        VideoPlayerActivity.enterActivity(getSelfActivity(), "项目精选视频",
                                                item.getVideo_tent_url());
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {
                        videoListView.setVisibility(View.GONE);
                    }
                }, getSelfActivity());
    }

    /**
     * Sends a user reservation for this building. Type 0 carries the chosen time as the remark.
     * Types 3 and 5 come from chat and video calls and carry the consultant id. Only form
     * submissions (types below 3) show the success toast, so chat and video starts stay silent.
     * Failures show the server message.
     */
    private void submitAppointment(int type, String name, String phone, String remark, String arrChatId) {
        AppEnvironment.getInstance()
                .getEntityHelper()
                .createUserReservation(type + "", buildId, remark, name, phone, arrChatId, false, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper response) {
                        handleResult(response);
                    }

                    private void handleResult(EntityWrapper response) {
                        if (type < 3) {
                            ToastUtils.showToast("提交预约成功");
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {
                        ToastUtils.showToast(message);
                    }
                }, getSelfActivity());
    }

    /**
     * Shows only the first development entry's time, title and content. The section is hidden for
     * special areas, for an empty or missing list, and on error.
     */
    private void loadDevelopments() {
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getBuildingDevelopmentList(buildId, new ResponseCallback<BuildingDevelopmentListEntityWrapper>() {
                    @Override
                    public void onResponse(BuildingDevelopmentListEntityWrapper response) {
                        handleDevelopments(response);
                    }

                    private void handleDevelopments(BuildingDevelopmentListEntityWrapper wrapper) {

                        if (isSpecialArea || wrapper.getData() == null || wrapper.getData().getList() == null || wrapper.getData().getList().size() <= 0) {
                            dynamicView.setVisibility(View.GONE);
                            return;
                        }
                        BuildingDevelopmentListEntityWrapper.BuildingDevelopmentListEntity.ListBean item = wrapper.getData().getList().get(0);
                        ViewHelper.setTextSafe(dynamicTimeText, item.getUpdate_time());
                        ViewHelper.setTextSafe(dynamicTitleText, item.getTitle());
                        ViewHelper.setTextSafe(dynamicContentText, item.getContent());
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {
                        dynamicView.setVisibility(View.GONE);
                    }
                }, getSelfActivity());
    }

    /**
     * Lists project articles horizontally by the project key. Tapping an article opens the
     * news-detail page in the web view, with the article id appended to SMART_SHOP_URL. It is
     * hidden for special areas, when there are no articles, and on error.
     */
    private void loadArticles() {
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getProjectArticles(buildDetail.getPk_project(), new ResponseCallback<ProjectArticleEntityWrapper>() {
                    @Override
                    public void onResponse(ProjectArticleEntityWrapper response) {
                        handleArticles(response);
                    }

                    private void handleArticles(ProjectArticleEntityWrapper wrapper) {
                        if (isSpecialArea || wrapper.getData() == null || wrapper.getData().getList() == null || wrapper.getData().getList().size() == 0) {
                            informationView.setVisibility(View.GONE);
                            return;
                        }
                        informationView.setVisibility(View.VISIBLE);
                        BuildImageAdapter adapter = new BuildImageAdapter(wrapper.getData().getList());
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSelfActivity());
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        informationList.setLayoutManager(linearLayoutManager);
                        informationList.setAdapter(adapter);
                        adapter.setListener(new BuildImageAdapter.ImageClickListener() {
                            @Override
                            public void onItemClick(View view, int position, Object item) {
                                // The adapter hands back its item as Object, so the type check
                                // guards the cast before the article id is read.
                                if (item instanceof ProjectArticleEntityWrapper.ProjectArticleEntity.ListBean)
                                    NormalWebActivity.enterActivity(getSelfActivity(), "",
                                            ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/newsDetail?id=" + ((ProjectArticleEntityWrapper.ProjectArticleEntity.ListBean) item).getId(),
                                            true);
                            }
                        });
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {
                        informationView.setVisibility(View.GONE);
                    }
                }, getSelfActivity());
    }

    /**
     * Same pattern as loadVideos: page 1 with three consultants, "more" only when the total
     * exceeds three, and hidden when empty or on error. Each item gets the building's star switch
     * and name for its own actions.
     */
    private void loadAgents() {
        Paging paging = new Paging();
        paging.setPage(1);
        paging.setSize(3);
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getConsultantByBid(paging, buildId, new ResponseCallback<AgentListEntityWrapper>() {
                    @Override
                    public void onResponse(AgentListEntityWrapper response) {
                        handleAgents(response);
                    }

                    private void handleAgents(AgentListEntityWrapper wrapper) {
                        AgentListEntityWrapper.AgentListEntity data = wrapper.getData();
                        if (data == null || data.getList() == null || data.getList().size() <= 0) {
                            agentListView.setVisibility(View.GONE);
                            return;
                        }
                        agentListView.setVisibility(View.VISIBLE);
                        if (data.getTotal_size() > 3) {
                            agentMoreText.setVisibility(View.VISIBLE);
                        } else {
                            agentMoreText.setVisibility(View.GONE);
                        }
                        agentItemContainer.removeAllViews();
                        for (AgentListEntityWrapper.AgentListEntity.ListBean item : data.getList()) {
                            BuildAgentItem agentItem = new BuildAgentItem(getSelfActivity());
                            agentItem.bind(item, buildId, false, false, buildDetail.getBuilding_star_switch(), buildId, buildDetail.getName());
                            agentItemContainer.addView(agentItem);
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {
                        agentListView.setVisibility(View.GONE);
                    }
                }, getSelfActivity());
    }

    /**
     * Fills the nearby-building list. It is hidden for special areas, when there are no results,
     * and on error.
     */
    private void loadAroundBuilds() {
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getAroundBuildings(buildId, new ResponseCallback<AroundBuildListEntityWrapper>() {
                    @Override
                    public void onResponse(AroundBuildListEntityWrapper response) {
                        handleAroundBuilds(response);
                    }

                    private void handleAroundBuilds(AroundBuildListEntityWrapper wrapper) {
                        if (isSpecialArea || wrapper.getData() == null || wrapper.getData().size() == 0) {
                            supportBuildView.setVisibility(View.GONE);
                            return;
                        }
                        supportBuildContainer.removeAllViews();
                        for (BuildDetailEntityWrapper.BuildDetailEntity buildDetailEntity : wrapper.getData()) {
                            BuildListContentItemNew item = new BuildListContentItemNew(getSelfActivity());
                            item.setPageType(BuildListContentItemNew.TYPE_TWO);
                            item.setData(buildDetailEntity);
                            item.setPadding(0, ScreenUtil.dpToPx(6), 0, 0);
                            supportBuildContainer.addView(item);
                            item.setOnItemClickListener(new BuildListContentItemNew.BuildListContentItemNewListener() {
                                @Override
                                public void onItemClick(BuildDetailEntityWrapper.BuildDetailEntity bean) {
                                    // Buildings with preheat_status 1 open the pre-sale detail
                                    // screen. Others open a new instance of this activity for the
                                    // tapped id.
                                    if (bean.getPreheat_status() == 1) {
                                        PreBuildDetailActivityV2.entryActivity(getSelfActivity(), bean.getId() + "");
                                    } else {
                                        BuildDetailActivityV2.entryActivity(getSelfActivity(), bean.getId() + "");
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {
                        supportBuildView.setVisibility(View.GONE);
                    }
                }, getSelfActivity());
    }

    /**
     * Guests and logged-in users are asked through different endpoints. Both store the result in
     * arrangeConsultant and refresh the consultant bar.
     */
    private void loadConsultant() {
        if (SessionManager.getInstance().isLoggedIn()) {
            loadLoggedConsultant();
        } else {
            loadGuestConsultant();
        }
    }

    /**
     * Errors are ignored, so the consultant bar keeps whatever visibility it already had.
     */
    private void loadLoggedConsultant() {
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getArrangeConsultant(buildId, new ResponseCallback<ArrangeConsultantEntityWrapper>() {
                    @Override
                    public void onResponse(ArrangeConsultantEntityWrapper response) {
                        handleConsultant(response);
                    }

                    private void handleConsultant(ArrangeConsultantEntityWrapper wrapper) {
                        arrangeConsultant = wrapper.getData();
                        updateConsultantView();
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {

                    }
                }, null);
    }

    private void loadGuestConsultant() {
        AppEnvironment.getInstance()
                .getEntityHelper()
                .getArrangeConsultantNoLogin(buildId, new ResponseCallback<ArrangeConsultantEntityWrapper>() {
                    @Override
                    public void onResponse(ArrangeConsultantEntityWrapper response) {
                        handleConsultant(response);
                    }

                    private void handleConsultant(ArrangeConsultantEntityWrapper wrapper) {
                        arrangeConsultant = wrapper.getData();
                        updateConsultantView();
                    }

                    @Override
                    public void onErrorResponse(String error, String message) {

                    }
                }, null);
    }

    /**
     * Hides the consultant bar when no consultant was returned; otherwise it binds the consultant
     * with the building's star switch. The listener is attached in both cases, but its actions can
     * only be reached while the bar is visible, that is, while arrangeConsultant is set.
     */
    private void updateConsultantView() {
        if (arrangeConsultant == null) {
            shadowImItem.setVisibility(View.GONE);
        } else {
            shadowImItem.setVisibility(View.VISIBLE);
            shadowImItem.bindData(arrangeConsultant, false, buildDetail.getBuilding_star_switch());
        }
        shadowImItem.setItemClickListener(new BuildShadowImItem.BuildShadowImItemListener() {
            @Override
            public void onVideoClick() {
                reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_8);
                // A video call needs both camera and microphone. When either is missing, a
                // non-cancellable-by-outside-touch notice explains why before the system request.
                // The request also asks for storage write access. The call starts only if every
                // requested permission is granted; a denial does nothing.
                if (!PermissionUtils.hasPermissions(getSelfActivity(), Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    ConfirmDialog confirmDialog = ConfirmDialog.createDialog(getSelfActivity(),
                            "权限申请声明", "使用视频通话相关功能，需要赋予相机以及麦克风相关权限，否则此功能将无法正常使用。", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }, "我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    PermissionUtils.requestPermissions(getSelfActivity(), new String[]{
                                                    Manifest.permission.CAMERA,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.RECORD_AUDIO},
                                            new PermissionUtils.PermissionCallback2() {
                                                @Override
                                                public void noPermission(List<String> requestPermissions, boolean neverAsk) {

                                                }

                                                @Override
                                                public void hasPermission(List<String> requestPermissions, boolean allPermissionHad) {
                                                    if (allPermissionHad) {
                                                        startVideoConsult();
                                                    }
                                                }
                                            });
                                }
                            });
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                }else {
                    startVideoConsult();
                }

            }

            @Override
            public void onImClick() {
                reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_9);
                startImConsult();
            }

            @Override
            public void onChatClick() {
                reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_10);
                startImConsult();
            }
        });
    }

    /**
     * Requires login, records a type-5 reservation tagged with the consultant id, then starts the
     * live call. The call carries the building title and the consultant's picture and name. It
     * reads arrangeConsultant without a check, relying on the bar being shown only when it is set.
     */
    private void startVideoConsult() {
        LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                submitAppointment(5, loginEntity.getName(), loginEntity.getPhone(), "", arrangeConsultant.getId() + "");
                LiveCallManager.getInstance().startCall(
                        getSelfActivity(),
                        arrangeConsultant.getId() + "",
                        buildId, buildDetail.getTitle(),
                        arrangeConsultant.getMini_shop_user_pic(),
                        arrangeConsultant.getMini_shop_user_name(),
                        false, false);
            }
        });

    }

    /**
     * Shared by the IM and chat buttons. After login it records a type-3 reservation tagged with
     * the consultant id, then opens the chat screen.
     */
    private void startImConsult() {
        LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                submitAppointment(3, loginEntity.getName(), loginEntity.getPhone(), "", arrangeConsultant.getId() + "");

                openChat();
            }
        });

    }

    /**
     * Runs a second login gate from the analytics package, then builds the chat header. The header
     * has the user's side (picture, name or else phone, phone, id), the consultant's side as the
     * avatar fields, and a banner of type "5" that points at this building.
     */
    private void openChat() {
        com.obdavex.app.wqhouse.model.analytics.LoginChecker.checkLoginAndRun(this, "building_source", "1", buildId, buildId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity loginUser = SessionManager.getInstance().getLoginEntity();
                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(loginUser.getPic()));
                chatUser.setUserName(SystemUtils.firstNonEmpty(loginUser.getName(), loginUser.getPhone()));
                chatUser.setUserPhone(loginUser.getPhone());
                chatUser.setUserId(loginUser.getId());
                chatUser.setAvatarId(arrangeConsultant.getId() + "");
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(arrangeConsultant.getMini_shop_user_pic()));
                chatUser.setAvatarName(SystemUtils.firstNonEmpty(arrangeConsultant.getMini_shop_user_name(), arrangeConsultant.getPhone()));
                chatUser.setAvatarPhone(arrangeConsultant.getPhone());
                chatUser.setBanner_type("5");
                chatUser.setBanner_param(buildId);
                ChatActivity.entryActivity(getSelfActivity(), arrangeConsultant.getId() + "", chatUser);
            }

        });
    }

    /**
     * Login is required before the form opens, with its own source tag. After a successful login
     * the form opens directly.
     */
    private void showAppointDialogFor(final int taskType) {
        LoginChecker.checkLogin(getSelfActivity(), "APP-yuyuekanfang", "9", buildId, buildId,
                new LoginCallback() {
                    @Override
                    public void onLoggedIn() {
                        showAppointForm(taskType);
                    }
                });
    }

    /**
     * Builds and shows the booking form. The name is filled from the broker profile when it has
     * one, else from the login name. The phone is masked. The time row appears only for viewing
     * appointments (type 0). The time picker is created at the end of this method, after the
     * dialog is shown but before the user can tap the time row.
     */
    private void showAppointForm(int taskType) {
        String txt = "预约看房";
        if (taskType == 2) {
            txt = "开盘通知";
        } else if (taskType == 1) {
            txt = "变价通知";
        }
        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        String name = (loginEntity.getBroker_user() != null && !TextUtils.isEmpty(loginEntity.getBroker_user().getName())) ? loginEntity.getBroker_user().getName() : loginEntity.getName();
        final String phone = loginEntity.getPhone();
        View view = View.inflate(getSelfActivity(), R.layout.dialog_build_appoint, null);
        TextView titleText = view.findViewById(R.id.txtAppointTitle);
        ImageView cancelIcon = view.findViewById(R.id.ivCancel);
        final ClearEditText nameEdit = view.findViewById(R.id.edtName);
        final ClearEditText phoneEdit = view.findViewById(R.id.edtPhone);
        final TextView timeText = view.findViewById(R.id.txtTime);
        TextView commitView = view.findViewById(R.id.txtCommit);

        ViewHelper.setTextSafe(titleText, txt);
        ViewHelper.setTextSafe(nameEdit, name);
        // Masks the middle four digits. Example: "12345678901" becomes "123****8901". The masked
        // text stays in the field until the user edits it.
        ViewHelper.setTextSafe(phoneEdit, phone.substring(0, 3) + "****" + phone.substring(7));


        if (taskType != 0) {
            timeText.setVisibility(View.GONE);
        }
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), view);
        dialog.getWindow().setWindowAnimations(R.style.shareDialogWindowAnim);
        dialog.show();

        cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timePicker.show(timeText);
            }
        });
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String mobile = phoneEdit.getText().toString();
                String time = timeText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }
                // Only viewing appointments need a time; notices submit without one.
                if (TextUtils.isEmpty(time) && taskType == 0) {
                    ToastUtils.showToast("日期不能为空");
                    return;
                }
                // An unedited masked number still contains '*', so the stored full phone is sent
                // instead. Any number the user types replaces it as typed.
                if (mobile.contains("*")) mobile = phone;
                dialog.dismiss();
                submitAppointment(taskType, name, mobile, time, "");
            }
        });

        Calendar startDate = Calendar.getInstance();

        Calendar selectedDate = Calendar.getInstance();
        // Sets the earliest selectable moment to the current date, hour and minute, so past times
        // cannot be picked.
        selectedDate.set(Calendar.getInstance().get(Calendar.YEAR),
                Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY),
                Calendar.getInstance().get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        // Calendar months start at 0, so 11 is December. The range ends on December 28 at 23:59,
        // ten years from now.
        endDate.set(Calendar.getInstance().get(Calendar.YEAR) + 10, 11, 28, 23, 59);

        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                ((TextView) v).setText(DateUtil.format2(date, "yyyy-MM-dd HH:mm:ss"));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.BLACK)
                .setTitleColor(Color.rgb(72, 144, 238))
                .setDividerColor(Color.rgb(72, 144, 238))
                .setContentSize(18)
                .setDate(startDate)
                .setRangDate(selectedDate, endDate)
                .setDecorView((ViewGroup) null)
                .isDialog(true)
                .build();
    }

    /**
     * Both share buttons call this after their login check, so the options dialog always opens
     * with a logged-in session.
     */
    private void onShareClicked() {
        showShareOptions();
    }


    /**
     * Shows a bottom dialog with two choices. "分享好友" sends the mini-program card. "分享海报" asks the
     * server to render a poster for this building and sharer, then shows it in showPosterDialog.
     */
    private void showShareOptions() {
        View view = View.inflate(getSelfActivity(), R.layout.dialog_share_build, null);
        TextView titleText = (TextView) view.findViewById(R.id.txtTitle);
        TextView takePic = (TextView) view.findViewById(R.id.txtTaKePic);
        TextView selectedPic = (TextView) view.findViewById(R.id.txtSelectedPic);
        TextView cancel = (TextView) view.findViewById(R.id.txtCancel);

        ViewHelper.setTextSafe(titleText, "选择分享");
        ViewHelper.setTextSafe(takePic, "分享好友");
        ViewHelper.setTextSafe(selectedPic, "分享海报");

        final ViewDialog viewDialog = new ViewDialog(getSelfActivity(), view);
        viewDialog.getWindow().setWindowAnimations(R.style.shareDialogWindowAnim);
        viewDialog.show();

        takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareMiniProgram();
                viewDialog.dismiss();
            }
        });

        selectedPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                String name = (loginEntity.getBroker_user() != null && !TextUtils.isEmpty(loginEntity.getBroker_user().getName())) ? loginEntity.getBroker_user().getName() : loginEntity.getName();
                // The poster's page path carries the building id, the sharer's phone, name (broker
                // name preferred) and user id, and type=3. The server receives it with the user's
                // avatar URL and the fixed code "8".
                String sharePath = "pages/home?id=" + buildId + "&share_phone=" + loginEntity.getPhone() + "&share_name=" + name + "&shareUserId=" + loginEntity.getId() + "&type=3";
                String picUrl = SystemUtils.toAbsoluteUrl(SessionManager.getInstance().getLoginEntity().getPic());
                AppEnvironment.getInstance()
                        .getEntityHelper()
                        .getBuildPoster(buildId, sharePath, picUrl, "8", new ResponseCallback<BuildPosterEntityWrapper>() {
                            @Override
                            public void onResponse(BuildPosterEntityWrapper response) {
                                handlePoster(response);
                            }

                            private void handlePoster(BuildPosterEntityWrapper wrapper) {
                                showPosterDialog(wrapper.getData());
                            }

                            @Override
                            public void onErrorResponse(String error, String message) {
                                ToastUtils.showToast(message);
                            }
                        }, getSelfActivity());
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
            }
        });
    }

    /**
     * Shows the poster, with its background and code image loaded twice. The visible copy is for
     * viewing; the hidden copy is the view captured by Save. Tapping outside does not close the
     * dialog, so it closes only through its close text.
     */
    private void showPosterDialog(BuildPosterEntityWrapper.BuildPosterEntity data) {
        View view = View.inflate(getSelfActivity(), R.layout.dialog_build_poster, null);
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), view);

        TextView closeText = (TextView) view.findViewById(R.id.txtClose);
        ImageView imageView = (ImageView) view.findViewById(R.id.ivPosterBg);
        ImageView codeView = (ImageView) view.findViewById(R.id.ivPosterCode);
        RelativeLayout posterView = (RelativeLayout) view.findViewById(R.id.viewPoster);

        final ImageView imageView1 = (ImageView) view.findViewById(R.id.ivPosterBg1);
        final ImageView codeView1 = (ImageView) view.findViewById(R.id.ivPosterCode1);
        final RelativeLayout posterView1 = (RelativeLayout) view.findViewById(R.id.viewPoster1);

        TextView txtSave = (TextView) view.findViewById(R.id.txtSave);

        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.shareDialogWindowAnim);
        dialog.show();

        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getPlaybill_share_pic_url()), imageView, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getWx_code_url()), codeView, ImageOptions.getHeaderOptions());

        // INVISIBLE rather than GONE keeps the capture copy measured and laid out. Its drawing
        // cache then has a real size when Save is pressed.
        posterView1.setVisibility(View.INVISIBLE);
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getPlaybill_share_pic_url()), imageView1, ImageOptions.getLoadingOptions());
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getWx_code_url()), codeView1, ImageOptions.getHeaderOptions());

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                posterView1.setDrawingCacheEnabled(true);
                // The cache bitmap is copied before the cache is disabled, because disabling it
                // lets the view release that bitmap.
                Bitmap bitmap = Bitmap.createBitmap(posterView1.getDrawingCache());
                posterView1.setDrawingCacheEnabled(false);
                savePicture(bitmap);
            }
        });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named after the current time in milliseconds into
     * the camera directory, creating the directory if needed. An IOException shows a failure toast
     * and returns before the scan. On success it broadcasts a media-scanner request so the gallery
     * picks up the file.
     */
    public void savePicture(Bitmap bm) {
        final String pathName = StoragePaths.CAMERA_DIR;
        File file = new File(pathName);
        if (!file.exists()) {
            file.mkdirs();
        }
        File imageFile = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(imageFile));
            // The inner finally closes the stream even when compress or flush throws. That
            // exception then reaches the outer catch.
            try {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
            } finally {
                os.close();
            }
        } catch (IOException e) {

            e.printStackTrace();
            ToastUtils.showToast("保存失败!");
            return;
        }
        ToastUtils.showToast("保存成功!");
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(imageFile);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Binds everything that comes from the main detail payload. It marks area_type 2 as a special
     * area, sets the title, banner, price, address and description, then runs the section binders.
     * The special-area block runs last so its hiding overrides visibility set by the earlier
     * binders.
     */
    private void bindBuildDetail() {
        if (buildDetail.getArea_type() == 2) {
            isSpecialArea = true;
        }
        titleBar.setTitle("楼盘详情页");
        if (!TextUtils.isEmpty(buildDetail.getBuilding_banner_url())) {
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(buildDetail.getBuilding_banner_url()), actTagImage, ImageOptions.getLoadingOptions());
        }

        int imageHeight = (int) (ScreenUtil.getScreenWidth() * 0.5625f + 0.5f);
        picsPager.getLayoutParams().height = imageHeight;
        ViewHelper.setTextSafe(titleText, buildDetail.getTitle());
        ViewHelper.setTextSafe(priceOneText, TextUtils.isEmpty(buildDetail.getPrice_mold_str()) ? "均价" : buildDetail.getPrice_mold_str());
        // A price of 0 hides the price row. Otherwise the text joins the formatted price, the
        // money unit, "/" and the area unit.
        if (buildDetail.getHouse_price() == 0) {
            priceView.setVisibility(View.GONE);
            ViewHelper.setTextSafe(priceText, "-");
        } else {
            priceView.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(priceText, NumberUtils.formatThousandsDecimal(buildDetail.getHouse_price()) + buildDetail.getMoney_type() + "/" + (buildDetail.getArea_mold_str()));
        }
        // price_mold 1 reveals the second price label. Other values leave it as the layout defines
        // it.
        if (buildDetail.getPrice_mold() == 1) {
            priceTwoText.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(buildDetail.getAddress())) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setVisibility(View.VISIBLE);
        }
        ViewHelper.setTextSafe(addressText, buildDetail.getAddress());
        if (TextUtils.isEmpty(buildDetail.getDesc())) {
            introductionView.setVisibility(View.GONE);
        } else {
            introductionView.setVisibility(View.VISIBLE);
        }
        introductionText.setText(buildDetail.getDesc());


        bindPictures();
        bindMoreDetails();
        bindFeatures();
        bindHouseTypes();
        bindBuildPics();
        bindSupporting();
        preSaleText.setText(buildDetail.getSale_permit());
        if (TextUtils.isEmpty(buildDetail.getSale_permit())) {
            preSaleView.setVisibility(View.GONE);
        }
        bindActivities();
        // area_type is passed again, so updateCommission hides the commission row for the same
        // special-area case.
        updateCommission(buildDetail.getLogo_type(), buildDetail.getCommission_award(), buildDetail.getArea_type());

        if (isSpecialArea) {
            priceView.setVisibility(View.GONE);
            recommendAboutView.setVisibility(View.GONE);
            hostBuildListView.setVisibility(View.GONE);
            hotActivityView.setVisibility(View.GONE);
            dynamicView.setVisibility(View.GONE);
            mapImage.setVisibility(View.GONE);
            preSaleView.setVisibility(View.GONE);
            appointButton.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the top pager with the VR cover, the video cover and the photos, and records where
     * each cover sits. A tap on the VR cover opens its link in the web view, and a tap on the
     * video cover opens the player. Any other tap opens the gallery on the whole list, covers
     * included. A VR cover needs a cover, a link and a non-zero flag. A video cover needs
     * video_flag 1, a cover, a link and upload type 0 or 2.
     */
    private void bindPictures() {

        vrView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        picList = new ArrayList<>();
        if (!TextUtils.isEmpty(buildDetail.getVirtual_reality_cover()) && !TextUtils.isEmpty(buildDetail.getVirtual_reality_link()) && buildDetail.getVirtual_reality_flag() != 0) {
            vrView.setVisibility(View.VISIBLE);
            PicModel picModel = new PicModel();
            picModel.setUrl(buildDetail.getVirtual_reality_cover());
            picList.add(picModel);
        }
        vrPicIndex = picList.size() - 1;

        if (buildDetail.getVideo_flag() == 1 && !TextUtils.isEmpty(buildDetail.getVideo_cover()) && !TextUtils.isEmpty(buildDetail.getVideo_link())
                && (buildDetail.getVideo_upload_type() == 2 || buildDetail.getVideo_upload_type() == 0)) {
            videoView.setVisibility(View.VISIBLE);
            PicModel picModel = new PicModel();
            picModel.setUrl(buildDetail.getVideo_cover());
            picList.add(picModel);
        }
        videoPicIndex = picList.size() - 1;


        if (buildDetail.getPics() != null && buildDetail.getPics() != null && buildDetail.getPics().size() > 0) {
            for (PicModel tmp : buildDetail.getPics()) {
                picList.add(tmp);
            }
        }

        // A single empty-url entry keeps the pager from being given an empty list.
        if (picList.size() == 0) {
            PicModel picModel = new PicModel();
            picModel.setUrl("");
            picList.add(picModel);
        }
        picsPager.setPicList(picList, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The looping pager's positions can exceed the list size, so they are reduced
                // modulo the size. Example: with 5 pictures, position 7 maps to 2. The VR branch
                // is checked first, so when the two indices are equal the VR link wins.
                if (position % picList.size() == 0 && vrPicIndex == 0) {
                    reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_5);
                    NormalWebActivity.enterActivity(getSelfActivity(), buildDetail.getTitle(), buildDetail.getVirtual_reality_link(),
                            true);
                } else if (position % picList.size() == videoPicIndex && videoPicIndex >= 0) {
                    reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_6);
                    VideoPlayerActivity.enterActivity(getSelfActivity(), "项目精选视频",
                            buildDetail.getVideo_tent_url());
                } else {
                    reportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_7);
                    Intent intent = new Intent(picsPager.getContext(), GalleryActivity.class);
                    // The gallery receives the raw pager position, not the position reduced modulo
                    // the list size.
                    intent.putExtra("index", position);
                    intent.putExtra("modelList", picList);
                    startActivity(intent);
                }
            }
        });
        picsPager.setPageScrollListener(new AutoScrollIndexViewPager.OnPageScrollListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tabs in step with scrolling. Example: with VR at 0 and video at 1,
                // page 0 selects VR, page 1 video and pages 2 and up photos. With no covers both
                // indices are -1, so every page selects photos.
                position = position % picList.size();
                if (position == vrPicIndex) {
                    updateTabState(0);
                } else if (position > videoPicIndex) {
                    updateTabState(2);
                } else {
                    updateTabState(1);
                }
            }
        });
    }

    /**
     * Builds label/value rows for opening date, planned units, parking ratio, plot ratio and
     * greening rate. Empty values, a zero unit count and "0.0" ratios are skipped, and the opening
     * date is also skipped for special areas. The LinkedHashMap keeps this insertion order on
     * screen. Example: greening "35.0" shows as "35.0%".
     */
    private void bindMoreDetails() {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        //开盘时间 StartDateDesc
        if (!TextUtils.isEmpty(buildDetail.getStart_date_desc()) && !isSpecialArea) {
            map.put("开盘时间", buildDetail.getStart_date_desc());
        }
        //规划户数
        if (buildDetail.getHouse_qty() != 0) {
            map.put("规划户数", buildDetail.getHouse_qty() + "户");
        }
        //车位配比
        if (!TextUtils.isEmpty(buildDetail.getParking())) {
            map.put("车位配比", buildDetail.getParking());
        }
        //容积率
        if (!TextUtils.isEmpty(buildDetail.getVolume_rate()) && !"0.0".equals(buildDetail.getVolume_rate())) {
            map.put("容积率", "" + buildDetail.getVolume_rate());
        }
        //绿化率
        if (!TextUtils.isEmpty(buildDetail.getGreening_rate()) && !"0.0".equals(buildDetail.getGreening_rate())) {
            map.put("绿化率", buildDetail.getGreening_rate() + "%");
        }

        detailMoreContainer.removeAllViews();
        for (String key : map.keySet()) {
            BuildDetailMoreItem item = new BuildDetailMoreItem(getSelfActivity());
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                item.bind(key, value);
                detailMoreContainer.addView(item);
            }
        }
    }
    /**
     * The section is shown only when house types exist, but the adapter is attached either way. A
     * tap opens the house-type screen with the sales line and the current arrangeConsultant.
     * Because the consultant loads after this bind, that value may still be null if the tap comes
     * first.
     */
    private void bindHouseTypes() {
        hostBuildListView.setVisibility(View.GONE);
        if (buildDetail.getHouse_type() != null && buildDetail.getHouse_type().size() > 0) {
            hostBuildListView.setVisibility(View.VISIBLE);
        }
        MixedHouseTypeAdapter mixedHouseTypeAdapter = new MixedHouseTypeAdapter(buildDetail.getHouse_type());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSelfActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        houseTypeList.setLayoutManager(linearLayoutManager);
        houseTypeList.setAdapter(mixedHouseTypeAdapter);
        mixedHouseTypeAdapter.setOnItemClickListener(new MixedHouseTypeAdapter.MixedHouseTypeClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean data = (BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean) item;
                BuildTypeDetailActivity.entryActivity(getSelfActivity(), "" + data.getId(), false, buildDetail.getSale_line(), arrangeConsultant);
            }
        });
    }

    /**
     * Shows the building-photo pager only when pics_build has entries. Tapping opens the gallery
     * at the tapped position over a copy of that list.
     */
    private void bindBuildPics() {

        final ArrayList<PicModel> buildPics = new ArrayList<>();
        housePicsPager.setVisibility(View.VISIBLE);
        if (buildDetail.getPics_build() != null && buildDetail.getPics_build().size() > 0) {
            for (PicModel tmp : buildDetail.getPics_build()) {
                buildPics.add(tmp);
            }
        } else {
            housePicsPager.setVisibility(View.GONE);
        }
        if (buildPics.size() == 0) {
            return;
        }

        housePicsPager.setPicList(buildPics, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(housePicsPager.getContext(), GalleryActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("modelList", buildPics);
                startActivity(intent);
            }
        });
    }

    /**
     * Sets the location text and loads a static map URL built from the string resource with
     * longitude and latitude. Failures are ignored, and the map view is then set to GONE. It adds
     * one tab per surrounding-facility entry. The tab at selectedSupportingIndex is blue and its
     * HTML content is rendered below; the others are dark grey.
     */
    private void bindSupporting() {

        ViewHelper.setTextSafe(locationText, buildDetail.getAddress());
        try {
            String addUrl = getString(R.string.bdmapurl, buildDetail.getLng() + "", buildDetail.getLat() + "");
            ImageLoader.getInstance().displayImage(addUrl, mapImage, ImageOptions.getLoadingOptions());
        } catch (Exception e) {
        }
        mapImage.setVisibility(View.GONE);
        aroundTitleScroll.isSmoothScrollingEnabled();
        // A scrollbar size of 0 leaves the title strip scrollable without a visible bar.
        aroundTitleScroll.setScrollBarSize(0);
        for (int i = 0; i < buildDetail.getSupporting().size(); i++) {
            final BuildDetailEntityWrapper.BuildDetailEntity.SupportingBean supportingBean = buildDetail.getSupporting().get(i);
            final TextView textView = new TextView(getSelfActivity());
            ViewHelper.setTextSafe(textView, supportingBean.getTitle());
            textView.setSelected(false);
            if (i == selectedSupportingIndex) {
                textView.setTextColor(Color.parseColor("#198CFD"));
                Spanned htmlDesp = Html.fromHtml(supportingBean.getContent());
                ViewHelper.setTextSafe(aroundContentText, htmlDesp);
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
            }
            // dpToPx turns 12dp into pixels, and COMPLEX_UNIT_PX makes the text size use that
            // pixel value directly.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx(12));
            textView.setPadding(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(0), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(0));
            aroundTitleContainer.addView(textView);
            final int index = i;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the previous tab by child index, which matches the list index
                    // because tabs were added in order. It is recoloured before the index is
                    // updated.
                    TextView prev = (TextView) aroundTitleContainer.getChildAt(selectedSupportingIndex);
                    prev.setTextColor(Color.parseColor("#333333"));
                    textView.setTextColor(Color.parseColor("#198CFD"));

                    selectedSupportingIndex = index;
                    Spanned htmlDesp = Html.fromHtml(supportingBean.getContent());
                    ViewHelper.setTextSafe(aroundContentText, htmlDesp);
                }
            });
        }
    }

    /**
     * Adds one tag view per feature title, and features with red_mark_status 1 are set to the
     * selected state. The old tags are removed first, so reloading does not duplicate them, and an
     * empty or missing list leaves the layout empty.
     */
    private void bindFeatures() {

        featureFlowLayout.removeAllViews();
        if (buildDetail.getCharacters() == null || buildDetail.getCharacters().size() <= 0) {
            return;
        }
        for (BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean item : buildDetail.getCharacters()) {
            View featureItemView = View.inflate(getSelfActivity(), R.layout.item_house_feature, null);
            TextView txtFeature = (TextView) featureItemView.findViewById(R.id.txtFeature);
            ViewHelper.setTextSafe(txtFeature, item.getTitle());
            txtFeature.setSelected(item.getRed_mark_status() == 1 ? true : false);
            featureFlowLayout.addView(featureItemView);
        }
    }

    /**
     * Lists the building's activities horizontally and hides the section when there are none.
     * Tapping routes on the activity type: 1 opens a promotion, 2 a group event and 3
     * crowdfunding. Any other type shows a toast saying the activity type does not exist.
     */
    private void bindActivities() {

        if (buildDetail.getActivities() == null || buildDetail.getActivities().size() == 0) {
            hotActivityView.setVisibility(View.GONE);
            return;
        }
        hotActivityView.setVisibility(View.VISIBLE);
        BuildImageAdapter adapter = new BuildImageAdapter(buildDetail.getActivities());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSelfActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotActivityList.setLayoutManager(linearLayoutManager);
        hotActivityList.setAdapter(adapter);
        adapter.setListener(new BuildImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (item instanceof BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean) {
                    BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean data = (BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean) item;
                    int activityType = data.getType();
                    String activityId = data.getId() + "";
                    if (activityType == 1) {
                        PromotionDetailActivity.entryActivity(activityId, getSelfActivity());
                    } else if (activityType == 2) {
                        NewEventTeamDetailActivity.entryActivity(getSelfActivity(), activityId);
                    } else if (activityType == 3) {
                        CrowdFundingDetailActivity.entryActivity(getSelfActivity(), activityId);
                    } else {
                        ToastUtils.showToast("活动类型不存在");
                    }
                }
            }
        });
    }

    private LinearLayout wantBuyView;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the UMeng share callbacks. Only the result platform and any error message are
     * written to the debug log; start and cancel are ignored.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            HouseLog.debug("plat", "platform" + platform);

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                HouseLog.debug("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };


    /**
     * Starts this screen for a building id, stored under the same "build_id" key that onCreate
     * reads.
     */
    public static void entryActivity(Context context, String id) {
        Intent intent = new Intent(context, BuildDetailActivityV2.class);
        intent.putExtra("build_id", id);
        context.startActivity(intent);
    }
}
