/*
 * Shows the detail screen for one real-estate building. It reads a building id from the launching
 * intent and requests the building's detail entity. On success it fills every section: the cover
 * pager with VR, video and picture tabs, price, address, feature chips, sale links, activities,
 * house types, building pictures and nearby facilities. It then pages in on-sale houses three at a
 * time. Control runs onCreate, initViews, initListeners, loadBuildDetail, and the load callback
 * then runs fillViews, initHouseList and loadOnSaleHouses; the early click handlers read
 * buildDetail and link fields that only that callback fills. vrIndex and videoIndex locate the
 * covers in picList for tabs and taps, while pageIndex, needLoadMore and isLastPage drive paging
 * of the house list.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.liangfeizc.flowlayout.FlowLayout;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OnSaleHousesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.GeoCoderActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.share.ShareFlags;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.ExpandTextView;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.OnChangeScrollView;
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.ui.widget.adapter.HouseListWrapperAdapter;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AutoScrollIndexViewPager;
import com.obdavex.app.wqhouse.widget.MyGridView;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;
import com.obdavex.app.wqhouse.widget.VerticalScrollTextview;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 楼盘详情页面
 */
@Deprecated
public class BuildDetailActivity extends BaseActivity {


    /**
     * Id of the building, read from the "build_id" extra that entryActivity puts into the
     * launching intent; every request and several report events use it.
     */
    private String buildId;

    /**
     * Detail entity from the latest successful load; it stays null until then, so handlers that
     * dereference it rely on the load having finished.
     */
    private BuildDetailEntityWrapper.BuildDetailEntity buildDetail;
    /**
     * Switches the page between its loading, error and content states.
     */
    private ViewMulSwitcher viewSwitcher;
    private OnChangeScrollView scrollView;
    private AutoScrollIndexViewPager buildPicsPager;
    private TextView titleText;
    private FlowLayout featureFlowLayout;
    private LinearLayout introDetailLayout;
    private LinearLayout priceLayout;
    private TextView priceText;
    private TextView addressText;
    private LinearLayout misoAnd360Layout;
    private LinearLayout misoLayout;
    private TextView misoText;
    private LinearLayout view360Layout;
    private TextView view360Text;
    private LinearLayout activityLayout;
    private VerticalScrollTextview activityScrollText;
    private LinearLayout discountLayout;
    private TextView discountText;
    private LinearLayout nationalBrokerLayout;
    private ScaleImageView agentAdImage;
    private LinearLayout commissionLayout;
    private TextView commissionTitle;
    private TextView commissionTitle2;
    private TextView commissionTip;
    private TextView commissionArrow;
    private LinearLayout otherMsgLayout;
    private TextView otherMsgText;
    private LinearLayout hostBuildListLayout;
    private RecyclerView hostBuildList;
    private LinearLayout saleHouseListLayout;

    /**
     * Second pager, for the building pictures from getPics_build(), sized by the same rule as
     * buildPicsPager.
     */
    private AutoScrollIndexViewPager housePicsPager;
    private LinearLayout introductionLayout;
    private ExpandTextView introductionText;
    private LinearLayout detailMoreLayout;
    private LinearLayout callLayout;

    /**
     * Sale links picked out by type in initSaleLinks; each stays null when no link of that type
     * with a non-empty URL arrives, and its click handler then does nothing.
     */
    private BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean sale1Link;
    private BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean sale2Link;
    private BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean otherMsgLink;
    private BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean discountLink;
    private BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean commissionLink;
    private FrameLayout titleBarContainer;
    private RelativeLayout shareShadowLayout;
    private ImageView arrowImage;
    private RelativeLayout realTitleBar;
    private ImageView backImage;
    private TextView buildingNameText;
    private ImageView shareImage;
    private View titleBarLine;
    private LinearLayout nearLayout;
    private LinearLayout nearByLayout;
    private MyGridView supportingGrid;
    private TextView roundDetailText;
    private TextView houseMoreText;
    private View detailView;
    private RecyclerView onSaleHousesList;
    private LoadingDialog statusView;
    private LinearLayout preSaleLayout;
    private ExpandTextView preSaleText;
    private LinearLayout vrLayout;
    private LinearLayout videoLayout;
    private TextView vrText;
    private TextView videoText;
    private TextView picText;
    private ImageView picTipImage;
    private NormalTitleBar titleBar;

    /**
     * Outer adapter set on onSaleHousesList; it wraps houseAdapter and is told through setLastPage
     * whether more pages remain.
     */
    HouseListWrapperAdapter houseWrapperAdapter;
    OnSaleHouseAdapter houseAdapter;

    /**
     * Houses requested per page; a page shorter than this marks the end of the list.
     */
    private final int pageSize = 3;
    /**
     * Backing list shared with houseAdapter; onHouseListLoaded appends each page to it and then
     * notifies the adapter.
     */
    private List<HouseDetailEntityWrapper.HouseDetailEntity> houseList;

    private Boolean pendingFlag = false;
    private Runnable pendingTask;

    /**
     * Set by initSaleLinks, and hasCommission also by fillViews when a commission award text
     * exists; they are read afterwards to decide which link rows show.
     */
    private boolean hasSaleLink1 = false;
    private boolean hasSaleLink2 = false;
    private boolean hasCommission = false;
    /**
     * Kept so the supporting-grid listeners can look up the content of the selected position.
     */
    private List<BuildDetailEntityWrapper.BuildDetailEntity.SupportingBean> supportingList;

