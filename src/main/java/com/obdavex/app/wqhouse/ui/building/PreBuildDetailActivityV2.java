/*
 * Shows the detail page for a preheat-stage building, identified by the "build_id" intent extra.
 * The main record is fetched first, and the page then fans out to secondary requests. loadDetail
 * is the entry point: on success it stores the record in buildDetail, setupBody fills the static
 * sections, and the load methods fire visit log, video, development, article, agent,
 * nearby-building and consultant requests whose callbacks fill or hide their own sections. Most
 * click handlers pass through LoginChecker before acting, and the reservation, chat, live call and
 * share flows read the logged-in user from SessionManager. onResume and onPause report page view
 * events together with the stay time.
 */
package com.obdavex.app.wqhouse.ui.building;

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
import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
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
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ProjectArticleEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VisitProjectLogEntityWrapper;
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
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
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
 * 预热楼盘详情页。
 */
public class PreBuildDetailActivityV2 extends BaseActivity {

    /**
     * View references filled once by initViews. The listeners and request callbacks all
     * dereference them, so initViews must run before setListeners and loadDetail, which is the
     * order onCreate uses.
     */
    private NormalTitleBar titleBar;
    private ViewMulSwitcher viewSwitcher;
    private OnChangeScrollView scrollView;
    private ImageView actTagImage;
    private AutoScrollIndexViewPager picsPager;
    private LinearLayout vrContainerLayout;
    private TextView vrText;
    private LinearLayout videoLayout;
    private TextView videoText;
    private TextView buildPicText;
    private ImageView picTipImage;
    private TextView buildTitleText;
    private TextView priceOneText;
    private TextView wantBuyNumText;
    private LinearLayout wantBuyImgLayout;
    private LinearLayout wantBuyLayout;
    private FlowLayout flowLayout;
    private LinearLayout priceLayout;
    private TextView priceText;
    private TextView priceTwoText;
    private LinearLayout introDetailLayout;
    private ExpandTextView introductionText;
    private AutoScrollIndexViewPager housePicsPager;
    private ScaleImageView appointImage;
    private ScaleImageView openImage;
    private ScaleImageView changePriceImage;
    private TextView shareButton;
    private TextView callButton;
    private TextView appointButton;
    private BuildShadowImItem shadowImItem;
    private TextView recommandText;
    private LinearLayout recommandLayout;
    private LinearLayout hostBuildListLayout;
    private TextView counterText;
    private TextView addressText;
    private ImageView mapImage;
    private LinearLayout vrLayout;
    private TextView videoMoreText;
    private LinearLayout videoItemLayout;
    private LinearLayout detailLayout;
    private LinearLayout recommandAboutLayout;
    private LinearLayout detailMoreLayout;
    private TextView dynamicTimeText;
    private TextView dynamicTitleText;
    private TextView dynamicContentText;
    private LinearLayout hotActivityLayout;
    private RecyclerView horizontalList;
    private RecyclerView hotActivityList;
    private LinearLayout agentListLayout;
    private TextView agentMoreText;
    private LinearLayout agentItemLayout;
    private LinearLayout aroundLayout;
    private TextView locationText;
    private HorizontalScrollView aroundTitleScroll;
    private LinearLayout aroundTitleLayout;
    private TextView aroundContentText;
    private LinearLayout supportBuildLayout;
    private LinearLayout supportBuildContentLayout;
    private TextView commissionText;
    private TextView commissionTitleText;
    private LinearLayout introductionLayout;
    private LinearLayout preSaleLayout;
    private ExpandTextView preSaleText;
    private LinearLayout dynamicLayout;
    private RecyclerView informationList;
    private LinearLayout informationLayout;

    /**
     * Building id taken from the intent extra. It is sent with the detail, video, agent,
     * development, nearby-building and consultant requests, with every report event and with the
     * login checks. It stays null until onCreate reads it, or if the extra is missing.
     */
    private String buildId;
    /**
     * Main record from the last successful detail request, null until then. Click handlers that
     * read it (agent list, call, share, map) depend on the load having finished. The follow-up
     * callbacks also read it.
     */
    private PreBuildDetailEntityWrapper.PreBuildDetailEntity buildDetail;
    /**
     * Consultant from the last successful consultant request. It stays null when the request fails
     * or returns no data, and bindShadowIm then keeps the consultant item hidden. The house type
     * click handler passes whatever value it holds at tap time.
     */
    private ArrangeConsultantEntityWrapper.ArrangeConsultantEntity consultant;
    /**
     * Rebuilt at the end of every showAppointDialog call. The visit time field reads this field
     * when tapped, so it always uses the picker built for the latest dialog.
     */
    private TimePickerView timePicker;

    /**
     * Slides for the top pager, in order: the optional VR cover, the optional video cover, then
     * the gallery pictures. When all three are absent it holds one slide with an empty URL.
     * setupPics rebuilds it and every pager callback reduces positions modulo its size.
     */
    private ArrayList<PicModel> picList;
    /**
     * Index of the VR cover in picList. It is taken as picList.size() - 1 right after the optional
     * VR add, so it is 0 when the cover exists and -1 otherwise.
     */
    private int vrPicIndex = -1;
    /**
     * Set to picList.size() - 1 right after the optional video add, so it marks the last cover
     * slot. With VR and video it is 1; with video only it is 0; with VR only it is also 0, the
     * same slot as the VR cover; with neither it is -1.
     */
    private int videoPicIndex = -1;

    /**
     * Index of the highlighted tab in the supporting-facilities strip. A tab tap uses it to find
     * the previously highlighted child of aroundTitleLayout before it is replaced.
     */
    private int selectedSupportIndex = 0;

    /**
     * Wall-clock millis stamped in onResume and onPause. Their difference is reported as the stay
     * time: resuming at 1000 and pausing at 6000 reports "5000".
     */
    private long resumeTime = 0;
    private long pauseTime = 0;
    /**
     * Commission icons, loaded in onCreate before loadDetail is called, so setupCommission always
     * finds them set.
     */
    Drawable yjIcon;
    Drawable yddIcon;
    Drawable yddMoreIcon;

    /**
     * Set only in setupBody, which runs before the follow-up requests are sent. The development,
     * article and nearby-building callbacks check it and keep their sections hidden when it is
     * true.
     */
    private boolean isSpecialArea = false;//area_type 为 2 时隐藏部分模块

