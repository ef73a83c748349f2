/*
 * Shows one house listing's detail screen and handles what the user does on it: follow, share,
 * book, pay, chat with the broker, and open the map, gallery or building pages. onCreate binds the
 * views, initViews attaches listeners, and loadHouseDetail then fetches the listing for the id in
 * the launching intent. The fetch stores the result in houseDetail and calls fillHouseDetail, and
 * most later handlers read houseDetail from then on. Paying runs through a chain: getOrderLegal,
 * then showPayDialog, then an optional coupon step (requestCoupon and showCouponDialog), and
 * finally openOrder. Before sale opens, a CountdownTask re-posts itself on the main handler once a
 * second; it is removed when the data is filled again or the screen is destroyed.
 */
package com.obdavex.app.wqhouse.ui.house;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.liangfeizc.flowlayout.FlowLayout;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.analytics.LoginGuard;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AddBookEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.AttentionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseCouponEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.OrderLegalEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.GeoCoderActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.home.house.HouseCounterView;
import com.obdavex.app.wqhouse.ui.house.book.HouseBookDetailActivity;
import com.obdavex.app.wqhouse.ui.order.ChannelCheckOrderActivity;
import com.obdavex.app.wqhouse.ui.order.CheckOrderActivity;
import com.obdavex.app.wqhouse.ui.promotion.AgentMsgView;
import com.obdavex.app.wqhouse.ui.promotion.NewEventTeamDetailActivity;
import com.obdavex.app.wqhouse.ui.promotion.PromotionDetailActivity;
import com.obdavex.app.wqhouse.ui.share.ShareFlags;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.ExpandTextView;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.OnChangeScrollView;
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AutoScrollIndexViewPager;
import com.obdavex.app.wqhouse.widget.MyGridView;
import com.obdavex.app.wqhouse.widget.VerticalScrollTextview;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Implements AnalyticsManager.ParamProvider so the analytics layer can read this screen's
 * parameters through getParam, which only wraps the house id.
 */
public class HouseDetailActivity_bak extends BaseActivity implements AnalyticsManager.ParamProvider {

    /**
     * One listener shared by the back, share, follow icon and follow layout views. It dispatches
     * on the clicked view's id, and ids it does not list are ignored.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ivBack) {
                HouseDetailActivity_bak.this.finish();
            } else if (id == R.id.ivShare) {
                onStartShareActivity();
            } else if (id == R.id.ivAttention || id == R.id.ivAttention_layout) {
                // A logged-out user is sent to code login with the building id, which is passed
                // twice along with the source tags. If the listing has not loaded yet there is no
                // building id, so the click is dropped.
                if(!SessionManager.getInstance().isLoggedIn()){
                    if(houseDetail == null){
                        return;
                    }
                    ToastUtils.showToast("请先登录");
                    CodeLoginActivity.entryActivity(getSelfActivity(), "houses_source", "2", houseDetail.getBuilding_id(), houseDetail.getBuilding_id(), null);
                    return;
                }
                // Optimistic toggle: the local flag and the icon flip before the request is sent.
                // toggleAttention reads the flipped flag to choose its action, and its error
                // callback flips the flag back.
                attention = !attention;
                updateAttentionIcon(attention);
                toggleAttention();
            }
        }
    };

    /**
     * With a loaded listing and a logged-out user, sharing goes through LoginChecker, and
     * shareHouse runs from onLoggedIn once login succeeds. In every other case shareHouse is
     * called at once, and it does nothing while houseDetail is null.
     */
    public void onStartShareActivity() {
        if(houseDetail != null && !SessionManager.getInstance().isLoggedIn()){
            ToastUtils.showToast("请先登录");
            LoginChecker.checkLogin(getSelfActivity(), "houses_source", "2", houseDetail.getBuilding_id(), houseDetail.getBuilding_id(), new LoginCallback() {
                @Override
                public void onLoggedIn() {
                    shareHouse();
                }
            });
        }else{
            shareHouse();
        }
    }

    /**
     * Adds share_phone and share_name query parameters, each URI-encoded, using '&' when the URL
     * already contains '?' and '?' otherwise. For example, "p/x?a=1" with phone 138 and name Li
     * becomes "p/x?a=1&share_phone=138&share_name=Li". An empty URL or empty phone returns the URL
     * unchanged, and a null name is sent as an empty value.
     */
    private String appendSharePhone(String url){
        String phone = SessionManager.getInstance().getLoginEntity().getPhone();
        String name = SessionManager.getInstance().getLoginEntity().getName();
        if(TextUtils.isEmpty(url) || TextUtils.isEmpty(phone)){
            return url;
        }
        String append = url.contains("?") ? "&" : "?";
        return url+append+"share_phone="+Uri.encode(phone)+"&share_name="+Uri.encode(name == null ? "" : name);
    }

    /**
     * Hands ShareUtilActivity the listing id as a string, the four share texts, the short and long
     * share URLs with the sharer's phone appended, the first picture as an absolute URL (an empty
     * string when there are no pictures), and the fixed values 6, "2" and 2.
     */
    private void shareHouse() {
        if (this.houseDetail != null){
            ShareUtilActivity.entryActivity(this, 6, houseDetail.getId() + "", houseDetail.getShare_title(),
                    houseDetail.getShare_content(), houseDetail.getShare_wxtimeline_title(), houseDetail.getShare_sms_content(),
                   appendSharePhone(houseDetail.getShare_url()), appendSharePhone(houseDetail.getShare_longurl()),
                    SystemUtils.toAbsoluteUrl(houseDetail.getPics() == null || houseDetail.getPics().size() == 0 ? "" : houseDetail.getPics().get(0).getUrl()), "2",2);
        }
    }

    /**
     * The view fields below are each looked up once in onCreate, and the handlers later use them
     * without null checks, so every id has to exist in activity_house_detail.
     */
    private TextView stateText;

    private TextView buildingNameText;

    private ImageView nearImage7;

    private ImageView nearImage6;

    private ImageView nearImage5;

    private ImageView nearImage4;

    private ImageView nearImage3;

    private ImageView nearImage2;

    private ImageView nearImage1;

    private RelativeLayout realTitleBar;

    private FrameLayout titleBar;

    private View titleBarLine;

    private OnChangeScrollView scrollView;

    private ImageView backImage;

    private ImageView shareImage;

    private ImageView attentionImage;

    private FrameLayout payLayout;

    private FrameLayout bookLayout;

    private ScaleImageView discountImage;

    private LinearLayout nearLayout;

    private ImageView mapImage;

    private MyGridView houseInfoGrid;

    private TextView originalPriceText;
    private TextView houseTotalTitle;