    /**
     * needLoadMore lets the next end-of-list scroll request page pageIndex; it is set after a full
     * page or a failed request and cleared as soon as a request starts.
     */
    private boolean needLoadMore = false;
    private boolean isLastPage = false;
    private int pageIndex = 1;
    /**
     * Positions of the VR and video covers inside picList, or -1 when absent; recomputed by
     * initPics.
     */
    private int vrIndex = -1;
    private int videoIndex = -1;
    /**
     * Items for buildPicsPager: optional VR cover, optional video cover, then the building
     * pictures, or a single empty placeholder when all are missing.
     */
    private ArrayList<PicModel> picList;
    /**
     * Alpha last applied to the back and share icons by the scroll listener, from 0 to 255.
     */
    private int titleAlpha = 255;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_building_detail);
        // Views must be bound before initListeners and setTitleBarVisibility use them.
        initViews();
        buildId = getIntent().getStringExtra("build_id");
        initListeners();
        // Back and share icons stay hidden until the content fade-in ends in loadBuildDetail.
        setTitleBarVisibility(View.GONE);
        loadBuildDetail();
    }

    /**
     * Binds each field to its view in activity_building_detail; every later method assumes these
     * lookups found their views.
     */
    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBarContainer = (FrameLayout) findViewById(R.id.viewTitleBar);

        viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);

        scrollView = (OnChangeScrollView) findViewById(R.id.scrollView);
        buildPicsPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerBuildPics);
        titleText = (TextView) findViewById(R.id.txtTitle);
        featureFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        introDetailLayout = (LinearLayout) findViewById(R.id.viewBuildingIntroDetail);
        priceLayout = (LinearLayout) findViewById(R.id.viewPrice);
        priceText = (TextView) findViewById(R.id.txtPrice);
        addressText = (TextView) findViewById(R.id.txtAddress);
        misoAnd360Layout = (LinearLayout) findViewById(R.id.viewMisoAnd360VisitHouse);
        misoLayout = (LinearLayout) findViewById(R.id.viewMiso);
        misoText = (TextView) findViewById(R.id.txtMiso);
        view360Layout = (LinearLayout) findViewById(R.id.view360);
        view360Text = (TextView) findViewById(R.id.txt360);
        activityLayout = (LinearLayout) findViewById(R.id.viewBuildingActivity);
        activityScrollText = (VerticalScrollTextview) findViewById(R.id.txtBuildingActivity);
        discountLayout = (LinearLayout) findViewById(R.id.viewDiscountActivity);
        discountText = (TextView) findViewById(R.id.txtDiscountActivity);
        nationalBrokerLayout = (LinearLayout) findViewById(R.id.viewNationalBroker);
        agentAdImage = (ScaleImageView) findViewById(R.id.ivAgentAD);
        commissionLayout = (LinearLayout) findViewById(R.id.viewBuildCommission);
        commissionTitle = (TextView) findViewById(R.id.txtBuildCommissionTitle);
        commissionTitle2 = (TextView) findViewById(R.id.txtBuildCommissionTitle2);
        commissionTip = (TextView) findViewById(R.id.txtBuildCommissionTip);
        commissionArrow = (TextView) findViewById(R.id.txtBuildCommissionArror);
        otherMsgLayout = (LinearLayout) findViewById(R.id.viewOtherMsgUrl);
        otherMsgText = (TextView) findViewById(R.id.textOtherMsgUrl);
        hostBuildListLayout = (LinearLayout) findViewById(R.id.viewHostBuildList);
        hostBuildList = (RecyclerView) findViewById(R.id.horizontalListView);
        saleHouseListLayout = (LinearLayout) findViewById(R.id.viewSaleHouseList);
        housePicsPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerHousePics);
        introductionLayout = (LinearLayout) findViewById(R.id.viewBuildingIntroduction);
        introductionText = (ExpandTextView) findViewById(R.id.txtBuildIntroduction);
        detailMoreLayout = (LinearLayout) findViewById(R.id.viewDetailMore);

        callLayout = (LinearLayout) findViewById(R.id.viewCall);

        shareShadowLayout = (RelativeLayout) findViewById(R.id.viewShareShadow);
        arrowImage = (ImageView) findViewById(R.id.ivArrow);
        realTitleBar = (RelativeLayout) findViewById(R.id.viewRealTitleBar);
        backImage = (ImageView) findViewById(R.id.ivBack);
        buildingNameText = (TextView) findViewById(R.id.txtBuildingName);
        shareImage = (ImageView) findViewById(R.id.ivShare);
        titleBarLine = findViewById(R.id.viewTitleBarLine);
        nearLayout = (LinearLayout) findViewById(R.id.viewNear);
        nearByLayout = (LinearLayout) findViewById(R.id.viewNearBy);
        supportingGrid = (MyGridView) findViewById(R.id.gridview);
        roundDetailText = (TextView) findViewById(R.id.txtRoundDetail);
        houseMoreText = (TextView) findViewById(R.id.txtHouseMore);
        detailView = findViewById(R.id.viewDetail);
        onSaleHousesList = (RecyclerView) findViewById(R.id.onSaleHousesListView);
        preSaleLayout = (LinearLayout) findViewById(R.id.viewPreSale);
        preSaleText = (ExpandTextView) findViewById(R.id.txtPreSale);
        vrText = (TextView) findViewById(R.id.txtVR);
        videoText = (TextView) findViewById(R.id.txtVideo);
        picText = (TextView) findViewById(R.id.txtBuildPic);
        picTipImage = (ImageView) findViewById(R.id.ivPicTip);
        vrLayout = (LinearLayout) findViewById(R.id.viewVR);
        videoLayout = (LinearLayout) findViewById(R.id.viewVideo);

    }

    /**
     * Changes only the back and share icons, not the title bar background.
     */
    private void setTitleBarVisibility(int visibility) {
        backImage.setVisibility(visibility);
        shareImage.setVisibility(visibility);
    }

    /**
     * Sizes both pagers and attaches the click handlers; most handlers read fields that
     * loadBuildDetail fills later, so several of them check for missing data first.
     */
    private void initListeners() {
        Float ratio = 0.5625f;
        // Height is screen width times 0.5625 (9/16), rounded to nearest: a 1080-pixel-wide screen
        // gives 1080 * 0.5625 + 0.5 = 608.
        int picHeight = (int) (ScreenUtil.getScreenWidth() * ratio + 0.5f);
        ViewGroup.LayoutParams lp = buildPicsPager.getLayoutParams();
        // The params are edited in place during onCreate, before the first layout pass, so the new
        // heights apply when the pagers are first laid out.
        lp.height = picHeight;
        lp = housePicsPager.getLayoutParams();
        lp.height = picHeight;
        // Retry from the error view repeats the whole detail load.
        viewSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadBuildDetail();
            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareShadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareShadowLayout.setVisibility(View.GONE);
                // XOR flips ShareFlags.flagBit12 in the stored share-guide mask: a set bit is
                // cleared and a clear bit is set.
                SessionManager.getInstance().setShareGuide(SessionManager.getInstance().getShareGuide() ^ ShareFlags.flagBit12);
            }
        });

        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing needs a login; when logged out a toast is shown, and shareBuild runs
                // from the login callback instead.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    LoginChecker.checkLogin(getSelfActivity(), "building_source",
                            "1", buildId, buildId, new LoginCallback() {
                                @Override
                                public void onLoggedIn() {
                                    shareBuild();
                                }
                            });
                } else {
                    shareBuild();
                }
            }
        });

        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The try/catch keeps a tap from crashing the screen, for example when buildDetail
                // is still null because the load has not finished or has failed.
                try {
                    GeoCoderActivity.entryActivity(getSelfActivity(), buildDetail.getTitle(), buildDetail.getAddress(), buildDetail.getLat(), buildDetail.getLng());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        agentAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is recorded before the URL check, so taps are counted even when
                // nothing opens.
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_0);
                // Nothing opens without a non-empty report URL in the session; with one, the page
                // opens only after the login check passes.
                if (SessionManager.getInstance().getReportEntity() == null || TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                    return;
                } else {
                    LoginChecker.checkLogin(getSelfActivity(), "APP-quanminjingjiren", "8", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            NormalWebActivity.enterActivity(getSelfActivity(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                        }
                    });
                }
            }
        });

        // Each of these rows opens its own sale link through openSaleLink; the null check covers
        // buildings that have no usable link of that type.
        misoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sale1Link == null) {
                    return;
                }
                openSaleLink(sale1Link);
            }
        });
        view360Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sale2Link == null) {
                    return;
                }
                openSaleLink(sale2Link);
            }
        });

        otherMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherMsgLink == null) {
                    return;
                }
                openSaleLink(otherMsgLink);
            }
        });

        discountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (discountLink == null) {
                    return;
                }
                openSaleLink(discountLink);
            }
        });

        nationalBrokerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commissionLink == null) {
                    return;
                }
                openSaleLink(commissionLink);
            }
        });
        // Same flow as the broker banner: record the event, require the session report URL, then
        // open it after a login check.
        callLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_1);
                if (SessionManager.getInstance().getReportEntity() == null || TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                    return;
                } else {
                    LoginChecker.checkLogin(getSelfActivity(), "APP-quanminjingjiren", "8", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            NormalWebActivity.enterActivity(getSelfActivity(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                        }
                    });
                }
            }
        });

        houseMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full house list for this building, passing its title and area type
                // along with the id.
                SecondHouseListActivity.entryActivity(getSelfActivity(), buildId,
                        buildDetail.getTitle(), buildDetail.getArea_type());
            }
        });

        vrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event name carries the building id as a suffix, unlike the picture-tab
                // event.
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_2 + "_" + buildId);
                updateTabSelection(0);
                // vrIndex is 0 exactly when a VR cover exists, because it is added first to an
                // empty list; otherwise only the tab highlight changes.
                if (vrIndex == 0) {
                    buildPicsPager.setPosition(vrIndex);
                }
            }
        });

        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_3 + "_" + buildId);
                updateTabSelection(1);
                // Jumps straight to the video cover's position in the pager.
                buildPicsPager.setPosition(videoIndex);
            }
        });

        picText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_4);
                updateTabSelection(2);
                // Targets the first building picture. That is the item after the video cover when
                // one exists and is not last, otherwise the item after the VR cover, which is
                // index 0 when neither cover exists. Example: [VR, video, p1, p2] gives videoIndex
                // 1 < 3, so position 2; [p1, p2] gives vrIndex -1, so position 0.
                if (videoIndex >= 0 && videoIndex < picList.size() - 1) {
                    buildPicsPager.setPosition(videoIndex + 1);
                } else {
                    buildPicsPager.setPosition(vrIndex + 1);
                }
            }
        });
    }

    /**
     * Highlights exactly one of the three tabs (0 VR, 1 video, 2 pictures) and shows the matching
     * tip icon over the pager; the icon stays hidden for the picture tab.
     */
    private void updateTabSelection(int tabIndex) {
        vrText.setSelected(tabIndex == 0);
        videoText.setSelected(tabIndex == 1);
        picText.setSelected(tabIndex == 2);
        picTipImage.setVisibility(View.GONE);
        if (tabIndex == 0) {
            picTipImage.setVisibility(View.VISIBLE);
            picTipImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_vr_icon));
        } else if (tabIndex == 1) {
            picTipImage.setVisibility(View.VISIBLE);
            picTipImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_video_play_icon));
        }
    }

    /**
     * Every event from this screen is filed under the building-detail page constant.
     */
    private void addReportEvent(String eventName) {
        ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageBDMBuildingDetail.PAGE_BDM_BUILDING_DETAIL,
                eventName);
    }

    /**
     * Appends the logged-in user's phone and name as share_phone and share_name, joining with '&'
     * when the URL already has a query and '?' otherwise. An empty URL or phone returns the URL
     * unchanged. Example: "a/b" becomes "a/b?share_phone=P&share_name=N", and "a/b?x=1" becomes
     * "a/b?x=1&share_phone=P&share_name=N".
     */
    private String appendShareParams(String url) {
        String sharePhone = SessionManager.getInstance().getLoginEntity().getPhone();
        String shareName = SessionManager.getInstance().getLoginEntity().getName();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(sharePhone)) {
            return url;
        }
        if (url.contains("?")) {
            url = url + "&";
        } else {
            url = url + "?";
        }
        url = url + "share_phone=" + sharePhone + "&share_name=" + shareName;
        return url;
    }

    private void shareBuild() {
        // The share image is the first building picture, or an empty string when there are none,
        // turned into an absolute URL before use.
        String sharePicUrl = buildDetail.getPics() == null || buildDetail.getPics().size() == 0 ? "" : buildDetail.getPics().get(0).getUrl();

        String shareTitle = buildDetail.getShare_title();
        String shareContent = buildDetail.getShare_content();
        String shareWeChatTitle = buildDetail.getShare_wxtimeline_title();
        String shareMessageContent = buildDetail.getShare_sms_content();

        // Both the short and the long share URLs get the user's share parameters.
        String shareUrl = appendShareParams(buildDetail.getShare_url());
        String shareLongUrl = appendShareParams(buildDetail.getShare_longurl());
        ShareUtilActivity.entryActivity(this, 6, buildDetail.getId() + "", shareTitle, shareContent, shareWeChatTitle, shareMessageContent, shareUrl, shareLongUrl, SystemUtils.toAbsoluteUrl(sharePicUrl), "3", 3);
    }

    /**
     * Shows the loading state, then on success runs fillViews, initHouseList and loadOnSaleHouses
     * in that order. initHouseList must come before the first page arrives, because
     * onHouseListLoaded appends to houseList and notifies houseAdapter, which it creates.
     */
    private void loadBuildDetail() {
        viewSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getBuildingDetail(buildId, new ResponseCallback<BuildDetailEntityWrapper>() {
            @Override
            public void onResponse(BuildDetailEntityWrapper wrapper) {
                viewSwitcher.showContentWithAnimation(new ViewMulSwitcher.EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Back and share icons appear only after the content animation ends.
                        setTitleBarVisibility(View.VISIBLE);
                    }
                });
                // buildDetail is assigned before fillViews because every fill step reads it.
                buildDetail = wrapper.getData();
                fillViews();
                initHouseList();
                loadOnSaleHouses(pageIndex);
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                // The error view offers a reload through the listener set in initListeners.
                viewSwitcher.showError();
            }
        }, getSelfActivity());
    }

    /**
     * Requests one page of on-sale houses, pageSize items long, for the given page number.
     */
    private void loadOnSaleHouses(final int page) {
        Paging paging = new Paging();
        paging.setPage(page);
        paging.setSize(pageSize);
        AppEnvironment.getInstance().getEntityHelper().getOnSaleHouses(buildId, paging, "", "", new ResponseCallback<OnSaleHousesEntityWrapper>() {
            @Override
            public void onResponse(OnSaleHousesEntityWrapper wrapper) {
                viewSwitcher.showContent();
                onHouseListLoaded(wrapper.getData());
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                ToastUtils.showToast(msg);
                // A failed page leaves pageIndex unchanged and re-arms needLoadMore, so the next
                // idle scroll to the end retries the same page.
                needLoadMore = true;
            }
        }, getSelfActivity());
    }

    /**
     * Pushes buildDetail into the header views, then runs the section builders; hasCommission is
     * set here before initSaleLinks reads it to decide whether the commission row shows.
     */
    private void fillViews() {
        titleBar.setTitle(buildDetail.getTitle());
        // The broker banner and call row share one rule: both are hidden when area_type is 2 or
        // the session has no report URL.
        if (buildDetail.getArea_type() == 2
                || SessionManager.getInstance().getReportEntity() == null
                || TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
            nationalBrokerLayout.setVisibility(View.GONE);
            callLayout.setVisibility(View.GONE);
        } else {
            nationalBrokerLayout.setVisibility(View.VISIBLE);
            callLayout.setVisibility(View.VISIBLE);
        }

        if ((SessionManager.getInstance().getShareGuide() & ShareFlags.flagBit12) == ShareFlags.flagBit12
                && SessionManager.getInstance().getCheckIntegralShowEntity() != null
                && SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show() == 1) {
            shareShadowLayout.setVisibility(View.GONE);
        } else {
            shareShadowLayout.setVisibility(View.GONE);
        }
        // Sets the main pager height again by the same 9:16 rule used in initListeners.
        Float ratio = 0.5625f;
        int picHeight = (int) (ScreenUtil.getScreenWidth() * ratio + 0.5f);
        ViewGroup.LayoutParams lp = buildPicsPager.getLayoutParams();
        lp.height = picHeight;
        ViewHelper.setTextSafe(titleText, buildDetail.getTitle());
        ViewHelper.setTextSafe(buildingNameText, buildDetail.getTitle());
        // A price of 0 hides the price row; otherwise the price is formatted by NumberUtils and
        // followed by the money type and a per-square-metre unit.
        if (buildDetail.getHouse_price() == 0) {
            priceLayout.setVisibility(View.GONE);
            ViewHelper.setTextSafe(priceText, "-");
        } else {
            priceLayout.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(priceText, NumberUtils.formatThousandsDecimal(buildDetail.getHouse_price()) + buildDetail.getMoney_type() + "/㎡");
        }
        // Address visibility follows emptiness, and the text is set in either case.
        if (TextUtils.isEmpty(buildDetail.getAddress())) {
            addressText.setVisibility(View.GONE);
        } else {
            addressText.setVisibility(View.VISIBLE);
        }

        ViewHelper.setTextSafe(addressText, buildDetail.getAddress());
        if (TextUtils.isEmpty(buildDetail.getDesc())) {
            introductionLayout.setVisibility(View.GONE);
        } else {
            introductionLayout.setVisibility(View.VISIBLE);
        }
        introductionText.setText(buildDetail.getDesc());

        // ImageLoader loads the broker banner asynchronously with the agent display options.
        ImageLoader.getInstance().displayImage(buildDetail.getDefault_quanmin_icon_pic(), agentAdImage, ImageOptions.getAgentOptions());
        // A non-empty commission award shows the tip and sets hasCommission, so the commission row
        // shows even without a type "4" link.
        if (!TextUtils.isEmpty(buildDetail.getCommission_award())) {
            commissionTip.setVisibility(View.VISIBLE);
            hasCommission = true;
        } else {
            commissionTip.setVisibility(View.GONE);
        }
        ViewHelper.setTextSafe(commissionTip, buildDetail.getCommission_award());
        initPics();
        fillMoreDetails();
        initCharacters();
        initSaleLinks();
        initActivities();
        initHouseTypes();
        initBuildPics();
        initSupporting();

        // The pre-sale row is only hidden here, when the permit text is empty; this method has no
        // branch that makes it visible.
        preSaleText.setText(buildDetail.getSale_permit());
        if(TextUtils.isEmpty(buildDetail.getSale_permit())){
            preSaleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the title bar fully transparent, then fades in its background, divider and building
     * name over the first half of maxScroll as the page scrolls, while swapping the back and share
     * icons from white to gray. mutate() gives each background its own drawable state, so the
     * alpha changes do not reach other views sharing that drawable.
     */
    private void initScrollListener(final int maxScroll) {
        titleBarContainer.getBackground().mutate().setAlpha(0);
        titleBarLine.setAlpha(0);
        realTitleBar.getBackground().mutate().setAlpha(0);
        buildingNameText.setAlpha(0);

        scrollView.setScrollViewListener(new OnChangeScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged2(int x, int y, int oldX, int oldY) {
                // Background fade: scale = scrollY / maxScroll * 2, clamped below at 0, and
                // everything is opaque from maxScroll / 2 on. Example with maxScroll 400: scrollY
                // 100 gives scale 0.5 and alpha 127, and scrollY 200 or more gives 255.
                if (scrollView.getScrollY() < maxScroll / 2) {
                    float scale = scrollView.getScrollY() * 1.0f / maxScroll * 2f;
                    if (scale < 0) {
                        scale = 0;
                    }
                    int alpha = (int) (255 * scale);
                    titleBarContainer.getBackground().setAlpha(alpha);
                    titleBarLine.setAlpha(scale);
                    buildingNameText.setAlpha(scale);
                    realTitleBar.getBackground().setAlpha(alpha);
                } else {
                    titleBarContainer.getBackground().setAlpha(255);
                    titleBarLine.setAlpha(1.0f);
                    buildingNameText.setAlpha(1.0f);
                    realTitleBar.getBackground().setAlpha(255);
                }
                // Icons: in the first quarter the white icons fade out (scrollY 50 of 400 gives
                // 255 * (1 - 0.5) = 127). Up to the half the gray icons fade in (scrollY 150 gives
                // 255 * 0.75 = 191). Past the half, the gray icons are opaque.
                if (scrollView.getScrollY() < maxScroll / 4) {
                    titleAlpha = (int) (255 * (1f - scrollView.getScrollY() * 1.0f / maxScroll * 4));
                    if (titleAlpha < 0) {
                        titleAlpha = 0;
                    }
                    setImageAlpha(backImage, titleAlpha, R.drawable.pic_house_detail_back);
                    setImageAlpha(shareImage, titleAlpha, R.drawable.pic_house_detail_share_white);
                } else if (scrollView.getScrollY() < maxScroll / 2) {
                    titleAlpha = (int) (255 * (1f * scrollView.getScrollY() / maxScroll * 2));
                    if (titleAlpha < 0) {
                        titleAlpha = 0;
                    }
                    setImageAlpha(backImage, titleAlpha, R.drawable.pic_back_gray_btn);
                    setImageAlpha(shareImage, titleAlpha, R.drawable.pic_house_detail_share_gray);
                } else {
                    titleAlpha = 255;
                    setImageAlpha(backImage, titleAlpha, R.drawable.pic_back_gray_btn);
                    setImageAlpha(shareImage, titleAlpha, R.drawable.pic_house_detail_share_gray);
                }
            }
        });

    }

    /**
     * Sets the drawable first and then the 0 to 255 alpha, so each call both swaps the icon and
     * sets its transparency.
     */
    private void setImageAlpha(ImageView imageView, int alpha, int imageId) {
        imageView.setImageResource(imageId);
        imageView.setAlpha(alpha);
    }

    /**
     * Builds picList in a fixed order (VR cover, video cover, building pictures) and records each
     * cover index as the list size minus one right after its optional add. VR, video and two
     * pictures give vrIndex 0 and videoIndex 1. Video only gives -1 and 0. VR only gives 0 and 0,
     * so both point at the VR cover. Neither gives -1 and -1.
     */
    private void initPics() {
        vrLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        picList = new ArrayList<>();
        if (!TextUtils.isEmpty(buildDetail.getVirtual_reality_cover())) {
            vrLayout.setVisibility(View.VISIBLE);
            PicModel pm = new PicModel();
            pm.setUrl(buildDetail.getVirtual_reality_cover());
            picList.add(pm);
        }
        vrIndex = picList.size() - 1;
        // Only the exact string "1" counts as having a video.
        if ("1".equals(buildDetail.getVideo_flag())) {
            videoLayout.setVisibility(View.VISIBLE);
            PicModel pm = new PicModel();
            pm.setUrl(buildDetail.getVideo_cover());
            picList.add(pm);
        }
        videoIndex = picList.size() - 1;
        if (buildDetail.getPics() != null
                && buildDetail.getPics() != null
                && buildDetail.getPics().size() > 0) {
            for (PicModel model : buildDetail.getPics()) {
                picList.add(model);
            }
        }
        // The empty-URL placeholder keeps the pager's list non-empty, which the modulo arithmetic
        // in the listeners below also relies on.
        if (picList.size() == 0) {
            PicModel pm = new PicModel();
            pm.setUrl("");
            picList.add(pm);
        }


        buildPicsPager.setData(picList, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View imageView, int position) {
                // Positions are reduced modulo picList.size() before comparing with the cover
                // indexes. The VR branch is checked first, so when both indexes are 0 the first
                // item opens the VR link. Any other item opens the gallery with the whole picList
                // and the pager position.
                if (position % picList.size() == 0 && vrIndex == 0) {
                    addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_5 + "_" + buildId);
                    NormalWebActivity.enterActivity(getSelfActivity(), buildDetail.getTitle(), buildDetail.getVirtual_reality_link(), true);
                } else if (position % picList.size() == videoIndex && videoIndex >= 0) {
                    addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_6 + "_" + buildId);
                    NormalWebActivity.enterActivity(getSelfActivity(), buildDetail.getTitle(), buildDetail.getVideo_link(), true);
                } else {
                    addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_7);
                    Intent intent = new Intent(buildPicsPager.getContext(), GalleryActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("modelList", picList);
                    startActivity(intent);
                }
            }
        });
        buildPicsPager.setPageScrollListener(new AutoScrollIndexViewPager.OnPageScrollListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps the pager position to a tab: vrIndex selects VR, anything after videoIndex
                // selects pictures, and the rest (the video cover) selects video. With VR only,
                // both indexes are 0, so item 0 is VR and all others are pictures; with no covers
                // every item is a picture.
                position = position % picList.size();
                if (position == vrIndex) {
                    updateTabSelection(0);
                } else if (position > videoIndex) {
                    updateTabSelection(2);
                } else {
                    updateTabSelection(1);
                }
            }
        });
    }

    /**
     * Collects the optional detail rows into a LinkedHashMap so they display in insertion order,
     * skipping empty strings and a household count of 0. The opening date is normalised by
     * DateUtil, the household count gets a unit suffix and the greening rate a percent sign.
     */
    private void fillMoreDetails() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(buildDetail.getStart_date_desc())) {
            map.put("开盘时间", DateUtil.normalize(buildDetail.getStart_date_desc()));
        }

        if (buildDetail.getHouse_qty() != 0) {
            map.put("规划户数", buildDetail.getHouse_qty() + "户");
        }

        if (!TextUtils.isEmpty(buildDetail.getParking())) {
            map.put("车位配比", buildDetail.getParking());
        }

        if (!TextUtils.isEmpty(buildDetail.getVolume_rate())) {
            map.put("容积率", buildDetail.getVolume_rate() + "");
        }
        if (!TextUtils.isEmpty(buildDetail.getGreening_rate())) {
            map.put("绿化率", buildDetail.getGreening_rate() + "%");
        }

        // Existing rows are removed first so a reload does not duplicate them.
        detailMoreLayout.removeAllViews();

        for (String key : map.keySet()) {
            BuildDetailMoreItem moreItem = new BuildDetailMoreItem(getSelfActivity());
            String value = map.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            moreItem.bind(key, value);
            detailMoreLayout.addView(moreItem);
        }
    }

    /**
     * Resets the optional rows to hidden and the commission header to its plain form, then walks
     * sale_links, keeping only links with a non-empty URL and routing each by its type string. A
     * later link of the same type replaces an earlier one, and unknown types are ignored.
     */
    private void initSaleLinks() {
        otherMsgLayout.setVisibility(View.GONE);
        discountLayout.setVisibility(View.GONE);
        commissionArrow.setVisibility(View.GONE);
        commissionTitle.setVisibility(View.GONE);
        commissionTitle2.setVisibility(View.VISIBLE);
        if (buildDetail.getSale_links() != null && buildDetail.getSale_links().size() > 0) {
            for (BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean saleLink : buildDetail.getSale_links()) {
                if (TextUtils.isEmpty(saleLink.getUrl())) {
                    continue;
                }
                switch (saleLink.getType()) {
                    case "1":
                        hasSaleLink1 = true;
                        sale1Link = saleLink;
                        break;
                    case "2":
                        hasSaleLink2 = true;
                        sale2Link = saleLink;
                        break;
                    case "3":
                        otherMsgLayout.setVisibility(View.VISIBLE);
                        ViewHelper.setTextSafe(otherMsgText, saleLink.getTitle());
                        otherMsgLink = saleLink;
                        break;
                    // A type "4" link swaps the plain commission header for the link's title plus
                    // an arrow, and forces the commission row on.
                    case "4":
                        commissionLink = saleLink;
                        ViewHelper.setTextSafe(commissionTitle, saleLink.getTitle());
                        commissionTitle.setVisibility(View.VISIBLE);
                        commissionArrow.setVisibility(View.VISIBLE);
                        commissionTitle2.setVisibility(View.GONE);
                        hasCommission = true;
                        break;
                    case "5":
                        discountLink = saleLink;
                        discountLayout.setVisibility(View.VISIBLE);
                        ViewHelper.setTextSafe(discountText, saleLink.getTitle());
                        break;
                }
            }
        }

        // Each text stays in the row but is disabled when its link is missing; the whole row is
        // hidden only when both links are missing.
        misoText.setEnabled(hasSaleLink1);
        view360Text.setEnabled(hasSaleLink2);

        if (!hasSaleLink1 && !hasSaleLink2) {
            misoAnd360Layout.setVisibility(View.GONE);
        } else {
            misoAnd360Layout.setVisibility(View.VISIBLE);
        }

        if (hasCommission) {
            commissionLayout.setVisibility(View.VISIBLE);
        } else {
            commissionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the share data for a sale link's web page. The share source number comes from the
     * link type (7, 8, 9, 13, 12 for types "1" to "5"; other types leave it unset). The source id
     * is this building's id, and the share texts and URLs come from the link itself, with an empty
     * image.
     */
    private void openSaleLink(BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean sale1Link) {
        ShareEntityWrapper shareWrapper = new ShareEntityWrapper();
        switch (sale1Link.getType()) {
            case "1":
                shareWrapper.setShare_source(7);
                break;
            case "2":
                shareWrapper.setShare_source(8);
                break;
            case "3":
                // 其他楼盘营销类信息
                shareWrapper.setShare_source(9);
                break;
            case "4":
                // 全民经纪人活动
                shareWrapper.setShare_source(13);
                break;
            case "5":
                // 楼盘优惠活动
                shareWrapper.setShare_source(12);
                break;
            default:
                break;
        }
        shareWrapper.setShare_source_id(buildDetail.getId() + "");
        shareWrapper.setShare_title(sale1Link.getShare_title());
        shareWrapper.setShare_content(sale1Link.getShare_content());
        shareWrapper.setShare_url(sale1Link.getShare_url());
        shareWrapper.setShare_longurl(sale1Link.getShare_longurl());
        shareWrapper.setShare_wxtimeline_title(sale1Link.getShare_wxtimeline_title());
        shareWrapper.setImg("");
        ShareNormalWebActivity.enterActivity(
                getSelfActivity(),
                sale1Link.getTitle(),
                sale1Link.getUrl(),
                true,
                shareWrapper);
    }

    /**
     * Shows the activity row only when the building has activities, and feeds their titles in list
     * order to the vertical scroller, so a tapped position maps back to the same entry of
     * getActivities().
     */
    private void initActivities() {
        if (buildDetail.getActivities() != null && buildDetail.getActivities().size() > 0) {
            ArrayList<CharSequence> textList = new ArrayList<>();
            for (BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean activityBean : buildDetail.getActivities()) {
                textList.add(activityBean.getTitle());
            }
            activityScrollText.setTextList(textList);
            activityLayout.setVisibility(View.VISIBLE);
        } else {
            activityLayout.setVisibility(View.GONE);
        }
        // Scroller style: text size 14, gray rgb(100, 100, 100), with each title held 3000 ms and
        // a 300 ms transition.
        activityScrollText.setTextStyle(14.0f, Gravity.NO_GRAVITY, Color.rgb(100, 100, 100), true);
        activityScrollText.setTextStillTime(3000L);
        activityScrollText.setAnimTime(300L);
        activityScrollText.setOnItemClickListener(new VerticalScrollTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                int type = buildDetail.getActivities().get(pos).getType();
                String activityId = buildDetail.getActivities().get(pos).getId() + "";
                // Activity types 1, 2 and 3 open the promotion, team-event and crowdfunding detail
                // screens; any other type shows a toast instead.
                if (type == 1) {
                    PromotionDetailActivity.entryActivity(activityId, getSelfActivity());
                } else if (type == 2) {
                    NewEventTeamDetailActivity.entryActivity(getSelfActivity(), activityId);
                } else if (type == 3) {
                    CrowdFundingDetailActivity.entryActivity(getSelfActivity(), activityId);
                } else {
                    ToastUtils.showToast("活动类型不存在");
                }
            }
        });
        // Scrolling starts even when the row is hidden; onDestroy stops it.
        activityScrollText.startScroll();
    }

    /**
     * Shows a horizontal list of house types, hidden when the list is null or empty; a tap opens
     * BuildDetailGalleryActivity with the whole house-type list and the tapped position.
     */
    private void initHouseTypes() {
        hostBuildListLayout.setVisibility(View.GONE);
        if (buildDetail.getHouse_type() != null && buildDetail.getHouse_type().size() > 0) {
            hostBuildListLayout.setVisibility(View.VISIBLE);
        }
        HorizontalHouseTypeAdapter adapter = new HorizontalHouseTypeAdapter(buildDetail.getHouse_type());
        LinearLayoutManager manager = new LinearLayoutManager(getSelfActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hostBuildList.setLayoutManager(manager);
        hostBuildList.setAdapter(adapter);
        adapter.setOnItemClickListener(new HorizontalHouseTypeAdapter.HouseTypeClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean houseTypeBean
                        = (BuildDetailEntityWrapper.BuildDetailEntity.HouseTypeBean) item;
                Intent intent = new Intent(housePicsPager.getContext(), BuildDetailGalleryActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("title", "主力户型");
                // The cast requires the list object returned by getHouse_type() to implement
                // Serializable for the intent extra.
                intent.putExtra("house_type", (Serializable) buildDetail.getHouse_type());
                startActivity(intent);
            }
        });
    }

    /**
     * Creates a fresh houseList and its adapters and wires paging. On-sale houses are laid out
     * horizontally, a tap opens the house detail, and reaching the end while idle loads the next
     * page.
     */
    private void initHouseList() {
        houseList = new ArrayList<>();

        houseAdapter = new OnSaleHouseAdapter(houseList);
        // The wrapper starts from the current isLastPage and is updated after each page through
        // setLastPage.
        houseWrapperAdapter = new HouseListWrapperAdapter(houseAdapter,
                getLayoutInflater(),
                isLastPage);
        LinearLayoutManager manager = new LinearLayoutManager(getSelfActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        onSaleHousesList.setLayoutManager(manager);
        onSaleHousesList.setAdapter(houseWrapperAdapter);
        houseAdapter.setListener(new OnSaleHouseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                HouseDetailEntityWrapper.HouseDetailEntity houseDetailEntity
                        = (HouseDetailEntityWrapper.HouseDetailEntity) item;
                HouseDetailActivity.entryActivity(getSelfActivity(), houseDetailEntity.getId());
            }
        });

        onSaleHousesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    int lastVisibleItem;
                    // GridLayoutManager extends LinearLayoutManager, so the first branch handles
                    // both; any other manager gives -1, which matches the end test only for an
                    // empty list.
                    if (layoutManager instanceof LinearLayoutManager) {
                        lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else if (layoutManager instanceof GridLayoutManager) {
                        lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                    } else {
                        lastVisibleItem = -1;
                    }
                    // load the next page once the last item is visible
                    if (lastVisibleItem + 1 == recyclerView.getLayoutManager().getItemCount()) {
                        // needLoadMore is cleared right after the request starts, so further idle
                        // events at the end send no duplicate request; the response or error sets
                        // it again when needed.
                        if (needLoadMore) {
                            loadOnSaleHouses(pageIndex);
                            needLoadMore = false;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Applies one page of on-sale houses. A null result or an empty first page hides the whole
     * section. A page shorter than pageSize is the last, and the "more" link shows only if an
     * earlier full page came before it. A full page advances pageIndex and allows another load.
     * Example: page 1 with 3 houses sets pageIndex 2; page 2 with 0 houses then marks the last
     * page and shows the "more" link.
     */
    private void onHouseListLoaded(List<HouseDetailEntityWrapper.HouseDetailEntity> data) {
        if (data == null || (data.size() == 0 && pageIndex == 1)) {
            saleHouseListLayout.setVisibility(View.GONE);
            onSaleHousesList.setVisibility(View.GONE);
            return;
        }
        if (data == null) {
            isLastPage = true;
            needLoadMore = false;
        } else if (data.size() < pageSize) {
            isLastPage = true;
            houseMoreText.setVisibility(pageIndex == 1 ? View.GONE : View.VISIBLE);
            houseList.addAll(data);
            needLoadMore = false;
        } else {
            isLastPage = false;
            houseList.addAll(data);
            pageIndex++;
            needLoadMore = true;
        }
        // The inner adapter's notify refreshes the rows, and setLastPage passes the end state to
        // the wrapper.
        houseAdapter.notifyDataSetChanged();
        houseWrapperAdapter.setLastPage(isLastPage);
    }


    /**
     * Fills the second pager with the building pictures, hiding it and returning early when there
     * are none; a tap opens the gallery at that position with these pictures.
     */
    private void initBuildPics() {
        final ArrayList<PicModel> picModels = new ArrayList<>();

        housePicsPager.setVisibility(View.VISIBLE);
        if (buildDetail.getPics_build() != null && buildDetail.getPics_build().size() > 0) {
            for (PicModel model : buildDetail.getPics_build()) {
                picModels.add(model);
            }
        } else {
            housePicsPager.setVisibility(View.GONE);
        }

        if (picModels.size() == 0) {
            return;
        }
        housePicsPager.setData(picModels, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(housePicsPager.getContext(), GalleryActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("modelList", picModels);
                startActivity(intent);
            }
        });
    }

    /**
     * Rebuilds the feature chips: each feature inflates item_house_feature, takes its title, and
     * is marked selected when red_mark_status is 1.
     */
    private void initCharacters() {
        featureFlowLayout.removeAllViews();
        if (buildDetail.getCharacters() != null && buildDetail.getCharacters().size() > 0) {
            for (BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean characterBean : buildDetail.getCharacters()) {
                View itemView = View.inflate(getSelfActivity(), R.layout.item_house_feature, null);
                // This local titleText shadows the field of the same name inside the loop.
                TextView titleText = (TextView) itemView.findViewById(R.id.txtFeature);
                ViewHelper.setTextSafe(titleText, characterBean.getTitle());
                titleText.setSelected(characterBean.getRed_mark_status() == 1);
                featureFlowLayout.addView(itemView);
            }
        }
    }

    /**
     * Shows the nearby-facilities grid when supporting entries exist, and hides the section
     * otherwise.
     */
    private void initSupporting() {
        supportingList = buildDetail.getSupporting();
        if (buildDetail.getSupporting() != null && buildDetail.getSupporting().size() > 0) {
            nearLayout.setVisibility(View.VISIBLE);
            SupportingAdapter supportingAdapter = new SupportingAdapter(buildDetail.getSupporting());
            supportingAdapter.setListener(new SupportingAdapter.SupportingSelectListener() {
                @Override
                public void onItemAutoSelected(int position, View itemView) {
                    SupportingAdapter.SupportingViewHolder holder
                            = (SupportingAdapter.SupportingViewHolder) itemView.getTag();
                    holder.titleView.setSelected(true);
                    ViewHelper.setTextSafe(roundDetailText, supportingList.get(position).getContent());
                }

                @Override
                public void onItemSelected(int position, View itemView) {
                    SupportingAdapter.SupportingViewHolder holder = (SupportingAdapter.SupportingViewHolder) itemView.getTag();
                    holder.titleView.setSelected(true);
                    animateTextHeight(roundDetailText, supportingList.get(position).getContent());
                }
            });
            supportingGrid.setAdapter(supportingAdapter);
        } else {
            nearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Heights carried between animations: each animation starts from the previous end height, so
     * the first one grows from 0.
     */
    int animStartHeight = 0;
    int animEndHeight = 0;
    /**
     * One animator is reused for every tap.
     */
    ValueAnimator heightAnimator = new ValueAnimator();

    /**
     * Sets the new text, measures its height at screen width minus 30 dp, and animates the view
     * height from the last measured height to the new one over 500 ms, scrolling toward the text
     * as it grows. Example: the first tap measuring 180 animates from 0 to 180, and the next
     * starts from 180.
     */
    private void animateTextHeight(final TextView textView, final String content) {
        animStartHeight = animEndHeight;
        textView.setText(content);
        animEndHeight = ViewHelper.measureHeight(
                textView,
                ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(30.0f));

        heightAnimator.setDuration(500);
        heightAnimator.setIntValues(animStartHeight, animEndHeight);
        // Each getTop is relative to the view's parent, so this sum follows the nesting
        // detailView, nearLayout, nearByLayout, text view to reach the text's bottom within the
        // scroll content.
        int scrollTop = detailView.getTop();
        scrollTop = scrollTop + nearLayout.getTop();
        scrollTop = scrollTop + nearByLayout.getTop();
        scrollTop = scrollTop + textView.getBottom();
        final int targetScroll = scrollTop;
        // Old update listeners are removed so listeners from earlier taps do not stack on the
        // reused animator.
        heightAnimator.removeAllUpdateListeners();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated height straight into the layout params and
                // requests layout, then scrolls toward the fixed target.
                textView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                textView.requestLayout();
                scrollView.smoothScrollTo(0, targetScroll);

            }
        });
        heightAnimator.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the activity scroller started in initActivities.
        activityScrollText.stopScroll();
    }

    /**
     * Starts this screen for one building; the id goes under the "build_id" extra that onCreate
     * reads.
     */
    public static void entryActivity(Context context, String buildId) {
        Intent intent = new Intent(context, BuildDetailActivity.class);
        intent.putExtra("build_id", buildId);
        context.startActivity(intent);
    }
}
