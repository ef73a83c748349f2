/*
 * Shows the detail screen for one house type (floor plan). It reads the house-type id, a pre-sale
 * flag, a sales phone number and an optional consultant from the launching Intent, then fetches
 * the detail from one of two endpoints depending on that flag. After the fetch it binds the texts,
 * a picture pager, feature tags, comments, a grid of houses for sale, and a list of up to three
 * consultants. The fetched `detail` and the `buildingId` derived from it live in fields that later
 * click handlers, the share path, reservation requests and analytics events read, and `detail`
 * stays null until the first successful response. Reservations (viewing, opening notice,
 * price-change notice) pass through a login check, an input dialog and a create-reservation
 * request. Sharing sends a WeChat mini-program card through the UMeng share SDK, and every resume
 * and pause records a page-view event and the stay time.
 */
package com.obdavex.app.wqhouse.ui.building.buildtype;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.liangfeizc.flowlayout.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.AgentListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ArrangeConsultantEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.BuildTypeDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.ConsultantByHouseTypeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.Paging;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.building.AgentListActivity;
import com.obdavex.app.wqhouse.ui.building.BuildAgentItem;
import com.obdavex.app.wqhouse.ui.building.BuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.building.BuildListContentItemNew;
import com.obdavex.app.wqhouse.ui.building.BuildShadowImItem;
import com.obdavex.app.wqhouse.ui.building.PreBuildDetailActivityV2;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.common.GalleryActivity;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.order.CreateOrderNewActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.usercenter.LoginCallback;
import com.obdavex.app.wqhouse.ui.usercenter.LoginChecker;
import com.obdavex.app.wqhouse.ui.widget.ClearEditText;
import com.obdavex.app.wqhouse.ui.widget.OnChangeScrollView;
import com.obdavex.app.wqhouse.ui.widget.ScaleImageView;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.HouseLog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AutoScrollIndexViewPager;
import com.obdavex.app.wqhouse.widget.MyGridView;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BuildTypeDetailActivity extends BaseActivity {

    private NormalTitleBar titleBar;//标题栏
    private ViewMulSwitcher viewMulSwitcher;//状态切换器
    private OnChangeScrollView scrollView;//可以监听滚动的ScrollView
    private AutoScrollIndexViewPager picPager;
    private LinearLayout vrView;
    private TextView vrTab;
    private LinearLayout videoView;
    private TextView videoTab;
    private TextView picTab;
    private ImageView picTipIcon;
    private ImageView actTipIcon;
    private TextView titleText;
    private TextView counterText;
    private TextView tipText;
    private TextView priceText;
    private TextView marketPriceText;
    private FlowLayout featureLayout;
    private LinearLayout areaView;
    private TextView areaText;
    private LinearLayout operationView;
    private TextView operationText;
    private LinearLayout styleView;
    private TextView styleText;
    private LinearLayout commentView;
    private LinearLayout commentContainer;
    private TextView houseMoreText;
    private LinearLayout saleHouseListView;
    private MyGridView saleHouseGrid;
    private ScaleImageView appointIcon;
    private ScaleImageView changePriceIcon;
    private ScaleImageView openIcon;
    private LinearLayout agentListView;
    private TextView agentMoreText;
    private LinearLayout agentItemContainer;
    private BuildListContentItemNew buildItem;
    private TextView shareBtn;
    private TextView callBtn;
    private TextView appointBtn;
    private BuildShadowImItem shadowImItem;
    /**
     * Besides this meaning, the flag picks the detail endpoint, the field that supplies
     * buildingId, the is_build value in the share path and the "1"/"0" flag sent with the
     * consultant query.
     */
    private boolean isFromPre;//是否来自于预售楼盘详情页
    private String buildTypeId;//楼盘户型的id
    private String saleCall;//置业顾问电话
    private BuildTypeDetailEntityWrapper.BuildTypeDetailEntity detail;//户型详情数据源
    /**
     * Pager index of the VR cover: 0 when setupPics put a VR cover at the front, otherwise -1. It
     * is read by the click and scroll handlers and by the tab buttons.
     */
    private int vrPageIndex = -1;
    /**
     * Pager index of the video cover, computed as picList.size() - 1 after the video step. With no
     * video it still equals vrPageIndex, so it is 0 when only VR exists and -1 when neither
     * exists.
     */
    private int videoPageIndex = -1;
    /**
     * Stays empty until a detail response arrives. Analytics events fired before then, such as the
     * first onResume, carry an empty building id.
     */
    private String buildingId = "";
    /**
     * The list the pager shows: an optional VR cover, an optional video cover, then the plan
     * photos, or one placeholder entry when all are absent. The whole list is passed to the
     * gallery.
     */
    private ArrayList<PicModel> picList;//图片组件数据源
    /**
     * Rebuilt at the end of every showAppointDialog call. The time field's click handler reads
     * this field only when tapped, so by then it holds the picker for the current dialog.
     */
    private TimePickerView timePickerView;
    /**
     * Timestamps in milliseconds. Their difference becomes the stay time reported in onPause.
     */
    private long resumeTime = 0;
    private long pauseTime = 0;
    /**
     * Optional consultant passed in by the caller. When it is null the shadow IM bar is hidden;
     * the consult and chat paths read its id, picture, name and phone.
     */
    private ArrangeConsultantEntityWrapper.ArrangeConsultantEntity consultant;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buildtype_detail);
        // The extras must be read before loadData, because the request and the later handlers use
        // isFromPre, buildTypeId, saleCall and consultant.
        isFromPre = getIntent().getBooleanExtra("isFromPre", false);
        buildTypeId = getIntent().getStringExtra("buildtype_id");
        saleCall = getIntent().getStringExtra("sale_call");
        consultant = (ArrangeConsultantEntityWrapper.ArrangeConsultantEntity) getIntent().getSerializableExtra("arrangeConsultantEntity");
        // Order matters: views are looked up first, then listeners are attached to them, and only
        // then does the request start that will bind data into them.
        initViews();
        initListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        // The resume time is recorded before the view event so that onPause can measure the stay
        // from this point.
        resumeTime = System.currentTimeMillis();
        reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_V_0);
        super.onResume();
    }

    @Override
    protected void onPause() {
        pauseTime = System.currentTimeMillis();
        // Stay time is the pause time minus the resume time, as a string; resuming at 1000 and
        // pausing at 6500 reports "5500".
        reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_V_1, pauseTime - resumeTime + "");
        super.onPause();
    }

    /**
     * Builds one analytics record for this page with the current building id, house-type id and
     * selected city id. The optional varargs supply the stay time: only the first element is used,
     * and an empty string is sent when none is given.
     */
    private void reportEvent(String event, String... time) {
        UserOperateActionEntity.UserOperateActionBean item = new UserOperateActionEntity.UserOperateActionBean();
        item.setPage(ReportConfigs.PageHTDHouseTypeDetail.PAGE_HTD_HOUSE_TYPE_DETAIL);
        item.setPage_action_code(event);
        item.setBuilding_id(buildingId);
        item.setHouse_type_id(buildTypeId);
        item.setCity_id(SessionManager.getInstance().getSelectedCityEntity().getId());
        item.setStay_time(time.length > 0 ? time[0] : "");
        ReportRecordHelper.getInstance().addEvent(item);

    }

    private void initViews() {
        this.titleBar = this.findViewById(R.id.titleBar);
        this.viewMulSwitcher = this.findViewById(R.id.viewMulSwitcher);
        this.scrollView = this.findViewById(R.id.scrollView);
        this.picPager = this.findViewById(R.id.viewPagerBuildPics);
        this.vrView = this.findViewById(R.id.viewVR);
        this.vrTab = this.findViewById(R.id.txtVR);
        this.videoView = this.findViewById(R.id.viewVideo);
        this.videoTab = this.findViewById(R.id.txtVideo);
        this.picTab = this.findViewById(R.id.txtBuildPic);
        this.picTipIcon = this.findViewById(R.id.ivPicTip);
        this.titleText = this.findViewById(R.id.txtBuildTypeTitle);
        this.counterText = this.findViewById(R.id.txtCounter);
        this.tipText = this.findViewById(R.id.txtBuildTypeTip);
        this.priceText = this.findViewById(R.id.txtPrice);
        this.marketPriceText = this.findViewById(R.id.txtMarkeyPrice);
        this.featureLayout = this.findViewById(R.id.flowLayout);
        this.areaView = this.findViewById(R.id.viewBuildTypeArea);
        this.areaText = this.findViewById(R.id.txtBuildTypeArea);
        this.operationView = this.findViewById(R.id.viewBuildTypeOperation);
        this.operationText = this.findViewById(R.id.txtBuildTypeOperation);
        this.styleView = this.findViewById(R.id.viewBuildTypeStyle);
        this.styleText = this.findViewById(R.id.txtBuildTypeStyle);
        this.commentView = this.findViewById(R.id.viewBuildTypeSay);
        this.commentContainer = this.findViewById(R.id.viewBuildTypeSayContent);
        this.houseMoreText = this.findViewById(R.id.txtHouseMore);
        this.saleHouseListView = this.findViewById(R.id.viewSaleHouseList);
        this.saleHouseGrid = this.findViewById(R.id.viewSaleHouseListContent);
        this.appointIcon = this.findViewById(R.id.ivAppoint);
        this.changePriceIcon = this.findViewById(R.id.ivChangePrice);
        this.openIcon = this.findViewById(R.id.ivOpen);
        this.agentListView = this.findViewById(R.id.viewAgentList);
        this.agentMoreText = this.findViewById(R.id.txtAgentMore);
        this.agentItemContainer = this.findViewById(R.id.viewAgentItem);
        this.buildItem = this.findViewById(R.id.buildItem);
        this.shareBtn = this.findViewById(R.id.txtShareBtn);
        this.callBtn = this.findViewById(R.id.txtCallBtn);
        this.appointBtn = this.findViewById(R.id.txtAppointBtn);
        this.shadowImItem = this.findViewById(R.id.viewShadowIm);
        this.actTipIcon = this.findViewById(R.id.ivActTip);
    }

    private void initListeners() {
        // Gives the pager a 16:9 height from the screen width, rounded by adding 0.5 before the
        // int cast; a width of 1080 gives 607.5 + 0.5 = 608. The existing layout params object is
        // changed in place during onCreate, before the first layout pass.
        int height = (int) (ScreenUtil.getScreenWidth() * 0.5625f + 0.5f);
        ViewGroup.LayoutParams imageLayoutParams = this.picPager.getLayoutParams();
        imageLayoutParams.height = height;
        // The error state's reload action repeats the whole load, which re-binds everything on
        // success.
        this.viewMulSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        // All of these views share one listener, which dispatches on the view id.
        this.counterText.setOnClickListener(this.clickListener);
        this.vrTab.setOnClickListener(this.clickListener);
        this.videoTab.setOnClickListener(this.clickListener);
        this.picTab.setOnClickListener(this.clickListener);
        this.shareBtn.setOnClickListener(this.clickListener);//分享按钮
        this.callBtn.setOnClickListener(this.clickListener);//电话按钮
        this.appointBtn.setOnClickListener(this.clickListener);//预约看房按钮
        this.appointIcon.setOnClickListener(this.clickListener);//预约看房标签
        this.openIcon.setOnClickListener(this.clickListener);//开盘通知标签
        this.changePriceIcon.setOnClickListener(this.clickListener);//变价通知
        this.agentMoreText.setOnClickListener(this.clickListener);//顾问列表更多
        this.houseMoreText.setOnClickListener(this.clickListener);//房源列表更多
        this.buildItem.setOnItemClickListener(new BuildListContentItemNew.BuildListContentItemNewListener() {
            @Override
            public void onItemClick(BuildDetailEntityWrapper.BuildDetailEntity item) {
                // Opens the pre-sale building screen when the building's preheat_status is 1, and
                // the normal building screen otherwise. The handler reads detail, which is set
                // once a load has succeeded.
                if (detail.getBuilding_vo().getPreheat_status() == 1) {
                    PreBuildDetailActivityV2.entryActivity(getSelfActivity(), detail.getBuilding_vo().getId() + "");
                } else {
                    BuildDetailActivityV2.entryActivity(getSelfActivity(), detail.getBuilding_vo().getId() + "");
                }
            }
        });
    }

    /**
     * Chooses the pre-sale or regular house-type endpoint; both success paths then run the same
     * bind sequence.
     */
    private void loadData() {
        if (isFromPre) {
            loadPreData();
        } else {
            loadBuildData();
        }
    }

    /**
     * Shows the loading state, fetches the pre-sale house-type detail, then either binds the
     * result or switches to the error state, which offers reload.
     */
    private void loadPreData() {
        this.viewMulSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getPreheatHouseTypeDetail(buildTypeId, new ResponseCallback<BuildTypeDetailEntityWrapper>() {

            @Override
            public void onResponse(BuildTypeDetailEntityWrapper object) {
                this.handleDetail(object);
            }

            public void handleDetail(BuildTypeDetailEntityWrapper entity) {
                viewMulSwitcher.showContent();
                detail = entity.getData();
                // The pre-sale detail supplies the building id through getBid. buildingId is set
                // before bindData and loadAgents because both pass it on.
                buildingId = detail.getBid() + "";
                bindData();
                loadAgents();
            }

            @Override
            public void onErrorResponse(String errCode, String errMsg) {
                viewMulSwitcher.showError();

            }
        }, this.getSelfActivity());
    }

    /**
     * Same flow as loadPreData, except the regular endpoint is called and the building id comes
     * from getBuilding_id.
     */
    private void loadBuildData() {
        this.viewMulSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getHouseTypeDetail(buildTypeId, new ResponseCallback<BuildTypeDetailEntityWrapper>() {
            @Override
            public void onResponse(BuildTypeDetailEntityWrapper object) {
                this.handleDetail(object);
            }

            public void handleDetail(BuildTypeDetailEntityWrapper entity) {
                viewMulSwitcher.showContent();
                detail = entity.getData();
                buildingId = detail.getBuilding_id() + "";
                bindData();
                loadAgents();
            }

            @Override
            public void onErrorResponse(String errCode, String errMsg) {
                viewMulSwitcher.showError();
            }
        }, this.getSelfActivity());
    }

    /**
     * Requests only the first page of three consultants. The "more" link decides whether a full
     * list is worth opening.
     */
    private void loadAgents() {
        Paging paging = new Paging();
        paging.setPage(1);
        paging.setSize(3);
        AppEnvironment.getInstance().getEntityHelper().getConsultantByHouseType(paging, buildTypeId, isFromPre ? "1" : "0", new ResponseCallback<ConsultantByHouseTypeEntityWrapper>() {
            @Override
            public void onResponse(ConsultantByHouseTypeEntityWrapper object) {
                this.handleAgents(object);
            }

            public void handleAgents(ConsultantByHouseTypeEntityWrapper entity) {
                AgentListEntityWrapper.AgentListEntity entity1 = entity.getData();
                // The whole consultant section is hidden when the response has no data, a null
                // list or an empty list, and also on any error.
                if (entity1 == null || entity1.getList() == null || entity1.getList().size() <= 0)
                    agentListView.setVisibility(View.GONE);
                else {
                    agentListView.setVisibility(View.VISIBLE);
                    // "More" appears only when the server total exceeds the three fetched; a total
                    // of 5 shows it and a total of 3 hides it.
                    if (entity1.getTotal_size() > 3)
                        agentMoreText.setVisibility(View.VISIBLE);
                    else
                        agentMoreText.setVisibility(View.GONE);
                    // Old rows are removed before adding, so a reload does not duplicate
                    // consultants.
                    agentItemContainer.removeAllViews();
                    for (AgentListEntityWrapper.AgentListEntity.ListBean item : entity1.getList()) {
                        BuildAgentItem item1 = new BuildAgentItem(getSelfActivity());
                        item1.setBuildTypeId(buildTypeId);
                        // Each row receives the house-type id, the pre-sale flag, the building's
                        // star switch, the building id and the building name. The callback
                        // therefore reads detail, which the success path set before calling
                        // loadAgents.
                        item1.bind(item, buildTypeId, true, isFromPre, detail.getBuilding_star_switch(), buildingId, detail.getBuilding_vo().getName());
                        agentItemContainer.addView(item1);
                    }
                }
            }

            @Override
            public void onErrorResponse(String errCode, String errMsg) {
                agentListView.setVisibility(View.GONE);
            }
        }, this.getSelfActivity());
    }

    /**
     * The bar is shown only when a consultant was passed in. The listener is attached in both
     * cases.
     */
    private void initShadowIm() {
        if (consultant == null) {
            this.shadowImItem.setVisibility(View.GONE);
        } else {
            this.shadowImItem.setVisibility(View.VISIBLE);
            this.shadowImItem.bindData(consultant, true, detail.getBuilding_star_switch());
        }
        this.shadowImItem.setItemClickListener(new BuildShadowImItem.BuildShadowImItemListener() {
            @Override
            public void onImClick() {
                // The IM tap and the chat tap take the same path; only the chat tap records event
                // C_8 first.
                checkLoginForConsult();
            }

            @Override
            public void onChatClick() {
                reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_C_8);
                checkLoginForConsult();
            }

            @Override
            public void onVideoClick() {

            }

        });
    }

    /**
     * After login this first files a reservation of type 3, with the user's name and phone and the
     * consultant id as the remark, then opens the chat. It reads consultant, so it relies on the
     * bar only being shown when one was passed in.
     */
    private void checkLoginForConsult() {
        LoginChecker.checkLogin(getSelfActivity(), "building_source", "1", buildingId, buildingId, new LoginCallback() {
            @Override
            public void onLoggedIn() {
                LoginEntityWrapper.LoginEntity item = SessionManager.getInstance().getLoginEntity();
                submitAppoint(3, item.getName(), item.getPhone(), "", consultant.getId() + "");
                openChat();
            }
        });
    }

    private void openChat() {
        // A second login gate, from the analytics package, runs before the chat screen opens.
        com.obdavex.app.wqhouse.model.analytics.LoginChecker.checkLoginAndRun(this, "building_source", "1", buildingId, buildingId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat user holds two sides: the logged-in user, and the consultant as the
                // avatar. Each display name falls back to the phone number when the name is empty,
                // and picture paths are made absolute.
                ChatUser user = new ChatUser();
                LoginEntityWrapper.LoginEntity loginItem = SessionManager.getInstance().getLoginEntity();
                user.setUserImg(SystemUtils.toAbsoluteUrl(loginItem.getPic()));
                user.setUserName(SystemUtils.firstNonEmpty(loginItem.getName(), loginItem.getPhone()));
                user.setUserPhone(loginItem.getPhone());
                user.setUserId(loginItem.getId());

                user.setAvatarId(consultant.getId() + "");
                user.setAvatarImg(SystemUtils.toAbsoluteUrl(consultant.getMini_shop_user_pic()));
                user.setAvatarName(SystemUtils.firstNonEmpty(consultant.getMini_shop_user_name(), consultant.getPhone()));
                user.setAvatarPhone(consultant.getPhone());
                user.setBanner_type("5");
                // The chat screen is opened with the consultant's id and the current building id
                // as banner parameter.
                user.setBanner_param(buildingId);
                ChatActivity.entryActivity(getSelfActivity(), consultant.getId() + "", user);
            }
        });
    }

    /**
     * Runs after every successful load. The shadow IM bar is set up first; the text fields follow,
     * then the pager, features, comments and house grid, all from the same detail.
     */
    private void bindData() {
        initShadowIm();
        this.titleBar.setTitle("户型详情页");
        // For property categories 5, 6 and 8, which getPropertyCateName maps to office, shop and
        // parking space, the rooms/halls/bathrooms line is hidden.
        if (detail.getProperty_cate() == 5 || detail.getProperty_cate() == 6 || detail.getProperty_cate() == 8) {
            tipText.setVisibility(View.GONE);
        }

        ViewHelper.setTextSafe(this.titleText, detail.getTitle());
        // Builds the layout summary from three counts; 3 bedrooms, 2 halls and 1 bathroom give
        // "3室2厅1卫".
        ViewHelper.setTextSafe(this.tipText, detail.getBedroom() + "室" + detail.getHall() + "厅" + detail.getToilet() + "卫");
        // An empty price string shows "待定" after the label.
        ViewHelper.setTextSafe(this.priceText, "优惠价：" + (TextUtils.isEmpty(detail.getTotal_price_str()) ? "待定" : detail.getTotal_price_str()));
        // The market price is hidden by default and shown only when the server sends one. When
        // shown it is drawn struck through, and OR-ing the flag keeps the paint's existing flags.
        marketPriceText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(detail.getMarket_price_str())) {
            ViewHelper.setTextSafe(this.marketPriceText, detail.getMarket_price_str());
            marketPriceText.setVisibility(View.VISIBLE);
            marketPriceText.getPaint().setFlags(marketPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        }
        ViewHelper.setTextSafe(this.areaText, detail.getBld_area());
        ViewHelper.setTextSafe(this.operationText, detail.getOrientation());
        ViewHelper.setTextSafe(this.styleText, detail.getProperty_cate_str());
        // Area and orientation rows are hidden when their value is empty or when the category is
        // 8; the style row is always left visible.
        if (TextUtils.isEmpty(detail.getBld_area()) || 8 == detail.getProperty_cate()) {
            this.areaView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(detail.getOrientation()) || 8 == detail.getProperty_cate()) {
            this.operationView.setVisibility(View.GONE);
        }
        // The banner image loads only when a URL is present, and it is turned into an absolute URL
        // first.
        if (!TextUtils.isEmpty(detail.getHouse_type_banner_url())) {
            ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(detail.getHouse_type_banner_url()), actTipIcon, ImageOptions.getLoadingOptions());
        }
        // Fills the building card that links to the building detail.
        buildItem.setData(detail.getBuilding_vo());
        this.setupPics();
        this.setupFeatures();
        this.setupComments();
        this.setupHouseList();
    }


    /**
     * 分享
     */
    private void share2() {
        // A logged-out user gets a toast and the login flow, and sharing continues from the login
        // callback. doShare relies on this gate, because it reads the login entity's name and id.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            LoginChecker.checkLogin(getSelfActivity(), "buildtype_soure", "20", buildTypeId, buildTypeId, new LoginCallback() {
                @Override
                public void onLoggedIn() {
                    doShare();
                }
            });
        } else {
            doShare();
        }
    }

    /**
     * 分享，对接分享的小程序
     */
    private void doShare() {

        // Uses the first plan picture as the card image when pic_list has any entries.
        UMImage image = new UMImage(getSelfActivity(), SystemUtils.toAbsoluteUrl(detail.getPic_list() == null || detail.getPic_list().size() == 0 ? "" : detail.getPic_list().get(0).getUrl()));
        // The image doubles as its own thumbnail.
        image.setThumb(image);

        // The app's ENV_NAME_VALUE metadata chooses the mini-program id: "Dev", "Backed" and "Pre"
        // use the test id, and every other value, including a missing one, uses the release id.
        String envName = DeviceInfoUtils.getMetaData(this, "ENV_NAME_VALUE");
        String userName;
        if ("Dev".equals(envName) || "Backed".equals(envName) || "Pre".equals(envName)) {//开发环境下
            userName = "YOUR_MINI_PROGRAM_ID_TEST";

        } else {
            userName = "YOUR_MINI_PROGRAM_ID";

        }
        String name = SessionManager.getInstance().getLoginEntity().getName();
        UMMin umMin = new UMMin("www");
        umMin.setThumb(image);
        // When the user has a name, the title is prefixed with "我是<name>,"; otherwise the server
        // share title is used alone.
        umMin.setTitle((TextUtils.isEmpty(name) ? "" : ("我是" + name + ",")) + detail.getShare_title());
        umMin.setDescription(detail.getShare_content());
        umMin.setPath(this.getSharePath());
        umMin.setUserName(userName);//填写微信小程序原始id

        // The share targets WeChat only, and its callback just logs the result or error.
        ShareAction shareAction = new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umMin).setCallback(this.shareListener);

        shareAction.share();
    }

    /**
     * Builds the mini-program page path: a fixed type=14, the house-type id, is_build=0 for
     * pre-sale and 1 otherwise, then the sharer's phone, name, id and from_type=APP. For example,
     * a non-pre-sale id 42 gives "pages/home?id=42&type=14&is_build=1&share_phone=…".
     */
    private String getSharePath() {
        String conditionStr;
        if (isFromPre) {
            conditionStr = "pages/home?id=" + buildTypeId + "&type=14&is_build=0";
        } else {
            conditionStr = "pages/home?id=" + buildTypeId + "&type=14&is_build=1";
        }
        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        String userInfoParam = "share_phone=" + loginEntity.getPhone() + "&share_name=" + loginEntity.getName() + "&shareUserId=" + loginEntity.getId() + "&from_type=APP";

        return conditionStr + "&" + userInfoParam;
    }

    /**
     * Index 0 is VR, 1 is video and 2 is pictures. Exactly one tab is marked selected, and the tip
     * icon shows the VR badge or the play badge for 0 and 1 and is hidden for 2.
     */
    private void updateTabs(int index) {
        this.vrTab.setSelected(index == 0);
        this.videoTab.setSelected(index == 1);
        this.picTab.setSelected(index == 2);
        this.picTipIcon.setVisibility(View.GONE);
        if (index == 0) {
            this.picTipIcon.setVisibility(View.VISIBLE);
            picTipIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_vr_icon));
        } else if (index == 1) {
            this.picTipIcon.setVisibility(View.VISIBLE);
            picTipIcon.setImageDrawable(getResources().getDrawable(R.drawable.pic_video_play_icon));
        }

    }

    /**
     * 设置图片组件，包括视频和VR图片
     */
    private void setupPics() {
        // Visibility and the list are reset first, so a reload rebuilds the pager from scratch.
        this.vrView.setVisibility(View.GONE);
        this.videoView.setVisibility(View.GONE);
        this.picList = new ArrayList<>();
        // A VR entry needs a cover, a link and a nonzero VR flag; only the cover image goes into
        // the pager.
        if (!TextUtils.isEmpty(this.detail.getVirtual_reality_cover()) && !TextUtils.isEmpty(this.detail.getVirtual_reality_link())) {
            if (detail.getVirtual_reality_flag() != 0) {
                this.vrView.setVisibility(View.VISIBLE);
                PicModel vrModel = new PicModel();
                vrModel.setUrl(detail.getVirtual_reality_cover());
                picList.add(vrModel);
            }
        }
        // After the VR step the list holds one item or none, so this yields 0 or -1.
        vrPageIndex = this.picList.size() - 1;//VR位置
        // A video entry needs video_flag 1, a cover, a link and upload type 2.
        if (1 == this.detail.getVideo_flag() && !TextUtils.isEmpty(this.detail.getVideo_cover()) && !TextUtils.isEmpty(this.detail.getVideo_link())) {
            if (2 == this.detail.getVideo_upload_type()) {
                this.videoView.setVisibility(View.VISIBLE);
                PicModel videoModel = new PicModel();
                videoModel.setUrl(detail.getVideo_cover());
                picList.add(videoModel);
            }
        }
        // For example: VR and video give vr 0 and video 1; video only gives vr -1 and video 0; VR
        // only gives both 0; neither gives both -1.
        videoPageIndex = picList.size() - 1;//视频位置
        if (this.detail.getPic_list() == null || this.detail.getPic_list() == null || this.detail.getPic_list().size() <= 0)
            ;
        else {
            // Plan photos come after the VR and video covers, so their pager indexes start at
            // videoPageIndex + 1.
            for (PicModel item : this.detail.getPic_list()) {
                this.picList.add(item);
            }
        }
        //如果没有任何图片，添加一个默认无图地址
        if (this.picList.size() == 0) {
            // The placeholder keeps picList non-empty, so the pager always has one page and the
            // modulo in the handlers below never divides by zero.
            PicModel model = new PicModel();
            model.setUrl("");
            this.picList.add(model);
        }
        // The handlers reduce the pager position modulo the list size, so positions beyond the
        // list map back onto it.
        this.picPager.setImageList(this.picList, new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A tap on index 0 opens the VR link in a web page, but only when VR really sits
                // at 0. This check runs before the video check, so with VR and no video, where
                // both indexes are 0, the tap opens VR.
                if (position % picList.size() == 0 && vrPageIndex == 0) {
                    reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_C_5);
                    NormalWebActivity.enterActivity(getSelfActivity(), detail.getTitle(), detail.getVirtual_reality_link(), true);
                    return;
                }
                // The video tap opens getVideo_tent_url in a web page, not the video link that was
                // checked when the cover was added. The >= 0 test excludes the -1 case.
                if (position % picList.size() == videoPageIndex && videoPageIndex >= 0) {
                    reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_C_6);
                    NormalWebActivity.enterActivity(getSelfActivity(), detail.getTitle(), detail.getVideo_tent_url(), true);
                    return;
                }
                // Any other page opens the gallery at the same index with the full list, including
                // any VR and video covers.
                reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_C_7);
                Intent intent = new Intent(picPager.getContext(), GalleryActivity.class);

                intent.putExtra("index", position % picList.size());
                intent.putExtra("modelList", picList);
                BuildTypeDetailActivity.this.startActivity(intent);
            }
        });
        this.picPager.setPageScrollListener(new AutoScrollIndexViewPager.OnPageScrollListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Tab choice by index: the VR index selects VR, anything past the video index
                // selects pictures, and the rest selects video. With neither VR nor video both are
                // -1, so index 0 is past -1 and selects pictures; with VR only, index 0 selects VR
                // and index 1 selects pictures.
                int index = position % picList.size();
                if (index == vrPageIndex) {
                    updateTabs(0);
                } else if (index > videoPageIndex) {
                    updateTabs(2);
                } else {
                    updateTabs(1);
                }
            }
        });
    }

    private void setupFeatures() {
        // Tags are rebuilt on each bind. Only the type text of the inflated item is shown, and it
        // is marked selected when red_mark_status is 1.
        this.featureLayout.removeAllViews();
        if (detail.getCharacteristic_list() == null || detail.getCharacteristic_list().size() <= 0)
            ;
        else {
            for (BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.CharacteristicListBean item : detail.getCharacteristic_list()) {
                View view = View.inflate(this.getSelfActivity(), R.layout.item_house_feature, null);
                TextView featureText = view.findViewById(R.id.txtFeature);
                TextView featureTypeText = view.findViewById(R.id.txtFeatureType);
                featureTypeText.setVisibility(View.VISIBLE);
                featureText.setVisibility(View.GONE);
                ViewHelper.setTextSafe(featureTypeText, item.getTitle());
                featureTypeText.setSelected(item.getRed_mark_status() == 1 ? true : false);

                this.featureLayout.addView(view);
            }
        }
    }

    /**
     * Maps property category codes 1 to 9 to Chinese names, and any other code to "其它".
     */
    private String getPropertyCateName() {
        String resut = "其它";
        switch (this.detail.getProperty_cate()) {
            case 1:
                resut = "住宅";
                break;
            case 2:
                resut = "经济适用房";
                break;
            case 3:
                resut = "公寓";
                break;
            case 4:
                resut = "别墅";
                break;
            case 5:
                resut = "写字楼";
                break;
            case 6:
                resut = "商铺";
                break;
            case 7:
                resut = "产权式度假屋";
                break;
            case 8:
                resut = "车位";
                break;
            case 9:
                resut = "公建配套";
                break;
            default:
                break;

        }
        return resut;
    }

    private void setupComments() {
        // The comment section starts hidden and is shown only when the list has entries. Each
        // string becomes a TextView with a blue dot drawn on its left, 12dp text, and right and
        // bottom padding.
        this.commentView.setVisibility(View.GONE);
        if (detail.getComment_list() == null || detail.getComment_list().size() <= 0)
            ;
        else {
            this.commentView.setVisibility(View.VISIBLE);
            this.commentContainer.removeAllViews();
            for (String item : detail.getComment_list()) {
                TextView textView = new TextView(getSelfActivity());
                Drawable drawable = getResources().getDrawable(R.drawable.shape_blue_oval_solid);
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                textView.setCompoundDrawablePadding(ScreenUtil.dpToPx(10f));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setPadding(0, 0, ScreenUtil.dpToPx(20f), ScreenUtil.dpToPx(10f));
                textView.setTextColor(Color.parseColor("#333333"));
                ViewHelper.setTextSafe(textView, item);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                this.commentContainer.addView(textView);
            }
        }
    }

    private void setupHouseList() {
        // Shows at most nine houses. When there are more, the first nine come from a subList view
        // of the server list and "more" opens the full list; for example, 12 houses show 9 plus
        // the link.
        if (detail.getHouse_list() == null || detail.getHouse_list().size() <= 0)
            this.saleHouseListView.setVisibility(View.GONE);
        else {
            this.saleHouseListView.setVisibility(View.VISIBLE);
            List<BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean> houseList = new ArrayList<>();
            if (detail.getHouse_list().size() > 9) {
                houseList = detail.getHouse_list().subList(0, 9);
                houseMoreText.setVisibility(View.VISIBLE);
            } else {
                houseMoreText.setVisibility(View.GONE);
                houseList = detail.getHouse_list();
            }

            BuildTypeSaleHouseAdapter adapter = new BuildTypeSaleHouseAdapter(houseList);
            this.saleHouseGrid.setAdapter(adapter);
            adapter.setOnHouseClickListener(new BuildTypeSaleHouseAdapter.OnHouseClickListener() {
                @Override
                public void onHouseClick(final BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean item) {
                    // Tapping a house requires login and then opens order creation with that
                    // house's id and building id.
                    LoginChecker.checkLogin(getSelfActivity(), "houses_source", "2", item.getBuilding_id() + "", item.getBuilding_id() + "", new LoginCallback() {
                        @Override
                        public void onLoggedIn() {
                            CreateOrderNewActivity.entryActivity(getSelfActivity(), item.getId() + "", item.getBuilding_id() + "");
                        }
                    });
                }
            });
        }
    }

    /**
     * Type 0 is a viewing appointment, 1 a price-change notice and 2 an opening notice, as the
     * dialog titles show. The dialog opens only after login.
     */
    private void requestAppoint(final int type) {
        LoginChecker.checkLogin(getSelfActivity(), "APP-yuyuekanfang", "9", detail.getId() + "", detail.getBuilding_id() + "", new LoginCallback() {
            @Override
            public void onLoggedIn() {
                showAppointDialog(type);
            }
        });
    }


    private void showAppointDialog(final int type) {
        String title = "预约看房";
        if (type == 2) {
            title = "开盘通知";
        } else if (type == 1) {
            title = "变价通知";
        }
        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        // The name defaults to the broker user's name when it is non-empty, and otherwise to the
        // login name.
        String name = (loginEntity.getBroker_user() != null && !TextUtils.isEmpty(loginEntity.getBroker_user().getName())) ? loginEntity.getBroker_user().getName() : loginEntity.getName();
        final String phone = loginEntity.getPhone();

        View view = View.inflate(this.getSelfActivity(), R.layout.dialog_build_appoint, null);
        final TextView timeText;
        final TextView commitText;
        TextView tv = (TextView) view.findViewById(R.id.txtAppointTitle);
        final ImageView ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
        final ClearEditText edtName = (ClearEditText) view.findViewById(R.id.edtName);
        final ClearEditText edtPhone = (ClearEditText) view.findViewById(R.id.edtPhone);
        timeText = (TextView) view.findViewById(R.id.txtTime);
        commitText = (TextView) view.findViewById(R.id.txtCommit);
        ViewHelper.setTextSafe(tv, title);
        ViewHelper.setTextSafe(edtName, name);
        // The phone is shown masked as its first three characters, "****", then everything from
        // index 7, so 13812345678 becomes 138****5678. The substrings need a phone of at least
        // seven characters.
        ViewHelper.setTextSafe(edtPhone, phone.substring(0, 3) + "****" + phone.substring(7));
        // Only viewing appointments ask for a time; the notice types hide the time field.
        if (type != 0) {
            timeText.setVisibility(View.GONE);
        }
        final ViewDialog dialog = new ViewDialog(this.getSelfActivity(), view);
        dialog.getWindow().setWindowAnimations(R.style.shareDialogWindowAnim);
        dialog.show();
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the picker created at the end of this method, bound to timeText, so the
                // selected time is written into that view.
                timePickerView.show(timeText);
            }
        });

        commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: name, then phone, then the time only for type 0. The first
                // failure shows a toast and keeps the dialog open.
                String name = edtName.getText().toString();
                final String phoneInput = edtPhone.getText().toString();
                String time = timeText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phoneInput)) {
                    ToastUtils.showToast("手机号不能为空");
                    return;
                }
                if (TextUtils.isEmpty(time) && type == 0) {
                    ToastUtils.showToast("日期不能为空");
                    return;
                }
                String phoneReal = phoneInput;
                // If the phone field still holds the masked text, the real phone from the login
                // entity is submitted. A number typed in without "*" is submitted as typed.
                if (phoneInput.contains("*")) {//假数据，手机号加*号，提交的时候使用真手机号
                    phoneReal = phone;
                }
                // The dialog closes before the request, so the toast from submitAppoint appears
                // after it is gone.
                dialog.dismiss();
                submitAppoint(type, name, phoneReal, time, "");
            }
        });
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        // Selectable times run from the current minute to 23:59 on 28 December, ten years after
        // the current year (month 11 is December because months count from 0).
        startDate.set(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.getInstance().get(Calendar.YEAR) + 10, 11, 28, 23, 59);

        // Year, month, day, hour and minute are shown and seconds are hidden. The selection is
        // written, as yyyy-MM-dd HH:mm:ss, into the view the picker was shown for.
        timePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                TextView t = (TextView) v;
                t.setText(DateUtil.format2(date, "yyyy-MM-dd HH:mm:ss"));
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "")//设置空字符串以隐藏单位提示   hide label
                .isCenterLabel(true)
                .setDividerColor(0xFF000000)
                .setTitleColor(Color.rgb(72,144,238))
                .setDividerColor(Color.rgb(72,144,238))
                .setContentSize(18)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setDecorView((ViewGroup) null).isDialog(true).build();
    }

    /**
     * Sends the reservation for the current buildingId with the given type, time, name, phone and
     * remark. Success shows a fixed toast, and an error shows the server's message.
     */
    private void submitAppoint(int type, String name, String phone, String time, String remark) {
        AppEnvironment.getInstance().getEntityHelper().createUserReservation(type + "", buildingId, time, name, phone, remark, false, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper object) {
                handleAppointResult(object);
            }

            public void handleAppointResult(EntityWrapper entity) {
                ToastUtils.showToast("提交预约成功");
            }

            @Override
            public void onErrorResponse(String errCode, String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        }, this.getSelfActivity());
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.txtCounter) {
                // Opens the calculator page at ServerConfig.CALC_URL with an empty title.
                NormalWebActivity.enterActivity(getSelfActivity(), "", ServerConfig.CALC_URL, true);
            } else if (id == R.id.txtVR) {
                reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_C_2);
                updateTabs(0);
                // The tab highlight always changes, but the pager jumps only when a VR page exists
                // at index 0.
                if (vrPageIndex == 0)
                    picPager.setPosition(vrPageIndex);
            } else if (id == R.id.txtVideo) {
                reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_C_3);
                updateTabs(1);
                // Jumps to the video cover's index.
                picPager.setPosition(videoPageIndex);
            } else if (id == R.id.txtBuildPic) {
                reportEvent(ReportConfigs.PageHTDHouseTypeDetail.EVENT_HTD_HOUSE_TYPE_DETAIL_C_4);
                updateTabs(2);
                // Jumps to the first plan photo: the page after the video cover when that index is
                // valid and not the last, otherwise the page after vrPageIndex. With VR only and
                // two photos, videoPageIndex is 0 and the size is 3, so the pager goes to 1; with
                // nothing, it goes to -1 + 1 = 0.
                if (videoPageIndex >= 0 && videoPageIndex < picList.size() - 1)
                    picPager.setPosition(videoPageIndex + 1);
                else
                    picPager.setPosition(vrPageIndex + 1);
            } else if (id == R.id.txtShareBtn) {
                share2();
            } else if (id == R.id.txtCallBtn) {
                // Dials the sales number passed in through the Intent.
                SystemUtils.dialPhone(getSelfActivity(), saleCall);
            } else if (id == R.id.txtAppointBtn) {
                // The bottom button and the appointment icon both start a viewing appointment.
                requestAppoint(0);
            } else if (id == R.id.ivAppoint) {
                requestAppoint(0);
            } else if (id == R.id.ivOpen) {
                requestAppoint(2);
            } else if (id == R.id.ivChangePrice) {
                requestAppoint(1);
            } else if (id == R.id.txtAgentMore) {
                // Opens the full consultant list with the same house-type, building and
                // star-switch values used for the three preview rows.
                AgentListActivity.entryActivity(getSelfActivity(), buildTypeId, isFromPre, buildingId, false, detail.getBuilding_star_switch(), detail.getBuilding_vo().getName());
            } else if (id == R.id.txtHouseMore) {
                // Opens the full for-sale house list for this house type.
                BuildTypeSaleHouseActivity.entryActivity(getSelfActivity(), buildTypeId);
            }
        }
    };

    /**
     * Share results are only logged; a cancel or start changes nothing on screen.
     */
    private UMShareListener shareListener = new UMShareListener() {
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

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    /**
     * Keys must match those read in onCreate. The consultant entity may be null, in which case the
     * shadow IM bar stays hidden.
     */
    public static void entryActivity(Context context, String buildTypeId, boolean isPreFlag, String saleCall, ArrangeConsultantEntityWrapper.ArrangeConsultantEntity entity) {
        Intent intent = new Intent(context, BuildTypeDetailActivity.class);
        intent.putExtra("buildtype_id", buildTypeId);
        intent.putExtra("isFromPre", isPreFlag);
        intent.putExtra("sale_call", saleCall);
        intent.putExtra("arrangeConsultantEntity", entity);
        context.startActivity(intent);
    }
}
