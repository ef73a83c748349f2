/*
 * Runs the personal-center screen. It builds a grid menu from three parallel arrays and filters it
 * with server switches held in session and holder singletons. Each time its tab resumes, it loads
 * agent registration, wallet status and invitation counts. Clicks are routed to activities, in-app
 * web pages or the QR scanner. The callbacks share several fields: walletPending, firstBindCard,
 * agentInfo, dealDetail and loadingDialog. Deal data is fetched only from the wallet-status
 * callbacks, so firstBindCard is set before updateDealInfo formats any commission amount.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tallalix.zxing.activity.CaptureActivity;
import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.analytics.IconShowHolder;
import com.obdavex.app.wqhouse.model.analytics.WalletStatusHolder;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.CheckMyBillBtnEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetInvitedDataCountEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetMingYuanTokenEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetWalletStatusEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetWalletUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IconShowEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IsMineAgentRegisterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyDealDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyShareNumberEntityWrapper;
import com.obdavex.app.wqhouse.ui.attenion.MyAttentionActivity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.event.MyEventActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare.InvatePosterShareActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invateRecord.MyInvateRecordActivity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.UnopenWalletActivity;
import com.obdavex.app.wqhouse.ui.house.book.MyBookActivity;
import com.obdavex.app.wqhouse.ui.integralmall.IntegralMallActivity;
import com.obdavex.app.wqhouse.ui.order.MyOrderActivity;
import com.obdavex.app.wqhouse.ui.promotion.MyCardActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.usercenter.MyDetailEditActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.ForgetPasswordActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.autotext.AutofitTextView;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;
import com.obdavex.app.wqhouse.widget.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版个人中心screen
 */

public class NewMineFragment extends BaseFragment implements View.OnClickListener {
    private ImageView scanIcon;
    private ImageView headerImage;
    private TextView nickNameText;
    private TextView nameText;
    private TextView myDetailText;

    private TextView titleText;
    private TextView eventRuleText;

    private LinearLayout invateAboutLayout;
    private TextView invateTitleText;
    private AutofitTextView invateNumText;
    private AutofitTextView walletNumText;
    private AutofitTextView bandCardNumText;

    private ImageView agentAdImage;

    private LinearLayout dealAboutLayout;
    private TextView cityNameText;
    private TextView dealMoreText;

    private LinearLayout commissionLayout;
    private AutofitTextView visitNumText;
    private AutofitTextView signNumText;
    private AutofitTextView commisionBeginAmountText;
    private AutofitTextView commisionFinishAmountText;

    private LinearLayout recommendLayout;
    private LinearLayout myClientLayout;
    private MyGridView gridView;

    private MineGridAdapter menuAdapter;
    private ArrayList<MineGridAdapter.MineGridItem> menuItems;

    private TextView testText;

    private LoadingDialog loadingDialog;

    private boolean isAgent = false;

    /**
     * Share counters kept as a field; no code here assigns it, so it stays null.
     */
    private MyShareNumberEntityWrapper.MyShareNumberEntity shareNumberInfo;

    /**
     * Broker registration result from checkAgentRegister. It stays null until that call succeeds,
     * and the recommend, client and rule clicks do nothing while it is null.
     */
    private IsMineAgentRegisterEntityWrapper.IsMineAgentRegisterEntity agentInfo;
    /**
     * First element of the deal-data list from loadDealDetail. The commission click checks it for
     * null before hasDealData dereferences it.
     */
    private MyDealDetailEntityWrapper.MyDealDetailEntity dealDetail;

