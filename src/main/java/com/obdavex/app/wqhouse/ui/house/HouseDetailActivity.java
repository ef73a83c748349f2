/*
 * Shows one house listing, chosen by the "id" intent extra, and lets the user act on it. onCreate
 * finds the views, binds the shared click listener and loads the detail. A successful load fills
 * the picture pager, prices, info grid, location, building and broker sections and the sale
 * status, then fetches other listings of the same building for a horizontal list. Taps go through
 * one listener to follow/unfollow, map, building, call, chat, share and a rush-purchase flow:
 * legal text, a consent dialog, an optional coupon dialog, then an order page. The fields
 * houseDetail, attended, the picture boundary indexes and countdownTask are shared across these
 * steps; countdownTask is posted on the app's main handler and removed before each status rebuild
 * and in onDestroy.
 */
package com.obdavex.app.wqhouse.ui.house;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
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
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AttentionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.HouseCouponEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OnSaleHousesEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OrderLegalEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.SecondHouseListActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.GeoCoderActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.house.HouseCounterView;
import com.obdavex.app.wqhouse.ui.order.ChannelCheckOrderActivity;
import com.obdavex.app.wqhouse.ui.order.CheckOrderActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.ExpandTextView;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.ui.widget.autotext.AutofitTextView;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AutoScrollIndexViewPager;
import com.obdavex.app.wqhouse.widget.MyGridView;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 房源详情
 */
public class HouseDetailActivity extends BaseActivity {

    // 控件
    private NormalTitleBar titleBar;
    /**
     * Shows loading, content or error; its reload listener, set in bindClickListeners, calls
     * loadHouseDetail again after an error.
     */
    private ViewMulSwitcher viewSwitcher;
    private FlowLayout featureFlowLayout;
    private TextView areaStateText;
    private TextView titleText;
    private LinearLayout attentionLayout;
    private ImageView attentionImage;
    private LinearLayout houseDetailLayout;
    private LinearLayout priceLayout;
    private AutofitTextView totalPriceText;
    private TextView totalPriceTipText;
    /**
     * Gets a strike-through in initViews. bindHouseDetail shows it only when the market price is
     * above zero and labels the total as the original price.
     */
    private AutofitTextView marketPriceText;
    private View houseTypeLine;
    private LinearLayout houseTypeLayout;
    private AutofitTextView houseTypeText;
    private View areaLine;
    private LinearLayout areaLayout;
    private AutofitTextView areaText;
    private LinearLayout unitPriceLayout;
    private TextView unitPriceText;
    private MyGridView houseInfoGrid;
    private LinearLayout preSaleLayout;
    private ExpandTextView preSaleText;
    private LinearLayout recommendLayout;
    private LinearLayout locationTipLayout;
    private LinearLayout locationLayout;
    private TextView locationText;
    private ImageView mapImage;
    private TextView introTipText;
    private TextView introText;
    private LinearLayout buildLayout;
    private ImageView buildImage;
    private TextView buildNameText;
    private TextView buildIntroText;
    private LinearLayout houseMoreLayout;
    private RecyclerView horizontalList;
    private LinearLayout bottomBarLayout;
    private TextView agentNameText;
    private TextView callText;
    private TextView rushHouseText;
    private LinearLayout chatLayout;
    private ImageView agentHeadImage;
    private RelativeLayout houseSaledLayout;
    private TextView vrText;
    private TextView imgText;
    private TextView houseTypePicText;
    private LinearLayout adButtonLayout;
    private LinearLayout houseMoreTipLayout;
    private LinearLayout agentNameLayout;
    private TextView attentionText;
    private ImageView picTipImage;

    // 进度对话框
    private LoadingDialog progressDialog;

    // 自动滚动图片
    private AutoScrollIndexViewPager picPager;
    private FrameLayout stateLayout;
    /**
     * Displays the listing's bar image, loaded in bindHouseDetail with no-scale image options.
     */
    private ScaleImageView discountImage;
    /**
     * Shown only while a status "0" listing still has seconds left; CountdownTask updates it once
     * per second.
     */
    private HouseCounterView counterView;
    /**
     * Shown once buying is open, either for status "11" or when the countdown reaches zero.
     */
    private ImageView rushImage;
    private TextView stateText;

    // 参数
    private String houseId;
    /**
     * Stays null until the first load returns data, and handleHouseDetail sets it again on every
     * reload. Most click branches and all bind methods read it without a further fetch.
     */
    private HouseDetailEntityWrapper.HouseDetailEntity houseDetail;
    /**
     * Local follow state. A tap flips it before the server answers; requestAttention then sets it
     * from the response, or flips it back on error.
     */
    private boolean attended = false;

    // 图片
    private ArrayList<PicModel> picModels;
    // 房源图片末尾下标
    private int houseImageEndIndex = -1;
    // VR下标
    private int vrImageIndex = -1;