    private TextView totalPriceText;

    private TextView unitPriceTitle;

    private TextView unitPriceText;

    private TextView areaStateText;

    private FlowLayout featureFlowLayout;

    private TextView titleText;

    private LinearLayout attentionLayout;

    private TextView bookCountText;

    private TextView payCountText;

    private TextView bookCountLabel;

    private AutoScrollIndexViewPager housePicsPager;

    private ViewMulSwitcher multiSwitcher;

    private ListView promotionList;

    private RelativeLayout oldPriceLayout;

    private AgentMsgView agentMsgView;

    private LinearLayout buildDetailLayout;

    private TextView buildTitleText;

    private LinearLayout activityLayout;

    private VerticalScrollTextview activityScrollText;

    private RelativeLayout shareShadowLayout;

    private LinearLayout preSaleLayout;

    private ExpandTextView preSaleText;

    private View houseDetailView;

    private View bottomBar;

    private HouseCounterView counterView;

    private ImageView rushImage;

    private View stateView;

    private RelativeLayout soldLayout;

    /**
     * Read from the "id" intent extra. It is sent with the detail, order-legal and reservation
     * requests, used as the chat banner parameter and returned by getParam.
     */
    private String houseId;

    /**
     * Set from the reservation response in bookHouse. The booking dialog's detail link reads it.
     */
    private String bookId;

    private LoadingDialog dialog;

    /**
     * Null until loadHouseDetail receives a non-null payload, and replaced on each successful
     * reload.
     */
    private HouseDetailEntityWrapper.HouseDetailEntity houseDetail;

    /**
     * Filled by the getOrderLegal response just before showPayDialog runs. Both the pay dialog and
     * the agreement branch read it.
     */
    private OrderLegalEntityWrapper.OrderLegalEntity orderLegal;

    /**
     * The countdown runnable currently posted on the main handler. The reference is kept so the
     * runnable can be removed on reload or destroy.
     */
    private Runnable countdownTask;