    /**
     * 创建activity。
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pre_building_detail_v2);

        // Views are looked up first because setListeners and every response callback touch them.
        initViews();

        // Read before loadDetail, which sends it as the key of the detail request.
        buildId = getIntent().getStringExtra("build_id");
        yjIcon = getResources().getDrawable(R.drawable.pic_home_yj_icon);
        yddIcon = getResources().getDrawable(R.drawable.pic_home_ydd_icon);
        // The icons are held in fields so setupCommission can swap them by logo type without
        // reloading resources.
        yddMoreIcon = getResources().getDrawable(R.drawable.pic_home_ydd_more);

        setListeners();

        // Starts the request chain; every data-driven section of the page is filled from its
        // callbacks.
        loadDetail();
    }


    @Override
    protected void onResume() {
        // Starts timing the visit here and reports the page view event. onPause reports the
        // elapsed time against this stamp.
        resumeTime = System.currentTimeMillis();
        recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_V_0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Reports the time visible since the last onResume as a decimal string of milliseconds.
        // The value is passed through the optional stayTime argument of recordEvent.
        pauseTime = System.currentTimeMillis();
        recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_V_1, pauseTime - resumeTime + "");
        super.onPause();
    }

    /**
     * 初始化视图。
     */
    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        scrollView = (OnChangeScrollView) findViewById(R.id.scrollView);
        actTagImage = (ImageView) findViewById(R.id.ivActTag);
        picsPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerBuildPics); //banner条
        vrContainerLayout = (LinearLayout) findViewById(R.id.viewVR);//vr按钮容器
        vrText = (TextView) findViewById(R.id.txtVR);//vr
        videoLayout = (LinearLayout) findViewById(R.id.viewVideo);//视频按钮容器
        videoText = (TextView) findViewById(R.id.txtVideo);//视频
        buildPicText = (TextView) findViewById(R.id.txtBuildPic);//楼盘图片
        picTipImage = (ImageView) findViewById(R.id.ivPicTip);//图片类型提示图标
        buildTitleText = (TextView) findViewById(R.id.txtBuildTitle);//楼盘名称
        wantBuyNumText = (TextView) findViewById(R.id.txtWantBuyNum);
        wantBuyImgLayout = (LinearLayout) findViewById(R.id.viewWantBuyImg);
        wantBuyLayout = (LinearLayout) findViewById(R.id.viewWantBuy);

        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        introDetailLayout = (LinearLayout) findViewById(R.id.viewBuildingIntroDetail);
        priceLayout = (LinearLayout) findViewById(R.id.viewPrice);
        priceOneText = (TextView) findViewById(R.id.txtPriceOne);
        priceText = (TextView) findViewById(R.id.txtPrice);
        priceTwoText = (TextView) findViewById(R.id.txtPriceTwo);

        counterText = (TextView) findViewById(R.id.txtCounter);
        addressText = (TextView) findViewById(R.id.txtAddress);

        appointImage = (ScaleImageView) findViewById(R.id.ivAppoint);
        changePriceImage = (ScaleImageView) findViewById(R.id.ivChangePrice);
        openImage = (ScaleImageView) findViewById(R.id.ivOpen);

        dynamicLayout = (LinearLayout) findViewById(R.id.viewBuildDynamic);

        // Consultant contact item. bindShadowIm hides or shows it once a consultant response
        // arrives; it stays as laid out when both consultant requests fail.
        shadowImItem = (BuildShadowImItem) findViewById(R.id.viewShadowIm);

        recommandLayout = (LinearLayout) findViewById(R.id.viewRecommand);
        recommandText = (TextView) findViewById(R.id.txtRecommand);
        hostBuildListLayout = (LinearLayout) findViewById(R.id.viewHostBuildList);
        horizontalList = (RecyclerView) findViewById(R.id.horizontalListView);
        // Refers to the view with id viewVideoList. loadVideos shows this section or hides it
        // depending on the video response.
        vrLayout = (LinearLayout) findViewById(R.id.viewVideoList);
        videoMoreText = (TextView) findViewById(R.id.txtVideoMore);
        videoItemLayout = (LinearLayout) findViewById(R.id.viewVideoItem);
        detailLayout = (LinearLayout) findViewById(R.id.viewDetail);
        recommandAboutLayout = (LinearLayout) findViewById(R.id.viewRecommandAbout);

        detailMoreLayout = (LinearLayout) findViewById(R.id.viewDetailMore);
        dynamicTimeText = (TextView) findViewById(R.id.txtDynamicTime);
        dynamicTitleText = (TextView) findViewById(R.id.txtDynamicTitle);
        dynamicContentText = (TextView) findViewById(R.id.txtDynamicContent);

        hotActivityLayout = (LinearLayout) findViewById(R.id.viewHotActivity);
        hotActivityList = (RecyclerView) findViewById(R.id.viewHotActivityContent);

        agentListLayout = (LinearLayout) findViewById(R.id.viewAgentList);
        agentMoreText = (TextView) findViewById(R.id.txtAgentMore);
        agentItemLayout = (LinearLayout) findViewById(R.id.viewAgentItem);

        aroundLayout = (LinearLayout) findViewById(R.id.viewBuildAround);
        locationText = (TextView) findViewById(R.id.txtBuildLocation);
        mapImage = (ImageView) findViewById(R.id.ivBuildMap);
        aroundTitleScroll = (HorizontalScrollView) findViewById(R.id.viewArroundTitle);
        aroundTitleLayout = (LinearLayout) findViewById(R.id.viewArroundTitleContent);
        aroundContentText = (TextView) findViewById(R.id.txtArroundContent);

        supportBuildLayout = (LinearLayout) findViewById(R.id.viewSupportBuild);
        supportBuildContentLayout = (LinearLayout) findViewById(R.id.viewSupportBuildContent);

        commissionTitleText = (TextView) findViewById(R.id.item_yj_title);
        commissionText = (TextView) findViewById(R.id.txtBuildCommission);
        informationList = (RecyclerView) findViewById(R.id.viewInformationContent);
        informationLayout = (LinearLayout) findViewById(R.id.viewInformation);


        housePicsPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerHousePics);
        introductionLayout = (LinearLayout) findViewById(R.id.viewBuildingIntroduction);
        introductionText = (ExpandTextView) findViewById(R.id.txtBuildIntroduction);
        preSaleLayout = (LinearLayout) findViewById(R.id.viewPreSale);
        preSaleText = (ExpandTextView) findViewById(R.id.txtPreSale);
        shareButton = (TextView) findViewById(R.id.txtShareBtn);
        callButton = (TextView) findViewById(R.id.txtCallBtn);
        appointButton = (TextView) findViewById(R.id.txtAppointBtn);
    }

    /**
     * 设置监听器。
     */
    private void setListeners() {
        // Sizes both pagers to 0.5625 of the screen width, rounding to the nearest pixel by adding
        // 0.5 before the int cast: a 1080 px screen gives 607.5 + 0.5 = 608 px. The height is
        // written into the pagers' own layout params in onCreate, before their first layout pass.
        final ViewGroup.LayoutParams lp = picsPager.getLayoutParams();
        lp.height = (int) (0.5625f * ScreenUtil.getScreenWidth() + 0.5f);
        picsPager.getLayoutParams().height = lp.height;
        housePicsPager.getLayoutParams().height = lp.height;

        // The error view's reload action repeats the whole detail request, including every
        // follow-up load that hangs off its success callback.
        viewSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreBuildDetailActivityV2.this.loadDetail();
            }
        });
        // Sharing needs a login. A guest sees a toast and the login flow, and showShare runs from
        // the callback once login succeeds. A user who is already logged in goes straight to
        // showShare.
        titleBar.setRightIcon(R.drawable.pic_house_detail_share_gray, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            showShare();
                        }
                    });
                } else {
                    showShare();
                }
            }
        });
        // Opens ServerConfig.CALC_URL in the in-app web page with an empty title.
        counterText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NormalWebActivity.enterActivity(PreBuildDetailActivityV2.this.getSelfActivity(), "", ServerConfig.CALC_URL, true);
            }
        });

        mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Reads buildDetail on tap. Before the detail has loaded it is null, and the
                // resulting exception is caught and only printed.
                try {
                    GeoCoderActivity.entryActivity(getSelfActivity(), buildDetail.getTitle(), buildDetail.getAddress(), buildDetail.getLat(), buildDetail.getLng());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The three reservation entry points pass the state codes that submitAppoint documents:
        // this image sends 0, the opening image sends 2 and the price change image sends 1.
        appointImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppoint(0);
            }
        });

        openImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppoint(2);
            }
        });

        changePriceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppoint(1);
            }
        });

        recommandText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the click first. The handler only continues when the session holds a report
                // entity with a non-empty URL; it then checks login and opens that URL in the web
                // page. Without a URL, the tap only produces the event.
                recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_0);
                if (SessionManager.getInstance().getReportEntity() != null
                        && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                    LoginChecker.checkLogin(getSelfActivity(), "APP-quanminjingjiren", "8", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            NormalWebActivity.enterActivity(getSelfActivity(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                        }
                    });
                }
            }
        });

        videoMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More-videos link. loadVideos makes it visible only when the server reports more
                // than the 3 videos shown.
                VideoListActivity.entryActivity(PreBuildDetailActivityV2.this.getSelfActivity(), buildId);
            }
        });
        agentMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads buildDetail at tap time. The link only becomes visible through loadAgents,
                // which is called after buildDetail has been stored.
                AgentListActivity.entryActivity(PreBuildDetailActivityV2.this.getSelfActivity(), "", true, PreBuildDetailActivityV2.this.buildId, true, buildDetail.getBuilding_star_switch(), buildDetail.getName());
            }
        });

        vrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // VR tab: highlights tab 0 and moves the pager to slide 0 only when the VR cover
                // occupies it (vrPicIndex == 0).
                recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_2);
                updateTabs(0);
                if (vrPicIndex == 0) {
                    picsPager.setPosition(vrPicIndex);
                }
            }
        });
        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Video tab: moves the pager to videoPicIndex, the last cover slot that setupPics
                // computed.
                recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_3);
                updateTabs(1);
                picsPager.setPosition(videoPicIndex);

            }
        });
        buildPicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picture tab: aims at the first gallery slide. When a cover slot exists before
                // the last slide, it uses videoPicIndex + 1; otherwise it uses vrPicIndex + 1,
                // which is 0 when there are no covers. Example: VR and video covers with 3
                // pictures give a size of 5 and videoPicIndex 1, so the pager moves to position 2.
                recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_4);
                updateTabs(2);
                if (videoPicIndex >= 0 && videoPicIndex < picList.size() - 1) {
                    picsPager.setPosition(videoPicIndex + 1);
                } else {
                    picsPager.setPosition(vrPicIndex + 1);
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same login-gated share flow as the title bar icon.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            showShare();
                        }
                    });
                } else {
                    showShare();
                }
            }
        });
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the building's sale line; buildDetail must already be loaded.
                SystemUtils.dialPhone(getSelfActivity(), buildDetail.getSale_line());
            }
        });
        appointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Bottom reservation button; it opens a viewing reservation (state 0) and is
                // hidden by setupBody in special areas.
                startAppoint(0);
            }
        });

    }

    /**
     * Marks one of the three tabs selected by index: 0 for VR, 1 for video, 2 for pictures. The
     * tip icon over the pager is shown only for 0 and 1, with the matching icon. Any other index
     * leaves all tabs unselected and the icon hidden.
     */
    private void updateTabs(int selected) {
        vrText.setSelected(selected == 0);
        videoText.setSelected(selected == 1);
        buildPicText.setSelected(selected == 2);
        picTipImage.setVisibility(View.GONE);
        if (selected == 0) {
            picTipImage.setVisibility(View.VISIBLE);
            picTipImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_vr_icon));
        } else if (selected == 1) {
            picTipImage.setVisibility(View.VISIBLE);
            picTipImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_video_play_icon));
        }
    }

    private void recordEvent(String pageActionCode, String... stayTime) {
        // Builds one report record for this page from the action code, the building id and the
        // selected city id, then queues it in ReportRecordHelper. The selected city entity must be
        // present in the session, since its id is read directly.
        UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();
        userOperateActionBean.setPage(ReportConfigs.PageBDMBuildingDetail.PAGE_BDM_BUILDING_DETAIL);
        userOperateActionBean.setPage_action_code(pageActionCode);
        userOperateActionBean.setBuilding_id(buildId);
        userOperateActionBean.setCity_id(SessionManager.getInstance().getSelectedCityEntity().getId());
        // The optional stayTime argument is only passed by onPause; every other event sends an
        // empty stay time.
        userOperateActionBean.setStay_time(stayTime.length > 0 ? stayTime[0] : "");
        ReportRecordHelper.getInstance().addEvent(userOperateActionBean);
    }

    /**
     * 微信小程序分享。
     */
    private void shareWeixinMini() {
        // The thumbnail is the first gallery picture with a medium size query appended, or an
        // empty URL when the detail has no pictures. The same image object is also set as its own
        // thumbnail.
        UMImage picImage = new UMImage(getSelfActivity(), SystemUtils.toAbsoluteUrl(buildDetail.getPics() == null || buildDetail.getPics().size() == 0 ? "" : SystemUtils.toAbsoluteUrl(buildDetail.getPics().get(0).getUrl()) + "?size=medium"));
        picImage.setThumb(picImage);
        // Reads ENV_NAME_VALUE from the app meta-data. The Dev, Backed and Pre environments share
        // with the test mini program id; any other value, including a missing one, uses the other
        // id.
        String debugVersion = DeviceInfoUtils.getMetaData(this, "ENV_NAME_VALUE");
        String id = "YOUR_MINI_PROGRAM_ID";
        if ("Dev".equals(debugVersion) || "Backed".equals(debugVersion) || "Pre".equals(debugVersion)) {
            id = "YOUR_MINI_PROGRAM_TEST_ID";
        } else {
            id = "YOUR_MINI_PROGRAM_ID";
        }
        // The title is the user name wrapped in the 我是…, prefix, followed by the building's share
        // title. When the user has no name, the title is just the share title.
        String shareUserCardTitle = SessionManager.getInstance().getLoginEntity().getName();
        shareUserCardTitle = TextUtils.isEmpty(shareUserCardTitle) ? "" : "我是" + shareUserCardTitle + ",";
        shareUserCardTitle = shareUserCardTitle + buildDetail.getShare_title();
        // The mini program card carries the thumbnail, title, the share content as description,
        // the page path from buildSharePath and the chosen id.
        UMMin umMin = new UMMin("www");
        umMin.setThumb(picImage);
        umMin.setTitle(shareUserCardTitle);
        umMin.setDescription(buildDetail.getShare_content());
        umMin.setPath(buildSharePath());
        umMin.setUserName(id);

        // Shares straight to the WeChat platform; the outcome only reaches shareListener.
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umMin)
                .setCallback(shareListener)
                .share();
    }

    /**
     * Builds the mini program page path for this building and appends the sharer's phone, name and
     * id plus from_type=APP. Example: build id 42 gives
     * /packageChild/pages/builds/buildDetail?id=42&is_build=0&share_phone=…&share_name=…&shareUserId=…&from_type=APP.
     * A logged-in session is needed because the login entity is read directly; both share buttons
     * reach this only after the login check.
     */
    private String buildSharePath() {
        String targetPath = "/packageChild/pages/builds/buildDetail?id=" + buildId + "&is_build=0";
        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        String shareParams = "share_phone=" + loginEntity.getPhone() + "&share_name=" + loginEntity.getName() + "&shareUserId=" + loginEntity.getId() + "&from_type=APP";
        targetPath = targetPath + "&" + shareParams;
        return targetPath;
    }

    /**
     * Share callbacks only write debug logs on success and on failure with a throwable; start and
     * cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            HouseLog.debug("plat", "platform" + platform);
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                HouseLog.debug("throw", "throw:" + t.getMessage());
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    /**
     * 加载详情。
     */
    private void loadDetail() {
        // Shows the loading state. A failure switches to the error state, whose reload action
        // calls this method again.
        viewSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getPreHeatBuildingDetail(buildId, new ResponseCallback<PreBuildDetailEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                viewSwitcher.showError();
            }

            @Override
            public void onResponse(PreBuildDetailEntityWrapper response) {
                handleDetail(response);
            }

            // Order matters here. buildDetail must be stored before setupBody and the follow-up
            // loads: loadVisitLog and loadArticles key their requests on its project id, and
            // setupBody sets isSpecialArea, which the later callbacks check. The follow-up
            // requests run independently, and each one hides its own section on error.
            private void handleDetail(PreBuildDetailEntityWrapper response) {
                viewSwitcher.showContent();
                buildDetail = response.getData();
                setupBody();
                loadVisitLog();
                loadVideos();
                loadDevelopments();
                loadArticles();
                loadAgents();
                loadAroundBuilds();
                loadConsultant();
            }
        }, getSelfActivity());

    }

    /**
     * 查看项目的信息。
     */
    private void loadVisitLog() {
        // Fills the want-to-buy strip with the visit count and up to 10 visitor avatars; an error
        // response hides the strip.
        AppEnvironment.getInstance().getEntityHelper().getVisitProjectLog(buildDetail.getPk_project(), new ResponseCallback<VisitProjectLogEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                wantBuyLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(VisitProjectLogEntityWrapper response) {
                handleVisitLog(response);
            }

            private void handleVisitLog(VisitProjectLogEntityWrapper wrapper) {
                VisitProjectLogEntityWrapper.VisitProjectLogEntity visitLog = wrapper.getData();
                // A zero or negative count hides the strip but still fills it. Only a missing
                // payload returns early.
                if (visitLog == null || visitLog.getNum() <= 0) {
                    wantBuyLayout.setVisibility(View.GONE);
                    if (visitLog == null) {
                        return;
                    }
                }
                // The count is written as plain decimal text before the avatar row is rebuilt from
                // scratch.
                ViewHelper.setTextSafe(wantBuyNumText, visitLog.getNum() + "");
                wantBuyImgLayout.removeAllViews();
                // An empty visitor list gets one blank entry, so one avatar view with an empty
                // image URL is still added.
                if(visitLog.getVisitList().size()==0){
                    visitLog.getVisitList().add(new VisitProjectLogEntityWrapper.VisitProjectLogEntity.VisitListBean());
                }
                // Reverses the server order in place before taking the first 10, so the last 10
                // server entries are shown, newest position first. Example: 12 visitors a through
                // l are shown as l, k, … , c.
                Collections.reverse(visitLog.getVisitList());
                int i = 0;
                for (final VisitProjectLogEntityWrapper.VisitProjectLogEntity.VisitListBean visitBean : visitLog.getVisitList()) {
                    i += 1;
                    if (i > 10) {
                        break;
                    }
                    // Each avatar is 36 dp square. With the overlap applied below, each one after
                    // the first advances the row by only 36 - 14 = 22 dp.
                    ImageView headerImageView = new ImageView(getSelfActivity());
                    LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(ScreenUtil.dpToPx(36), ScreenUtil.dpToPx(36));
                    // 头像从第二个开始重叠显示
                    if (i > 1) {
                        headerLayoutParams.leftMargin = ScreenUtil.dpToPx(-14);
                    }
                    headerImageView.setLayoutParams(headerLayoutParams);
                    ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(visitBean.getImg_url()), headerImageView, ImageOptions.getHeaderOptionsAlt());
                    wantBuyImgLayout.addView(headerImageView);
                }
            }
        }, getSelfActivity());
    }

    /**
     * 查看项目视频列表。
     */
    private void loadVideos() {
        // Requests the first page with a page size of 3. A failure, or a response with no list
        // items, hides the whole video section.
        Paging paging = new Paging();
        paging.setPage(1);
        paging.setSize(3);
        AppEnvironment.getInstance().getEntityHelper().getBuildingVideoList(paging, buildId, new ResponseCallback<BuildingVideoListEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                vrLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(BuildingVideoListEntityWrapper response) {
                handleVideos(response);
            }

            private void handleVideos(BuildingVideoListEntityWrapper response) {
                BuildingVideoListEntityWrapper.BuildingVideoListEntity videoListEntity = response.getData();
                if (videoListEntity == null || videoListEntity.getList().size() <= 0) {
                    vrLayout.setVisibility(View.GONE);
                    return;
                }
                vrLayout.setVisibility(View.VISIBLE);
                // The more link appears only when the server total exceeds the 3 items shown: a
                // total of 5 shows it, a total of 3 hides it.
                if (videoListEntity.getTotal_size() > 3) {
                    videoMoreText.setVisibility(View.VISIBLE);
                } else {
                    videoMoreText.setVisibility(View.GONE);
                }
                // Clears earlier items so that a reload does not duplicate rows. Each item opens
                // the player with its own video URL under a fixed title.
                videoItemLayout.removeAllViews();
                for (final BuildingVideoListEntityWrapper.BuildingVideoListEntity.ListBean video : videoListEntity.getList()) {
                    BuildVideoItem videoItem = new BuildVideoItem(getSelfActivity());
                    videoItem.setData(video);
                    videoItemLayout.addView(videoItem);
                    videoItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoPlayerActivity.enterActivity(getSelfActivity(), "项目精选视频", video.getVideo_tent_url());
                        }
                    });
                }
            }
        }, getSelfActivity());
    }

    /**
     * 提交预约。
     *
     * @param state      状态。 0-预约看房 1-变价通知 2-开盘通知
     * @param userName   用户名称
     * @param userPhone  用户电话
     * @param visitMemo  看房时间
     * @param consultant 顾问编号
     */
    private void submitAppoint(final int state, final String userName, final String userPhone, String visitMemo, String consultant) {
        // Sends the state as a decimal string, together with the building id and the given visit
        // memo, name, phone and consultant id; the boolean argument is false at this call site.
        // Besides the documented 0 to 2, callConsultant sends 3 and startLiveChat sends 5. A
        // failure toasts the server message.
        AppEnvironment.getInstance().getEntityHelper().createUserReservation(state + "", buildId, visitMemo, userName, userPhone, consultant, false, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onResponse(EntityWrapper response) {
                handleAppoint(response);
            }

            private void handleAppoint(EntityWrapper response) {
                // Only states below 3, the form-based reservations, get a success toast. The chat
                // (3) and live call (5) records are sent silently.
                if (state < 3) {
                    ToastUtils.showToast("提交预约成功");
                }
            }
        }, getSelfActivity());
    }

    /**
     * 加载楼盘动态。
     */
    private void loadDevelopments() {
        // Shows only the first development entry. A failed request, any missing layer of the
        // payload, an empty list or a special area hides the section instead.
        AppEnvironment.getInstance().getEntityHelper().getBuildingDevelopmentList(buildId, new ResponseCallback<BuildingDevelopmentListEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                dynamicLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(BuildingDevelopmentListEntityWrapper response) {
                handleDevelopments(response);
            }

            private void handleDevelopments(BuildingDevelopmentListEntityWrapper wrapper) {
                if (isSpecialArea || wrapper.getData() == null || wrapper.getData().getList() == null || wrapper.getData().getList().size() <= 0) {
                    dynamicLayout.setVisibility(View.GONE);
                    return;
                }
                BuildingDevelopmentListEntityWrapper.BuildingDevelopmentListEntity.ListBean development = wrapper.getData().getList().get(0);
                ViewHelper.setTextSafe(dynamicTimeText, development.getUpdate_time());
                ViewHelper.setTextSafe(dynamicTitleText, development.getTitle());
                ViewHelper.setTextSafe(dynamicContentText, development.getContent());
            }
        }, getSelfActivity());
    }

    /**
     * 加载楼盘热点。
     */
    private void loadArticles() {
        // Keyed on the project id from buildDetail, not on buildId, so it must run after the
        // detail has been stored.
        AppEnvironment.getInstance().getEntityHelper().getProjectArticles(buildDetail.getPk_project(), new ResponseCallback<ProjectArticleEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {

                informationLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(ProjectArticleEntityWrapper response) {
                handleArticles(response);
            }

            private void handleArticles(ProjectArticleEntityWrapper wrapper) {
                // A special area, a missing payload or list, or an empty list hides the section;
                // an error response does the same.
                if (isSpecialArea || wrapper.getData() == null || wrapper.getData().getList() == null ||
                        wrapper.getData().getList().size() == 0) {
                    informationLayout.setVisibility(View.GONE);
                    return;
                }
                informationLayout.setVisibility(View.VISIBLE);
                // Articles go into a horizontal RecyclerView. A tapped article opens the news page
                // under SMART_SHOP_URL, with its id as the query parameter; clicks on objects of
                // other types are ignored.
                BuildImageAdapter imageAdapter = new BuildImageAdapter(wrapper.getData().getList());

                LinearLayoutManager layoutManager = new LinearLayoutManager(getSelfActivity());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                informationList.setLayoutManager(layoutManager);
                informationList.setAdapter(imageAdapter);
                imageAdapter.setListener(new BuildImageAdapter.ImageClickListener() {
                    @Override
                    public void onItemClick(View view, int position, Object object) {
                        if (object instanceof ProjectArticleEntityWrapper.ProjectArticleEntity.ListBean) {
                            ProjectArticleEntityWrapper.ProjectArticleEntity.ListBean news = (ProjectArticleEntityWrapper.ProjectArticleEntity.ListBean) object;
                            String index = ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/newsDetail?id=" + news.getId();
                            NormalWebActivity.enterActivity(getSelfActivity(), "", index, true);
                        }
                    }
                });
            }
        }, getSelfActivity());
    }

    /**
     * 加载楼盘经纪人列表。
     */
    private void loadAgents() {
        // Requests the first page with a page size of 3. The more link is shown only when the
        // server total exceeds 3; a failure or empty list hides the agent section.
        Paging paging = new Paging();
        paging.setPage(1);
        paging.setSize(3);
        AppEnvironment.getInstance().getEntityHelper().getConsultantByBid(paging, buildId, new ResponseCallback<AgentListEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                agentListLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(AgentListEntityWrapper response) {
                handleAgents(response);
            }

            private void handleAgents(AgentListEntityWrapper response) {
                AgentListEntityWrapper.AgentListEntity agentListEntity = response.getData();
                if (agentListEntity == null || agentListEntity.getList() == null || agentListEntity.getList().size() <= 0) {
                    agentListLayout.setVisibility(View.GONE);
                    return;
                }
                agentListLayout.setVisibility(View.VISIBLE);
                if (agentListEntity.getTotal_size() > 3) {
                    agentMoreText.setVisibility(View.VISIBLE);
                } else {
                    agentMoreText.setVisibility(View.GONE);
                }
                agentItemLayout.removeAllViews();
                // Rows are rebuilt after removeAllViews. Each row is bound with the building id,
                // the star switch and the building name from buildDetail.
                for (AgentListEntityWrapper.AgentListEntity.ListBean agent : agentListEntity.getList()) {
                    BuildAgentItem buildAgentItem = new BuildAgentItem(getSelfActivity());
                    buildAgentItem.bind(agent, PreBuildDetailActivityV2.this.buildId, false, true, buildDetail.getBuilding_star_switch(), buildId, buildDetail.getName());
                    agentItemLayout.addView(buildAgentItem);
                }
            }
        }, getSelfActivity());
    }

    /**
     * 加载周边楼盘列表。
     */
    private void loadAroundBuilds() {
        // Nearby buildings are shown as list items with 6 dp of top padding. Hidden on error, on
        // empty data or in a special area.
        AppEnvironment.getInstance().getEntityHelper().getAroundBuildings(buildId, new ResponseCallback<AroundBuildListEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                supportBuildLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(AroundBuildListEntityWrapper response) {
                handleAroundBuilds(response);
            }

            private void handleAroundBuilds(AroundBuildListEntityWrapper wrapper) {
                if (isSpecialArea || wrapper.getData() == null || wrapper.getData().size() == 0) {
                    supportBuildLayout.setVisibility(View.GONE);
                    return;
                }
                supportBuildContentLayout.removeAllViews();
                for (final BuildDetailEntityWrapper.BuildDetailEntity item : wrapper.getData()) {
                    BuildListContentItemNew buildListContentItemNew = new BuildListContentItemNew(getSelfActivity());
                    buildListContentItemNew.setPageType(BuildListContentItemNew.TYPE_THREE);
                    buildListContentItemNew.setData(item);
                    buildListContentItemNew.setPadding(0, ScreenUtil.dpToPx(6), 0, 0);
                    supportBuildContentLayout.addView(buildListContentItemNew);
                    buildListContentItemNew.setOnItemClickListener(new BuildListContentItemNew.BuildListContentItemNewListener() {
                        @Override
                        public void onItemClick( BuildDetailEntityWrapper.BuildDetailEntity entity) {
                            // A tapped building with preheat status 1 opens another instance of
                            // this page; any other status opens the regular detail page.
                            if (entity.getPreheat_status() == 1) {
                                PreBuildDetailActivityV2.entryActivity(getSelfActivity(), entity.getId() + "");
                            } else {
                                BuildDetailActivityV2.entryActivity(getSelfActivity(), entity.getId() + "");
                            }
                        }
                    });
                }
            }
        }, getSelfActivity());
    }

    /**
     * 加载置业顾问。
     */
    private void loadConsultant() {
        // The logged-in and guest requests use different endpoints, but both callbacks store the
        // result and call bindShadowIm. Errors are ignored and leave consultant unchanged, which
        // is null on the first load.
        if (SessionManager.getInstance().isLoggedIn()) {
            loadConsultantLogged();
        } else {
            loadConsultantGuest();
        }
    }

    private void loadConsultantGuest() {
        AppEnvironment.getInstance().getEntityHelper().getArrangeConsultantNoLogin(buildId, new ResponseCallback<ArrangeConsultantEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                // ignore error
            }

            @Override
            public void onResponse(ArrangeConsultantEntityWrapper response) {
                handleGuestConsultant(response);
            }

            private void handleGuestConsultant(ArrangeConsultantEntityWrapper response) {
                consultant = response.getData();
                bindShadowIm();
            }
        }, null);
    }

    private void loadConsultantLogged() {
        AppEnvironment.getInstance().getEntityHelper().getArrangeConsultant(buildId, new ResponseCallback<ArrangeConsultantEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                // ignore error
            }

            @Override
            public void onResponse(ArrangeConsultantEntityWrapper response) {
                handleLoggedConsultant(response);
            }

            private void handleLoggedConsultant(ArrangeConsultantEntityWrapper response) {
                consultant = response.getData();
                bindShadowIm();
            }
        }, null);
    }

    /**
     * 绑定影子IM组件。
     */
    private void bindShadowIm() {
        // A null consultant hides the item. Its actions dereference consultant, and they are only
        // reachable while the item is visible.
        if (consultant == null) {
            shadowImItem.setVisibility(View.GONE);
        } else {
            shadowImItem.setVisibility(View.VISIBLE);
            shadowImItem.bindData(consultant, false, buildDetail.getBuilding_star_switch());
        }
        shadowImItem.setItemClickListener(new BuildShadowImItem.BuildShadowImItemListener() {
            @Override
            public void onVideoClick() {
                recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_8);
                // A video call needs the camera and record audio permissions. If either is
                // missing, an explanation dialog appears first; it cannot be dismissed by tapping
                // outside. Its cancel button only closes it, and its confirm button requests
                // camera, external storage and record audio.
                if (!PermissionUtils.hasPermissions(getSelfActivity(), "android.permission.CAMERA", "android.permission.RECORD_AUDIO")) {
                    ConfirmDialog confirmDialog = ConfirmDialog.createDialog(
                            getSelfActivity(), "权限申请声明"
                            , "使用视频通话相关功能，需要赋予相机以及麦克风相关权限，否则此功能将无法正常使用。"
                            , "取消"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                            , "我知道了"
                            , new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PermissionUtils.requestPermissions(getSelfActivity(),
                                            new String[]{
                                                    "android.permission.CAMERA",
                                                    "android.permission.WRITE_EXTERNAL_STORAGE",
                                                    "android.permission.RECORD_AUDIO"
                                            },
                                            new PermissionUtils.PermissionCallback2() {
                                                @Override
                                                public void hasPermission(List<String> grantedPermissions, boolean shouldShowRequest) {
                                                    // The live call starts from this callback only when
                                                    // shouldShowRequest is true; the denial callback
                                                    // does nothing.
                                                    if (shouldShowRequest) {
                                                        startLiveChat();
                                                    }
                                                }

                                                @Override
                                                public void noPermission(List<String> deniedPermission, boolean shouldShowRequest) {

                                                }
                                            });

                                }
                            });
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                } else {
                    startLiveChat();
                }
            }

            @Override
            public void onImClick() {
                // IM and chat taps both go through callConsultant and differ only in the event
                // code they report.
                recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_9);
                callConsultant();
            }

            @Override
            public void onChatClick() {
                recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_10);
                callConsultant();
            }
        });
    }

    private void startLiveChat() {
        // After the login check, records a state 5 reservation for the consultant and then starts
        // the call. The call gets the consultant id, the building title and the consultant's shop
        // picture and name.
        LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                LoginEntityWrapper.LoginEntity logged = SessionManager.getInstance().getLoginEntity();
                submitAppoint(5, logged.getName(), logged.getPhone(), "", consultant.getId() + "");
                LiveCallManager.getInstance().startCall(getSelfActivity(), consultant.getId() + "", buildId, buildDetail.getTitle(), consultant.getMini_shop_user_pic(), consultant.getMini_shop_user_name(), true, false);
            }
        });
    }

    private void callConsultant() {
        // After the login check, records a state 3 reservation for the consultant before opening
        // the chat.
        LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                LoginEntityWrapper.LoginEntity logged = SessionManager.getInstance().getLoginEntity();
                submitAppoint(3, logged.getName(), logged.getPhone(), "", consultant.getId() + "");
                PreBuildDetailActivityV2.this.openChat();
            }
        });
    }

    private void openChat() {
        // Uses the LoginChecker from the analytics package, a different class from the one used
        // elsewhere on this page; it runs the click callback once a login is present. The ChatUser
        // puts the current user on one side and the consultant as the avatar on the other. Display
        // names fall back to the phone when empty, and the banner fields carry this building id.
        com.obdavex.app.wqhouse.model.analytics.LoginChecker.checkLoginAndRun(this, "building_source", "1", buildId, buildId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity userInfo = SessionManager.getInstance().getLoginEntity();
                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(userInfo.getPic()));
                chatUser.setUserName(SystemUtils.firstNonEmpty(userInfo.getName(), userInfo.getPhone()));
                chatUser.setUserPhone(userInfo.getPhone());
                chatUser.setUserId(userInfo.getId());
                chatUser.setAvatarId(consultant.getId() + "");
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(consultant.getMini_shop_user_pic()));
                chatUser.setAvatarName(SystemUtils.firstNonEmpty(consultant.getMini_shop_user_name(), consultant.getPhone()));
                chatUser.setAvatarPhone(consultant.getPhone());
                chatUser.setBanner_type("5");
                chatUser.setBanner_param(buildId);
                ChatActivity.entryActivity(getSelfActivity(), consultant.getId() + "", chatUser);
            }
        });
    }

    private void startAppoint(final int state) {
        // Login check tagged with the reservation source; the state reaches the dialog unchanged.
        LoginChecker.checkLogin(getSelfActivity(), "APP-yuyuekanfang", "9", buildId, buildId, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                showAppointDialog(state);
            }
        });
    }

    /**
     * 显示预约看房对话框。
     */
    private void showAppointDialog(final int state) {
        // init view
        String title = state == 2 ? "开盘通知" : state == 1 ? "变价通知" : "预约看房";
        LoginEntityWrapper.LoginEntity logged = SessionManager.getInstance().getLoginEntity();
        // The name field prefers the broker user's name when it is present and non-empty,
        // otherwise the account name.
        String userName = logged.getBroker_user()!= null && !TextUtils.isEmpty(logged.getBroker_user().getName()) ? logged.getBroker_user().getName() : logged.getName();
        final String userPhone = logged.getPhone();
        View view = View.inflate(getSelfActivity(), R.layout.dialog_build_appoint, null);
        TextView titleText = (TextView) view.findViewById(R.id.txtAppointTitle);
        ImageView cancelImage = (ImageView) view.findViewById(R.id.ivCancel);
        final ClearEditText userNameEdit = (ClearEditText) view.findViewById(R.id.edtName);
        final ClearEditText userPhoneEdit = (ClearEditText) view.findViewById(R.id.edtPhone);
        final TextView visitTimeText = (TextView) view.findViewById(R.id.txtTime);
        TextView commitText = (TextView) view.findViewById(R.id.txtCommit);
        ViewHelper.setTextSafe(titleText, title);
        ViewHelper.setTextSafe(userNameEdit, userName);
        // Masks the middle digits: the first 3 characters, four asterisks, then everything from
        // index 7 onward. Example: 13812345678 becomes 138****5678. The phone must have at least 7
        // characters for the substring calls.
        ViewHelper.setTextSafe(userPhoneEdit, userPhone.substring(0, 3) + "****" + userPhone.substring(7));
        // Only viewing reservations (state 0) ask for a visit time; the other states hide the
        // field.
        if (state != 0) {
            visitTimeText.setVisibility(View.GONE);
        }
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), view);
        dialog.getWindow().setWindowAnimations(R.style.shareDialogWindowAnim);
        dialog.show();

        // set listener
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        visitTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the timePicker field at tap time. The picker is built at the end of this
                // method, after the dialog is shown, and writes the chosen time back into the view
                // passed to show().
                timePicker.show(visitTimeText);
            }
        });
        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validates the name, then the phone, then the visit time (state 0 only). The
                // first failure shows a toast and leaves the dialog open.
                String userNameStr = userNameEdit.getText().toString();
                String userPhoneStr = userPhoneEdit.getText().toString();
                String visitTimeStr = visitTimeText.getText().toString();
                if (TextUtils.isEmpty(userNameStr)) {
                    ToastUtils.showToast("姓名不能为空");
                } else if (TextUtils.isEmpty(userPhoneStr)) {
                    ToastUtils.showToast("手机号不能为空");
                } else if (TextUtils.isEmpty(visitTimeStr) && state == 0) {
                    ToastUtils.showToast("日期不能为空");
                } else {
                    // A masked phone left untouched still contains asterisks, so the real phone
                    // from the session is sent instead. An edited number without asterisks is sent
                    // as typed.
                    if (userPhoneStr.contains("*")) {
                        userPhoneStr = userPhone;
                    }
                    dialog.dismiss();
                    submitAppoint(state, userNameStr, userPhoneStr, visitTimeStr, "");
                }
            }
        });

        // init time picker
        Calendar selectedDate = Calendar.getInstance();
        // The picker range runs from the current minute to 23:59 on December 28 of the year ten
        // after the current one; the initial selection is the current time.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.getInstance().get(Calendar.YEAR) + 10, Calendar.DECEMBER, 28, 23, 59);

        // Shows year, month, day, hour and minute columns with the seconds column off. The
        // selection is formatted with yyyy-MM-dd HH:mm:ss into the view that show() received.
        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                ((TextView) v).setText(DateUtil.format2(date, "yyyy-MM-dd HH:mm:ss"));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")
                .isCenterLabel(true)
                .setDividerColor(Color.BLACK)
                .setTitleColor(Color.rgb(72, 144, 238))
                .setDividerColor(Color.rgb(72, 144, 238))
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView(null)
                .isDialog(true)
                .build();
    }

    /**
     * 显示分享选择对话框。
     */
    private void showShare() {
        // Shared by both share buttons; it only opens the option sheet.
        showShareOptions();
    }

    /**
     * 用户选择的分享选项。
     */
    private void showShareOptions() {
        // Bottom sheet with two choices: the first shares the mini program card and closes the
        // sheet, the second requests a poster.
        View view = View.inflate(getSelfActivity(), R.layout.dialog_share_build, null);
        TextView titleText = (TextView) view.findViewById(R.id.txtTitle);
        TextView takePicText = (TextView) view.findViewById(R.id.txtTaKePic);
        TextView selectedPicText = (TextView) view.findViewById(R.id.txtSelectedPic);
        TextView cancelText = (TextView) view.findViewById(R.id.txtCancel);
        ViewHelper.setTextSafe(titleText, "选择分享");
        ViewHelper.setTextSafe(takePicText, "分享好友");
        ViewHelper.setTextSafe(selectedPicText, "分享海报");
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), view);
        dialog.getWindow().setWindowAnimations(R.style.shareDialogWindowAnim); //设置窗口弹出动画
        dialog.show();
        takePicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWeixinMini();
                dialog.dismiss();
            }
        });
        selectedPicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The poster path carries the building id, the sharer's phone, the
                // broker-preferred name, the user id and type=3. Together with the user's avatar
                // URL, it goes to getBuildPoster; a result opens showPoster and an error toasts
                // the server message.
                LoginEntityWrapper.LoginEntity loginEntity1 = SessionManager.getInstance().getLoginEntity();
                String name = loginEntity1.getBroker_user()!= null  && !TextUtils.isEmpty(loginEntity1.getBroker_user().getName()) ? loginEntity1.getBroker_user().getName() : loginEntity1.getName();
                String targetPath = "pages/home?id=" + buildId + "&share_phone=" + loginEntity1.getPhone() + "&share_name=" + name + "&shareUserId=" + loginEntity1.getId() + "&type=3";
                String picUrl = SystemUtils.toAbsoluteUrl(SessionManager.getInstance().getLoginEntity().getPic());
                AppEnvironment.getInstance().getEntityHelper().getBuildPoster(buildId, targetPath, picUrl, "8", new ResponseCallback<BuildPosterEntityWrapper>() {
                    @Override
                    public void onErrorResponse(String errorCode, String errorMessage) {
                        ToastUtils.showToast(errorMessage);
                    }

                    @Override
                    public void onResponse(BuildPosterEntityWrapper response) {
                        handlePoster(response);
                    }

                    private void handlePoster(BuildPosterEntityWrapper response) {
                        showPoster(response.getData());
                    }
                }, getSelfActivity());
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 显示海报。
     */
    private void showPoster(BuildPosterEntityWrapper.BuildPosterEntity data) {
        // Both poster copies load the same background and code images. Closing needs the close
        // button, because outside taps are disabled.
        View view = View.inflate(getSelfActivity(), R.layout.dialog_build_poster, null);
        TextView closeText = (TextView) view.findViewById(R.id.txtClose);
        //背景图
        ImageView bgImg = (ImageView) view.findViewById(R.id.ivPosterBg);
        //小程序码
        ImageView codeImg = (ImageView) view.findViewById(R.id.ivPosterCode);
        //海报
        RelativeLayout posterLayout = (RelativeLayout) view.findViewById(R.id.viewPoster);
        //第二张海报背景图
        ImageView bgImg1 = (ImageView) view.findViewById(R.id.ivPosterBg1);
        //小程序码
        ImageView codeImg1 = (ImageView) view.findViewById(R.id.ivPosterCode1);
        //海报
        RelativeLayout posterLayout1 = (RelativeLayout) view.findViewById(R.id.viewPoster1);

        TextView saveText = (TextView) view.findViewById(R.id.txtSave);
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.shareDialogWindowAnim); //设置窗口弹出动画
        dialog.show();

        //背景图
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getPlaybill_share_pic_url()), bgImg, ImageOptions.getLoadingOptions());
        //小程序码
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getWx_code_url()), codeImg, ImageOptions.getHeaderOptions());
        // The second copy is kept invisible and is the view captured when saving.
        posterLayout1.setVisibility(View.INVISIBLE);
        //背景图
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getPlaybill_share_pic_url()), bgImg1, ImageOptions.getLoadingOptions());
        //小程序码
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(data.getWx_code_url()), codeImg1, ImageOptions.getHeaderOptions());

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        saveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the drawing cache of the hidden copy and copies it with createBitmap,
                // because the cache is switched off on the very next line. The copy is what
                // savePicture writes.
                posterLayout1.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(posterLayout1.getDrawingCache());
                posterLayout1.setDrawingCacheEnabled(false);
                savePicture(bitmap);
            }
        });
    }

    /**
     * 保存图片到相册并刷新相册
     *
     * @param bitmap
     */
    public void savePicture(Bitmap bitmap) {
        // Creates the camera directory when it is absent. Each save gets a fresh file named with
        // the current millis plus .jpg, so repeated saves do not overwrite each other.
        File file = new File(StoragePaths.CAMERA_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        file = new File(file, System.currentTimeMillis() + ".jpg");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // Writes the bitmap as a JPEG at quality 100. The stream is closed in finally even
            // when compress or flush throws.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            // Any IO failure shows the failure toast and returns before the success toast and the
            // scan request.
            e.printStackTrace();
            ToastUtils.showToast("保存失败!");
            return;
        }
        ToastUtils.showToast("保存成功!");
        // Asks the media scanner to index the new file so it appears in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        this.sendBroadcast(intent);
    }

    /**
     * 设置页面内容。
     */
    private void setupBody() {
        // set area type
        if (buildDetail.getArea_type() == 2) {
            // This is the only assignment that sets the flag; nothing on this page sets it back to
            // false.
            isSpecialArea = true;
        }

        // set title
        titleBar.setTitle("楼盘详情页");

        // The banner tag image loads only when a banner URL is present.
        if (!TextUtils.isEmpty(buildDetail.getBuilding_banner_url())) {
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(buildDetail.getBuilding_banner_url()), actTagImage, ImageOptions.getLoadingOptions());
        }

        // view pager
        final ViewGroup.LayoutParams lp = picsPager.getLayoutParams();
        lp.height = (int) (0.5625f * ScreenUtil.getScreenWidth() + 0.5f);
        picsPager.getLayoutParams().height = lp.height;

        ViewHelper.setTextSafe(buildTitleText, buildDetail.getTitle());

        // The price label falls back to 均价 when the server sends no price mode text.
        ViewHelper.setTextSafe(priceOneText, TextUtils.isEmpty(buildDetail.getPrice_mold_str()) ? "均价" : buildDetail.getPrice_mold_str());
        // A zero price shows "-". Any other price is the thousands-formatted value followed by the
        // money type, a slash and the area unit text.
        if (buildDetail.getHouse_price() == 0) {
            priceLayout.setVisibility(View.GONE);
            ViewHelper.setTextSafe(priceText, "-");
        } else {
            priceLayout.setVisibility(View.GONE);
            ViewHelper.setTextSafe(priceText, NumberUtils.formatThousandsDecimal(buildDetail.getHouse_price()) + buildDetail.getMoney_type() + "/" + buildDetail.getArea_mold_str());
        }

        // The second price line is shown only when the price mode is 1; nothing here hides it
        // again.
        if (1 == buildDetail.getPrice_mold()) {
            priceTwoText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(buildDetail.getAddress())) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setVisibility(View.VISIBLE);
        }

        ViewHelper.setTextSafe(addressText, buildDetail.getAddress());

        // The introduction block is hidden when the description is empty, and its text is set in
        // either case.
        if (TextUtils.isEmpty(buildDetail.getDesc())) {
            introductionLayout.setVisibility(View.GONE);
        } else {
            introductionLayout.setVisibility(View.VISIBLE);
        }

        introductionText.setText(buildDetail.getDesc());

        // The section builders run after the header fields. setupInfoMap reads isSpecialArea,
        // which was set above. The special-area block at the end hides sections that these
        // builders may have shown.
        setupPics();
        setupInfoMap();
        setupFeatures();
        setupHouseTypes();
        setupBuildPics();
        setupSupporting();
        preSaleText.setText(buildDetail.getSale_permit());
        if (TextUtils.isEmpty(buildDetail.getSale_permit())) {
            preSaleLayout.setVisibility(View.GONE);
        }
        setupActivities();
        // Passes the logo type, commission text and area type separately, so setupCommission makes
        // its own area-type check.
        setupCommission(buildDetail.getLogo_type(), buildDetail.getCommission_award(), buildDetail.getArea_type());
        // In a special area, these sections stay hidden no matter what the builders above decided.
        if (isSpecialArea) {
            priceLayout.setVisibility(View.GONE);
            recommandAboutLayout.setVisibility(View.GONE);
            hostBuildListLayout.setVisibility(View.GONE);
            hotActivityLayout.setVisibility(View.GONE);
            dynamicLayout.setVisibility(View.GONE);
            informationLayout.setVisibility(View.GONE);
            mapImage.setVisibility(View.GONE);
            supportBuildLayout.setVisibility(View.GONE);
            preSaleLayout.setVisibility(View.GONE);
            appointButton.setVisibility(View.GONE);
        }
    }

    /**
     * 设置图片墙。
     */
    private void setupPics() {
        // Both cover buttons start hidden and are shown only when their cover is added.
        vrContainerLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        picList = new ArrayList<PicModel>();
        // The VR cover needs a cover URL, a link and a non-zero VR flag.
        if (!TextUtils.isEmpty(buildDetail.getVirtual_reality_cover()) &&
                !TextUtils.isEmpty(buildDetail.getVirtual_reality_link()) && 0 != buildDetail.getVirtual_reality_flag()) {
            vrContainerLayout.setVisibility(View.VISIBLE);
            PicModel model = new PicModel();
            model.setUrl(buildDetail.getVirtual_reality_cover());
            picList.add(model);
        }
        vrPicIndex = picList.size() - 1;
        // The video cover is added only when the video flag is 1, cover and link are non-empty and
        // the upload type is 0 or 2. In every other case, the empty branch adds nothing.
        if (1 != buildDetail.getVideo_flag() || TextUtils.isEmpty(buildDetail.getVideo_cover()) || TextUtils.isEmpty(buildDetail.getVideo_link())
                || (2 != buildDetail.getVideo_upload_type() && buildDetail.getVideo_upload_type() != 0)) {
        } else {
            videoLayout.setVisibility(View.VISIBLE);

            PicModel model = new PicModel();
            model.setUrl(buildDetail.getVideo_cover());
            picList.add(model);
        }
        videoPicIndex = picList.size() - 1;
        // Gallery pictures follow the cover slots, so their positions in picList start right after
        // videoPicIndex.
        if (buildDetail.getPics() != null && buildDetail.getPics() != null && buildDetail.getPics().size() > 0) {
            for (PicModel picModel : buildDetail.getPics()) {
                picList.add(picModel);
            }
        }
        // With no slides at all, one empty-URL slide keeps picList.size() above zero, which the
        // modulo arithmetic in the callbacks below needs.
        if (picList.size() == 0) {
            PicModel model = new PicModel();
            model.setUrl("");
            picList.add(model);
        }

        picsPager.setData(picList, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int realPosition) {
                // Taps are routed by realPosition modulo the slide count: slot 0 with a VR cover
                // opens the VR link, the video slot opens the player, and anything else opens the
                // gallery. The gallery receives the unreduced position and the full picList,
                // covers included.
                if (realPosition % picList.size() == 0 && vrPicIndex == 0) {
                    recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_5);
                    //封面是VR图
                    NormalWebActivity.enterActivity(getSelfActivity(), buildDetail.getTitle(), buildDetail.getVirtual_reality_link(), true);
                } else if (realPosition % picList.size() == videoPicIndex && videoPicIndex >= 0) {
                    //封面是视频
                    recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_6);
                    VideoPlayerActivity.enterActivity(getSelfActivity(), "项目精选视频", buildDetail.getVideo_tent_url());
                } else {
                    recordEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_7);
                    Intent intent = new Intent(picsPager.getContext(), GalleryActivity.class);
                    intent.putExtra("index", realPosition);
                    intent.putExtra("modelList", picList);
                    startActivity(intent);
                }
            }
        });
        picsPager.setPageScrollListener(new AutoScrollIndexViewPager.OnPageScrollListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Example with VR, video and 3 pictures (size 5, vrPicIndex 0, videoPicIndex 1):
                // position 7 reduces to 2 and selects tab 2, and position 5 reduces to 0 and
                // selects tab 0. With no covers, both indexes are -1, so every slide selects tab
                // 2.
                position = position % picList.size();
                if (position == vrPicIndex) {
                    updateTabs(0);
                } else if (position <= videoPicIndex) {
                    updateTabs(1);
                } else {
                    updateTabs(2);
                }
            }
        });
    }

    /**
     * 设置基本信息。
     */
    private void setupInfoMap() {
        // LinkedHashMap keeps insertion order, so the rows appear in the order they are put here.
        // An entry skipped by its condition never reaches the loop below.
        LinkedHashMap<String, String> infos = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(buildDetail.getSale_line())) {
            infos.put("联系方式", buildDetail.getSale_line());
        }
        // The opening time is left out in special areas; the contact line, household count and
        // parking are included whenever non-empty or non-zero.
        if (!TextUtils.isEmpty(buildDetail.getStart_date_desc()) && !isSpecialArea) {
            infos.put("开盘时间", buildDetail.getStart_date_desc());
        }
        if (buildDetail.getHouse_qty() != 0) {
            infos.put("规划户数", buildDetail.getHouse_qty() + "户");
        }
        if (!TextUtils.isEmpty(buildDetail.getParking())) {
            infos.put("车位配比", buildDetail.getParking());
        }
        // "0.0" counts as no value for both rates. The greening rate gets a % appended unless it
        // already contains one: 35 becomes 35%, and 35% is unchanged.
        if (!TextUtils.isEmpty(buildDetail.getVolume_rate()) && !"0.0".equals(buildDetail.getVolume_rate())) {
            infos.put("容积率", buildDetail.getVolume_rate());
        }
        if (!TextUtils.isEmpty(buildDetail.getGreening_rate()) && !"0.0".equals(buildDetail.getGreening_rate())) {
            infos.put("绿化率", buildDetail.getGreening_rate() + (buildDetail.getGreening_rate().contains("%") ? "" : "%"));
        }
        // Rows are rebuilt from scratch, and any row with an empty value is skipped.
        detailMoreLayout.removeAllViews();
        for (String key : infos.keySet()) {
            BuildDetailMoreItem item = new BuildDetailMoreItem(getSelfActivity());
            String value = infos.get(key);
            if (!TextUtils.isEmpty(value)) {
                item.bind(key, value);
                detailMoreLayout.addView(item);
            }
        }
    }


    /**
     * 设置户型列表。
     */
    private void setupHouseTypes() {
        // The section is shown only for a non-empty house type list, but the adapter is attached
        // in every case.
        hostBuildListLayout.setVisibility(View.GONE);
        if (buildDetail.getPreheat_building_house_type_list() != null && buildDetail.getPreheat_building_house_type_list().size() > 0) {
            hostBuildListLayout.setVisibility(View.VISIBLE);
        }
        final MixedHouseTypeAdapter adapter = new MixedHouseTypeAdapter(buildDetail.getPreheat_building_house_type_list());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getSelfActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalList.setLayoutManager(layoutManager);
        horizontalList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MixedHouseTypeAdapter.MixedHouseTypeClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // Casts the clicked object to the house type bean and opens its detail with the
                // sale line and the consultant as stored at tap time, which can still be null.
                PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean type = (PreBuildDetailEntityWrapper.PreBuildDetailEntity.PreheatBuildingHouseTypeListBean) object;
                BuildTypeDetailActivity.entryActivity(getSelfActivity(), type.getId() + "", true, buildDetail.getSale_line(), consultant);
            }
        });
    }

    /**
     * 楼盘实景图模块。
     */
    private void setupBuildPics() {
        // The real-scene pager is hidden and gets no data when the detail has no such pictures.
        // Otherwise, taps open the gallery at the tapped position over this list only.
        final ArrayList<PicModel> pics = new ArrayList<PicModel>();
        housePicsPager.setVisibility(View.VISIBLE);
        if (buildDetail.getPics_build() != null && buildDetail.getPics_build().size() > 0) {
            for (PicModel picModel : buildDetail.getPics_build()) {
                pics.add(picModel);
            }
        } else {
            housePicsPager.setVisibility(View.GONE);
        }
        if (pics.size() == 0) {
            return;
        }
        housePicsPager.setData(pics, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int realPosition) {
                Intent intent = new Intent(housePicsPager.getContext(), GalleryActivity.class);
                intent.putExtra("index", realPosition);
                intent.putExtra("modelList", pics);
                startActivity(intent);
            }
        });
    }

    /**
     * 配套信息列表。
     */
    private void setupSupporting() {
        ViewHelper.setTextSafe(locationText, buildDetail.getAddress());
        try {
            // The map preview URL comes from the bdmapurl string resource, formatted with the
            // longitude and then the latitude. Any exception while formatting or starting the load
            // is ignored.
            String mapUrl = getString(R.string.bdmapurl, "" + buildDetail.getLng(), "" + buildDetail.getLat());
            ImageLoader.getInstance().displayImage(mapUrl, mapImage, ImageOptions.getLoadingOptions());
        } catch (Exception ignore) {
        }
        mapImage.setVisibility(View.GONE);

        aroundTitleScroll.isSmoothScrollingEnabled();
        aroundTitleScroll.setScrollBarSize(0);
        // Without supporting data the tab strip stays empty and the method returns.
        if (buildDetail.getSupporting_vo() == null) {
            return;
        }
        for (int i = 0; i < buildDetail.getSupporting_vo().size(); i++) {
            final PreBuildDetailEntityWrapper.PreBuildDetailEntity.SupportingVoBean supporting = buildDetail.getSupporting_vo().get(i);
            final TextView tab = new TextView(getSelfActivity());
            ViewHelper.setTextSafe(tab, supporting.getTitle());
            tab.setSelected(false);
            // The tab at selectedSupportIndex starts in the highlight colour, and its HTML content
            // is rendered into the shared content view. The other tabs use the normal colour.
            if (i == selectedSupportIndex) {
                tab.setTextColor(Color.parseColor("#198CFD"));
                Spanned spanned = Html.fromHtml(supporting.getContent());
                ViewHelper.setTextSafe(aroundContentText, spanned);
            } else {
                tab.setTextColor(Color.parseColor("#333333"));

            }
            // The size is set in pixels converted from 12 dp, so it follows screen density but not
            // the user's font scale.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.dpToPx( 12));
            tab.setPadding(ScreenUtil.dpToPx(20), ScreenUtil.dpToPx(0), ScreenUtil.dpToPx(10), ScreenUtil.dpToPx(0));
            aroundTitleLayout.addView(tab);
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On tap, restores the normal colour on the tab at the old index, highlights
                    // this one, stores its index and renders its HTML content. The stored index
                    // must match this tab's child position in aroundTitleLayout.
                    TextView oldTab = (TextView) aroundTitleLayout.getChildAt(selectedSupportIndex);
                    oldTab.setTextColor(Color.parseColor("#333333"));
                    tab.setTextColor(Color.parseColor("#198CFD"));
                    selectedSupportIndex = position;
                    Spanned spanned = Html.fromHtml(supporting.getContent());
                    ViewHelper.setTextSafe(aroundContentText, spanned);

                }
            });
        }
    }

    /**
     * 楼盘特色。
     */
    private void setupFeatures() {
        // Builds one chip per feature, and sets a chip selected when its red mark status is 1. A
        // missing or empty list leaves the flow layout cleared.
        flowLayout.removeAllViews();
        if (buildDetail.getCharacters() == null || buildDetail.getCharacters().size() <= 0) {

        } else {
            for (BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean character : buildDetail.getCharacters()) {
                View view = View.inflate(getSelfActivity(), R.layout.item_house_feature, null);
                TextView featureText = (TextView) view.findViewById(R.id.txtFeature);
                ViewHelper.setTextSafe(featureText, character.getTitle());
                featureText.setSelected(character.getRed_mark_status() == 1);
                flowLayout.addView(view);
            }
        }
    }

    /**
     * 热门活动数据。
     */
    private void setupActivities() {
        // Without activities the section is hidden and no adapter is attached.
        if (buildDetail.getActivities() != null && buildDetail.getActivities().size() != 0) {
            hotActivityLayout.setVisibility(View.VISIBLE);
        } else {
            hotActivityLayout.setVisibility(View.GONE);
            return;
        }
        BuildImageAdapter imageAdapter = new BuildImageAdapter(buildDetail.getActivities());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getSelfActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hotActivityList.setLayoutManager(layoutManager);
        hotActivityList.setAdapter(imageAdapter);
        imageAdapter.setListener(new BuildImageAdapter.ImageClickListener() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                // Only ActivityBean items are handled. Types 1 to 3 each open their own detail
                // page with the id as a string; any other type only shows a toast.
                if (object instanceof BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean) {
                    BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean activity = (BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean) object;
                    int type = activity.getType();
                    String id = activity.getId() + "";
                    if (type == 1) {//优惠活动
                        PromotionDetailActivity.entryActivity(id, getSelfActivity());
                    } else if (type == 2) {//报名活动
                        NewEventTeamDetailActivity.entryActivity(getSelfActivity(), id);
                    } else if (type == 3) {//众筹活动
                        CrowdFundingDetailActivity.entryActivity(getSelfActivity(), id);
                    } else {
                        ToastUtils.showToast("活动类型不存在");
                    }
                }
            }
        });
    }

    /**
     * 佣金奖励
     */
    private void setupCommission(int logoType, String commission, int areaType) {
        // The commission is shown only when its text is non-empty and the area type is not 2.
        // Otherwise both commission views are hidden and nothing else is set.
        if (!TextUtils.isEmpty(commission) && areaType != 2) {
            commissionText.setVisibility(View.VISIBLE);
            recommandLayout.setVisibility(View.VISIBLE);
        } else {
            commissionText.setVisibility(View.GONE);
            recommandLayout.setVisibility(View.GONE);
            return;
        }
        // Logo type 2 uses yddIcon in the title and yddMoreIcon after the value, and shows the
        // commission exactly as sent. Any other type uses yjIcon, clears the trailing icon and
        // appends a note after the commission.
        if (logoType != 2) {
            commissionTitleText.setCompoundDrawablesWithIntrinsicBounds(yjIcon, null, null, null);
            commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            ViewHelper.setTextSafe(commissionTitleText, "佣金奖励");
            ViewHelper.setTextSafe(commissionText, commission + "（奖励方式请咨询项目)");
        } else {
            commissionTitleText.setCompoundDrawablesWithIntrinsicBounds(yddIcon, null, null, null);
            commissionText.setCompoundDrawablesWithIntrinsicBounds(null, null, yddMoreIcon, null);
            ViewHelper.setTextSafe(commissionTitleText, "【佣多多】奖励");
            ViewHelper.setTextSafe(commissionText, commission);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 显示页面。
     *
     * @param context 上下文
     * @param buildId 楼盘编号
     */
    public static void entryActivity(Context context, String buildId) {
        // Stores the id under build_id, the key onCreate reads back.
        Intent intent = new Intent(context, PreBuildDetailActivityV2.class);
        intent.putExtra("build_id", buildId);
        context.startActivity(intent);
    }
}