    // 倒计时任务
    private Runnable countdownTask;
    /**
     * One listener shared by every view registered in bindClickListeners; it branches on the view
     * id, so a newly bound view needs a matching case here.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ivAttention_layout:
                    // Follow needs a session. When logged out it shows a "please log in first"
                    // toast, opens code login with the listing's building id and returns before
                    // attended is touched.
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        ToastUtils.showToast("请先登录");
                        CodeLoginActivity.entryActivity(getSelfActivity(),
                                "houses_source", "2",
                                houseDetail.getBuilding_id(),
                                houseDetail.getBuilding_id(),
                                null);
                        return;
                    }

                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_5);
                    // Optimistic toggle: the icon changes at once and requestAttention sends "1"
                    // or "2" from the new value.
                    attended = !attended;
                    updateAttentionView(attended);
                    requestAttention();
                    break;
                case R.id.viewRecommand:
                    // The recommend entry does nothing unless the session holds a report entity
                    // with a non-empty URL; the tap is then ignored without a message.
                    if (SessionManager.getInstance().getReportEntity() == null
                            || TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                        return;
                    }
                    // LoginChecker runs the callback once the user is logged in. The callback
                    // reads the report URL again at that point and opens it in the in-app web
                    // page.
                    LoginChecker.checkLogin(getSelfActivity(),
                            "APP-quanminjingjiren", "8",
                            houseId,
                            houseId,
                            new LoginCallback() {
                                @Override
                                public void onLoggedIn() {
                                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_6);
                                    NormalWebActivity.enterActivity(getSelfActivity(),
                                            "",
                                            SessionManager.getInstance().getReportEntity().getUrl(),
                                            true);
                                }
                            });
                    break;
                case R.id.viewLocation:
                case R.id.ivMap:
                    // Latitude and longitude come as strings and go through Double.parseDouble. A
                    // null map or a non-numeric value throws, the empty catch swallows it, and the
                    // tap opens nothing.
                    try {
                        addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_7);
                        GeoCoderActivity.entryActivity(getSelfActivity(), houseDetail.getTitle(), houseDetail.getAddress(),
                                Double.parseDouble(houseDetail.getMap().getLat()),
                                Double.parseDouble(houseDetail.getMap().getLng()));
                    } catch (Exception e) {
                    }
                    break;
                case R.id.viewBuild:
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_8);
                    BuildDetailActivityV2.entryActivity(getSelfActivity(), houseDetail.getBuilding_id());
                    break;
                case R.id.txtVR:
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_0 + houseId);
                    // Selects the VR tab. The pager moves only when a VR cover exists, because
                    // initPics then puts it at index 0; without one vrImageIndex is -1 and the
                    // pager stays put.
                    switchHousePicTab(0);
                    if (vrImageIndex == 0) {
                        picPager.setPosition(vrImageIndex);
                    }
                    break;
                case R.id.txtIMG:
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_2);
                    switchHousePicTab(1);
                    // The first house photo sits right after the VR slot. With a VR cover this
                    // gives 0 + 1 = 1; without one, -1 + 1 = 0.
                    picPager.setPosition(vrImageIndex + 1);
                    break;
                case R.id.txtHouseTypePic:
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_3);
                    switchHousePicTab(2);
                    // Floor plans start after houseImageEndIndex. With a VR cover, 3 photos and 2
                    // plans: end index 3, size 6, and 3 < 5 holds, so the pager jumps to 4. With
                    // no plans the size is 4, 3 < 3 fails and the pager stays.
                    if (houseImageEndIndex >= 0 && houseImageEndIndex < picModels.size() - 1) {
                        picPager.setPosition(houseImageEndIndex + 1);
                    }
                    break;
                case R.id.txtCall:
                    // Calling needs a loaded detail with a broker; otherwise the tap is ignored.
                    // The phone number goes to SystemUtils.dialPhone as given.
                    if (houseDetail == null || houseDetail.getBroker_user() == null) {
                        return;
                    }
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_12);
                    SystemUtils.dialPhone(getSelfActivity(), houseDetail.getBroker_user().getPhone());
                    break;
                case R.id.viewHouseMoreTip:
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_9);
                    // Opens the building's listing list, passing the building id, its name and the
                    // area type from the loaded detail.
                    SecondHouseListActivity.entryActivity(getSelfActivity(),
                            houseDetail.getBuilding_id(),
                            houseDetail.getBelong_building(),
                            houseDetail.getArea_type());
                    break;
                case R.id.viewChat:
                    openChat();
                    break;
                case R.id.txtRushHouse:
                    // Buying needs a loaded detail and a session. It then fetches the order-legal
                    // data with a loading dialog shown.
                    if (houseDetail == null) {
                        return;
                    }
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        ToastUtils.showToast("请先登录");
                        CodeLoginActivity.entryActivity(getSelfActivity(),
                                "houses_source", "2",
                                houseDetail.getBuilding_id(),
                                houseDetail.getBuilding_id(),
                                null);
                        return;
                    }

                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_13);
                    // progressDialog is one field shared with requestAttention and requestCoupons;
                    // each flow replaces it and dismisses the one it opened.
                    progressDialog = LoadingDialog.showLoading(getSelfActivity());
                    AppEnvironment.getInstance().getEntityHelper().getOrderLegalV2(houseId, new ResponseCallback<OrderLegalEntityWrapper>() {
                        @Override
                        public void onResponse(OrderLegalEntityWrapper entity) {
                            handleOrderLegal(entity);
                        }

                        private void handleOrderLegal(OrderLegalEntityWrapper entity) {
                            progressDialog.dismiss();
                            // orderLegal must be set before showPayDialog, since the dialog and
                            // its confirm branches read its text, flags and URLs.
                            orderLegal = entity.getData();


                            showPayDialog();
                        }

                        @Override
                        public void onErrorResponse(String errorCode, String errorMessage) {
                            // On error the loading dialog closes, the server message is shown as a
                            // toast and no dialog opens.
                            progressDialog.dismiss();
                            ToastUtils.showToast(errorMessage);
                        }
                    }, getSelfActivity());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // houseId must be read before loadAll, because every request uses it. The views must be
        // found before listeners are bound or data is shown.
        super.onCreate(savedInstanceState);

        // 获取参数
        houseId = getIntent().getStringExtra("id");

        // 设置View
        setContentView(R.layout.activity_house_detail_v2);

        // 初始化
        initViews();
        bindClickListeners();
        loadAll();

        // Logs the page-view event once for each creation.
        addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_V_0);
    }

    @Override
    protected void onDestroy() {
        // CountdownTask posts itself again every second. Removing it here stops it running against
        // this activity's views after they are destroyed.
        if (countdownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownTask);
        }
        super.onDestroy();
    }

    //初始化控件
    private void initViews() {
        titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        featureFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        areaStateText = (TextView) findViewById(R.id.txtHouseAreaState);
        titleText = (TextView) findViewById(R.id.txtHouseTitle);
        attentionLayout = (LinearLayout) findViewById(R.id.ivAttention_layout);
        attentionImage = (ImageView) findViewById(R.id.ivAttention);
        houseDetailLayout = (LinearLayout) findViewById(R.id.viewHouseDetail);
        priceLayout = (LinearLayout) findViewById(R.id.viewPrice);
        totalPriceText = (AutofitTextView) findViewById(R.id.txtTotalPrice);
        totalPriceTipText = (TextView) findViewById(R.id.txtTotalPriceTip);
        marketPriceText = (AutofitTextView) findViewById(R.id.txtMarketPrice);
        houseTypeLine = findViewById(R.id.viewLineHouseType);
        houseTypeLayout = (LinearLayout) findViewById(R.id.viewHouseType);
        houseTypeText = (AutofitTextView) findViewById(R.id.txtHouseType);
        areaLine = findViewById(R.id.viewAreaLine);
        areaLayout = (LinearLayout) findViewById(R.id.viewArea);
        areaText = (AutofitTextView) findViewById(R.id.txtArea);
        unitPriceLayout = (LinearLayout) findViewById(R.id.viewUnitPrice);
        unitPriceText = (TextView) findViewById(R.id.txtUnitPrice);
        houseInfoGrid = (MyGridView) findViewById(R.id.viewHouseInfo);
        preSaleLayout = (LinearLayout) findViewById(R.id.viewPreSale);
        preSaleText = (ExpandTextView) findViewById(R.id.txtPreSale);
        recommendLayout = (LinearLayout) findViewById(R.id.viewRecommand);
        locationTipLayout = (LinearLayout) findViewById(R.id.viewLocAndTip);
        locationLayout = (LinearLayout) findViewById(R.id.viewLocation);
        locationText = (TextView) findViewById(R.id.txtLocation);
        mapImage = (ImageView) findViewById(R.id.ivMap);
        introTipText = (TextView) findViewById(R.id.txtHouseIntroTip);
        introText = (TextView) findViewById(R.id.txtHouseIntro);
        buildLayout = (LinearLayout) findViewById(R.id.viewBuild);
        buildImage = (ImageView) findViewById(R.id.ivBuild);
        buildIntroText = (TextView) findViewById(R.id.textBuildIntro);
        buildNameText = (TextView) findViewById(R.id.txtBuildName);
        houseMoreLayout = (LinearLayout) findViewById(R.id.viewHouseMore);
        horizontalList = (RecyclerView) findViewById(R.id.horizontalListView);
        bottomBarLayout = (LinearLayout) findViewById(R.id.viewBottomBar);
        agentNameText = (TextView) findViewById(R.id.txtAgentName);
        callText = (TextView) findViewById(R.id.txtCall);
        rushHouseText = (TextView) findViewById(R.id.txtRushHouse);
        chatLayout = (LinearLayout) findViewById(R.id.viewChat);
        agentHeadImage = (ImageView) findViewById(R.id.ivAgentHead);
        discountImage = (ScaleImageView) findViewById(R.id.ivDiscount);
        picPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerHousePics);
        stateLayout = (FrameLayout) findViewById(R.id.viewState);
        counterView = (HouseCounterView) findViewById(R.id.houseCounterView);
        rushImage = (ImageView) findViewById(R.id.ivRush);
        stateText = (TextView) findViewById(R.id.txtState);
        houseSaledLayout = (RelativeLayout) findViewById(R.id.viewHouseSaled);
        vrText = (TextView) findViewById(R.id.txtVR);
        imgText = (TextView) findViewById(R.id.txtIMG);
        houseTypePicText = (TextView) findViewById(R.id.txtHouseTypePic);
        adButtonLayout = (LinearLayout) findViewById(R.id.viewADButton);
        houseMoreTipLayout = (LinearLayout) findViewById(R.id.viewHouseMoreTip);
        agentNameLayout = (LinearLayout) findViewById(R.id.viewAgentName);
        attentionText = (TextView) findViewById(R.id.txtAttention);
        picTipImage = (ImageView) findViewById(R.id.ivPicTip);

        // 添加删除线
        marketPriceText.setPaintFlags(marketPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 如果是经纪人，则无法关注和聊天，即无法跟自己挂钩
        if(SessionManager.getInstance().isAgent()) {
            // For an agent session, follow, chat and recommend are hidden for good; the rush
            // button is also kept disabled elsewhere.
            attentionLayout.setVisibility(View.GONE);
            chatLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
        }

    }

    // 按钮点击监听
    private void bindClickListeners() {

        // Reload after an error calls loadHouseDetail; the on-sale list follows again through its
        // success path.
        viewSwitcher.setOnReloadingListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                loadHouseDetail();
            }
        });

        // 设置分享按钮
        titleBar.setRightButton(R.drawable.pic_house_detail_share_gray, new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onStartShareActivity();
            }
        });

        // Every registered view routes to clickListener; its id must match a case there or the tap
        // does nothing.
        attentionLayout.setOnClickListener(clickListener);
        recommendLayout.setOnClickListener(clickListener);
        locationLayout.setOnClickListener(clickListener);
        mapImage.setOnClickListener(clickListener);
        buildLayout.setOnClickListener(clickListener);
        callText.setOnClickListener(clickListener);
        rushHouseText.setOnClickListener(clickListener);
        chatLayout.setOnClickListener(clickListener);
        vrText.setOnClickListener(clickListener);
        imgText.setOnClickListener(clickListener);
        houseTypePicText.setOnClickListener(clickListener);
        houseMoreTipLayout.setOnClickListener(clickListener);

    }

    // 添加用户行为事件
    private void addReportEvent(String event){
        // Every event is logged under the house-detail page id, so callers pass only the event
        // constant.
        ReportRecordHelper.getInstance().addEvent(
                ReportConfigs.PageHDMHouseDetail.PAGE_HDM_HOUSE_DETAIL,
                event);
    }

    // 切换户型图，VR图
    private void switchHousePicTab(int index) {

        // Tab indexes are 0 for VR, 1 for house photos and 2 for floor plans; exactly one of the
        // three labels is selected.
        vrText.setSelected(index == 0);
        imgText.setSelected(index == 1);
        houseTypePicText.setSelected(index == 2);

        // The button strip background follows the active tab: one style for floor plans, another
        // for photos, and a rounded one for VR.
        if (index == 2) {
            adButtonLayout.setBackgroundResource(R.drawable.layer_house_black_white);
        } else if(index == 1) {
            adButtonLayout.setBackgroundResource(R.drawable.layer_house_white_black);
        } else {
            adButtonLayout.setBackgroundResource(R.drawable.share_white_round_50_trans);
        }

        // The picture tip icon shows only on the VR tab.
        if (index == 0) {
            picTipImage.setVisibility(View.VISIBLE);
        } else {
            picTipImage.setVisibility(View.GONE);
        }

    }

    // 开始分享页面
    public void onStartShareActivity() {
        // When not logged in, the callback shares after login. This branch is taken only once
        // houseDetail has loaded.
        if (houseDetail != null && !SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            LoginChecker.checkLogin(getSelfActivity(),
                    "houses_source", "2",
                    houseDetail.getBuilding_id(),
                    houseDetail.getBuilding_id(),
                    new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            shareHouse();
                        }
                    });
        } else {
            // Reached when logged in or when the detail hasn't loaded; shareHouse does nothing
            // while houseDetail is null.
            shareHouse();
        }
    }

    private void shareHouse() {
        if (houseDetail != null) {
            // Shares with the first listing picture made absolute, or an empty string when there
            // are no pictures. Both share URLs get the user's phone and name appended.
            ShareUtilActivity.entryActivity(this, 6,
                    houseDetail.getId() + "",
                    houseDetail.getShare_title(),
                    houseDetail.getShare_content(),
                    houseDetail.getShare_wxtimeline_title(),
                    houseDetail.getShare_sms_content(),
                    appendSharePhone(houseDetail.getShare_url()),
                    appendSharePhone(houseDetail.getShare_longurl()),
                    SystemUtils.toAbsoluteUrl(houseDetail.getPics() == null || houseDetail.getPics().size() == 0 ? "" : houseDetail.getPics().get(0).getUrl()),
                    "2",
                    2);
        }
    }

    private String appendSharePhone(String url) {
        // Reads phone and name from the login entity. The URL comes back unchanged when it is
        // empty or the user has no phone.
        String phone = SessionManager.getInstance().getLoginEntity().getPhone();
        String name = SessionManager.getInstance().getLoginEntity().getName();

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(phone)) {
            return url;
        }

        // Picks the joiner so the query stays valid: "path?id=5" gains "&share_phone=…", while
        // "path" gains "?share_phone=…".
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }
        // Uri.encode percent-encodes both values, so spaces or '&' in a name can't split the
        // query. A null name becomes an empty parameter.
        url += "share_phone=" + Uri.encode(phone) + "&share_name=" + Uri.encode(name == null ? "" : name);

        return url;
    }

    //一次性加载全部
    private void loadAll() {
        // Only the detail is loaded here; the on-sale list is chained from the detail's success
        // path because it needs the building id.
        loadHouseDetail();
    }

    // 加载房源详情
    private void loadHouseDetail() {
        // Shows the loading state first. The constant "1" goes to the entity helper unchanged.
        viewSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getHouseDetail("1", houseId, new ResponseCallback<HouseDetailEntityWrapper>() {
            @Override
            public void onResponse(HouseDetailEntityWrapper entity) {
                handleHouseDetail(entity);
            }

            private void handleHouseDetail(HouseDetailEntityWrapper entity) {
                // Content is shown first, then switched to the error view if the response holds no
                // detail, so a null payload ends on error with no toast.
                viewSwitcher.showContent();
                houseDetail = entity.getData();
                if (houseDetail == null) {
                    viewSwitcher.showError();
                    return;
                }

                // The server's follow flag replaces any local value, so a reload resets the icon
                // to the stored state.
                attended = houseDetail.isAttention();
                updateAttentionView(attended);

                // Binding runs before the on-sale request, and that request reads houseDetail's
                // building id, so the null check above must come first.
                bindHouseDetail();
                loadOnSaleHouses();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                viewSwitcher.showError();
                ToastUtils.showToast(errorMessage);
            }
        }, getSelfActivity());
    }

    // 加载在售房源
    private void loadOnSaleHouses() {
        // Asks for page 0 with up to 999 items, fetching the building's on-sale listings in one
        // page; the current houseId is passed too.
        Paging paging = new Paging();
        paging.setPage(0);
        paging.setSize(999);

        AppEnvironment.getInstance().getEntityHelper().getOnSaleHouses(
                houseDetail.getBuilding_id(), paging, "",
                houseId,
                new ResponseCallback<OnSaleHousesEntityWrapper>() {
                    @Override
                    public void onResponse(OnSaleHousesEntityWrapper entity) {
                        handleOnSaleHouses(entity);
                    }

                    private void handleOnSaleHouses(OnSaleHousesEntityWrapper entity) {
                        // Only a success touches the list. An error just shows a toast and leaves
                        // the bound detail visible.
                        viewSwitcher.showContent();
                        initRecommendList(entity.getData());
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMessage) {
                        ToastUtils.showToast(errorMessage);
                    }
                }, getSelfActivity());
    }

    // 绑定房源详情
    private void bindHouseDetail() {

        // 初始化图片
        initPics();

        // The image URL is made absolute before loading.
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(houseDetail.getBar_image()), discountImage, ImageOptions.getNoScaleOptions());

        // 初始化标签
        initFeatures();

        // 面积，区域
        ViewHelper.setTextSafe(areaStateText,
                houseDetail.getArea_type() == 2 ?
                        houseDetail.getCountry_title() : houseDetail.getArea_title());

        // 标题
        ViewHelper.setTextSafe(titleText, houseDetail.getTitle());
        titleBar.setTitle(houseDetail.getTitle());

        // Defaults apply when parsing fails: totalPrice stays 0, so the price block below is not
        // made visible.
        double totalPrice = 0.0d;
        double marketPrice = 0.0d;
        String totalPriceString = "";
        String marketPriceString = "";

        try {

            // The total price is a string, so a non-numeric value throws here and skips the market
            // price setup too.
            totalPrice = Double.parseDouble(houseDetail.getTotal_price());
            totalPriceString = NumberUtils.formatThousands(totalPrice);

            // 原价
            marketPrice = houseDetail.getMarket_price();
            // Grouping uses the default locale; in an English locale a market price of 1234567.5
            // becomes "1,234,567.5".
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(true);
            marketPriceString = nf.format(marketPrice);

            try {
                // A positive market price shows the struck-through figure and labels the total
                // "原价:"; otherwise it is hidden and the label is "售价".
                if (marketPrice > 0) {
                    marketPriceText.setVisibility(View.VISIBLE);
                    ViewHelper.setTextSafe(totalPriceTipText, "原价:");
                } else {
                    marketPriceText.setVisibility(View.GONE);
                    ViewHelper.setTextSafe(totalPriceTipText, "售价");
                }
            }catch (Exception ignored) {}

        } catch (Exception e) {
        }

        // 设置价格
        if (totalPrice > 0) {
            houseDetailLayout.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(totalPriceText, totalPriceString + houseDetail.getMoney_type());
            ViewHelper.setTextSafe(marketPriceText, marketPriceString + houseDetail.getMoney_type());

            // 设置那个户型
            String houseTypeString = "";
            try {
                // Builds a rooms/halls/baths string such as "3室2厅1卫". It stays empty when all
                // three are zero or the property category is 5, 6 or 8; a null house type throws
                // and is ignored.
                String house_type = houseDetail.getHouse_type().getBedroom() + "室" +
                        houseDetail.getHouse_type().getHall() + "厅" +
                        houseDetail.getHouse_type().getToilet() + "卫";
                if (!"0室0厅0卫".equals(house_type) &&
                        houseDetail.getProperty_cate() != 5 &&
                        houseDetail.getProperty_cate() != 6 &&
                        houseDetail.getProperty_cate() != 8) {
                    houseTypeString = house_type;
                }
            } catch (Exception ignored) {
            }

            // An empty area is treated as "0". The long from NumberUtils.ceilToLong decides below
            // whether the area cell shows.
            double area = Double.parseDouble(TextUtils.isEmpty(houseDetail.getArea()) ? "0" : houseDetail.getArea());

            long ceilArea = NumberUtils.ceilToLong(area);

            // Everything is hidden first so a reload can't leave a cell visible from an earlier
            // bind; the branch below shows only what applies.
            houseTypeLine.setVisibility(View.GONE);
            houseTypeLayout.setVisibility(View.GONE);
            areaLine.setVisibility(View.GONE);
            areaLayout.setVisibility(View.GONE);
            unitPriceLayout.setVisibility(View.GONE);

            ViewHelper.setTextSafe(houseTypeText, houseTypeString);
            ViewHelper.setTextSafe(areaText, ceilArea + "m²");
            // Category 8 gets empty unit-price text; other categories show average price plus
            // money type per square metre.
            ViewHelper.setTextSafe(unitPriceText,
                    (houseDetail.getProperty_cate() == 8) ? "" :
                            (houseDetail.getAverage_price() + houseDetail.getMoney_type() + "/m²")
            );

            // Category 8 keeps type, area and unit price all hidden.
            if (houseDetail.getProperty_cate() != 8) {
                // 设置面积和户型
                if (!TextUtils.isEmpty(houseTypeString)) {
                    // The house type cell shows only when the string survived the checks above.
                    houseTypeLine.setVisibility(View.VISIBLE);
                    houseTypeLayout.setVisibility(View.VISIBLE);
                }

                // The area divider always shows for non-8 categories, but the area cell needs a
                // non-zero area.
                areaLine.setVisibility(View.VISIBLE);
                if (ceilArea != 0){
                    areaLayout.setVisibility(View.VISIBLE);
                }

                // 设置单价
                if (!TextUtils.isEmpty(houseDetail.getAverage_price())
                        && !"0".equals(houseDetail.getAverage_price())) {
                    unitPriceLayout.setVisibility(View.VISIBLE);
                }
            }

        }

        // 设置房源信息
        List<HouseDetailInfoAdapter.HouseDetailInfo> houseInfoList = new ArrayList<>();

        // 朝向
        try {
            // The try guards against a null house type.
            if (!TextUtils.isEmpty(houseDetail.getHouse_type().getOrientation())) {
                houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_direction, "朝向:", houseDetail.getHouse_type().getOrientation()));
            }
        } catch (Exception ignored) {
        }

        // 楼层
        if (!TextUtils.isEmpty(houseDetail.getFloor())) {
            houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_floor, "楼层:", houseDetail.getFloor()));
        }

        // 楼型
        if (!TextUtils.isEmpty(houseDetail.getProperty_cate_str())) {
            houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_propety, "楼型:", houseDetail.getProperty_cate_str()));
        }

        // 电梯
        if (!TextUtils.isEmpty(houseDetail.getIs_elevator_room())) {
            houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_propety, "电梯:", houseDetail.getIs_elevator_room()));
        }

        // 装修
        if (!TextUtils.isEmpty(houseDetail.getRenovation())) {
            houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_renovation, "装修:", houseDetail.getRenovation()));
        }

        // 物业费
        if (houseDetail.getProperty_cost() != 0d) {
            houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_propety_fee, "物业费:",
                    houseDetail.getProperty_cost() + houseDetail.getMoney_type() + "/㎡"));
        }

        // 产权年限
        if (houseDetail.getProperty_type() == 1) {
            houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_year, "产权年限:", "永久产权"));
        } else if (houseDetail.getProperty() != 0) {
            houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_year, "产权年限:", houseDetail.getProperty() + "年"));
        }

        // 交房时间
        if (!TextUtils.isEmpty(houseDetail.getComplete_date())) {
            houseInfoList.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_complite_time, "交房时间:", houseDetail.getComplete_date()));
        }

        // A new adapter is built on each bind, so a reload replaces the rows.
        HouseDetailInfoAdapter houseDetailInfoAdapter = new HouseDetailInfoAdapter(houseInfoList);
        houseInfoGrid.setAdapter(houseDetailInfoAdapter);


        // 设置商品房售（预）售许可证
        preSaleText.setText(houseDetail.getHouse_sale_permit());
        // The permit text is set first and the section hidden when it's empty; nothing here makes
        // it visible again.
        if (TextUtils.isEmpty(houseDetail.getHouse_sale_permit())) {
            preSaleLayout.setVisibility(View.GONE);
        }

        // 位置
        ViewHelper.setTextSafe(locationText, houseDetail.getAddress());
        // Without an address both the location row and the map preview are hidden, but loadMap
        // still runs.
        if (TextUtils.isEmpty(houseDetail.getAddress())) {
            locationLayout.setVisibility(View.GONE);
            mapImage.setVisibility(View.GONE);
        }
        // 加载地图
        loadMap();

        // 介绍
        ViewHelper.setTextSafe(introText,
                TextUtils.isEmpty(houseDetail.getHouse_desc()) ? "暂无介绍" : houseDetail.getHouse_desc());

        // 楼盘相关
        ViewHelper.setTextSafe(buildNameText, houseDetail.getBelong_building());
        ViewHelper.setTextSafe(buildIntroText, TextUtils.isEmpty(houseDetail.getBuilding_desc())?"暂无介绍":houseDetail.getBuilding_desc());

        String buildpic = "";

        // Uses the first building picture; with none, the empty string goes through toAbsoluteUrl
        // to the loader.
        if (houseDetail.getBuilding_pics() != null && houseDetail.getBuilding_pics().size() > 0)
            buildpic = houseDetail.getBuilding_pics().get(0).getUrl();
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(buildpic), buildImage, ImageOptions.getLoadingOptions());

        // 经纪人信息
        try {
            String agentHeadUrl = SystemUtils.toAbsoluteUrl(houseDetail.getBroker_user().getPic());
            ImageLoader.getInstance().displayImage(agentHeadUrl, agentHeadImage, ImageOptions.getAvatarOptions());
            ViewHelper.setTextSafe(agentNameText, houseDetail.getBroker_user().getName());
            // An empty broker name hides the name row.
            if(TextUtils.isEmpty(houseDetail.getBroker_user().getName())){
                agentNameLayout.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {}

        // 更新房源状态
        updateHouseStatus();
    }

    // 更新房源状态
    private void updateHouseStatus() {
        // Removes any running countdown so that two tasks never tick the counter together after a
        // reload.
        if (countdownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownTask);
        }

        // Starts from a neutral state: rush disabled and every state marker hidden. Each branch
        // shows only its own markers.
        rushHouseText.setEnabled(false);
        stateText.setVisibility(View.GONE);
        rushImage.setVisibility(View.GONE);
        counterView.setVisibility(View.GONE);

        // Sale status "2" shows "已下架", swaps the content for the sold layout and skips the status
        // switch entirely.
        if ("2".equals(houseDetail.getSale_status().getId())) {
            // 已下架
            stateText.setVisibility(View.VISIBLE);
            ViewHelper.setBackgroundKeepPadding(stateText, R.drawable.pic_house_label_gray_reverse);
            ViewHelper.setTextSafe(stateText, "已下架");
            houseSaledLayout.setVisibility(View.VISIBLE);
            viewSwitcher.setVisibility(View.GONE);
        } else {
            houseSaledLayout.setVisibility(View.GONE);
            viewSwitcher.setVisibility(View.VISIBLE);
            // Statuses not listed leave the neutral state: no label and the rush button disabled.
            switch (houseDetail.getStatus()) {
                // Both "7" and "9" show the red "已售" label.
                case "7":
                case "9":
                    stateText.setVisibility(View.VISIBLE);
                    ViewHelper.setBackgroundKeepPadding(stateText, R.drawable.pic_house_label_red_reverse);
                    ViewHelper.setTextSafe(stateText, "已售");
                    break;
                // Status "8" shows the red "已抢" label.
                case "8":
                    stateText.setVisibility(View.VISIBLE);
                    ViewHelper.setBackgroundKeepPadding(stateText, R.drawable.pic_house_label_red_reverse);
                    ViewHelper.setTextSafe(stateText, "已抢");
                    break;
                case "0":
                    // Seconds left until the listing opens. If the time is 90 s ahead this gives
                    // 90; an unparseable time falls back to now, giving 0, so the task switches to
                    // the open state at once.
                    Date vendibleTime = DateUtil.parseDateTime(houseDetail.getVendible_time());
                    if (vendibleTime == null) {
                        vendibleTime = new Date();
                    }
                    Date nowDate = new Date();
                    long seconds = (vendibleTime.getTime() - nowDate.getTime()) / 1000;

                    // The task is kept in the field so onDestroy and later status updates can
                    // remove it; post runs it on the next main-loop turn.
                    countdownTask = new CountdownTask(seconds);
                    AppEnvironment.getInstance().getMainHandler().post(countdownTask);
                    break;
                // Status "11" opens buying at once; the counter stays hidden and the rush image
                // shows.
                case "11":
                    counterView.setVisibility(View.GONE);
                    rushImage.setVisibility(View.VISIBLE);

                    //经纪人不允许抢
                    if (!SessionManager.getInstance().isAgent()) {
                        rushHouseText.setEnabled(true);
                    }

                    break;
            }
        }
    }

    // 初始化图片
    private void initPics() {
        // Builds one list in this order: optional VR cover, house photos, floor plans. The two
        // indexes mark the boundaries. With a VR cover, 3 photos and 2 plans: vrImageIndex 0,
        // houseImageEndIndex 3, size 6; without VR, vrImageIndex is -1.
        vrText.setVisibility(View.GONE);
        picModels = new ArrayList<>();

        // VR图片
        if (!TextUtils.isEmpty(houseDetail.getVirtual_reality_cover())) {
            vrText.setVisibility(View.VISIBLE);
            PicModel pic = new PicModel();
            pic.setUrl(houseDetail.getVirtual_reality_cover());
            picModels.add(pic);
        }
        // Is 0 when a VR cover was added and -1 otherwise.
        vrImageIndex = picModels.size() - 1;

        // 房源图片
        if (houseDetail.getPics() != null) {
            for (HouseDetailEntityWrapper.HouseDetailEntity.PicsEntity picEntity : houseDetail.getPics()) {
                PicModel pic = new PicModel();
                pic.setUrl(picEntity.getUrl());
                picModels.add(pic);
            }
        }
        // The last house-photo index, or the VR index when there are no photos; floor plans begin
        // after it.
        houseImageEndIndex = picModels.size() - 1;

        // 户型图
        if (houseDetail.getHouse_type() != null && houseDetail.getHouse_type().getPics() != null) {
            for (HouseDetailEntityWrapper.HouseDetailEntity.PicsEntity picEntity : houseDetail.getHouse_type().getPics()) {
                PicModel pic = new PicModel();
                pic.setUrl(picEntity.getUrl());
                picModels.add(pic);
            }
        }

        // With no pictures the pager is never set up and no pager listeners are attached.
        if (picModels.size() == 0) {
            return;
        }

        // 初始化轮播图
        picPager.setPics(picModels, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The pager loops, so raw positions can exceed the list; with 6 pictures, position
                // 13 maps to 1.
                int currentPosition = position % picModels.size();

                //第一张图片，并且有VR图片
                if (currentPosition == 0 && vrImageIndex == 0) {
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_1);
                    NormalWebActivity.enterActivity(getSelfActivity(),
                            houseDetail.getTitle(),
                            houseDetail.getVirtual_reality_link(),
                            true);
                } else {
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_4);
                    Intent intent = new Intent(getSelfActivity(), GalleryActivity.class);
                    // The gallery gets the raw pager position together with the full picture list.
                    intent.putExtra("index", position);
                    intent.putExtra("modelList", picModels);
                    startActivityForResult(intent, GalleryActivity.REQUEST_CODE);
                }
            }
        });

        picPager.setPageScrollListener(new AutoScrollIndexViewPager.OnPageScrollListener() {
            @Override
            public void onPageScrolled(int index, float v, int i2) {
                // Maps the looped position to a tab. With VR + 3 photos + 2 plans, 0 is VR, 1 to 3
                // are photos and 4 to 5 are floor plans. Without VR, -1 never matches, so slides 0
                // to 3 select the photo tab.
                int position = index % picModels.size();
                if (position == vrImageIndex) {
                    switchHousePicTab(0);
                } else if (position > houseImageEndIndex) {
                    switchHousePicTab(2);
                } else {
                    switchHousePicTab(1);
                }
            }
        });
    }

    // 初始化标签
    private void initFeatures() {
        // Clears earlier tags so a reload doesn't duplicate them.
        featureFlowLayout.removeAllViews();
        if (houseDetail.getCharacteristic() != null && houseDetail.getCharacteristic().size() > 0) {
            for (HouseDetailEntityWrapper.HouseDetailEntity.CharacteristicEntity entity : houseDetail.getCharacteristic()) {
                View addView = View.inflate(getSelfActivity(), R.layout.item_house_feature, null);
                TextView featureText = (TextView) addView.findViewById(R.id.txtFeature);
                ViewHelper.setTextSafe(featureText, entity.getTitle());
                // A red-mark status of 1 selects the tag, which switches it to its highlighted
                // style.
                featureText.setSelected(entity.getRed_mark_status() == 1);
                featureFlowLayout.addView(addView);
            }
        }
    }

    // 提交关注
    private void requestAttention() {

        // The id comes from the loaded detail, or an empty string when it hasn't loaded.
        String tempHouseId = houseDetail != null ? houseDetail.getId() : "";
        String type = attended ? "1" : "2";     // 1关注   2取消
        progressDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().updateAttention(tempHouseId,
                "1",
                type, new ResponseCallback<AttentionEntityWrapper>() {
                    @Override
                    public void onResponse(AttentionEntityWrapper entity) {
                        handleAttention(entity);
                    }

                    private void handleAttention(AttentionEntityWrapper entity) {
                        progressDialog.dismiss();

                        // The server's status decides the final state, whatever was toggled
                        // locally. The EventBus event lets other screens refresh their followed
                        // listings.
                        if (entity.getData().getStatus() == 1) {
                            attended = true;
                            ToastUtils.showToast("已关注");
                        } else {
                            attended = false;
                            ToastUtils.showToast("取消关注");
                        }
                        updateAttentionView(attended);

                        // 收藏房源变更
                        EventBus.getDefault().post(new EventBusObject("ATTENTION_HOUSE_CHANGE"));
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMessage) {
                        progressDialog.dismiss();
                        ToastUtils.showToast(errorMessage);

                        // 刷新关注按钮
                        attended = !attended;
                        updateAttentionView(attended);
                    }
                }, getSelfActivity());
    }

    // 更新关注图片
    private void updateAttentionView(boolean attended) {
        // The icon and the label change together: filled with "已关注" when following, outline with
        // "关注" otherwise.
        if (attended) {
            attentionImage.setImageResource(R.drawable.pic_attention_gray_full);
            ViewHelper.setTextSafe(attentionText, "已关注");
        } else {
            attentionImage.setImageResource(R.drawable.pic_attention_gray);
            ViewHelper.setTextSafe(attentionText, "关注");
        }
    }

    // 加载地图
    private void loadMap() {
        try {
            // Formats the map string resource with longitude first, then latitude. A null map
            // throws, the catch swallows it and the preview stays empty.
            String mapUrl = getString(R.string.bdmapurl, houseDetail.getMap().getLng(), houseDetail.getMap().getLat());
            ImageLoader.getInstance().displayImage(mapUrl, mapImage, ImageOptions.getLoadingOptions());
        } catch (Exception e) {
        }
    }

    // 设置横向"还有更多"列表
    private void initRecommendList(List<HouseDetailEntityWrapper.HouseDetailEntity> houseList) {
        // The section shows only for a non-empty list, but the adapter is always installed, even
        // for an empty or null list.
        houseMoreLayout.setVisibility(View.GONE);
        if (houseList != null && houseList.size() > 0) {
            houseMoreLayout.setVisibility(View.VISIBLE);
        }
        final HouseDetailAdapter adapter = new HouseDetailAdapter(houseList);
        LinearLayoutManager llm = new LinearLayoutManager(getSelfActivity());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalList.setLayoutManager(llm);
        horizontalList.setAdapter(adapter);
        adapter.setOnItemClickListener(new HouseDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, HouseDetailEntityWrapper.HouseDetailEntity entity) {
                addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_10);
                // Tapping a card opens a new instance of this activity for that listing, on top of
                // the current one.
                entryActivity(getSelfActivity(), entity.getId());
            }
        });
    }

    // 开始聊天
    private void openChat() {
        // Chat needs a loaded detail with a broker; without one the tap does nothing.
        if (houseDetail == null || houseDetail.getBroker_user() == null) {
            return;
        }
        // This LoginChecker comes from the analytics package and runs the listener after a
        // successful login.
        com.obdavex.app.wqhouse.model.analytics.LoginChecker.checkLoginAndRun(getSelfActivity(),
                "houses_source", "2",
                houseDetail.getBuilding_id(),
                houseDetail.getBuilding_id(),
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_11);
                        // The logged-in user fills the user side and the broker the avatar side.
                        // Display names fall back to the phone through firstNonEmpty.
                        ChatUser user = new ChatUser();
                        LoginEntityWrapper.LoginEntity myself = SessionManager.getInstance().getLoginEntity();
                        user.setUserImg(SystemUtils.toAbsoluteUrl(myself.getPic()));
                        user.setUserName(SystemUtils.firstNonEmpty(myself.getName(), myself.getPhone()));
                        user.setUserPhone(myself.getPhone());
                        user.setUserId(myself.getId());

                        user.setAvatarId(houseDetail.getBroker_user().getId());
                        user.setAvatarImg(SystemUtils.toAbsoluteUrl(houseDetail.getBroker_user().getPic()));
                        user.setAvatarName(SystemUtils.firstNonEmpty(houseDetail.getBroker_user().getName(), houseDetail.getBroker_user().getPhone()));
                        user.setAvatarPhone(houseDetail.getBroker_user().getPhone());

                        // Banner type "1" with the house id as parameter ties the chat to this
                        // listing.
                        user.setBanner_type("1");
                        user.setBanner_param(houseId);

                        ChatActivity.entryActivity(getSelfActivity(), houseDetail.getBroker_user().getId(), user);
                    }
                });
    }

    // 开始抢房，首先显示温馨提示
    private OrderLegalEntityWrapper.OrderLegalEntity orderLegal;

    /**
     * Checks the session again, because the dialog can be reached only after an async request
     * during which the login may have changed.
     */
    private void showPayDialog() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity(),
                    "houses_source", "2",
                    houseDetail.getBuilding_id(),
                    houseDetail.getBuilding_id(),
                    null);
            return;
        }
        // Logs analytics event "308" with the house id before showing the dialog.
        AnalyticsManager.getInstance().onEventWithValue("308", houseId);

        View v = View.inflate(getSelfActivity(), R.layout.dialog_house_pay, null);
        TextView contentText = (TextView) v.findViewById(R.id.txtContent);
        TextView cancelText = (TextView) v.findViewById(R.id.txtCancel);
        final TextView agreementText = (TextView) v.findViewById(R.id.txtAgreement);
        final ImageView checkBox = (ImageView) v.findViewById(R.id.ivCheckBox);
        LinearLayout checkLayout = (LinearLayout) v.findViewById(R.id.viewCheck);
        final ViewDialog payDialog = new ViewDialog(getSelfActivity(), v);

        // The legal text is HTML from the server and is rendered with Html.fromHtml.
        contentText.setText(Html.fromHtml("" + orderLegal.getOrder_legal()));

        // The check row toggles the box; the agreement text turns gold when checked and grey when
        // unchecked.
        checkLayout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                checkBox.setSelected(!checkBox.isSelected());
                if (checkBox.isSelected()) {
                    agreementText.setTextColor(getResources().getColor(R.color.normal_gold));
                } else {
                    agreementText.setTextColor(Color.parseColor("#959595"));
                }
            }
        });

        // 取消支付
        cancelText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_14);
                payDialog.dismiss();
            }
        });

        // 确认支付
        agreementText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Confirm does nothing until the box is checked. Then a coupon flag of 1 wins
                // first, "1" shows a single-button notice, "2" offers ordering now or opening the
                // group-buy page, and anything else orders directly.
                if(checkBox.isSelected()) {
                    addReportEvent(ReportConfigs.PageHDMHouseDetail.EVENT_HDM_HOUSE_DETAIL_C_15);
                    payDialog.dismiss();

                    String attented = orderLegal.getAttented();
                    // 优惠券
                    if (orderLegal.getAttented_418() == 1) {
                        requestCoupons();
                    } else if ("1".equals(attented)) {
                        ConfirmDialog.createProgressDialog(getSelfActivity(), "温馨提示", orderLegal.getInfo(), "我知道了", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                goCheckOrder("");
                            }
                        }).show();
                    } else if ("2".equals(attented)) {
                        ConfirmDialog.createDialog(getSelfActivity(), "温馨提示", orderLegal.getInfo(), "现在下单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                goCheckOrder("");
                            }
                        }, "去看看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                NormalWebActivity.enterActivity(getSelfActivity(), null, orderLegal.getGroup_buy_url(), true);
                            }
                        }).show();
                    } else {
                        goCheckOrder("");
                    }
                }

            }
        });

        // The dialog is shown only after every listener is attached.
        payDialog.show();

    }

    // 请求所有优惠劵
    private void requestCoupons() {

        // The coupon fetch shows its own loading dialog. An error still continues to the order
        // page without a coupon, so a failed fetch never blocks the purchase.
        progressDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().getMyDiscounts(new ResponseCallback<HouseCouponEntityWrapper>() {
            @Override
            public void onResponse(HouseCouponEntityWrapper entity) {
                handleCoupons(entity);
            }

            private void handleCoupons(HouseCouponEntityWrapper entity) {
                progressDialog.dismiss();

                // Null data goes on to the order page without a coupon, as an empty list does.
                if (entity.getData() != null) {
                    showCouponDialog(entity.getData());
                } else {
                    goCheckOrder("");
                }

            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                progressDialog.dismiss();
                goCheckOrder("");
            }
        }, getSelfActivity());

    }

    /**
     * Selection state shared by the coupon dialog listeners. The dismiss listener clears all four
     * fields when the coupon dialog closes.
     */
    boolean discount95Selected = false;
    boolean discount97Selected = false;
    int selectedDiscountType = 0;
    boolean hasCoupon = false;

    // 展示优惠券弹出框
    private void showCouponDialog(List<HouseCouponEntityWrapper.HouseCouponEntity> coupons) {
        // Two dialogs are built: the coupon picker, and a legal dialog whose WebView loads the
        // chosen coupon's usage notes.
        View v = View.inflate(this, R.layout.dialog_house_coupon, null);
        LinearLayout discount95Layout = (LinearLayout) v.findViewById(R.id.viewDiscount95);
        final ImageView discount95Image = (ImageView) v.findViewById(R.id.ivDiscount95);
        TextView discount95Text = (TextView) v.findViewById(R.id.txtDiscount95);
        LinearLayout discount97Layout = (LinearLayout) v.findViewById(R.id.viewDiscount97);
        final ImageView discount97Image = (ImageView) v.findViewById(R.id.ivDiscount97);
        TextView discount97Text = (TextView) v.findViewById(R.id.txtDiscount97);
        TextView cancelText = (TextView) v.findViewById(R.id.txtCancel);
        final TextView agreementText = (TextView) v.findViewById(R.id.txtAgreement);
        final ViewDialog couponDialog = new ViewDialog(getSelfActivity(), v);

        View v2 = View.inflate(this, R.layout.dialog_house_coupon_legal, null);
        final TextView titleText = (TextView) v2.findViewById(R.id.txtTitle);
        final WebView webView = (WebView) v2.findViewById(R.id.webView);
        TextView agreementText2 = (TextView) v2.findViewById(R.id.txtAgreement);
        final ViewDialog couponLegalDialog = new ViewDialog(getSelfActivity(), v2);

        // 折扣标题
        String discount95Title = "";
        String discount97Title = "";
        // 折扣url
        String discount95Url = "";
        String discount97Url = "";
        // 折扣类型
        int discount95Type = 0;
        int discount97Type = 0;

        // 根据优惠券数量展示
        int size = coupons.size();
        // The choice is made by list size. Zero coupons, a single used coupon or two used coupons
        // all go straight to ordering. More than two are handled like two, using the first two
        // coupons.
        if (size == 0) {
            goCheckOrder("");
            return;
        } else if (size == 1) {
            // A single coupon that is already used goes straight to ordering; otherwise it fills
            // the first slot.
            HouseCouponEntityWrapper.HouseCouponEntity entity = coupons.get(0);
            if (entity.getIs_used() == 1) {
                goCheckOrder("");
            } else {
                discount95Layout.setVisibility(View.VISIBLE);
                ViewHelper.setTextSafe(discount95Text, "· " + entity.getDiscount_title() + " ·");
                hasCoupon = true;
                discount95Title = entity.getDiscount_title();
                discount95Url = entity.getDiscount_url();
                discount95Type = entity.getDiscount_type();
            }
        } else {
            // The first two coupons fill the two slots independently, and only an unused coupon
            // shows its slot.
            HouseCouponEntityWrapper.HouseCouponEntity entity95 = coupons.get(0);
            if (entity95.getIs_used() != 1) {
                discount95Layout.setVisibility(View.VISIBLE);
                hasCoupon = true;
                discount95Title = entity95.getDiscount_title();
                discount95Url = entity95.getDiscount_url();
                discount95Type = entity95.getDiscount_type();
                ViewHelper.setTextSafe(discount95Text, "· " + discount95Title + " ·");
            }
            HouseCouponEntityWrapper.HouseCouponEntity entity97 = coupons.get(1);
            if (entity97.getIs_used() != 1) {
                discount97Layout.setVisibility(View.VISIBLE);
                hasCoupon = true;
                discount97Title = entity97.getDiscount_title();
                discount97Url = entity97.getDiscount_url();
                discount97Type = entity97.getDiscount_type();
                ViewHelper.setTextSafe(discount97Text, "· " + discount97Title + " ·");
            }
            // When both are used, the order page opens without a coupon and neither slot sets
            // hasCoupon.
            if (coupons.get(0).getIs_used() == 1 && coupons.get(1).getIs_used() == 1) {
                goCheckOrder("");
            }
        }

        // 供点击监听使用的不可变副本
        final int type95 = discount95Type;
        final String title95 = discount95Title;
        final String url95 = discount95Url;
        discount95Layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Choosing a slot clears the other, stores its discount type and opens the usage
                // dialog with that coupon's title and URL.
                discount95Selected = true;
                discount97Selected = false;

                setCouponSelection(discount95Image, discount97Image, discount95Selected, discount97Selected, agreementText);
                selectedDiscountType = type95;

                ViewHelper.setTextSafe(titleText, title95 + "使用说明");
                webView.loadUrl(url95);
                couponLegalDialog.show();
            }
        });
        final int type97 = discount97Type;
        final String title97 = discount97Title;
        final String url97 = discount97Url;
        discount97Layout.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Same as the first slot, but for the second coupon's type, title and URL.
                discount95Selected = false;
                discount97Selected = true;

                setCouponSelection(discount95Image, discount97Image, discount95Selected, discount97Selected, agreementText);
                selectedDiscountType = type97;

                ViewHelper.setTextSafe(titleText, title97 + "使用说明");
                webView.loadUrl(url97);
                couponLegalDialog.show();
            }
        });

        // 取消优惠券
        cancelText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Cancel closes the picker and orders without a coupon.
                couponDialog.dismiss();
                goCheckOrder("");
            }
        });

        // 确定优惠券
        agreementText.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // Confirm needs a selected slot. The stored type is sent as text, so type 3
                // becomes "3".
                if (discount95Selected || discount97Selected) {
                    couponDialog.dismiss();
                    goCheckOrder("" + selectedDiscountType);
                }
            }
        });

        // Closing the usage dialog leaves the picker and its selection as they are.
        agreementText2.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                couponLegalDialog.dismiss();
            }
        });

        couponDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Every close of the picker resets the selection and the hasCoupon flag.
                discount95Selected = false;
                discount97Selected = false;
                hasCoupon = false;
                selectedDiscountType = 0;
            }
        });

        // The picker opens only when at least one unused coupon filled a slot.
        if(hasCoupon) {
            couponDialog.show();
        }

    }

    /**
     * The parameters shadow the fields of the same names. Both images follow the given flags, and
     * the confirm text takes its active colour once a coupon is chosen.
     */
    private void setCouponSelection(ImageView discount95Image, ImageView discount97Image, boolean discount95Selected, boolean discount97Selected, TextView agreementText) {
        discount95Image.setSelected(discount95Selected);
        discount97Image.setSelected(discount97Selected);
        agreementText.setTextColor(Color.rgb(211, 168, 99));
    }

    // 去抢房
    private void goCheckOrder(String couponId){

        // A session with an agency id uses the channel order page; others use the normal one. Both
        // get the loaded detail and the coupon text, which is empty when no coupon is used.
        if (SessionManager.getInstance().hasAgencyId()) {
            ChannelCheckOrderActivity.entryActivity(getSelfActivity(), houseDetail, couponId);
        } else {
            CheckOrderActivity.entryActivity(getSelfActivity(), houseDetail, couponId);
        }
    }

    // 启动当前活动
    public static void entryActivity(Context context, String houseId) {
        // Other screens open a listing through this method, which puts the id in the "id" extra
        // that onCreate reads.
        Intent intent = new Intent(context, HouseDetailActivity.class);
        intent.putExtra("id", houseId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an Activity, such as an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // 开盘倒计时
    private class CountdownTask implements Runnable {

        /**
         * Seconds still to show. It is decremented after each reschedule and can start negative
         * when the opening time has passed.
         */
        long remainingSeconds;

        public CountdownTask(long seconds) {
            remainingSeconds = seconds;
        }

        @Override
        public void run() {
            // At zero or below the task stops re-posting and opens buying, again only for
            // non-agents. Starting from 3, it shows 3, 2 and 1 a second apart, then switches on
            // the fourth run.
            if (remainingSeconds <= 0) {
                counterView.setVisibility(View.GONE);
                rushImage.setVisibility(View.VISIBLE);

                //经纪人不允许抢
                if (!SessionManager.getInstance().isAgent()) {
                    rushHouseText.setEnabled(true);
                }
            } else {
                rushImage.setVisibility(View.GONE);
                counterView.setVisibility(View.VISIBLE);
                counterView.setTime(remainingSeconds);
                // Re-posts itself to tick again after 1000 ms; updateHouseStatus and onDestroy
                // stop the chain by removing the callbacks.
                AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
                remainingSeconds -= 1;
            }
        }
    }
}
