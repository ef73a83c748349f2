/*
 * Shows the detail screen for one pre-sale building, chosen by the "build_id" extra. onCreate
 * looks up the views and wires the listeners, then loadDetail asks the entity helper for the
 * building. On success, fillDetailViews stores the entity in preBuildDetail and fans out to setup
 * methods that fill each section. Those methods also leave state in fields that the click and
 * scroll listeners read later: the sale links, the merged media list picModels, the cover
 * positions vrPosition/videoPosition and the supporting list. Most listeners dereference
 * preBuildDetail or picModels, so they depend on a successful load having run first.
 */
package com.obdavex.app.wqhouse.ui.building;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.obdavex.app.wqhouse.model.net.LoginActionHelper;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper.BuildDetailEntity;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper.EventEntity;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper.LoginEntity;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PreBuildDetailEntityWrapper.PreBuildDetailEntity;
import com.obdavex.app.wqhouse.model.entity.ShareEntityWrapper;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.GeoCoderActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.common.ShareNormalWebActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.AgentMsgView;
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
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.DateUtil;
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
 * Screen reached through entryActivity. A failed load shows the switcher's error view, and its
 * reload action repeats the whole request-and-fill cycle.
 */
@Deprecated
public class PreBuildDetailActivity extends BaseActivity {


    /**
     * Read from the intent in onCreate. It is sent with the detail and stat requests, appended to
     * several report event ids and passed as login-check parameters.
     */
    private String buildId;
    /**
     * Null until the first successful response in onDetailLoaded, and replaced on every later
     * successful reload.
     */
    private PreBuildDetailEntity preBuildDetail;
    private LoadingDialog widgetHelper;


    private NormalTitleBar titleBar;
    private FrameLayout titleBarLayout;

    private ViewMulSwitcher viewSwitcher;

    private OnChangeScrollView scrollView;

    private AutoScrollIndexViewPager buildPicsPager;

    private ImageView openStateIcon;
    private TextView titleText;
    private FlowLayout flowLayout;
    private TextView openTimeText;

    private LinearLayout introDetailView;
    private TextView addressText;

    private LinearLayout misoAnd360View;
    private LinearLayout misoView;
    private TextView misoText;

    private LinearLayout view360;
    private TextView text360;

    private LinearLayout otherMsgView;
    private TextView otherMsgText;

    private LinearLayout activityView;
    private VerticalScrollTextview activityTextView;

    private LinearLayout discountView;
    private TextView discountText;

    private LinearLayout nationalBrokerView;
    private ScaleImageView agentAdImage;

    private LinearLayout buildCommissionView;
    private TextView buildCommissionTitle2;
    private TextView buildCommissionTitle;
    private TextView buildCommissionTip;
    private TextView buildCommissionArrow;

    private LinearLayout hostBuildListView;
    private RecyclerView horizontalList;

    private LinearLayout detailView;
    private AutoScrollIndexViewPager housePicsPager;
    private LinearLayout introductionView;
    private ExpandTextView introductionText;
    private LinearLayout detailMoreView;

    private LinearLayout nearView;
    private LinearLayout nearByView;
    private MyGridView gridView;
    private TextView roundDetailText;
    private LinearLayout roundDetailImageView;

    private AgentMsgView agentMsgView;
    private LinearLayout callView;
    private RelativeLayout shareShadowView;
    private ImageView arrowImage;
    private RelativeLayout realTitleBar;
    private ImageView backImage;
    private TextView buildingNameText;
    private ImageView shareImage;
    private View titleBarLine;

    private LinearLayout preSaleView;
    private ExpandTextView preSaleText;

    private TextView vrText;
    private TextView videoText;
    private TextView buildPicText;
    private ImageView picTipImage;

    private LinearLayout vrView;
    private LinearLayout videoView;

    /**
     * Height of the top picture pager, 9/16 of the screen width, recomputed in fillDetailViews.
     */
    private int imageHeight;
    private Boolean readyFlag = false;
    /**
     * Pages of the top pager in a fixed order: VR cover (if any), video cover (if flagged), then
     * building pictures. When all are absent it holds one placeholder entry, so the list is never
     * empty after setupMediaList.
     */
    private ArrayList<PicModel> picModels;
    /**
     * Set to true by setupSaleLinks when a type "1" link with a URL exists; it enables misoText.
     */
    private boolean hasPrimaryLink = false;
    /**
     * Set to true by setupSaleLinks for a type "2" link; it enables text360.
     */
    private boolean hasSecondaryLink = false;
    /**
     * Set to true either by a non-empty commission award in fillDetailViews or by a type "4" link;
     * it makes buildCommissionView visible.
     */
    private boolean hasCommission = false;
    /**
     * Each of these five links holds the last sale link of its type ("1" to "5") seen by
     * setupSaleLinks. The matching row ignores clicks while its link is null.
     */
    private BuildDetailEntity.SaleLinksBean primarySaleLink;
    private BuildDetailEntity.SaleLinksBean secondarySaleLink;
    private BuildDetailEntity.SaleLinksBean otherMsgLink;
    private BuildDetailEntity.SaleLinksBean discountLink;
    private BuildDetailEntity.SaleLinksBean commissionLink;
    private Runnable pendingRunnable;
    /**
     * Index of the VR cover in picModels, or -1 when there is none. Only 0 or -1 are possible,
     * because the VR cover is added first.
     */
    private int vrPosition = -1;
    /**
     * Index of the video cover in picModels. Without a video it equals vrPosition. For example, VR
     * and video give 0 and 1, video only gives -1 and 0, and neither gives -1 and -1.
     */
    private int videoPosition = -1;
    /**
     * Last alpha (0–255) applied to the back and share icons by the scroll listener in
     * initScrollAlpha.
     */
    private int buttonAlpha = 255;


    /**
     * Start and end heights for animateTextHeight. animEnd carries over as the next animation's
     * start, so consecutive calls animate from the previous height.
     */
    int animStart = 0;
    int animEnd = 0;
    /**
     * A single animator is reused across calls. animateTextHeight clears its old update listeners
     * before adding a new one.
     */
    ValueAnimator heightAnimator = new ValueAnimator();