    /**
     * Rebuilt by fillPics, with house pictures first and house-type pictures after them. onResume
     * uses its size to decide on auto-scroll, and the whole list is passed to the gallery.
     */
    private ArrayList<PicModel> picModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is read before the layout is set. It is null when the launcher passed no "id"
        // extra.
        houseId = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_house_detail);
        stateText = (TextView) findViewById(R.id.txtState);
        buildingNameText = (TextView) findViewById(R.id.txtBuildingName);
        nearImage7 = (ImageView) findViewById(R.id.ivNear7);
        nearImage6 = (ImageView) findViewById(R.id.ivNear6);
        nearImage5 = (ImageView) findViewById(R.id.ivNear5);
        nearImage4 = (ImageView) findViewById(R.id.ivNear4);
        nearImage3 = (ImageView) findViewById(R.id.ivNear3);
        nearImage2 = (ImageView) findViewById(R.id.ivNear2);
        nearImage1 = (ImageView) findViewById(R.id.ivNear1);
        realTitleBar = (RelativeLayout) findViewById(R.id.viewRealTitleBar);
        titleBar = (FrameLayout) findViewById(R.id.viewTitleBar);
        scrollView = (OnChangeScrollView) findViewById(R.id.scrollView);
        titleBarLine = findViewById(R.id.viewTitleBarLine);
        payLayout = (FrameLayout) findViewById(R.id.viewPay);
        bookLayout = (FrameLayout) findViewById(R.id.viewBook);
        bookCountLabel = (TextView) findViewById(R.id.txtNumBookText);
        bookCountText = (TextView) findViewById(R.id.txtNumBook);
        payCountText = (TextView) findViewById(R.id.txtNumPay);
        discountImage = (ScaleImageView) findViewById(R.id.ivDiscount);
        attentionLayout = (LinearLayout) findViewById(R.id.ivAttention_layout);
        nearLayout = (LinearLayout) findViewById(R.id.viewNear);
        mapImage = (ImageView) findViewById(R.id.ivMap);
        houseInfoGrid = (MyGridView) findViewById(R.id.viewHouseInfo);
        unitPriceText = (TextView) findViewById(R.id.txtUnitPrice);
        unitPriceTitle = (TextView) findViewById(R.id.txtUnitPriceTitle);
        totalPriceText = (TextView) findViewById(R.id.txtTotalPrice);
        houseTotalTitle = (TextView) findViewById(R.id.tx_house_total_title);
        originalPriceText = (TextView) findViewById(R.id.txtOriginalPrice);
        areaStateText = (TextView) findViewById(R.id.txtHouseAreaState);
        featureFlowLayout = (FlowLayout) findViewById(R.id.flowLayout);
        titleText = (TextView) findViewById(R.id.txtTitle);
        backImage = (ImageView) findViewById(R.id.ivBack);
        shareImage = (ImageView) findViewById(R.id.ivShare);
        attentionImage = (ImageView) findViewById(R.id.ivAttention);
        multiSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        housePicsPager = (AutoScrollIndexViewPager) findViewById(R.id.viewPagerHousePics);
        promotionList = (ListView) findViewById(R.id.promotion_list_view);
        oldPriceLayout = (RelativeLayout) findViewById(R.id.viewOldPrice);
        agentMsgView = (AgentMsgView) findViewById(R.id.agentMsgView);
        buildDetailLayout = (LinearLayout) findViewById(R.id.viewBuildDetail);
        buildTitleText = (TextView) findViewById(R.id.txtBuildTitle);
        activityLayout = (LinearLayout) findViewById(R.id.viewBuildingActivity);
        activityScrollText = (VerticalScrollTextview) findViewById(R.id.txtBuildingActivity);
        shareShadowLayout = (RelativeLayout) findViewById(R.id.viewShareShadow);
        preSaleLayout = (LinearLayout) findViewById(R.id.viewPreSale);
        preSaleText = (ExpandTextView) findViewById(R.id.txtPreSale);
        houseDetailView = findViewById(R.id.viewHouseDetail);
        bottomBar = findViewById(R.id.viewBottomBar);
        counterView = (HouseCounterView) findViewById(R.id.houseCounterView);
        rushImage = (ImageView) findViewById(R.id.ivRush);
        stateView = findViewById(R.id.viewState);
        soldLayout = (RelativeLayout) findViewById(R.id.viewHouseSaled);

        // Agents never get the follow icon. initViews also hides the whole bottom bar for them.
        if(SessionManager.getInstance().isAgent()){
            attentionImage.setVisibility(View.GONE);
        }
        // Listeners are attached only after every view is bound, and loading starts last so the
        // response callbacks find a fully prepared screen.
        initViews();
        setTitleBarVisibility(View.VISIBLE);
        promotionList.setVisibility(View.GONE);
        loadData();
    }

    @Override
    protected void onDestroy() {
        // Removes any pending countdown tick so it cannot update views after the activity is gone.
        if (countdownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownTask);
        }
        super.onDestroy();
    }

    /**
     * Toggles only the back and share icons; the follow icon is left alone.
     */
    private void setTitleBarVisibility(int visibility){
        backImage.setVisibility(visibility);
        shareImage.setVisibility(visibility);
    }

    /**
     * AgentMsgView.setData takes an EventEntity, so the broker's picture, name, phone and id are
     * copied into a fresh EventEntity's BrokerBean. When the listing has no broker, the view keeps
     * whatever it showed before.
     */
    private void fillAgent(){
        EventEntityWrapper.EventEntity event = new EventEntityWrapper.EventEntity();
        EventEntityWrapper.EventEntity.BrokerBean broker = new EventEntityWrapper.EventEntity.BrokerBean();
        if (houseDetail.getBroker_user() == null) {
            return;
        }
        broker.setPic(houseDetail.getBroker_user().getPic());
        broker.setName(houseDetail.getBroker_user().getName());
        broker.setPhone(houseDetail.getBroker_user().getPhone());
        broker.setId(houseDetail.getBroker_user().getId());
        event.setBroker(broker);
        agentMsgView.setData(event);
    }

    private void initViews() {
        // On KitKat and later, the state label's top margin is set to the status bar height plus
        // 10dp so the label sits below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) stateView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.getStatusBarHeight() + ScreenUtil.dpToPx(10.0F);
        }
        int picWidth = ScreenUtil.getScreenWidth();
        // 0.5625 is 9/16, so the picture pager gets a 16:9 height, and adding 0.5 before the int
        // cast rounds it. A 1080 px wide screen gives 607.5 + 0.5 = 608 px.
        int picHeight = (int) (picWidth * 0.5625f + 0.5f);
        backImage.setOnClickListener(clickListener);
        shareImage.setOnClickListener(clickListener);
        attentionImage.setOnClickListener(clickListener);
        attentionLayout.setOnClickListener(clickListener);
        agentMsgView.setOnCallListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(houseDetail == null || houseDetail.getBroker_user() == null){
                    return;
                }
                SystemUtils.dialPhone(getSelfActivity(), houseDetail.getBroker_user().getPhone());
            }
        });

        shareShadowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShadowLayout.setVisibility(View.GONE);
                // XOR toggles the SHARE_GUIDE_FLAG bit in the stored guide mask, and the overlay
                // hides on the same tap.
                SessionManager.getInstance().setShareGuide(SessionManager.getInstance().getShareGuide() ^ ShareFlags.SHARE_GUIDE_FLAG);
            }
        });

        // The reload action on the switcher's error state repeats the detail request.
        multiSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHouseDetail();
            }
        });

        // The height is set on the existing layout params before the first layout pass, so no
        // requestLayout call is needed.
        housePicsPager.getLayoutParams().height = picHeight;

        mapImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If map or address data is missing, or a coordinate string cannot be parsed,
                // parseDouble or the getter chain throws. The exception is swallowed, so the tap
                // simply does nothing.
                try {
                    GeoCoderActivity.entryActivity(getSelfActivity(), houseDetail.getTitle(), houseDetail.getAddress(), Double.parseDouble(houseDetail.getMap().getLat()), Double.parseDouble(houseDetail.getMap().getLng()));
                } catch (Exception e) {
                }
            }
        });

        nearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        agentMsgView.setOnIMListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });

        bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookHouse();
            }
        });

        // Payment needs login first. It then fetches the order-legal text behind a loading dialog:
        // on success the result is stored and the pay dialog opens, and on error the server's tip
        // text is shown.
        payLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!SessionManager.getInstance().isLoggedIn()){
                    ToastUtils.showToast("请先登录");
                    CodeLoginActivity.entryActivity(getSelfActivity(), "houses_source", "2", houseDetail.getBuilding_id(), houseDetail.getBuilding_id(), null);
                    return;
                }
                loadingDialog = LoadingDialog.showLoading(getSelfActivity());

                AppEnvironment.getInstance().getEntityHelper().getOrderLegal(houseId, new ResponseCallback<OrderLegalEntityWrapper>() {

                    @Override
                    public void onResponse(OrderLegalEntityWrapper wrapper) {
                        loadingDialog.dismiss();
                        orderLegal = wrapper.getData();
                        showPayDialog();
                    }

                    @Override
                    public void onErrorResponse(String apiName, String tipText) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(tipText);
                    }
                },getSelfActivity());
            }
        });
        // Agents see no booking or payment bar at all; every other user gets it back explicitly.
        if(SessionManager.getInstance().isAgent()){
            bottomBar.setVisibility(View.GONE);
        }else{
            bottomBar.setVisibility(View.VISIBLE);
        }

        buildDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuildDetailActivity.entryActivity(getSelfActivity(), houseDetail.getBuilding_id());
            }
        });

        activityScrollText.setOnItemClickListener(new VerticalScrollTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int id) {
                NormalWebActivity.enterActivity(getSelfActivity(), "", "http://www.baidu.com", true);
            }
        });
    }

    private boolean pendingFlag = false;

    private int titleAlpha = 255;

    /**
     * One loading dialog is shared by every request. Each request overwrites the field, and its
     * callback dismisses whichever dialog the field holds at that moment.
     */
    private LoadingDialog loadingDialog;

    /**
     * Local follow state. It is seeded from the listing on load, flipped optimistically on click,
     * and then set from the server's status or reverted on error.
     */
    private boolean attention = false;

    /**
     * Requires orderLegal to be filled. The dialog shows the legal HTML, and its agreement action
     * works only after the check row has been ticked.
     */
    private void showPayDialog() {
        if(!SessionManager.getInstance().isLoggedIn()){
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity(), "houses_source", "2", houseDetail.getBuilding_id(), houseDetail.getBuilding_id(), null);
            return;
        }
        // Records analytics event "308" with the house id each time the pay dialog opens.
        AnalyticsManager.getInstance().onEventWithValue("308", houseId);
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_house_pay, null);
        TextView txtContent = (TextView) dialogView.findViewById(R.id.txtContent);
        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txtCancel);
        TextView txtAgreement = (TextView) dialogView.findViewById(R.id.txtAgreement);
        ImageView ivCheckBox = (ImageView) dialogView.findViewById(R.id.ivCheckBox);
        LinearLayout viewCheck = (LinearLayout) dialogView.findViewById(R.id.viewCheck);

        ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);
        txtContent.setText(Html.fromHtml("" + orderLegal.getOrder_legal()));

        // Each tap flips the checkbox's selected state. The agreement text is gold when the box is
        // ticked and gray when it is not, as a visual cue for the check applied below.
        viewCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivCheckBox.setSelected(!ivCheckBox.isSelected());
                if (ivCheckBox.isSelected()) {
                    txtAgreement.setTextColor(getResources().getColor(R.color.normal_gold));
                } else {
                    txtAgreement.setTextColor(Color.parseColor("#959595"));
                }
            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        txtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once the box is ticked: attented_418 == 1 leads to the coupon flow. Otherwise
                // attented "1" shows a one-button notice that then orders, "2" offers ordering now
                // or opening the group-buy web page, and any other value orders straight away.
                // Each of these orders passes an empty discount type.
                if (ivCheckBox.isSelected()) {
                    dialog.dismiss();

                    String attented = orderLegal.getAttented();
                    if(orderLegal.getAttented_418() == 1){
                        requestCoupon();
                    }else{
                        if ("1".equals(attented)) {
                            ConfirmDialog.createDialog(HouseDetailActivity_bak.this, "温馨提示", orderLegal.getInfo(), "我知道了", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    openOrder("");
                                }
                            }).show();
                        } else if ("2".equals(attented)) {
                            ConfirmDialog.createDialog(HouseDetailActivity_bak.this, "温馨提示",
                                    orderLegal.getInfo(), "现在下单", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            openOrder("");
                                        }
                                    }, "去看看", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            NormalWebActivity.enterActivity(HouseDetailActivity_bak.this, null, orderLegal.getGroup_buy_url(), true);
                                        }
                                    }).show();
                        }else {
                            openOrder("");
                        }
                    }
                }
            }

        });

        dialog.show();
    }

    /**
     * Fetches the user's discounts. Null data or any error falls back to ordering with no
     * discount; otherwise the coupon list decides what happens next.
     */
    private void requestCoupon() {
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().getMyDiscounts(new ResponseCallback<HouseCouponEntityWrapper>() {

            @Override
            public void onResponse(HouseCouponEntityWrapper wrapper) {
                loadingDialog.dismiss();
                if(wrapper.getData() != null){
                    showCouponDialog(wrapper.getData());
                } else {
                    openOrder("");
                }
            }

            @Override
            public void onErrorResponse(String apiName, String tipText) {
                loadingDialog.dismiss();
                openOrder("");
            }
        },getSelfActivity());
    }

    /**
     * Selection state shared by the coupon dialog's listeners. The dismiss listener clears it so
     * the next dialog starts fresh.
     */
    boolean firstCouponSelected = false;
    boolean secondCouponSelected = false;
    int selectedDiscountType = 0;

    boolean hasCoupon = false;

    /**
     * Handles at most two coupons: the first list entry drives the "95" row and the second drives
     * the "97" row, and later entries are ignored. Each unused coupon shows its row and sets
     * hasCoupon. When no coupon is usable the order opens without a discount and the dialog is
     * never shown.
     */
    private void showCouponDialog(List<HouseCouponEntityWrapper.HouseCouponEntity> couponList) {
        View dialogView = View.inflate(this, R.layout.dialog_house_coupon, null);
        LinearLayout viewDiscount95 = (LinearLayout) dialogView.findViewById(R.id.viewDiscount95);
        ImageView ivDiscount95 = (ImageView) dialogView.findViewById(R.id.ivDiscount95);
        TextView txtDiscount95 = (TextView) dialogView.findViewById(R.id.txtDiscount95);

        LinearLayout viewDiscount97 = (LinearLayout) dialogView.findViewById(R.id.viewDiscount97);
        ImageView ivDiscount97 = (ImageView) dialogView.findViewById(R.id.ivDiscount97);
        TextView txtDiscount97 = (TextView) dialogView.findViewById(R.id.txtDiscount97);

        TextView txtCancel = (TextView) dialogView.findViewById(R.id.txtCancel);
        TextView txtAgreement = (TextView) dialogView.findViewById(R.id.txtAgreement);
        ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);

        View dialogLegalView = View.inflate(this, R.layout.dialog_house_coupon_legal, null);
        TextView txtTitle = (TextView) dialogLegalView.findViewById(R.id.txtTitle);
        WebView webView = (WebView) dialogLegalView.findViewById(R.id.webView);
        TextView txtAgreement_Legal = (TextView) dialogLegalView.findViewById(R.id.txtAgreement);
        ViewDialog dialog_legal = new ViewDialog(getSelfActivity(), dialogLegalView);

        String url95 = "";
        String title95 = "";
        String url97 = "";
        String title97 = "";
        int type = 0;
        int type2 = 0;

        if(couponList.size() == 0){
            openOrder("");
            return;
        }else if(couponList.size() == 1){
            HouseCouponEntityWrapper.HouseCouponEntity coupon1 = couponList.get(0);
            // A single coupon that is already used opens the order directly. hasCoupon stays
            // false, so the dialog is not shown.
            if(coupon1.getIs_used() == 1){
                openOrder("");
            } else {
                viewDiscount95.setVisibility(View.VISIBLE);
                ViewHelper.setTextSafe(txtDiscount95, "· "+coupon1.getDiscount_title()+" ·");
                hasCoupon = true;
                url95 = coupon1.getDiscount_url();
                title95 = coupon1.getDiscount_title();
                type = coupon1.getDiscount_type();
            }
        }else{
            HouseCouponEntityWrapper.HouseCouponEntity coupon1 = couponList.get(0);
            if(coupon1.getIs_used() != 1) {
                viewDiscount95.setVisibility(View.VISIBLE);
                hasCoupon = true;
                url95 = coupon1.getDiscount_url();
                title95 = coupon1.getDiscount_title();
                type = coupon1.getDiscount_type();
                ViewHelper.setTextSafe(txtDiscount95, "· "+title95+" ·");
            }
            HouseCouponEntityWrapper.HouseCouponEntity coupon2 = couponList.get(1);
            if(coupon2.getIs_used() != 1){
                viewDiscount97.setVisibility(View.VISIBLE);
                hasCoupon = true;
                url97 = coupon2.getDiscount_url();
                title97 = coupon2.getDiscount_title();
                type2 = coupon2.getDiscount_type();
                ViewHelper.setTextSafe(txtDiscount97, "· "+title97+" ·");
            }
            // When both coupons are used, the order opens without a discount and the dialog stays
            // hidden because hasCoupon was never set.
            if(couponList.get(0).getIs_used() == 1 && couponList.get(1).getIs_used() == 1){
                openOrder("");
            }
        }

        // url95, title95 and the other locals may be reassigned above, so they cannot be captured
        // by the anonymous listeners. These effectively final copies hold their values for
        // capture.
        String finalUrl95 = url95;
        String finalTitle95 = title95;
        int finalType = type;
        ViewDialog finalDialog_legal = dialog_legal;
        String finalUrl97 = url97;
        String finalTitle97 = title97;
        int finalType2 = type2;
        // Selecting a row makes it the only selection, marks it, records its discount type, and
        // opens the terms dialog titled with the coupon's title plus "使用说明", with its web view
        // loading that coupon's URL.
        viewDiscount95.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstCouponSelected = true;
                secondCouponSelected = false;
                updateCouponSelection(ivDiscount95, ivDiscount97, firstCouponSelected, secondCouponSelected, txtAgreement);
                selectedDiscountType = finalType;
                ViewHelper.setTextSafe(txtTitle, finalTitle95 + "使用说明");
                webView.loadUrl(finalUrl95);
                finalDialog_legal.show();
            }
        });

        viewDiscount97.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstCouponSelected = false;
                secondCouponSelected = true;
                updateCouponSelection(ivDiscount95, ivDiscount97, firstCouponSelected, secondCouponSelected, txtAgreement);
                selectedDiscountType = finalType2;
                ViewHelper.setTextSafe(txtTitle, finalTitle97 + "使用说明");
                webView.loadUrl(finalUrl97);
                finalDialog_legal.show();
            }
        });

        // Cancelling skips the coupon but still opens the order with no discount.
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openOrder("");
            }
        });

        // Confirming does nothing until a row is chosen. The chosen type is passed as a string, so
        // type 2 becomes "2".
        txtAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstCouponSelected || secondCouponSelected) {
                    dialog.dismiss();
                    openOrder("" + selectedDiscountType);
                    Log.e("eee", "eeeeeeeeeeeeeeeee2"+selectedDiscountType);
                }
            }

        });
        // Closing the terms dialog returns to the coupon dialog, which stays open underneath.
        txtAgreement_Legal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_legal.dismiss();
            }
        });

        // Clears both selections, hasCoupon and the discount type whenever the coupon dialog
        // closes, whatever closed it.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                firstCouponSelected = false;
                secondCouponSelected = false;
                hasCoupon = false;
                selectedDiscountType = 0;
                Log.e("eee", "eeeeeeeeeeeeeeeee1"+selectedDiscountType);
            }
        });

        // The dialog appears only if at least one coupon is unused; the other cases have already
        // called openOrder.
        if (hasCoupon) {
            dialog.show();
        }

    }

    /**
     * The boolean parameters shadow the fields of the same name. Both icons take the passed
     * states, and the agreement text turns gold to show it is now active.
     */
    private void updateCouponSelection(ImageView ivDiscount95, ImageView ivDiscount97, boolean firstCouponSelected, boolean secondCouponSelected, TextView txtAgreement) {
        ivDiscount95.setSelected(firstCouponSelected);
        ivDiscount97.setSelected(secondCouponSelected);
        txtAgreement.setTextColor(Color.rgb(211, 168, 99));
    }

    /**
     * Users with an agency id go to the channel checkout and everyone else to the standard
     * checkout. Both receive the whole listing and the discount type, which is an empty string
     * when no coupon applies.
     */
    private void openOrder(String discountType) {
        if(SessionManager.getInstance().hasAgencyId()){
            ChannelCheckOrderActivity.entryActivity(getSelfActivity(), houseDetail, discountType);
        }else{
            CheckOrderActivity.entryActivity(getSelfActivity(), houseDetail, discountType);
        }
    }

    /**
     * Booking needs login. On success it stores the reservation id, records analytics event "307",
     * bumps the displayed reservation count locally ("12" becomes "13"), and shows the booking
     * dialog. If the count is not numeric, it is left unchanged.
     */
    private void bookHouse() {
        if(!SessionManager.getInstance().isLoggedIn()){
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity(), "houses_source", "2", houseDetail.getBuilding_id(), houseDetail.getBuilding_id(), null);
            return;
        }
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().editReservationByHouse(houseId, new ResponseCallback<AddBookEntityWrapper>() {

            @Override
            public void onResponse(AddBookEntityWrapper wrapper) {
                loadingDialog.dismiss();
                bookId = wrapper.getData().getId() + "";
                AnalyticsManager.getInstance().onEventWithValue("307", bookId);
                try {
                    int num = Integer.parseInt(houseDetail.getReservationed());
                    num++;
                    houseDetail.setReservationed(num + "");
                    fillReservationCount();
                } catch (Exception e) {
                }
                showBookDialog();
            }

            @Override
            public void onErrorResponse(String apiName, String tipText) {
                loadingDialog.dismiss();
                ToastUtils.showToast(tipText);
            }

        },getSelfActivity());
    }

    /**
     * Offers three actions after booking: close, message the broker through openChat, or open the
     * new booking's detail page using bookId.
     */
    private void showBookDialog() {
        if(!SessionManager.getInstance().isLoggedIn()){
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity(), "houses_source", "2", houseDetail.getBuilding_id(), houseDetail.getBuilding_id(), null);
            return;
        }
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_house_book, null);
        TextView txtBookDetail = (TextView) dialogView.findViewById(R.id.txtBookDetail);
        TextView txtSendMessage = (TextView) dialogView.findViewById(R.id.txtSendMessage);
        ImageView txtClose = (ImageView) dialogView.findViewById(R.id.txtClose);

        ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        txtSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openChat();
            }
        });
        txtBookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                HouseBookDetailActivity.entryActivity(getSelfActivity(), bookId);
            }
        });

        dialog.show();
    }

    /**
     * Does nothing without a broker. After LoginGuard confirms a login, it builds a ChatUser with
     * the current user on one side and the broker as the avatar side. Each name falls back to the
     * phone number when empty, the banner type is "1", and the house id is the banner parameter.
     */
    private void openChat() {
        if(houseDetail == null || houseDetail.getBroker_user() == null){
            return;
        }
        LoginGuard.runAfterLogin(getSelfActivity(), "houses_source", "2", houseDetail.getBuilding_id(), houseDetail.getBuilding_id(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //这里加入登录成功后需要后续执行的代码
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(loginEntity.getPic()));
                chatUser.setUserName(SystemUtils.firstNonEmpty(loginEntity.getName(), loginEntity.getPhone()));
                chatUser.setUserPhone(loginEntity.getPhone());
                chatUser.setUserId(loginEntity.getId());
                chatUser.setAvatarId(houseDetail.getBroker_user().getId());
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(houseDetail.getBroker_user().getPic()));
                chatUser.setAvatarName(SystemUtils.firstNonEmpty(houseDetail.getBroker_user().getName(), houseDetail.getBroker_user().getPhone()));
                chatUser.setAvatarPhone(houseDetail.getBroker_user().getPhone());
                chatUser.setBanner_type("1");
                chatUser.setBanner_param(houseId);
                ChatActivity.entryActivity(getSelfActivity(), houseDetail.getBroker_user().getId(), chatUser);
            }
        });
    }

    private void loadData() {
        loadHouseDetail();
    }

    /**
     * 加载房源详情
     */
    private void loadHouseDetail() {
        // The switcher shows loading first. A successful response switches to content but flips to
        // the error state if the payload is null. A failed request also forces the back icon
        // visible so the user can leave.
        multiSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getHouseDetail("1", houseId, new ResponseCallback<HouseDetailEntityWrapper>() {

            @Override
            public void onResponse(HouseDetailEntityWrapper wrapper) {
                multiSwitcher.showContent();
                houseDetail = wrapper.getData();
                if (houseDetail == null) {
                    multiSwitcher.showError();
                    return;
                }
                // Seeds the follow state from the server before filling views, because
                // fillHouseDetail draws the icon from this field.
                attention = houseDetail.isAttention();

                fillHouseDetail();
            }

            @Override
            public void onErrorResponse(String apiName, String tipText) {
                multiSwitcher.showError();
                ToastUtils.showToast(tipText);
                backImage.setVisibility(View.VISIBLE);
            }
        },getSelfActivity());
    }

    private void fillHouseDetail() {

        if((SessionManager.getInstance().getShareGuide() & ShareFlags.SHARE_GUIDE_FLAG) == ShareFlags.SHARE_GUIDE_FLAG &&
                SessionManager.getInstance().getCheckIntegralShowEntity() != null && SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show() == 1){
            shareShadowLayout.setVisibility(View.GONE);
        }else{
            shareShadowLayout.setVisibility(View.GONE);
        }

        // 图片
        fillPics();

        fillFeatures();

        // 经纪人
        fillAgent();

        // 是否关注
        updateAttentionIcon(attention);

        // 折扣图片
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(houseDetail.getBar_image()), discountImage, ImageOptions.getNoScaleOptions());

        // 地址
        ViewHelper.setTextSafe(areaStateText, houseDetail.getArea_type() == 2 ? houseDetail.getCountry_title() : houseDetail.getArea_title());

        // 标题
        ViewHelper.setTextSafe(titleText, houseDetail.getTitle());

        // 价格
        double price = 0.0f;
        String priceStr = "";
        String oldPriceStr = "";
        // total_price arrives as a string. If parsing fails, price stays 0, which hides the whole
        // detail block below. The market price is formatted with grouping in the default locale,
        // so 1234567 becomes "1,234,567", and its row shows only when the value is above 0.
        try {
            price = Double.parseDouble(houseDetail.getTotal_price());
            priceStr = NumberUtils.formatThousands(price);
            double oldPrice = houseDetail.getMarket_price();
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(true);
            oldPriceStr = nf.format(oldPrice);
            if (oldPrice > 0) {
                oldPriceLayout.setVisibility(View.VISIBLE);
            } else {
                oldPriceLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        // Every view in the price, unit price, permit and info grid block is filled only when a
        // positive total price was parsed.
        if (price > 0) {
            houseDetailView.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(totalPriceText, priceStr + houseDetail.getMoney_type());
            int measureWidth, measureHeight;
            // shrink the total price until it fits in half of the screen width or cannot shrink further
            while (true) {
                measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                totalPriceText.measure(measureWidth, measureHeight);
                houseTotalTitle.measure(measureWidth, measureHeight);
                if ((ScreenUtil.getScreenWidth() / 2) - totalPriceText.getMeasuredWidth() - houseTotalTitle.getMeasuredWidth() - ScreenUtil.dpToPx(15.0F) > 0) {
                    break;
                } else if (totalPriceText.getTextSize() <= ScreenUtil.dpToPx(2.0F)) {
                    break;
                } else {
                      totalPriceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, totalPriceText.getTextSize() - ScreenUtil.dpToPx(2.0F));
                }
            }
            ViewHelper.setTextSafe(originalPriceText, oldPriceStr + houseDetail.getMoney_type());
            // The area is rounded up to a whole number, so "89.2" becomes 90. A parse failure
            // leaves 0, and the area row is then left out.
            long tempArea = 0;
            try {
                double areaDouble = Double.parseDouble(houseDetail.getArea());
                tempArea = NumberUtils.ceilToLong(areaDouble);

            } catch (Exception e) {
            }
            // The unit price is shown as the server's average price followed by the money type and
            // "/m²", with no reformatting.
            String area = houseDetail.getAverage_price() + houseDetail.getMoney_type() + "/m²";

            ViewHelper.setTextSafe(unitPriceText, area);
            // When the property category text is exactly "车位", both unit-price views are hidden;
            // every other category shows them.
            if ("车位".equals(houseDetail.getProperty_cate_str())) {
                unitPriceText.setVisibility(View.GONE);
                unitPriceTitle.setVisibility(View.GONE);
            } else {
                unitPriceText.setVisibility(View.VISIBLE);
                unitPriceTitle.setVisibility(View.VISIBLE);
            }

            // The permit row is hidden only when the text is empty, and this code never makes it
            // visible again.
            preSaleText.setText( houseDetail.getHouse_sale_permit());
            if(TextUtils.isEmpty(houseDetail.getHouse_sale_permit())){
                preSaleLayout.setVisibility(View.GONE);
            }



            // Grid rows appear in the order they are added, and each one is added only when its
            // value is present or non-zero.
            List<HouseDetailInfoAdapter.HouseDetailInfo> houseInfos = new ArrayList<>();
            if(!TextUtils.isEmpty(houseDetail.getProperty_cate_str())) {
                houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_propety,
                        "物业类型", houseDetail.getProperty_cate_str()));
            }
            try {
                // Builds a layout string: 3 bedrooms, 2 halls and 1 toilet give "3室2厅1卫". The row
                // is skipped when all three are zero or property_cate is 5, 6 or 8. The catch
                // covers a missing house_type.
                String house_type = houseDetail.getHouse_type().getBedroom()+"室"+houseDetail.getHouse_type().getHall()+"厅"+houseDetail.getHouse_type().getToilet()+"卫";
                if(!"0室0厅0卫".equals(house_type) && (houseDetail.getProperty_cate() != 5 && houseDetail.getProperty_cate() != 6 && houseDetail.getProperty_cate() != 8)) {
                    houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_layout,
                            "户型", house_type));
                }
            } catch (Exception e){}

            if(tempArea != 0){
                houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_area,
                        "面积", tempArea + "㎡"));
            }
            if(!TextUtils.isEmpty(houseDetail.getRenovation())) {
                houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_renovation,
                        "装修", houseDetail.getRenovation()));
            }
            if(!TextUtils.isEmpty(houseDetail.getBuilding())) {
                houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_build,
                        "楼栋", houseDetail.getBuilding()));
            }
            // A property_type of 1 shows a fixed permanent-tenure label. Otherwise the number of
            // years is shown, for example 70 becomes "70年", and the row is left out when the value
            // is 0.
            if(houseDetail.getProperty_type() == 1){
                houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_year,
                        "产权年限", "永久产权"));
            }else{
                if(houseDetail.getProperty() != 0) {
                    houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_year,
                            "产权年限", houseDetail.getProperty() + "年"));
                }
            }
            // The property fee row is shown only for a non-zero fee, with the money type and a
            // per-square-metre unit appended.
            if(houseDetail.getProperty_cost() != 0) {
                houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_propety_fee,
                        "物业费", houseDetail.getProperty_cost() + houseDetail.getMoney_type() + "/㎡"));
            }
            if(!TextUtils.isEmpty(houseDetail.getComplete_date())) {

                houseInfos.add(new HouseDetailInfoAdapter.HouseDetailInfo(R.drawable.pic_house_detail_icon_complite_time,
                        "交房时间", houseDetail.getComplete_date()));
            }

            HouseDetailInfoAdapter houseDetailInfoAdapter = new HouseDetailInfoAdapter(houseInfos);
            houseInfoGrid.setAdapter(houseDetailInfoAdapter);

        } else {
            houseDetailView.setVisibility(View.GONE);
        }

        fillReservationCount();

        fillOrderedCount();

        // 楼盘名称
        ViewHelper.setTextSafe(buildingNameText, houseDetail.getTitle());

        // Any earlier countdown is cancelled so a reload cannot run two timers. Booking, paying
        // and the labels are then reset to disabled and hidden, and each status case below turns
        // on only what it allows.
        if (countdownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownTask);
        }
        bookLayout.setEnabled(false);
        payLayout.setEnabled(false);
        bookCountLabel.setEnabled(false);
        bookCountText.setEnabled(false);
        payCountText.setTextColor(Color.parseColor("#959595"));
        stateText.setVisibility(View.GONE);
        rushImage.setVisibility(View.GONE);
        counterView.setVisibility(View.GONE);

        // A sale status id of "2" marks the listing as taken down: it shows the gray label and the
        // sold overlay and hides the content switcher and the share icon. The status switch below
        // is then skipped.
        if("2".equals(houseDetail.getSale_status().getId())){
            stateText.setVisibility(View.VISIBLE);
            ViewHelper.setBackgroundKeepPadding(stateText, R.drawable.pic_house_label_gray_reverse);
            ViewHelper.setTextSafe(stateText, "已下架");
            soldLayout.setVisibility(View.VISIBLE);
            multiSwitcher.setVisibility(View.GONE);
            shareImage.setVisibility(View.GONE);
        }else {

            soldLayout.setVisibility(View.GONE);
            multiSwitcher.setVisibility(View.VISIBLE);
            shareImage.setVisibility(View.VISIBLE);
            String status;
            // "7" and "9" show a red label with booking and paying disabled. "8" shows a different
            // red label and enables booking only. "11" shows the rush image and enables both. "0"
            // enables booking and starts the countdown. Any other status leaves everything
            // disabled.
            switch (status = houseDetail.getStatus()) {
                case "7":
                case "9":
                    stateText.setVisibility(View.VISIBLE);
                    ViewHelper.setBackgroundKeepPadding(stateText, R.drawable.pic_house_label_red_reverse);
                    ViewHelper.setTextSafe(stateText, "已售");
                    break;
                case "8":
                    bookLayout.setEnabled(true);
                    stateText.setVisibility(View.VISIBLE);
                    bookCountLabel.setEnabled(true);
                    bookCountText.setEnabled(true);
                    ViewHelper.setBackgroundKeepPadding(stateText, R.drawable.pic_house_label_red_reverse);
                    ViewHelper.setTextSafe(stateText, "已抢");
                    break;
                case "11":
                    counterView.setVisibility(View.GONE);
                    rushImage.setVisibility(View.VISIBLE);
                    bookLayout.setEnabled(true);
                    payLayout.setEnabled(true);
                    bookCountLabel.setEnabled(true);
                    bookCountText.setEnabled(true);
                    payCountText.setTextColor(getResources().getColor(R.color.normal_gold));
                    break;
                // If the sale start time is missing or unparsable, it falls back to now. That
                // gives 0 seconds, so the first tick enables paying and shows the rush image at
                // once.
                case "0":
                    bookLayout.setEnabled(true);
                    bookCountLabel.setEnabled(true);
                    bookCountText.setEnabled(true);
                    Date startDate = DateUtil.parseDateTime(houseDetail.getVendible_time());

                    Date date = new Date();
                    if (startDate == null) {
                        startDate = date;
                    }
                    // Whole seconds until the sale starts: a start 90 s ahead gives 90, and a
                    // start in the past gives a negative value, which the task treats as already
                    // open.
                    long seconds = (startDate.getTime() - date.getTime()) / 1000;
                    countdownTask = new CountdownTask(seconds);
                    AppEnvironment.getInstance().getMainHandler().post(countdownTask);

                    break;
            }
        }

        ViewHelper.setTextSafe(buildTitleText, houseDetail.getBelong_building());
        // The follow icon is refreshed after the state block.
        updateAttentionIcon(attention);
    }

    /**
     * Runs on the main handler. While seconds remain it shows the counter, schedules itself one
     * second later and then decrements. At zero or below it swaps to the rush image and enables
     * both booking and paying. Starting from 3, it shows 3, 2 and 1 and enables everything on the
     * fourth run.
     */
    private class CountdownTask implements Runnable {

        long remainingSeconds;

        public CountdownTask(long remainingSeconds) {
            this.remainingSeconds = remainingSeconds;
        }

        @Override
        public void run() {
            if (remainingSeconds > 0) {
                rushImage.setVisibility(View.GONE);
                counterView.setVisibility(View.VISIBLE);
                counterView.setTime(remainingSeconds);
                AppEnvironment.getInstance().getMainHandler().postDelayed(this, 1000);
                remainingSeconds--;
            } else {
                counterView.setVisibility(View.GONE);
                rushImage.setVisibility(View.VISIBLE);
                bookLayout.setEnabled(true);
                payLayout.setEnabled(true);
                bookCountLabel.setEnabled(true);
                bookCountText.setEnabled(true);
                payCountText.setTextColor(getResources().getColor(R.color.normal_gold));
            }
        }
    }

    /**
     * Sends act "1" when the new state is followed and "2" when it is not, with item type "1". The
     * server's status decides the final state: 1 means followed and anything else means not. An
     * EventBus event tells other screens to refresh, and a failure reverts the optimistic flip.
     */
    private void toggleAttention() {
        String itemId = houseDetail != null ? houseDetail.getId() : "";
        String act = attention ? "1" : "2";
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().updateAttention(itemId, "1", act, new ResponseCallback<AttentionEntityWrapper>() {

            @Override
            public void onResponse(AttentionEntityWrapper wrapper) {
                loadingDialog.dismiss();
                if(wrapper.getData().getStatus() == 1){
                    // 已关注
                    attention = true;
                    updateAttentionIcon(attention);
                } else {
                    // 已取消关注
                    attention = false;
                    updateAttentionIcon(attention);
                }
                de.greenrobot.event.EventBus.getDefault().post(new EventBusObject("ATTENTION_HOUSE_CHANGE"));
            }

            @Override
            public void onErrorResponse(String apiName, String tipText) {
                loadingDialog.dismiss();
                ToastUtils.showToast(tipText);
                attention = !attention;
                updateAttentionIcon(attention);
            }
        },getSelfActivity());
    }

    /**
     * Collects activity titles into the vertical scroller, or hides the section when there are
     * none. A tapped item opens a promotion, team event or crowdfunding page for type 1, 2 or 3,
     * and any other type shows a toast. Styling and scrolling are applied either way.
     */
    private void fillActivities() {
        if (houseDetail.getActivities() != null && houseDetail.getActivities().size() > 0) {
            ArrayList<CharSequence> activityTitles = new ArrayList<>();
            for (BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean activity : houseDetail.getActivities()) {
                activityTitles.add(activity.getTitle());
            }
            activityScrollText.setTextList(activityTitles);
            activityLayout.setVisibility(View.VISIBLE);
        } else {
            activityLayout.setVisibility(View.GONE);
        }
        // Sets 14-size text in black; the scroller keeps each title still for 3000 ms and animates
        // between titles in 300 ms.
        activityScrollText.setTextStyle(14.0F, 0, R.color.black, true);
        activityScrollText.setTextStillTime(3000L);
        activityScrollText.setAnimTime(300L);
        activityScrollText.setOnItemClickListener(new VerticalScrollTextview.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                int type = houseDetail.getActivities().get(position).getType();
                String id = "" + houseDetail.getActivities().get(position).getId();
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
        activityScrollText.startScroll();
    }

    /**
     * Shows the server's reservation count as a string. bookHouse updates the same field locally
     * and calls this method again.
     */
    private void fillReservationCount() {
        ViewHelper.setTextSafe(bookCountText, houseDetail.getReservationed());
    }

    private void fillOrderedCount() {
        ViewHelper.setTextSafe(payCountText, houseDetail.getOrdered());
    }

    /**
     * The list is rebuilt from scratch on every fill. With no pictures at all, the pager keeps
     * whatever it had. A tap opens the gallery at the tapped position with the full list, house
     * pictures first.
     */
    private void fillPics() {
        picModels = new ArrayList<>();
        if (houseDetail.getPics() != null) {
            for (HouseDetailEntityWrapper.HouseDetailEntity.PicsEntity pic : houseDetail.getPics()) {
                PicModel picModel = new PicModel();
                picModel.setUrl(pic.getUrl());
                picModels.add(picModel);
            }
        }
        if (houseDetail.getHouse_type() != null && houseDetail.getHouse_type().getPics() != null) {
            for (HouseDetailEntityWrapper.HouseDetailEntity.PicsEntity pic : houseDetail.getHouse_type().getPics()) {
                PicModel picModel = new PicModel();
                picModel.setUrl(pic.getUrl());
                picModels.add(picModel);
            }
        }
        if (picModels.size() == 0) {
            return;
        }
        housePicsPager.setPicList(picModels, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent=new Intent(getSelfActivity(),GalleryActivity.class);
                intent.putExtra("index",position);
                intent.putExtra("modelList",picModels);
                startActivityForResult(intent, GalleryActivity.REQUEST_CODE);
            }
        });
    }

    /**
     * The flow layout is cleared first so a reload does not duplicate tags. Only features flagged
     * to show are added, and a tag is marked selected when its red mark status is 1.
     */
    private void fillFeatures() {
        featureFlowLayout.removeAllViews();
        for (HouseDetailEntityWrapper.HouseDetailEntity.CharacteristicEntity feature : houseDetail.getCharacteristic()) {
            if (feature.isIs_show()) {
                View itemView = View.inflate(getSelfActivity(), R.layout.item_house_feature, null);
                TextView txtFeature = (TextView) itemView.findViewById(R.id.txtFeature);
                ViewHelper.setTextSafe(txtFeature, feature.getTitle());
                txtFeature.setSelected(feature.getRed_mark_status() == 1);
                featureFlowLayout.addView(itemView);
            }
        }
    }

    private void updateAttentionIcon(boolean attention) {
        if (attention) {
            attentionImage.setImageResource(R.drawable.pic_attention_gray_full);
        } else {
            attentionImage.setImageResource(R.drawable.pic_attention_gray);
        }
    }

    /**
     * Auto-scrolls only after a listing has loaded and only with two or more pictures. The
     * houseDetail check comes first, and it also means fillPics has already created picModels.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (houseDetail != null && picModels.size() > 1) {
            housePicsPager.startScroll();
        }
    }

    /**
     * Stops the pager while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        housePicsPager.stopScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownTask != null) {
            AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownTask);
        }
    }

    /**
     * 进入房源详情页
     *
     * @param mContext
     * @param hourseId
     */
    public static void entryActivity(Context mContext, String hourseId) {
        // A Context that is not an Activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK before startActivity is called from it.
        Intent intent = new Intent(mContext, HouseDetailActivity_bak.class);
        intent.putExtra("id", hourseId);
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    @Override
    public HashMap<String, Object> getParam() {
        // The analytics parameters carry only the house id.
        return AnalyticsManager.wrapParam(houseId);
    }
}