    /**
     * menuIcons, menuTitles and menuTypes are read in parallel by index in buildMenu, so all three
     * must keep the same length and order. For example, index 1 gives "我的钱包", pic_mine_wallet and
     * type 10.
     */
    private int menuIcons[] = {
            R.drawable.pic_mine_invite,
            R.drawable.pic_mine_wallet,
            R.drawable.pic_mine_integral,
            R.drawable.pic_mine_attention,
            R.drawable.pic_mine_order,
            R.drawable.pic_mine_card,
            R.drawable.pic_mine_event,
            R.drawable.pic_mine_book,
            R.drawable.pic_mine_bill,
            R.drawable.pic_mine_password_icon,
            R.drawable.pic_mine_setting,
    };
    private String menuTitles[] = {
            "邀请注册",
            "我的钱包",
            "赚积力宝",
            "我的关注",
            "我的订单",
            "我的卡券",
            "我的活动",
            "我的预约",
            "我的权益单",
            "设置密码",
            "设置",
    };
    /**
     * Each type is the action code switched on in the grid click listener, so it must match a case
     * there. Type 10 starts the wallet flow and type 8 opens the integral mall.
     */
    private int menuTypes[] = {
            0, 10, 8, 1, 2, 3, 4, 5, 6, 9, 7
    };
    /**
     * Set only by a tap on the wallet menu item. It tells handleWalletStatus to open or explain
     * the wallet instead of just refreshing deal data, and every path of that callback resets it.
     */
    private boolean walletPending = false;
    /**
     * Recomputed on each background wallet-status refresh. formatAmount shows real commission
     * figures only while this is true and shows "--" otherwise.
     */
    private boolean firstBindCard = false;
    /**
     * Holds the not-opened count, the opened count and the reward amount, in that order, as filled
     * by showInvitedData. The same array goes to MyInvateRecordActivity, and its entries are null
     * until the invitation counts arrive.
     */
    private String[] invateData = new String[3];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout parameters are not resolved against
        // the container.
        return inflater.inflate(R.layout.fragment_mine_new, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The guard avoids a second registration if the activity is created again. onDestroy
        // unregisters the fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();

        // The menu must be fully built and filtered before the adapter is created, because the
        // adapter receives the filtered list.
        buildMenu();
        hideWalletMenuIfNeeded();
        //处理竞管开关赚积力宝icon的显示
        MineGridAdapter.MineGridItem item = new MineGridAdapter.MineGridItem("赚积力宝", R.drawable.pic_mine_integral, 8);
        // With no integral-show switch stored in the session, the entry is always hidden. With a
        // switch, it is shown only when is_show equals 1.
        if (SessionManager.getInstance().getCheckIntegralShowEntity() == null) {
            menuItems.remove(item);
        } else if (SessionManager.getInstance().getCheckIntegralShowEntity() != null && SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show() != 1 && menuItems.contains(item)) {
            menuItems.remove(item);
        }
        menuAdapter = new MineGridAdapter(menuItems);
        gridView.setAdapter(menuAdapter);

        // Listeners are bound after the adapter is set, since the grid click handler reads
        // menuAdapter.
        bindListeners();
        initMenu();
        refreshUserInfo();

        // setFlags replaces all of the paint's flags with just the underline flag, so the rule
        // link is drawn underlined.
        eventRuleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        eventRuleText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Looks up every view from the inflated layout. It must run after onCreateView, because
     * getView() is used throughout.
     */
    private void initViews() {
        scanIcon = (ImageView) getView().findViewById(R.id.ivScan);
        headerImage = (ImageView) getView().findViewById(R.id.ivHeader);
        nickNameText = (TextView) getView().findViewById(R.id.txtNickName);
        nameText = (TextView) getView().findViewById(R.id.txtName);
        myDetailText = (TextView) getView().findViewById(R.id.txtMyDetail);

        titleText = (TextView) getView().findViewById(R.id.txtTitle);
        eventRuleText = (TextView) getView().findViewById(R.id.txtEventRule);

        invateAboutLayout = (LinearLayout) getView().findViewById(R.id.viewInvatationAbout);
        invateTitleText = (TextView) getView().findViewById(R.id.txtInvateTitle);
        invateNumText = (AutofitTextView) getView().findViewById(R.id.txtInvateNum);
        walletNumText = (AutofitTextView) getView().findViewById(R.id.txtWalletNum);
        bandCardNumText = (AutofitTextView) getView().findViewById(R.id.txtBandCardNum);

        agentAdImage = (ImageView) getView().findViewById(R.id.ivAgentAd);

        dealAboutLayout = (LinearLayout) getView().findViewById(R.id.viewDealAbout);
        cityNameText = (TextView) getView().findViewById(R.id.txtCityName);
        dealMoreText = (TextView) getView().findViewById(R.id.txtDealMore);

        commissionLayout = (LinearLayout) getView().findViewById(R.id.viewComission);
        visitNumText = (AutofitTextView) getView().findViewById(R.id.txtVisitNum);
        signNumText = (AutofitTextView) getView().findViewById(R.id.txtSignNum);
        commisionBeginAmountText = (AutofitTextView) getView().findViewById(R.id.txtCommisionBeginAmount);
        commisionFinishAmountText = (AutofitTextView) getView().findViewById(R.id.txtCommisionFinishAmount);

        recommendLayout = (LinearLayout) getView().findViewById(R.id.viewRecommend);
        myClientLayout = (LinearLayout) getView().findViewById(R.id.viewMyClient);
        gridView = (MyGridView) getView().findViewById(R.id.gridview);

        testText = (TextView) getView().findViewById(R.id.txtTest);
        testText.setVisibility(View.GONE);

        // The test entry can appear only when the manifest meta-data ENV_NAME_VALUE is "Dev" or
        // "Backed". In any other environment it stays GONE from the line above.
        String envName = DeviceInfoUtils.getMetaData(getSelfActivity(), "ENV_NAME_VALUE");
        if ("Dev".equals(envName) || "Backed".equals(envName)) {
            String phone = "";
            if (SessionManager.getInstance().getLoginEntity() != null) {
                phone = SessionManager.getInstance().getLoginEntity().getPhone();
            }
            // Within those environments, only the two listed login phones see the entry. A
            // logged-out user has an empty phone and matches neither.
            if ("13000000001".equals(phone) || "13000000002".equals(phone)) {
                testText.setVisibility(View.VISIBLE);
            } else {
                testText.setVisibility(View.GONE);
            }
        }
        testText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebTestActivity.entryActivity(getContext());
            }
        });
    }

    private void bindListeners() {
        headerImage.setOnClickListener(this);
        nameText.setOnClickListener(this);
        myDetailText.setOnClickListener(this);

        scanIcon.setOnClickListener(this);

        agentAdImage.setOnClickListener(this);

        eventRuleText.setOnClickListener(this);

        nickNameText.setOnClickListener(this);

        invateAboutLayout.setOnClickListener(this);

        commissionLayout.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        myClientLayout.setOnClickListener(this);

        // Items are picked by their type rather than their position, because switch-driven
        // removals shift positions. With the bill item removed, position 8 holds "设置密码", whose
        // type is 9.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                switch (menuAdapter.getEntry(index).getBadgeType()) {
                    case 0://立即分享
                        InvatePosterShareActivity.entryActivity(getSelfActivity());
                        break;
                    case 1://我的关注
                        MyAttentionActivity.entryActivity(getSelfActivity());
                        break;
                    case 2://我的订单
                        MyOrderActivity.entryActivity(getSelfActivity());
                        break;
                    case 3://我的卡券
                        MyCardActivity.entryActivity(getSelfActivity());
                        break;
                    case 4://我的活动
                        MyEventActivity.entryActivity(getSelfActivity());
                        break;
                    case 5://我的预约
                        MyBookActivity.entryActivity(getSelfActivity());
                        break;
                    case 6://我的权益单
                        MyBillDetailActivity.entryActivity(getSelfActivity());
                        break;
                    case 7://设置
                        SettingActivity.entryActivity(getSelfActivity());
                        break;
                    case 8://赚积力宝
                        IntegralMallActivity.entryActivity(getSelfActivity());
                        break;
                    case 9://修改密码
                        ForgetPasswordActivity.entryActivity(getSelfActivity());
                        break;
                    // The wallet item does not open a page directly. It marks the request as
                    // user-initiated and reloads the status, and handleWalletStatus then picks the
                    // destination.
                    case 10://打开钱包
                        walletPending = true;
                        loadWalletStatus();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The only menu setup after the adapter exists is the asynchronous bill-button switch, which
     * may remove an item later.
     */
    private void initMenu() {
        loadBillButton();
    }

    @Override
    public void onClick(View v) {
        // The header image, masked phone, detail link and nickname all lead to the same profile
        // edit screen.
        switch (v.getId()) {
            case R.id.ivHeader:
            case R.id.txtName:
            case R.id.txtMyDetail:
            case R.id.txtNickName:
                openDetailEdit();
                break;
            case R.id.ivScan:
                scanQrCode();
                break;
            case R.id.ivAgentAd:
                // A selected city of type 2 gets a toast and no report page.
                if (SessionManager.getInstance().getSelectedCityEntity().getType() == 2) {
                    ToastUtils.showToast("海外项目报备尚未开通，敬请期待。");
                    return;
                }
                // With no report entity in the session, the web page is opened with an empty URL.
                NormalWebActivity.enterActivity(getContext(), "", SessionManager.getInstance().getReportEntity() == null ? "" : SessionManager.getInstance().getReportEntity().getUrl(), true);
                break;
            case R.id.viewComission:
                // Both checks are needed. dealDetail is null until the deal data loads, and
                // hasDealData dereferences it. A record whose counts are all zero opens nothing.
                if (dealDetail == null) {
                    return;
                }
                if (!hasDealData()) {
                    return;
                }
                NormalWebActivity.enterActivity(getContext(), "", dealDetail.getMy_deal_data_url(), true);
                break;
            case R.id.viewRecommend:
                if (agentInfo == null) {
                    return;
                }
                // The broker id is appended as a query parameter. For example, id "B1" gives
                // SMART_SHOP_URL + "/house-front/#/recommend?broker_id=B1".
                NormalWebActivity.enterActivity(getContext(), "", ServerConfig.SMART_SHOP_URL + "/house-front/#/recommend" + "?broker_id=" + agentInfo.getBroker_id(), true);
                break;
            case R.id.viewMyClient:
                if (agentInfo == null) {
                    return;
                }
                NormalWebActivity.enterActivity(getContext(), "", ServerConfig.SMART_SHOP_URL + "/house-front/#/recommendList" + "?broker_id=" + agentInfo.getBroker_id(), true);
                break;
            case R.id.txtEventRule:
                if (agentInfo == null) {
                    return;
                }
                NormalWebActivity.enterActivity(getContext(), "", ServerConfig.SMART_SHOP_URL + "/house-front/#/rule_all" + "?broker_id=" + agentInfo.getBroker_id(), true);
                break;
            case R.id.viewInvatationAbout:
                // Passes the shared invitation array, which may still hold nulls if the counts
                // have not arrived.
                MyInvateRecordActivity.entryActivity(getContext(), invateData, "0", 0);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when logged out, so the header keeps its layout defaults. The EventBus handler
     * calls it again on a user-info change.
     */
    private void refreshUserInfo() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            return;
        }
        LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        String mobile = loginEntity.getPhone();
        // Masks the middle of the phone number. "12345678901" becomes "123****8901". The value
        // must be at least seven characters long, or substring throws.
        mobile = mobile.substring(0, 3) + "****" + mobile.substring(7);
        ViewHelper.setTextSafe(nameText, mobile);
        // The nickname view is only ever made visible here. An empty name leaves it as the layout
        // sets it.
        if (!TextUtils.isEmpty(loginEntity.getName())) {
            nickNameText.setVisibility(View.VISIBLE);
            ViewHelper.setTextSafe(nickNameText, loginEntity.getName());
        }
        ImageLoader.getInstance().displayImage(SystemUtils.toAbsoluteUrl(loginEntity.getPic()), headerImage, ImageOptions.getHeaderOptions());
    }

    /**
     * The ad image and the deal panel are never visible together, so this method decides which one
     * shows.
     */
    private void setAgentState(boolean isAgent) {
        this.isAgent = isAgent;

        // A registered broker whose broker id is empty is treated like a non-agent, and sees the
        // ad. Only agents with a broker id see the deal panel.
        if (!isAgent || (agentInfo != null && TextUtils.isEmpty(agentInfo.getBroker_id()))) {
            agentAdImage.setVisibility(View.VISIBLE);
            dealAboutLayout.setVisibility(View.GONE);
        } else {
            agentAdImage.setVisibility(View.GONE);
            dealAboutLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reveals the invitation panel only once counts arrive. Until then it keeps its layout
     * visibility.
     */
    private void showInvitedData(GetInvitedDataCountEntityWrapper.GetInvitedDataCountEntity entity) {
        invateAboutLayout.setVisibility(View.VISIBLE);

        // Counts are turned into strings with + "" so the array can hold them next to the reward
        // amount, which is already a string.
        invateData[0] = entity.getNo_open_wallet_num() + "";
        invateData[1] = entity.getOpen_wallet_num() + "";
        invateData[2] = entity.getReward_amount_local();

        ViewHelper.setTextSafe(invateNumText, invateData[0] + "");
        ViewHelper.setTextSafe(walletNumText, invateData[1] + "");
        // The third counter is also filled from the opened-wallet count.
        ViewHelper.setTextSafe(bandCardNumText, entity.getOpen_wallet_num() + "");
    }

    /**
     * Requires dealDetail to be set; it is called only right after loadDealDetail assigns it.
     */
    private void updateDealInfo() {
        if (!hasDealData()) {
            // INVISIBLE keeps the "more" link's space in the row, so the layout does not shift
            // between empty and non-empty data.
            dealMoreText.setVisibility(View.INVISIBLE);
        } else {
            dealMoreText.setVisibility(View.VISIBLE);
        }

        ViewHelper.setTextSafe(visitNumText, dealDetail.getCount_visit_sum() + "");
        // An empty contract total shows "0". Other values are parsed leniently by
        // parseDoubleOrZero and then formatted as money.
        ViewHelper.setTextSafe(signNumText, TextUtils.isEmpty(dealDetail.getContract_total_sum_str()) ? "0" : NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(dealDetail.getContract_total_sum_str())));
        ViewHelper.setTextSafe(commisionBeginAmountText, formatAmount(dealDetail.getGrant_total_sum_str()));
        ViewHelper.setTextSafe(commisionFinishAmountText, formatAmount(dealDetail.getOrder_total_sum_str()));
    }

    /**
     * Both commission figures go through here. An empty amount shows "--". A non-empty amount is
     * shown formatted only when firstBindCard is true, so "1200" with firstBindCard false still
     * shows "--".
     */
    private String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return "--";
        }
        if (firstBindCard) {
            return NumberUtils.formatMoney(NumberUtils.parseDoubleOrZero(amount));
        } else {
            return "--";
        }
    }

    /**
     * Returns false only when there are zero visits and all three amount strings are empty or at
     * most zero. Any single positive value makes it true and enables the commission link.
     */
    private boolean hasDealData() {
        return !(dealDetail.getCount_visit_sum() == 0 && (isZeroAmount(dealDetail.getContract_total_sum_str())) && (isZeroAmount(dealDetail.getGrant_total_sum_str())) && (isZeroAmount(dealDetail.getOrder_total_sum_str())));
    }

    private boolean isZeroAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return true;
        }
        // Uses the strict Double.parseDouble, so a non-numeric, non-empty amount throws
        // NumberFormatException instead of counting as zero.
        return Double.parseDouble(amount) <= 0;
    }

    private void openDetailEdit() {
        // Passes the current agent flag, which is false until agent registration succeeds on this
        // fragment.
        MyDetailEditActivity.entryActivity(getSelfActivity(), isAgent);
    }


    /**
     * A logged-out user is sent to code login instead of the scanner.
     */
    private void scanQrCode() {
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
            return;
        }
        // Both camera and storage permissions must already be held to skip the explanation dialog.
        // If either is missing, the user first sees the notice, and only confirming it triggers
        // the system request.
        if (!PermissionUtils.hasPermissions(getSelfActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ConfirmDialog dialog = ConfirmDialog.createDialog(getSelfActivity(), "权限申请声明", "使用相机相关功能，需要赋予相机与手机存储相关权限，否则此功能将无法正常使用。", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "我知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            PermissionUtils.requestPermissions(getSelfActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionUtils.PermissionCallback2() {
                                @Override
                                public void hasPermission(List<String> list, boolean isAllGranted) {
                                    // Only a full grant opens the scanner. A partial grant or a
                                    // denial does nothing, because noPermission is empty.
                                    if (isAllGranted) {
                                        Intent openCameraIntent = new Intent();
                                        openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
                                        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        // Started from this fragment with request code 1001, so
                                        // the result comes back to this fragment's
                                        // onActivityResult.
                                        startActivityForResult(openCameraIntent, 1001);
                                    }
                                }

                                @Override
                                public void noPermission(List<String> list, boolean isAllDenied) {

                                }
                            });
                        }
                    });
            // Touching outside cannot dismiss the notice, so the user must pick one of its two
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            Intent openCameraIntent = new Intent();
            openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
            openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started through the parent fragment, so the support library delivers the 1001 result
            // to that fragment's onActivityResult rather than directly to this one.
            getParentFragment().startActivityForResult(openCameraIntent, 1001);
        }
    }

    /**
     * Asks the server whether the rights-bill entry should show. A response with no data leaves
     * the menu as it is, and an error only shows a toast.
     */
    private void loadBillButton() {
        AppEnvironment.getInstance().getEntityHelper().getYanziTabShow(new ResponseCallback<CheckMyBillBtnEntityWrapper>() {
            @Override
            public void onResponse(CheckMyBillBtnEntityWrapper response) {
                handleBillButton(response);
            }

            public void handleBillButton(CheckMyBillBtnEntityWrapper data) {
                if (data.getData() == null) {
                    return;
                }
                //根据接口返回的开关决定是否显示我的权益单
                MineGridAdapter.MineGridItem item = new MineGridAdapter.MineGridItem("我的权益单",
                        R.drawable.pic_mine_bill, 6);
                // Removes the bill entry when is_show is anything but 1. Resetting the items and
                // notifying the adapter redraws the grid either way.
                if (data.getData().getIs_show() != 1 && menuItems.contains(item)) {
                    menuItems.remove(item);
                }
                menuAdapter.setItems(menuItems);
                menuAdapter.notifyDataSetChanged();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    /**
     * Public entry point for both a wallet tap and the resume refresh, told apart by
     * walletPending. In the "Pre" environment nothing is requested, so deal data never loads
     * there. Logged-out users also trigger no request.
     */
    public void loadWalletStatus() {
        if ("Pre".equals(DeviceInfoUtils.getMetaData(AppEnvironment.getInstance().getContext(), "ENV_NAME_VALUE"))) {
            return;
        }

        if (SessionManager.getInstance().isLoggedIn()) {

            // The loading dialog shows only for a user-initiated tap, and the dismiss calls in the
            // callback are guarded by the same flag.
            if (walletPending) {
                loadingDialog = LoadingDialog.showLoading(getSelfActivity());
            }
            AppEnvironment.getInstance().getEntityHelper().getWalletStatus(new ResponseCallback<GetWalletStatusEntityWrapper>() {
                @Override
                public void onResponse(GetWalletStatusEntityWrapper response) {
                    handleWalletStatus(response);
                }

                public void handleWalletStatus(GetWalletStatusEntityWrapper data) {
                    GetWalletStatusEntityWrapper.GetWalletStatusEntity entity = data.getData();
                    // Stores the status in the shared holder before the adapter is notified, so
                    // the redraw reflects the new status.
                    WalletStatusHolder.getInstance().setWalletStatus(entity);

                    menuAdapter.notifyDataSetChanged();

                    // A null entity is treated as code 0, which falls to the default branch and
                    // shows the message dialog with empty text.
                    int walletCode = (entity != null ? entity.getWallet_code() : 0);

                    if (walletPending) {
                        walletPending = false;
                        switch (walletCode) {
                            // Codes 3 and 6 open the wallet page. The loading dialog stays up
                            // until openWallet's request finishes and dismisses it.
                            case 3:
                            case 6:
                                openWallet();
                                break;
                            // Code 2 leads to the not-yet-opened wallet screen.
                            case 2:
                                loadingDialog.dismiss();
                                UnopenWalletActivity.entryActivity(getSelfActivity());
                                break;
                            default:
                                loadingDialog.dismiss();
                                ConfirmDialog.createDescriptionDialog(getSelfActivity(), "温馨提示", entity != null ? entity.getWallet_msg() : "", "我知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                                break;
                        }
                    } else {
                        // Background refresh path. firstBindCard becomes true only for code 3 or 6
                        // with first_bind_card set, and deal data is fetched afterward so
                        // formatAmount sees the new flag.
                        if ((3 == walletCode || 6 == walletCode) && entity.isFirst_bind_card()) {
                            firstBindCard = true;
                        } else {
                            firstBindCard = false;
                        }

                        loadDealDetail();
                    }
                }

                @Override
                public void onErrorResponse(String errorCode, String errorMsg) {
                    // A failed tap just reports the error and clears the flag. A failed background
                    // refresh still loads deal data, with firstBindCard left at its previous
                    // value.
                    if (walletPending) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(errorMsg);
                        walletPending = false;
                    } else {
                        loadDealDetail();
                    }
                }
            }, getSelfActivity());
        }
    }

    /**
     * Second step of the wallet tap. It fetches the wallet home URL and opens it in a web page,
     * and it dismisses the loading dialog opened in loadWalletStatus on both success and failure.
     */
    private void openWallet() {
        AppEnvironment.getInstance().getEntityHelper().getWalletUrl(new ResponseCallback<GetWalletUrlEntityWrapper>() {
            @Override
            public void onResponse(GetWalletUrlEntityWrapper response) {
                handleWalletUrl(response);
            }

            public void handleWalletUrl(GetWalletUrlEntityWrapper entity) {
                loadingDialog.dismiss();
                NormalWebActivity.enterActivity(getSelfActivity(), "我的示例钱包", entity.getData().getWallet_home_url(), false);
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    /**
     * Returns early once agent registration has succeeded, so later resumes skip the token and
     * registration calls. Until then every resume repeats them.
     */
    private void loadMingYuanToken() {
        if (isAgent) {
            return;
        }
        // Reassigns the shared loadingDialog field, which the wallet flow also uses, so whichever
        // flow assigned it last owns the dialog the callbacks dismiss.
        loadingDialog = LoadingDialog.showLoading(getContext());
        AppEnvironment.getInstance().getEntityHelper().getMingYuanToken(new ResponseCallback<GetMingYuanTokenEntityWrapper>() {
            @Override
            public void onResponse(GetMingYuanTokenEntityWrapper response) {
                handleMingYuanToken(response);
            }

            public void handleMingYuanToken(GetMingYuanTokenEntityWrapper data) {
                // With no token data the chain stops and the agent state is left unchanged.
                if (data.getData() == null) {
                    loadingDialog.dismiss();
                    return;
                }
                checkAgentRegister(data.getData().getAccess_token());
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    /**
     * Second step after loadMingYuanToken. It registers or looks up the broker by the login phone,
     * and each path dismisses the loading dialog started there.
     */
    private void checkAgentRegister(String token) {
        if (SessionManager.getInstance().getLoginEntity() == null) {
            loadingDialog.dismiss();
            setAgentState(false);
            return;
        }
        AppEnvironment.getInstance().getEntityHelper().registerMingYuanBroker(SessionManager.getInstance().getLoginEntity().getPhone(), token, new ResponseCallback<IsMineAgentRegisterEntityWrapper>() {
            @Override
            public void onResponse(IsMineAgentRegisterEntityWrapper response) {
                handleAgentRegister(response);
            }

            public void handleAgentRegister(IsMineAgentRegisterEntityWrapper data) {
                loadingDialog.dismiss();

                // Any successful response marks the user as an agent. setAgentState then falls
                // back to the ad view if the returned broker id is empty.
                agentInfo = data.getData();
                setAgentState(true);
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                // A failed registration shows the non-agent ad view and leaves agentInfo as it
                // was.
                loadingDialog.dismiss();
                setAgentState(false);
            }
        }, getSelfActivity());
    }

    /**
     * Errors are ignored, so the invitation panel keeps its previous state and data.
     */
    private void loadInvitedCount() {
        AppEnvironment.getInstance().getEntityHelper().getInvitedDataCount(new ResponseCallback<GetInvitedDataCountEntityWrapper>() {
            @Override
            public void onResponse(GetInvitedDataCountEntityWrapper response) {
                handleInvitedCount(response);
            }

            public void handleInvitedCount(GetInvitedDataCountEntityWrapper data) {
                showInvitedData(data.getData());
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
            }
        }, getSelfActivity());
    }

    /**
     * Only the wallet-status callbacks call this. Errors are ignored, so the previous deal panel
     * stays on screen.
     */
    private void loadDealDetail() {
        AppEnvironment.getInstance().getEntityHelper().getMyDealData(new ResponseCallback<MyDealDetailEntityWrapper>() {
            @Override
            public void onResponse(MyDealDetailEntityWrapper response) {
                handleDealDetail(response);
            }

            public void handleDealDetail(MyDealDetailEntityWrapper data) {
                // Only the first element of the returned list is used, so the response must hold
                // at least one element.
                dealDetail = data.getData().get(0);
                updateDealInfo();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
            }
        }, getSelfActivity());
    }

    /**
     * Builds a new list each time from the three parallel arrays, so any earlier removals are
     * undone.
     */
    private void buildMenu() {
        menuItems = new ArrayList<MineGridAdapter.MineGridItem>();
        for (int i = 0; i < menuIcons.length; i++) {
            MineGridAdapter.MineGridItem menuItem = new MineGridAdapter.MineGridItem(menuTitles[i],
                    menuIcons[i], menuTypes[i]);
            menuItems.add(menuItem);
        }
    }

    /**
     * Must run before the adapter is created. A missing icon-show holder keeps the wallet entry.
     */
    private void hideWalletMenuIfNeeded() {
        if (null == IconShowHolder.getInstance().getIconShow()) {
            return;
        }
        List<IconShowEntityWrapper.IconShowEntity> entityList = IconShowHolder.getInstance().getIconShow().getData();
        for (IconShowEntityWrapper.IconShowEntity entity : entityList) {
            // The commission switch is skipped on purpose. Only the wallet switch changes this
            // grid, removing the wallet entry when its is_show is anything but 1.
            if ("GET_MYCOMMISSION_TAB_SHOW".equals(entity.getCode())) {
                continue;
            } else if ("GET_MYPACKET_TAB_SHOW".equals(entity.getCode())) {
                if (entity.getIs_show() != 1) {
                    MineGridAdapter.MineGridItem item = new MineGridAdapter.MineGridItem(
                            "我的钱包", R.drawable.pic_mine_wallet, 10);
                    menuItems.remove(item);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The fragment may resume while another home tab is showing. Data is loaded only when the
        // host HomeActivity's current tab equals the "text" argument, and this requires the host
        // to be a HomeActivity and the argument to be present.
        if (((HomeActivity) getActivity()).getCurrenTab().equals(getArguments().getString("text"))) {
            // These three requests run independently and their callbacks can arrive in any order.
            // Deal data is chained after wallet status, not after these calls.
            loadMingYuanToken();
            loadWalletStatus();
            loadInvitedCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration in onActivityCreated, so events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Only a scan that returned RESULT_OK is handled. Its "result" extra is passed to
            // QrCodeHandler, and cancelling the scanner does nothing.
            case 1001:
                if (Activity.RESULT_OK == resultCode) {
                    String qrCode = data.getExtras().getString("result");
                    QrCodeHandler qrCodeHandler = new QrCodeHandler(getSelfActivity());
                    qrCodeHandler.handleScanResult(qrCode);
                }
                break;
        }
    }

    /**
     * Called by the greenrobot EventBus for posted EventBusObject instances, matched by the
     * onEvent method name. Only the "USER_INFO_CHANGE" key refreshes the header, and other keys
     * are ignored.
     */
    public void onEvent(EventBusObject data) {
        if ("USER_INFO_CHANGE".equals(data.getKey())) {
            refreshUserInfo();
        }
    }
}