    /**
     * The order matters: views must be looked up before listeners are bound, and buildId must be
     * read before loadDetail sends it. Back and share stay hidden until the content animation
     * ends.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_building_detail);
        initViews();
        buildId = getIntent().getStringExtra("build_id");
        bindListeners();
        setBackShareVisibility(View.GONE);
        loadDetail();
    }

    /**
     * Each cast must match the view type declared in activity_pre_building_detail. A mismatch
     * fails with a ClassCastException at startup.
     */
    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        titleBarLayout = (FrameLayout) findViewById(R.id.viewTitleBar);
        viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        scrollView = (OnChangeScrollView) findViewById(R.id.scrollView);
        buildPicsPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerBuildPics);
        openStateIcon = (ImageView) findViewById(R.id.ivOpenStateIcon);
        titleText = (TextView) findViewById(R.id.txtTitle);
        flowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        openTimeText = (TextView) findViewById(R.id.txtOpenTime);
        introDetailView = (LinearLayout) findViewById(R.id.viewBuildingIntroDetail);
        addressText = (TextView) findViewById(R.id.txtAddress);
        misoAnd360View = (LinearLayout) findViewById(R.id.viewMisoAnd360VisitHouse);
        misoView = (LinearLayout) findViewById(R.id.viewMiso);
        misoText = (TextView) findViewById(R.id.txtMiso);
        view360 = (LinearLayout) findViewById(R.id.view360);
        text360 = (TextView) findViewById(R.id.txt360);
        otherMsgView = (LinearLayout) findViewById(R.id.viewOtherMsgUrl);
        otherMsgText = (TextView) findViewById(R.id.textOtherMsgUrl);
        activityView = (LinearLayout) findViewById(R.id.viewBuildingActivity);
        activityTextView = (VerticalScrollTextview) findViewById(R.id.txtBuildingActivity);
        discountView = (LinearLayout) findViewById(R.id.viewDiscountActivity);
        discountText = (TextView) findViewById(R.id.txtDiscountActivity);
        nationalBrokerView = (LinearLayout) findViewById(R.id.viewNationalBroker);
        agentAdImage = (ScaleImageView) findViewById(R.id.ivAgentAD);
        buildCommissionView = (LinearLayout) findViewById(R.id.viewBuildCommission);
        buildCommissionTitle2 = (TextView) findViewById(R.id.txtBuildCommissionTitle2);
        buildCommissionTitle = (TextView) findViewById(R.id.txtBuildCommissionTitle);
        buildCommissionTip = (TextView) findViewById(R.id.txtBuildCommissionTip);
        buildCommissionArrow = (TextView) findViewById(R.id.txtBuildCommissionArror);
        hostBuildListView = (LinearLayout) findViewById(R.id.viewHostBuildList);
        horizontalList = (RecyclerView) findViewById(R.id.horizontalListView);
        detailView = (LinearLayout) findViewById(R.id.viewDetail);
        housePicsPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerHousePics);
        introductionView = (LinearLayout) findViewById(R.id.viewBuildingIntroduction);
        introductionText = (ExpandTextView) findViewById(R.id.txtBuildIntroduction);
        detailMoreView = (LinearLayout) findViewById(R.id.viewDetailMore);
        nearView = (LinearLayout) findViewById(R.id.viewNear);
        nearByView = (LinearLayout) findViewById(R.id.viewNearBy);
        gridView = (MyGridView) findViewById(R.id.gridview);
        roundDetailText = (TextView) findViewById(R.id.txtRoundDetail);
        roundDetailImageView = (LinearLayout) findViewById(R.id.viewRoundDetailImage);
        agentMsgView = (AgentMsgView) findViewById(R.id.agentMsgView);
        callView = (LinearLayout) findViewById(R.id.viewCall);
        shareShadowView = (RelativeLayout) findViewById(R.id.viewShareShadow);
        arrowImage = (ImageView) findViewById(R.id.ivArrow);
        realTitleBar = (RelativeLayout) findViewById(R.id.viewRealTitleBar);
        backImage = (ImageView) findViewById(R.id.ivBack);
        buildingNameText = (TextView) findViewById(R.id.txtBuildingName);
        shareImage = (ImageView) findViewById(R.id.ivShare);
        titleBarLine = (View) findViewById(R.id.viewTitleBarLine);
        preSaleView = (LinearLayout) findViewById(R.id.viewPreSale);
        preSaleText = (ExpandTextView) findViewById(R.id.txtPreSale);
        vrText = (TextView) findViewById(R.id.txtVR);
        videoText = (TextView) findViewById(R.id.txtVideo);
        buildPicText = (TextView) findViewById(R.id.txtBuildPic);
        picTipImage = (ImageView) findViewById(R.id.ivPicTip);
        vrView = (LinearLayout) findViewById(R.id.viewVR);
        videoView = (LinearLayout) findViewById(R.id.viewVideo);
    }


    /**
     * Back and share always change visibility together.
     */
    private void setBackShareVisibility(int visibility) {
        backImage.setVisibility(visibility);
        shareImage.setVisibility(visibility);
    }

    /**
     * Sets both pagers to a 16:9 frame before any data arrives and registers every static click
     * handler. Handlers that need loaded data read fields filled later by fillDetailViews.
     */
    private void bindListeners() {
        agentMsgView.setVisibility(View.GONE);
        // Multiplying by 0.5625 (9/16) and adding 0.5 rounds to the nearest pixel. For example, a
        // width of 1080 gives 607.5 + 0.5, which truncates to 608.
        int height = (int) (ScreenUtil.getScreenWidth() * 0.5625f + 0.5f);
        buildPicsPager.getLayoutParams().height = height;
        housePicsPager.getLayoutParams().height = height;

        // Retrying from the error view simply repeats the request, which shows the loading state
        // again.
        viewSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDetail();
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // XOR flips the share-guide bit in the session's flags. It clears the bit only if it was
        // set; if it was clear, the same XOR would set it.
        shareShadowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShadowView.setVisibility(View.GONE);
                SessionManager.getInstance().setShareGuide((SessionManager.getInstance().getShareGuide() ^ ShareFlags.SHARE_GUIDE_FLAG));
            }
        });

        // Sharing needs a logged-in user, because appendSharePhone reads the login entity. Without
        // a session a toast is shown, and shareBuild runs from the login callback instead of
        // directly.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SessionManager.getInstance().isLoggedIn()) {
                    ToastUtils.showToast("请先登录");
                    LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildId, buildId, new LoginCallback() {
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

        // Any exception is caught and printed. This includes a tap before preBuildDetail is
        // loaded, so a missing entity or coordinate does not crash the screen.
        addressText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    GeoCoderActivity.entryActivity(getSelfActivity(), preBuildDetail.getTitle(),
                            preBuildDetail.getAddress(), preBuildDetail.getLat(), preBuildDetail.getLng());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The event is recorded on every tap. The report page opens only if the session holds a
        // report entity with a non-empty URL, and only after the login check passes.
        agentAdImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_0);
                if (SessionManager.getInstance().getReportEntity() != null && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                    LoginChecker.checkLogin(getSelfActivity(), "APP-quanminjingjiren", "8", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            NormalWebActivity.enterActivity(getSelfActivity(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                        }
                    });

                }
            }
        });

        // Each of these five rows opens its stored sale link through openSaleLink, or does nothing
        // if setupSaleLinks found no link of that type.
        misoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (primarySaleLink == null) return;
                openSaleLink(primarySaleLink);
            }
        });
        view360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secondarySaleLink == null) return;
                openSaleLink(secondarySaleLink);
            }
        });
        otherMsgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otherMsgLink == null) return;
                openSaleLink(otherMsgLink);
            }
        });
        discountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (discountLink == null) return;
                openSaleLink(discountLink);
            }
        });
        nationalBrokerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (commissionLink == null) return;
                openSaleLink(commissionLink);
            }
        });

        // Same flow as the agent ad image, with a different report event id.
        callView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_1);
                if (SessionManager.getInstance().getReportEntity() != null && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                    LoginChecker.checkLogin(getSelfActivity(), "APP-quanminjingjiren", "8", buildId, buildId, new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            NormalWebActivity.enterActivity(getSelfActivity(), "", SessionManager.getInstance().getReportEntity().getUrl(), true);
                        }
                    });

                }

            }
        });

        // Dials only when a broker and a phone exist. The call is recorded as stat type "2" before
        // the dialer opens.
        agentMsgView.setOnCallListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preBuildDetail.getPreheat_broker_user() == null || preBuildDetail.getPreheat_broker_user().getPhone() == null)
                    return;
                recordBrokerAction("2");
                SystemUtils.dialPhone(getSelfActivity(), preBuildDetail.getPreheat_broker_user().getPhone());


            }
        });

        // Without a broker a toast is shown. Otherwise the action is recorded as stat type "1" and
        // the chat opens after the login check in openBrokerChat.
        agentMsgView.setOnIMListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preBuildDetail.getPreheat_broker_user() == null) {
                    ToastUtils.showToast("置业顾问不存在");
                    return;
                }
                recordBrokerAction("1");
                openBrokerChat();

            }
        });
        bindVrTabClick();
        bindVideoTabClick();
        bindBuildPicTabClick();

    }

    /**
     * Selects the VR tab. The pager only moves when the VR cover sits at page 0, which is the only
     * place setupMediaList ever puts it.
     */
    private void bindVrTabClick() {
        vrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_2 + "_" + buildId);
                selectMediaTab(0);
                if (vrPosition == 0) buildPicsPager.setPosition(vrPosition);
            }
        });
    }

    /**
     * Selects the video tab and jumps to videoPosition. When there is no video cover, that value
     * equals vrPosition (0 or -1) and is passed unchanged.
     */
    private void bindVideoTabClick() {
        videoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_3 + "_" + buildId);
                selectMediaTab(1);
                buildPicsPager.setPosition(videoPosition);
            }
        });
    }

    /**
     * Jumps to the first building picture, right after the last cover. With VR, video and three
     * pictures (size 5, videoPosition 1) it goes to page 2. With only a video cover and no
     * pictures (size 1), videoPosition 0 is not below 0, so it falls back to vrPosition + 1 = 0.
     * With no covers it also goes to 0.
     */
    private void bindBuildPicTabClick() {
        buildPicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_4);
                selectMediaTab(2);
                // The upper bound keeps the target inside the list when the video cover is the
                // last entry.
                if (videoPosition >= 0 && videoPosition < picModels.size() - 1)
                    buildPicsPager.setPosition(videoPosition + 1);
                else buildPicsPager.setPosition(vrPosition + 1);
            }
        });
    }

    /**
     * Tab indices are 0 for VR, 1 for video and 2 for pictures. Exactly one tab is marked
     * selected. The tip icon is hidden first and then shown with the VR or play drawable only for
     * tabs 0 and 1.
     */
    private void selectMediaTab(int position) {
        vrText.setSelected(position == 0);
        videoText.setSelected(position == 1);
        buildPicText.setSelected(position == 2);
        picTipImage.setVisibility(View.GONE);
        if (position == 0) {
            picTipImage.setVisibility(View.VISIBLE);
            picTipImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_vr_icon));
        } else if (position == 1) {
            picTipImage.setVisibility(View.VISIBLE);
            picTipImage.setImageDrawable(getResources().getDrawable(R.drawable.pic_video_play_icon));
        }

    }

    /**
     * Every event from this screen is filed under the building-detail page id. Some callers append
     * "_" and buildId to the event id.
     */
    private void addReportEvent(String eventId) {
        ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageBDMBuildingDetail.PAGE_BDM_BUILDING_DETAIL, eventId);
    }


    /**
     * Adds the sharer's phone and name as query parameters, choosing "&" or "?" depending on
     * whether the URL already has a query. For example, "a/b?id=3" becomes
     * "a/b?id=3&share_phone=P&share_name=N". Only the name goes through Uri.encode. The URL is
     * returned unchanged when it or the phone is empty. The method needs a non-null login entity,
     * so it must run only for a logged-in user.
     */
    private String appendSharePhone(String shareUrl) {
        String phone = SessionManager.getInstance().getLoginEntity().getPhone();
        String shareName = SessionManager.getInstance().getLoginEntity().getName();
        if (TextUtils.isEmpty(shareUrl) || TextUtils.isEmpty(phone)) {
            return shareUrl;
        }

        if (shareUrl.contains("?")) {
            shareUrl += "&";
        } else {
            shareUrl += "?";
        }
        return shareUrl + "share_phone=" + phone + "&share_name=" + Uri.encode(shareName);
    }

    /**
     * Opens the share sheet with the building's share texts and both phone-tagged URLs. The image
     * is the first building picture made absolute, or built from an empty path when there are no
     * pictures.
     */
    private void shareBuild() {
        ShareUtilActivity.entryActivity(this,
                6,
                preBuildDetail.getId() + "",
                preBuildDetail.getShare_title(),
                preBuildDetail.getShare_content(),
                preBuildDetail.getShare_wxtimeline_title(),
                preBuildDetail.getShare_sms_content(),
                appendSharePhone(preBuildDetail.getShare_url()),//shareUrl
                appendSharePhone(preBuildDetail.getShare_longurl()),
                SystemUtils.toAbsoluteUrl(preBuildDetail.getPics() == null || preBuildDetail.getPics().size() == 0 ? "" : preBuildDetail.getPics().get(0).getUrl()),
                "3",
                5);
    }


    /**
     * Shows the loading view, then requests the pre-sale building by buildId. The response is
     * delivered to the callback, with this activity passed as the request's context.
     */
    private void loadDetail() {
        viewSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getPreHeatBuildingDetail(buildId, new ResponseCallback<PreBuildDetailEntityWrapper>() {
            @Override
            public void onResponse(PreBuildDetailEntityWrapper response) {
                onDetailLoaded(response);
            }

            // The listener is installed before showContent so that back and share appear only once
            // the content transition has finished.
            public void onDetailLoaded(PreBuildDetailEntityWrapper response) {
                viewSwitcher.setContentAnimatorListener(new ViewMulSwitcher.EmptyAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        setBackShareVisibility(View.VISIBLE);
                    }
                });
                viewSwitcher.showContent();
                // preBuildDetail is assigned after showContent but before fillDetailViews, which
                // reads it throughout.
                preBuildDetail = response.getData();
                fillDetailViews();
            }


            // Error code and message are ignored; the error view's reload listener is the only way
            // to retry.
            @Override
            public void onErrorResponse(String errorCode, String message) {
                viewSwitcher.showError();
            }
        }, getSelfActivity());
    }

    /**
     * Fills every section from preBuildDetail. The broker entry points (nationalBrokerView and
     * callView) are hidden when area_type is 2 or the session has no usable report URL.
     */
    private void fillDetailViews() {
        titleBar.setTitle(preBuildDetail.getTitle());
        if (preBuildDetail.getArea_type() == 2 || SessionManager.getInstance().getReportEntity() == null || TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
            nationalBrokerView.setVisibility(View.GONE);
            callView.setVisibility(View.GONE);
        } else {
            nationalBrokerView.setVisibility(View.VISIBLE);
            callView.setVisibility(View.VISIBLE);
        }
        if ((SessionManager.getInstance().getShareGuide() & ShareFlags.SHARE_GUIDE_FLAG) == ShareFlags.SHARE_GUIDE_FLAG
                && SessionManager.getInstance().getCheckIntegralShowEntity() != null && SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show() == 1) {
            shareShadowView.setVisibility(View.GONE);
        } else {
            shareShadowView.setVisibility(View.GONE);
        }
        // Same 16:9 formula as in bindListeners, stored in imageHeight.
        imageHeight = (int) (ScreenUtil.getScreenWidth() * 0.5625f + 0.5f);
        buildPicsPager.getLayoutParams().height = imageHeight;

        ViewHelper.setTextSafe(titleText, preBuildDetail.getTitle());
        ViewHelper.setTextSafe(buildingNameText, preBuildDetail.getTitle());
        // A dash stands in for an empty opening-date description.
        ViewHelper.setTextSafe(openTimeText, TextUtils.isEmpty(preBuildDetail.getStart_date_desc()) ? "-" : preBuildDetail.getStart_date_desc());
        if (TextUtils.isEmpty(preBuildDetail.getAddress()))
            addressText.setVisibility(View.GONE);
        else addressText.setVisibility(View.VISIBLE);
        ViewHelper.setTextSafe(addressText, preBuildDetail.getAddress());
        if (TextUtils.isEmpty(preBuildDetail.getDesc()))
            introductionView.setVisibility(View.GONE);
        else introductionView.setVisibility(View.VISIBLE);
        introductionText.setText(preBuildDetail.getDesc());

        ImageLoader.getInstance().displayImage(preBuildDetail.getDefault_quanmin_icon_pic(), agentAdImage, ImageOptions.getAgentOptions());

        // hasCommission is set here, before setupSaleLinks runs, so that a commission award alone
        // is enough to make buildCommissionView visible there.
        if (!TextUtils.isEmpty(preBuildDetail.getCommission_award())) {
            buildCommissionTip.setVisibility(View.VISIBLE);
            hasCommission = true;
        } else buildCommissionTip.setVisibility(View.GONE);

        ViewHelper.setTextSafe(buildCommissionTip, preBuildDetail.getCommission_award());


        // setupMediaList must run before any tab click, because the tab and pager listeners read
        // picModels, vrPosition and videoPosition. setupSaleLinks must run after the commission
        // check above.
        setupMediaList();
        fillMoreInfo();
        setupFeatures();
        setupSaleLinks();
        setupActivities();
        setupHouseTypes();
        setupBuildPics();
        setupSupporting();
        bindBrokerView();
        // The permit text is always set; the permit row is only hidden when the text is empty.
        preSaleText.setText(preBuildDetail.getSale_permit());
        if (TextUtils.isEmpty(preBuildDetail.getSale_permit()))
            preSaleView.setVisibility(View.GONE);
    }


    /**
     * Builds both sides of the chat after the login check: the user side from the login entity,
     * the avatar side from the broker. Each display name falls back to the phone through
     * firstNonEmpty. The caller must have checked that the broker is non-null, as the IM listener
     * does.
     */
    private void openBrokerChat() {
        LoginActionHelper.runAfterLogin(getSelfActivity(), "building_source", "5", preBuildDetail.getId() + "", preBuildDetail.getId() + "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUser data = new ChatUser();
                LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                data.setUserImg(SystemUtils.toAbsoluteUrl(loginEntity.getPic()));
                data.setUserName(SystemUtils.firstNonEmpty(loginEntity.getName(), loginEntity.getPhone()));
                data.setUserPhone(loginEntity.getPhone());
                data.setUserId(loginEntity.getId());

                data.setAvatarId(preBuildDetail.getPreheat_broker_user().getId() + "");
                data.setAvatarImg(SystemUtils.toAbsoluteUrl(preBuildDetail.getPreheat_broker_user().getPic()));
                data.setAvatarName(SystemUtils.firstNonEmpty(preBuildDetail.getPreheat_broker_user().getName(), preBuildDetail.getPreheat_broker_user().getPhone()));
                data.setAvatarPhone(preBuildDetail.getPreheat_broker_user().getPhone());
                // Banner type "4" with buildId links the chat back to this building.
                data.setBanner_type("4");
                data.setBanner_param(buildId);
                ChatActivity.entryActivity(getSelfActivity(), preBuildDetail.getPreheat_broker_user().getId() + "", data);
            }
        });
    }


    /**
     * Sends a fire-and-forget stat for buildId. Callers pass "1" for chat and "2" for calls, and
     * both the response and any error are ignored.
     */
    private void recordBrokerAction(String type) {
        AppEnvironment.getInstance().getEntityHelper().statPreHeatBuildings(buildId, type, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {

                onRecorded(response);
            }

            public void onRecorded(EntityWrapper response) {
            }

            @Override
            public void onErrorResponse(String errorCode, String message) {

            }
        }, getSelfActivity());
    }

    /**
     * Fades the title bar in over the first half of scrollRange. The icons fade out as white over
     * the first quarter, then fade back in as gray over the second quarter. mutate() gives each
     * background its own drawable state, so the alpha changes do not alter other views sharing
     * that drawable.
     */
    private void initScrollAlpha(final int scrollRange) {
        titleBarLayout.getBackground().mutate().setAlpha(0);
        titleBarLine.setAlpha(0f);
        realTitleBar.getBackground().mutate().setAlpha(0);
        buildingNameText.setAlpha(0f);
        scrollView.setScrollViewListener(new OnChangeScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int h, int v, int oldH, int oldV) {
                // For example, with scrollRange 800 and scrollY 100, alphaAll is 100/800*2 = 0.25
                // and the background alpha is 63. At scrollY 300 it is 0.75 and 191. From 400 on,
                // everything is fully opaque.
                if (scrollView.getScrollY() < scrollRange / 2) {
                    float alphaAll = scrollView.getScrollY() * 1f / scrollRange * 2;
                    if (alphaAll < 0) alphaAll = 0;
                    int alphaBack = (int) (alphaAll * 255);
                    titleBarLayout.getBackground().setAlpha(alphaBack);
                    titleBarLine.setAlpha(alphaAll);
                    buildingNameText.setAlpha(alphaAll);
                    realTitleBar.getBackground().setAlpha(alphaBack);
                } else {
                    titleBarLayout.getBackground().setAlpha(255);
                    titleBarLine.setAlpha(1f);
                    buildingNameText.setAlpha(1f);
                    realTitleBar.getBackground().setAlpha(255);
                }
                // With scrollRange 800, scrollY 100 gives (1 - 0.5)*255 = 127 on the white icons.
                // scrollY 300 gives 0.75*255 = 191 on the gray icons. From 400 on, the gray icons
                // are at 255. scrollRange/4 and scrollRange/2 use integer division.
                if (scrollView.getScrollY() < scrollRange / 4) {
                    buttonAlpha = (int) ((1 - scrollView.getScrollY() * 1f / scrollRange * 4) * 255);
                    if (buttonAlpha < 0) buttonAlpha = 0;
                    setIconAlpha(backImage, buttonAlpha, R.drawable.pic_house_detail_back);
                    setIconAlpha(shareImage, buttonAlpha, R.drawable.pic_house_detail_share_white);
                } else if (scrollView.getScrollY() < scrollRange / 2) {
                    buttonAlpha = (int) (scrollView.getScrollY() * 1f / scrollRange * 2 * 255);
                    if (buttonAlpha < 0) buttonAlpha = 0;
                    setIconAlpha(backImage, buttonAlpha, R.drawable.pic_back_gray_btn);
                    setIconAlpha(shareImage, buttonAlpha, R.drawable.pic_house_detail_share_gray);
                } else {
                    buttonAlpha = 255;
                    setIconAlpha(backImage, 255, R.drawable.pic_back_gray_btn);
                    setIconAlpha(shareImage, 255, R.drawable.pic_house_detail_share_gray);
                }

            }
        });
    }

    /**
     * The resource is set on every call so the icon switches between white and gray variants.
     * ImageView.setAlpha(int) takes an image alpha from 0 to 255.
     */
    private void setIconAlpha(ImageView view, int alpha, int pic) {
        view.setImageResource(pic);
        view.setAlpha(alpha);
    }

    /**
     * AgentMsgView takes an EventEntity, so the broker fields are copied into a BrokerBean inside
     * a new EventEntity. Without a broker the method returns early and the view keeps whatever
     * state bindListeners gave it.
     */
    private void bindBrokerView() {
        EventEntity eventEntity = new EventEntity();

        EventEntity.BrokerBean brokerBean = new EventEntity.BrokerBean();

        if (preBuildDetail.getPreheat_broker_user() == null) return;
        brokerBean.setPic(preBuildDetail.getPreheat_broker_user().getPic());
        brokerBean.setName(preBuildDetail.getPreheat_broker_user().getName());
        brokerBean.setPhone(preBuildDetail.getPreheat_broker_user().getPhone());
        brokerBean.setId(preBuildDetail.getPreheat_broker_user().getId() + "");

        eventEntity.setBroker(brokerBean);

        agentMsgView.setData(eventEntity);
    }

    /**
     * Rebuilds picModels and the two cover positions, then hands the list to the looping pager.
     * Click and scroll positions are reduced modulo the list size to get an entry index.
     */
    private void setupMediaList() {
        vrView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        picModels = new ArrayList<>();
        if (!TextUtils.isEmpty(preBuildDetail.getVirtual_reality_cover())) {
            vrView.setVisibility(View.VISIBLE);
            PicModel vrPic = new PicModel();
            vrPic.setUrl(preBuildDetail.getVirtual_reality_cover());
            picModels.add(vrPic);
        }
        // Computed after the optional VR add, so it is 0 with a VR cover and -1 without.
        vrPosition = picModels.size() - 1;
        if ("1".equals(preBuildDetail.getVideo_flag())) {
            videoView.setVisibility(View.VISIBLE);
            PicModel videoCover = new PicModel();
            videoCover.setUrl(preBuildDetail.getVideo_cover());
            picModels.add(videoCover);
        }
        // Computed after the optional video add. Without a video it repeats the previous index,
        // which is vrPosition.
        videoPosition = picModels.size() - 1;

        if (preBuildDetail.getPics() != null) {
            if (preBuildDetail.getPics() != null && preBuildDetail.getPics().size() > 0) {
                for (PicModel picModel : preBuildDetail.getPics()) {
                    picModels.add(picModel);
                }
            }
        }
        // A single entry with an empty URL keeps the pager from receiving an empty list.
        if (picModels.size() == 0) {
            PicModel defaultPic = new PicModel();
            defaultPic.setUrl("");
            picModels.add(defaultPic);
        }

        buildPicsPager.setPicList(picModels, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {


                // The looping adapter can report positions beyond the list size, so both checks
                // compare position % size. For example, with VR, video and two pictures (size 4),
                // position 5 maps to 1 and opens the video link.
                if (position % picModels.size() == 0 && vrPosition == 0) {
                    addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_5 + "_" + buildId);
                    NormalWebActivity.enterActivity(getSelfActivity(), preBuildDetail.getTitle(),
                            preBuildDetail.getVirtual_reality_link(),
                            true);

                } else if (position % picModels.size() == videoPosition && videoPosition >= 0) {
                    addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_6 + "_" + buildId);
                    NormalWebActivity.enterActivity(getSelfActivity(), preBuildDetail.getTitle(),
                            preBuildDetail.getVideo_link(),
                            true);
                } else {
                    addReportEvent(ReportConfigs.PageBDMBuildingDetail.EVENT_BDM_BUILDING_DETAIL_C_7);

                    // The gallery gets the raw pager position and the full list, covers included.
                    Intent intent = new Intent(buildPicsPager.getContext(), GalleryActivity.class);
                    intent.putExtra("index", position);
                    intent.putExtra("modelList", picModels);
                    startActivity(intent);
                }
            }
        });

        buildPicsPager.setPageScrollListener(new AutoScrollIndexViewPager.OnPageScrollListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Maps the current page to a tab. The VR index selects tab 0, anything after the
                // video index selects tab 2, and the rest selects tab 1. With no covers both
                // indices are -1, so every page selects tab 2.
                int i = position % picModels.size();
                if (i == vrPosition) {
                    selectMediaTab(0);
                } else if (i > videoPosition) {
                    selectMediaTab(2);
                } else {
                    selectMediaTab(1);
                }
            }
        });
    }

    /**
     * Builds the label/value rows for the "more info" block. LinkedHashMap keeps insertion order,
     * so rows always appear in this fixed sequence, and each row is added only when its value is
     * present. A house count of 0 is treated as absent.
     */
    private void fillMoreInfo() {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(preBuildDetail.getSale_line())) {//联系方式
            map.put("联系方式", preBuildDetail.getSale_line());
        }
        if (!TextUtils.isEmpty(preBuildDetail.getStart_date())) {//开盘时间
            map.put("开盘时间", DateUtil.normalize(preBuildDetail.getStart_date()));
        }
        if (preBuildDetail.getHouse_qty() != 0) {//规划户数
            map.put("规划户数", preBuildDetail.getHouse_qty() + "户");
        }
        if (!TextUtils.isEmpty(preBuildDetail.getParking())) {//车位配比
            map.put("车位配比", preBuildDetail.getParking());
        }
        if (!TextUtils.isEmpty(preBuildDetail.getVolume_rate())) {//容积率
            map.put("容积率", preBuildDetail.getVolume_rate());
        }
        if (!TextUtils.isEmpty(preBuildDetail.getGreening_rate())) {//绿化率
            // "%" is appended only when missing: "35" becomes "35%", while "35%" stays as it is.
            map.put("绿化率", preBuildDetail.getGreening_rate() + (preBuildDetail.getGreening_rate().contains("%") ? "" : "%"));
        }


        // Old rows are removed first, so a reload does not duplicate them.
        detailMoreView.removeAllViews();
        for (String key : map.keySet()) {
            BuildDetailMoreItem item = new BuildDetailMoreItem(getSelfActivity());
            String value = map.get(key);
            if (!TextUtils.isEmpty(value)) {
                item.bind(key, value);
                detailMoreView.addView(item);
            }
        }


    }

    /**
     * Hides the optional link rows, then shows and stores one per type found. Types are "1"
     * primary, "2" secondary, "3" other message, "4" commission and "5" discount. Entries with an
     * empty URL are skipped, and a later link of the same type overwrites an earlier one. Unknown
     * types are ignored by the switch.
     */
    private void setupSaleLinks() {
        otherMsgView.setVisibility(View.GONE);
        discountView.setVisibility(View.GONE);
        buildCommissionArrow.setVisibility(View.GONE);
        buildCommissionTitle.setVisibility(View.GONE);
        buildCommissionTitle2.setVisibility(View.VISIBLE);
        if (preBuildDetail.getSale_links() != null && preBuildDetail.getSale_links().size() > 0) {
            for (BuildDetailEntity.SaleLinksBean saleLinksBean : preBuildDetail.getSale_links()) {
                if (TextUtils.isEmpty(saleLinksBean.getUrl()))
                    continue;//为空的不进入
                switch (saleLinksBean.getType()) {
                    case "1":
                        hasPrimaryLink = true;
                        primarySaleLink = saleLinksBean;
                        break;
                    case "2":
                        hasSecondaryLink = true;
                        secondarySaleLink = saleLinksBean;
                        break;
                    case "3":
                        otherMsgView.setVisibility(View.VISIBLE);
                        ViewHelper.setTextSafe(otherMsgText, saleLinksBean.getTitle());
                        otherMsgLink = saleLinksBean;
                        break;
                    case "4":
                        commissionLink = saleLinksBean;
                        ViewHelper.setTextSafe(buildCommissionTitle, saleLinksBean.getTitle());
                        buildCommissionTitle.setVisibility(View.VISIBLE);
                        buildCommissionArrow.setVisibility(View.VISIBLE);
                        buildCommissionTitle2.setVisibility(View.GONE);
                        // A type "4" link swaps the plain commission title for the link's title
                        // with an arrow, and forces the commission view visible.
                        hasCommission = true;
                        break;
                    case "5":
                        discountLink = saleLinksBean;
                        discountView.setVisibility(View.VISIBLE);
                        ViewHelper.setTextSafe(discountText, saleLinksBean.getTitle());
                        break;
                }
            }
        }
        // Both labels are disabled rather than hidden when their link is absent. The shared row is
        // hidden only when neither link exists.
        misoText.setEnabled(hasPrimaryLink);
        text360.setEnabled(hasSecondaryLink);

        if (hasPrimaryLink || hasSecondaryLink) {
            misoAnd360View.setVisibility(View.VISIBLE);
        } else {
            misoAnd360View.setVisibility(View.GONE);
        }

        if (hasCommission) buildCommissionView.setVisibility(View.VISIBLE);
        else buildCommissionView.setVisibility(View.GONE);
    }

    /**
     * Opens a sale link in the shareable web screen. The link type is mapped to a numeric share
     * source ("1"→7, "2"→8, "3"→9, "4"→13, "5"→12), and a type outside the switch leaves the
     * source at the wrapper's default. Share texts come from the link itself, and the image is set
     * to empty.
     */
    private void openSaleLink(BuildDetailEntity.SaleLinksBean saleLinksBean) {
        ShareEntityWrapper shareParam = new ShareEntityWrapper();

        switch (saleLinksBean.getType()) {
            case "1":
                shareParam.setShare_source(7);
                break;
            case "2":
                shareParam.setShare_source(8);
                break;
            case "3":
                shareParam.setShare_source(9);
                break;
            case "4":
                shareParam.setShare_source(13);
                break;
            case "5":
                shareParam.setShare_source(12);
                break;
        }

        shareParam.setShare_source_id(preBuildDetail.getId() + "");

        shareParam.setShare_title(saleLinksBean.getShare_title());
        shareParam.setShare_content(saleLinksBean.getShare_content());
        shareParam.setShare_url(saleLinksBean.getShare_url());
        shareParam.setShare_longurl(saleLinksBean.getShare_longurl());
        shareParam.setShare_wxtimeline_title(saleLinksBean.getShare_wxtimeline_title());
        shareParam.setImg("");
        ShareNormalWebActivity.enterActivity(getSelfActivity(), saleLinksBean.getTitle(), saleLinksBean.getUrl(), true, shareParam);
    }

    /**
     * Feeds the activity titles to the vertical ticker and hides the row when there are none.
     * Styling, timing and the click handler are applied either way. The ticker's index maps
     * directly into getActivities(), because the titles were added in list order.
     */
    private void setupActivities() {
        if (preBuildDetail.getActivities() != null && preBuildDetail.getActivities().size() > 0) {
            ArrayList<CharSequence> list = new ArrayList<>();
            for (BuildDetailEntity.ActivityBean activity : preBuildDetail.getActivities()) {
                list.add(activity.getTitle());
            }
            activityTextView.setTextList(list);
            activityView.setVisibility(View.VISIBLE);
        } else {
            activityView.setVisibility(View.GONE);
        }
        activityTextView.setTextStyle(14f, 0, Color.rgb(100, 100, 100), true);//设置属性
        activityTextView.setTextStillTime(3000);//设置停留时长间隔
        activityTextView.setAnimTime(300);//设置进入和退出的时间间隔
        activityTextView.setOnItemClickListener(new VerticalScrollTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int type = preBuildDetail.getActivities().get(position).getType();
                String id = preBuildDetail.getActivities().get(position).getId() + "";

                // Activity types 1, 2 and 3 open the promotion, team event and crowd-funding
                // screens; any other type only shows a toast.
                if (type == 1) {
                    PromotionDetailActivity.entryActivity(id, getSelfActivity());
                } else if (type == 2) {
                    NewEventTeamDetailActivity.entryActivity(getSelfActivity(), id);
                } else if (type == 3) {
                    CrowdFundingDetailActivity.entryActivity(getSelfActivity(), id);
                } else {
                    ToastUtils.showToast("活动类型不存在");
                }
            }
        });
        // Auto-scroll started here is stopped in onDestroy.
        activityTextView.startAutoScroll();
    }

    /**
     * Lays out house types in a horizontal RecyclerView. The row is visible only with a non-empty
     * list, though the adapter is built and attached even when it is empty or null.
     */
    private void setupHouseTypes() {
        hostBuildListView.setVisibility(View.GONE);
        if (preBuildDetail.getPreheat_building_house_type_list() != null && preBuildDetail.getPreheat_building_house_type_list().size() > 0) {
            hostBuildListView.setVisibility(View.VISIBLE);
        }

        HouseTypeAdapter myAdapter = new HouseTypeAdapter(preBuildDetail.getPreheat_building_house_type_list());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getSelfActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalList.setLayoutManager(linearLayoutManager);
        horizontalList.setAdapter(myAdapter);
        // A tap opens the gallery at the tapped index with the whole house-type list. The cast to
        // Serializable is needed to pass the list to putExtra.
        myAdapter.setListener(new HouseTypeAdapter.OnHouseTypeClickListener() {
            @Override
            public void onItemClick(View view, int position, Object obj) {
                PreBuildDetailEntity.PreheatBuildingHouseTypeListBean bean = (PreBuildDetailEntity.PreheatBuildingHouseTypeListBean) obj;
                Intent intent = new Intent(housePicsPager.getContext(), PreBuildDetailGalleryActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("title", "主力户型");
                intent.putExtra("house_type", (Serializable) preBuildDetail.getPreheat_building_house_type_list());
                startActivity(intent);
            }
        });
    }

    /**
     * Copies the building pictures into a final list captured by the click handler. It hides the
     * second pager and returns before setPicList when there are none, so that pager is never given
     * an empty list.
     */
    private void setupBuildPics() {
        final ArrayList<PicModel> picList = new ArrayList<>();
        housePicsPager.setVisibility(View.VISIBLE);
        if (preBuildDetail.getPics_build() != null && preBuildDetail.getPics_build().size() > 0) {
            for (PicModel picModel : preBuildDetail.getPics_build()) {
                picList.add(picModel);
            }
        } else {
            housePicsPager.setVisibility(View.GONE);
        }
        if (picList.size() == 0) return;

        housePicsPager.setPicList(picList, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(housePicsPager.getContext(), GalleryActivity.class);
                intent.putExtra("index", position);
                intent.putExtra("modelList", picList);
                startActivity(intent);
            }
        });

    }

    /**
     * Clears and re-inflates one feature chip per character. A red_mark_status of 1 marks the chip
     * as selected.
     */
    private void setupFeatures() {
        flowLayout.removeAllViews();
        if (preBuildDetail.getCharacters() != null && preBuildDetail.getCharacters().size() > 0) {
            for (BuildDetailEntity.CharacterBean characterBean : preBuildDetail.getCharacters()) {
                View featureView = View.inflate(getSelfActivity(), R.layout.item_house_feature, null);
                TextView txtFeature = (TextView) featureView.findViewById(R.id.txtFeature);
                ViewHelper.setTextSafe(txtFeature, characterBean.getTitle());
                txtFeature.setSelected(characterBean.getRed_mark_status() == 1);
                flowLayout.addView(featureView);
            }
        }
    }

    /**
     * Kept as a field so showSupportingItem can look up the item at an adapter position.
     */
    List<PreBuildDetailEntity.SupportingVoBean> supportingVos;

    /**
     * Shows the nearby-facilities grid when the list is non-empty. Both the initial selection and
     * user clicks go through showSupportingItem.
     */
    private void setupSupporting() {

        supportingVos = preBuildDetail.getSupporting_vo();
        if (preBuildDetail.getSupporting_vo() != null && preBuildDetail.getSupporting_vo().size() > 0) {
            nearView.setVisibility(View.VISIBLE);
            SupportingAdapter adapter = new SupportingAdapter(preBuildDetail.getSupporting_vo());
            adapter.setListener(new SupportingAdapter.OnSupportingClickListener() {
                @Override
                public void onInitialSelect(final int position, View view) {
                    showSupportingItem(position, view, false);
                }

                @Override
                public void onItemClicked(int position, View view) {
                    showSupportingItem(position, view, true);
                }
            });
            gridView.setAdapter(adapter);
        } else {
            nearView.setVisibility(View.GONE);
        }


    }

    /**
     * Relies on the adapter having stored a SupportingViewHolder as the item view's tag. It marks
     * the tapped title as selected, shows the item's content text, and rebuilds the picture list
     * below it. Old images are removed and the list is hidden first, so an item without pictures
     * leaves nothing behind.
     */
    private void showSupportingItem(int position, View view, boolean click) {

        SupportingAdapter.SupportingViewHolder holder = (SupportingAdapter.SupportingViewHolder) view.getTag();
        holder.titleView.setSelected(true);

        PreBuildDetailEntity.SupportingVoBean bean = supportingVos.get(position);
        ViewHelper.setTextSafe(roundDetailText, bean.getContent());
        roundDetailImageView.removeAllViews();
        roundDetailImageView.setVisibility(View.GONE);
        if (bean.getPics() != null && bean.getPics().size() > 0) {
            roundDetailImageView.setVisibility(View.VISIBLE);
            for (int i = 0; i < bean.getPics().size(); i++) {
                PicModel model = bean.getPics().get(i);
                View view2 = View.inflate(getSelfActivity(), R.layout.view_image_layout, null);
                // Each image row spans the full width, with its height following the loaded
                // picture.
                view2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ScaleImageView ivPic = (ScaleImageView) view2.findViewById(R.id.ivPic);
                roundDetailImageView.addView(view2);
                // Relative picture paths are made absolute before loading.
                ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(model.getUrl()), ivPic, ImageOptions.getLoadingOptions());
            }
        }

    }

    /**
     * Animates a text view from its previous height to the height its new content needs, measured
     * at screen width minus 30dp. It scrolls the page toward the view's bottom on every frame.
     */
    private void animateTextHeight(final TextView textView, String content) {
        animStart = animEnd;
        textView.setText(content);
        animEnd = ViewHelper.measureHeight(textView, ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(30f));
        heightAnimator.setDuration(500);
        heightAnimator.setIntValues(animStart, animEnd);
        // The scroll target is computed once, before the animation, by summing the offsets of the
        // nested containers down to the text view.
        final int scrollTarget = detailView.getTop() + nearView.getTop() + nearByView.getTop() + textView.getBottom();
        // Listeners from earlier calls are removed, because the animator is shared and would
        // otherwise update stale views.
        heightAnimator.removeAllUpdateListeners();
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                textView.requestLayout();
                scrollView.smoothScrollTo(0, scrollTarget);
            }
        });
        heightAnimator.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker's auto-scroll started in setupActivities.
        activityTextView.stopAutoScroll();//销毁时移除任务
    }

    /**
     * Starting point for this screen. The id is stored under "build_id", which onCreate reads
     * back.
     */
    public static void entryActivity(Context context, String buildId) {
        Intent intent = new Intent(context, PreBuildDetailActivity.class);
        intent.putExtra("build_id", buildId);
        context.startActivity(intent);
    }
}
