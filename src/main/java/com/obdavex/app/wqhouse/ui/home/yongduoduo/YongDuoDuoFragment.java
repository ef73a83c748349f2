/*
 * Home tab fragment that shows invite statistics, a looping pager of deal cards and a list of
 * recommended clients, and switches its layout by broker status. reloadData shows a loading dialog
 * and starts the invite-count and wallet-state requests. Whether the wallet call succeeds or
 * fails, it then starts loadPageData, which fetches deals and clients. The deal cards are
 * clickable only when the wallet is bound. loadMyClients closes the dialog on each of its paths.
 * Broker status is read from the session, and when the user is not a broker, each resume fetches a
 * token, registers the broker and reapplies that status. needRefresh is set by pull-to-refresh, by
 * login events and at first creation, and it is cleared only after clients load.
 */
package com.obdavex.app.wqhouse.ui.home.yongduoduo;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.config.ServerConfig;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetInvitedDataCountEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetMingYuanTokenEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetProtocolByTypeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.IsMineAgentRegisterEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyClientsEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.MyDealDetailEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare.InvatePosterShareActivity;
import com.obdavex.app.wqhouse.ui.home.mine.invateRecord.MyInvateRecordActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ScreenUtil;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

import de.greenrobot.event.EventBus;

import java.util.List;

public class YongDuoDuoFragment extends BaseFragment {

    /**
     * pauseTime and resumeTime bracket one visible stretch, and their difference in milliseconds
     * is reported as the stay time.
     */
    private long pauseTime;
    private long resumeTime;
    private NormalTitleBar titleBar;
    private SwipeRefreshLayout refreshLayout;
    private LinearLayout inviteRecordLayout;
    private TextView registerNumText;
    private TextView inviteNumText;
    private LinearLayout rewardLayout;
    private TextView rewardNumText;
    private TextView describeText;
    private TextView goInviteText;
    private ImageView brokerBgImage;
    private LinearLayout brokerLayout;
    private ViewPager dealPager;
    private ImageView recommandImage;
    private LinearLayout myClientLayout;
    private TextView clientMoreButton;
    private LinearLayout registerNumLayout;
    private LinearLayout inviteNumLayout;
    private LinearLayout rewardNumLayout;
    private TextView attendButton;
    private TextView inviteRuleText;
    private GetProtocolByTypeEntityWrapper.GetProtocolByTypeEntity protocol;
    private Activity activity;
    private LoadingDialog loadingDialog;
    private LoginEntityWrapper.LoginEntity.BrokerBean brokerBean;
    /**
     * Set from the session only by refreshBrokerState. It decides which header layout shows and
     * whether the "more clients" button does anything.
     */
    private boolean isBroker = false;
    private boolean isNewWalletBound = false;
    /**
     * While true, loadMyClients fetches clients and onResume reloads even when another tab is
     * current.
     */
    private boolean needRefresh = true;
    /**
     * Filled by showInviteData: index 0 holds the no-open-wallet count, 1 the open-wallet count
     * and 2 the reward amount. Passed as a whole to the invite record screen.
     */
    private String[] statNumbers = new String[3];
    /**
     * Returned with the invite counts and handed unchanged to the invite record screen.
     */
    private String commissionTabSwitch;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ydd, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registration is checked first because registering the same subscriber twice with
        // EventBus throws. Views must be looked up before listeners are bound and before
        // refreshBrokerState toggles their visibility.
        super.onActivityCreated(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        bindListeners();
        refreshBrokerState();
        // Kept for inflating client rows in showMyClients.
        activity = getSelfActivity();
        loadProtocol();
    }

    private void initViews() {
        titleBar = getView().findViewById(R.id.tabs);
        refreshLayout = getView().findViewById(R.id.swipeRefreshLayout);
        inviteRecordLayout = getView().findViewById(R.id.viewInvateRecord);
        registerNumText = getView().findViewById(R.id.txtRegisterNum);
        inviteNumText = getView().findViewById(R.id.txtInvateNum);
        rewardLayout = getView().findViewById(R.id.viewReward);
        rewardNumText = getView().findViewById(R.id.txtRewardNum);
        describeText = getView().findViewById(R.id.tv_describe);
        goInviteText = getView().findViewById(R.id.tv_go_invite);
        goInviteText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        brokerBgImage = getView().findViewById(R.id.ivBrockerBg);
        brokerLayout = getView().findViewById(R.id.viewIsBroker);
        dealPager = getView().findViewById(R.id.viewPager);
        recommandImage = getView().findViewById(R.id.ivRecommand);
        myClientLayout = getView().findViewById(R.id.viewMyClient);
        clientMoreButton = getView().findViewById(R.id.txtClientMoreBtn);
        registerNumLayout = getView().findViewById(R.id.viewRegisterNum);
        inviteNumLayout = getView().findViewById(R.id.viewInvateNum);
        rewardNumLayout = getView().findViewById(R.id.viewRewardNum);
        attendButton = getView().findViewById(R.id.txtAttendButton);
        inviteRuleText = getView().findViewById(R.id.txtInvateRule);

        clientMoreButton.setVisibility(View.GONE);

        // Colours the spinner of the pull-to-refresh view.
        int[] googleColors = getResources().getIntArray(R.array.google_colors);
        refreshLayout.setColorSchemeColors(googleColors);

        // calculate register banner height
        int bannerHeight = (int) ((((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(30.0F))) * 590) / 692 + 0.5f);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
        layoutParams.setMargins(ScreenUtil.dpToPx(15.0F), 28, ScreenUtil.dpToPx(15.0F), 30);
        brokerBgImage.setLayoutParams(layoutParams);

        // calculate recommend banner height
        int recommandHeight = (int) ((((ScreenUtil.getScreenWidth() - ScreenUtil.dpToPx(30.0F))) * 150) / 662 + 0.5f);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, recommandHeight);
        layoutParams1.setMargins(ScreenUtil.dpToPx(15.0F), 20, ScreenUtil.dpToPx(15.0F), 0);
        recommandImage.setLayoutParams(layoutParams1);

    }

    /**
     * Hides the spinner after 500 ms, whether or not the requests started with it have finished.
     */
    private void stopRefreshDelayed() {
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 500);
    }

    private void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // needRefresh forces the client list to reload. Resetting currentPage makes the
                // rebuilt deal pager start from its middle again.
                needRefresh = true;
                currentPage = -1;
                reloadData();
                loadProtocol();
            }
        });

        registerNumLayout.setOnClickListener(clickListener);
        inviteNumLayout.setOnClickListener(clickListener);
        rewardNumLayout.setOnClickListener(clickListener);

        brokerBgImage.setOnClickListener(clickListener);
        recommandImage.setOnClickListener(clickListener);
        clientMoreButton.setOnClickListener(clickListener);
        goInviteText.setOnClickListener(clickListener);
        attendButton.setOnClickListener(clickListener);
        inviteRuleText.setOnClickListener(clickListener);

    }

    @Override
    public void onPause() {
        // The stay time is the milliseconds since the last onResume, sent as a string.
        pauseTime = System.currentTimeMillis();
        recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_V_1, "" + (pauseTime - resumeTime));
        super.onPause();
    }

    /**
     * The stay time is optional. When none is passed, an empty string is reported.
     */
    private void recordAction(String code, String... stayTimes) {
        UserOperateActionEntity.UserOperateActionBean bean = new UserOperateActionEntity.UserOperateActionBean();
        bean.setPage(ReportConfigs.PageYDDMHome.PAGE_YDDM_HOME);
        bean.setPage_action_code(code);
        bean.setStay_time(stayTimes.length > 0 ? stayTimes[0] : "");
        ReportRecordHelper.getInstance().addEvent(bean);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The three stat blocks open the same record screen, with tab index 0, 1 or 2 and the
            // current statNumbers.
            switch (view.getId()) {
                case R.id.viewRegisterNum:
                    MyInvateRecordActivity.entryActivity(getSelfActivity(), statNumbers, commissionTabSwitch, 0);
                    recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_7);
                    break;
                case R.id.viewInvateNum:
                    MyInvateRecordActivity.entryActivity(getSelfActivity(), statNumbers, commissionTabSwitch, 1);
                    recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_8);
                    break;
                case R.id.viewRewardNum:
                    MyInvateRecordActivity.entryActivity(getSelfActivity(), statNumbers, commissionTabSwitch, 2);
                    recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_9);
                    break;
                case R.id.ivBrockerBg:
                case R.id.ivRecommand:
                    // Both banners share the navigation below and differ only in the event they
                    // report.
                    if (view.getId() == R.id.ivBrockerBg) {
                        recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_5);
                    } else {
                        recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_1);
                    }
                    // Opens nothing unless the session holds a report entry with a non-empty URL.
                    // When the selected city has type 2, a toast is shown instead.
                    if (SessionManager.getInstance().getReportEntity() != null && !TextUtils.isEmpty(SessionManager.getInstance().getReportEntity().getUrl())) {
                        if (SessionManager.getInstance().getSelectedCityEntity().getType() == 2) {
                            ToastUtils.showToast("海外项目报备尚未开通，敬请期待。");
                            return;
                        }
                        String url = SessionManager.getInstance().getReportEntity().getUrl();
                        NormalWebActivity.enterActivity(getContext(), "", url, true);
                    }
                    break;
                case R.id.txtClientMoreBtn:
                    // Returns without reporting anything for non-brokers, so brokerBean is known
                    // when the URL is built.
                    if (!isBroker) return;
                    recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_21);
                    NormalWebActivity.enterActivity(getContext(), "", ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/recommendList?broker_id=" + brokerBean.getBroker_id(), true);
                    break;
                case R.id.tv_go_invite:
                    InvatePosterShareActivity.entryActivity(getSelfActivity());
                    recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_11);
                    break;
                case R.id.txtAttendButton:
                    recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_10);
                    // protocol is still null until loadProtocol succeeds, and then an empty URL is
                    // opened.
                    NormalWebActivity.enterActivity(getSelfActivity(), "", protocol != null ? protocol.getSign_level_commission_url() : "", true);
                    break;
                case R.id.txtInvateRule:
                    recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_12);
                    NormalWebActivity.enterActivity(getSelfActivity(), "", protocol != null ? protocol.getProtocol_url() : "", true);
                    break;
            }
        }
    };

    /**
     * A user counts as a broker only when logged in with a broker record whose ID is non-empty.
     * Brokers see the broker layout and everyone else sees the banner image.
     */
    private void refreshBrokerState() {
        if (SessionManager.getInstance().isLoggedIn()) {
            brokerBean = SessionManager.getInstance().getLoginEntity().getBroker_user();
            isBroker = brokerBean != null && !TextUtils.isEmpty(brokerBean.getBroker_id());
        } else {
            isBroker = false;
        }
        if (!isBroker) {
            brokerBgImage.setVisibility(View.VISIBLE);
            brokerLayout.setVisibility(View.GONE);
        } else {
            brokerBgImage.setVisibility(View.GONE);
            brokerLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
        recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_V_0);
        // Reloads when the HomeActivity's current tab equals this fragment's "text" argument, or
        // when needRefresh is set. The cast assumes the host is a HomeActivity.
        if (((HomeActivity) getActivity()).getCurrenTab().equals(getArguments().getString("text")) || needRefresh) {
            reloadData();
        }
        // Runs on each resume and returns at once for brokers.
        loadAccessToken();
    }

    private void loadProtocol() {
        // Requests protocol type "1". Errors are ignored, so protocol keeps its earlier value and
        // starts as null.
        AppEnvironment.getInstance().getEntityHelper().getProtocolByType("1", new ResponseCallback<GetProtocolByTypeEntityWrapper>() {
            @Override
            public void onResponse(GetProtocolByTypeEntityWrapper response) {
                handleProtocol(response);
            }

            @Override
            public void onErrorResponse(String code, String errorMsg) {

            }

            public void handleProtocol(GetProtocolByTypeEntityWrapper entityWrapper) {
                // showInviteData reads protocol, so its layout depends on whether this reply
                // arrives before the invite counts.
                protocol = entityWrapper.getData();
            }
        }, getSelfActivity());
    }

    private void loadAccessToken() {
        if(isBroker) return;
        AppEnvironment.getInstance().getEntityHelper().getMingYuanToken(new ResponseCallback<GetMingYuanTokenEntityWrapper>() {
            @Override
            public void onResponse(GetMingYuanTokenEntityWrapper response) {
                handleAccessToken(response);
            }

            @Override
            public void onErrorResponse(String code, String errorMsg) {
                // A failed token request only reapplies the broker state already in the session.
                refreshBrokerState();
            }

            public void handleAccessToken(GetMingYuanTokenEntityWrapper entityWrapper) {
                queryBrokerInfo(entityWrapper.getData().getAccess_token());
            }
        }, getSelfActivity());
    }

    /**
     * Needs the login entity, from which the phone number is sent with the token.
     */
    private void queryBrokerInfo(String accessToken) {
        if (SessionManager.getInstance().getLoginEntity() == null) return;
        AppEnvironment.getInstance().getEntityHelper().registerMingYuanBroker(SessionManager.getInstance().getLoginEntity().getPhone(), accessToken, new ResponseCallback<IsMineAgentRegisterEntityWrapper>() {
            @Override
            public void onResponse(IsMineAgentRegisterEntityWrapper response) {
                handleBrokerInfo(response);
            }

            @Override
            public void onErrorResponse(String code, String errorMsg) {
                refreshBrokerState();
            }

            public void handleBrokerInfo(IsMineAgentRegisterEntityWrapper entityWrapper) {

                // Builds a broker record from the reply and stores it on the session's login
                // entity. refreshBrokerState then picks it up and switches to the broker layout if
                // the returned ID is non-empty.
                LoginEntityWrapper.LoginEntity.BrokerBean brokerBean = new LoginEntityWrapper.LoginEntity.BrokerBean();
                brokerBean.setBroker_id(entityWrapper.getData().getBroker_id());
                brokerBean.setName(entityWrapper.getData().getBroker_name());
                brokerBean.setPhone(entityWrapper.getData().getBroker_tel());

                SessionManager.getInstance().getLoginEntity().setBroker_user(brokerBean);
                refreshBrokerState();
            }
        }, getSelfActivity());

    }

    private void reloadData() {
        stopRefreshDelayed();
        // Replaces the dialog reference. loadMyClients later dismisses the most recent one.
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        loadInviteCount();
        // The invite-count request runs alongside this chain and never touches the loading dialog.
        loadWalletState();
    }

    private void loadInviteCount() {
        AppEnvironment.getInstance().getEntityHelper().getInvitedDataCount(new ResponseCallback<GetInvitedDataCountEntityWrapper>() {
            @Override
            public void onResponse(GetInvitedDataCountEntityWrapper response) {
                handleInviteCount(response);
            }

            @Override
            public void onErrorResponse(String code, String errorMsg) {

            }

            public void handleInviteCount(GetInvitedDataCountEntityWrapper wrapper) {
                showInviteData(wrapper.getData());
            }
        }, getSelfActivity());
    }

    private void loadWalletState() {
        AppEnvironment.getInstance().getEntityHelper().getWalletReportStatus(new ResponseCallback<GetNewWalletStateEntityWrapper>() {
            @Override
            public void onResponse(GetNewWalletStateEntityWrapper response) {
                handleWalletState(response);
            }

            @Override
            public void onErrorResponse(String code, String errorMsg) {
                // A failed wallet check counts as unbound, so the deal cards become unclickable,
                // but deals and clients still load.
                isNewWalletBound = false;
                loadPageData();
            }

            public void handleWalletState(GetNewWalletStateEntityWrapper entityWrapper) {
                // Only the value 1 counts as bound.
                if (entityWrapper.getData().getIs_new_wallet_bindcard() == 1) {
                    isNewWalletBound = true;
                } else {
                    isNewWalletBound = false;
                }
                loadPageData();
            }
        }, getSelfActivity());
    }

    private void loadPageData() {
        loadDealDetails();
        loadMyClients();
    }

    private void loadDealDetails() {
        AppEnvironment.getInstance().getEntityHelper().getMyDealData(new ResponseCallback<MyDealDetailEntityWrapper>() {
            @Override
            public void onResponse(MyDealDetailEntityWrapper response) {
                handleDealDetails(response);
            }

            @Override
            public void onErrorResponse(String code, String errorMsg) {

            }

            public void handleDealDetails(MyDealDetailEntityWrapper wrapper) {
                setupDealPager(wrapper.getData());
            }
        }, getSelfActivity());
    }

    private void loadMyClients() {
        // Clients load only while needRefresh is set and a broker record exists. Otherwise the
        // dialog closes at once.
        if (needRefresh && brokerBean != null) {
            AppEnvironment.getInstance().getEntityHelper().getMyClients(brokerBean.getBroker_id(), new ResponseCallback<MyClientsEntityWrapper>() {
                @Override
                public void onResponse(MyClientsEntityWrapper response) {
                    handleMyClients(response);
                }

                @Override
                public void onErrorResponse(String code, String errorMsg) {
                    loadingDialog.dismiss();
                }

                public void handleMyClients(MyClientsEntityWrapper wrapper) {
                    loadingDialog.dismiss();
                    // Cleared only on a reply, so a failed request is retried on the next reload
                    // or resume.
                    needRefresh = false;
                    if (wrapper == null) return;
                    showMyClients(wrapper.getData());
                }
            }, getSelfActivity());
        } else {
            loadingDialog.dismiss();
        }
    }

    private void showInviteData(GetInvitedDataCountEntityWrapper.GetInvitedDataCountEntity entity) {

        // The reward amount shows only when the protocol has sign_level_commission "1". A missing
        // or other protocol shows the attend button instead.
        if (protocol == null) {
            rewardNumText.setVisibility(View.GONE);
            attendButton.setVisibility(View.VISIBLE);
        } else if ("1".equals(protocol.getSign_level_commission())) {
            rewardNumText.setVisibility(View.VISIBLE);
            attendButton.setVisibility(View.GONE);
        } else {
            rewardNumText.setVisibility(View.GONE);
            attendButton.setVisibility(View.VISIBLE);
        }

        String commissionLevelText = "<font size=14 color='#9a9a9a'>被邀请人推荐成交，坐享</font><font size=14 color='#ff6161'>1‰</font><font size=14 color='#9a9a9a'>邀享金奖励</font>";

        // Falls back to the built-in HTML text when the server gives no description.
        if (!TextUtils.isEmpty(entity.getCommission_level_desc())) {
            commissionLevelText = entity.getCommission_level_desc();
        }
        describeText.setText(Html.fromHtml(commissionLevelText));

        commissionTabSwitch = entity.getCommission_level_tab_switch();
        // This layout is hidden on every call, whatever the data.
        rewardLayout.setVisibility(View.GONE);

        // The counts are turned into strings so all three share one array with the reward amount.
        statNumbers[0] = "" + entity.getNo_open_wallet_num();
        statNumbers[1] = "" + entity.getOpen_wallet_num();
        statNumbers[2] = entity.getReward_amount_local();

        ViewHelper.setTextSafe(registerNumText, statNumbers[0]);
        ViewHelper.setTextSafe(inviteNumText, statNumbers[1]);
        ViewHelper.setTextSafe(rewardNumText, statNumbers[2]);
    }

    /**
     * Last selected pager page, or -1 when the pager should start from its middle.
     */
    private int currentPage = -1;

    private void setupDealPager(List<MyDealDetailEntityWrapper.MyDealDetailEntity> entities) {
        dealPager.getLayoutParams().height = ScreenUtil.dpToPx(300.0F);
        // Uses wider right padding when there is more than one deal.
        if (entities.size() > 1) {
            dealPager.setPadding(ScreenUtil.dpToPx(15.0F), 0, ScreenUtil.dpToPx(30.0F), 0);
        } else {
            dealPager.setPadding(ScreenUtil.dpToPx(15.0F), 0, ScreenUtil.dpToPx(15.0F), 0);
        }

        // A new adapter is built on every reload. Its cards are clickable only when the wallet is
        // bound.
        DealDataPagerAdapter pagerAdapter = new DealDataPagerAdapter(entities);
        pagerAdapter.setClickable(isNewWalletBound);
        dealPager.setAdapter(pagerAdapter);
        dealPager.setOffscreenPageLimit(3);
        dealPager.setPageMargin(ScreenUtil.dpToPx(10.0F));

        // With three deals the start is page 3000 of 6000. 3000 % 3 is 0, so the first deal shows
        // with room to swipe both ways. Otherwise the last selected page is restored.
        dealPager.setCurrentItem(currentPage == -1 ? (entities.size() * 1000) : currentPage);
        // Removes the listener from the previous reload so only one tracks the selection.
        dealPager.clearOnPageChangeListeners();
        dealPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void showMyClients(MyClientsEntityWrapper.MyClientsEntity entity) {
        // When the list is empty, the earlier rows and the button state stay as they were.
        if (entity == null || entity.getItems() == null || entity.getItems().size() == 0) {
            return;
        }
        // The button is revealed only once clients exist, though clicks still require broker
        // status.
        clientMoreButton.setVisibility(View.VISIBLE);
        myClientLayout.removeAllViews();

        for (MyClientsEntityWrapper.MyClientsEntity.ItemsBean itemsBean : entity.getItems()) {
            View clientItem = View.inflate(activity, R.layout.item_ydd_my_recommand_client, null);

            TextView userInfoNameText = clientItem.findViewById(R.id.txtNameAndPhone);
            TextView buildingNameText = clientItem.findViewById(R.id.txtBuild);
            TextView agentNameText = clientItem.findViewById(R.id.txtAgentName);
            TextView timeText = clientItem.findViewById(R.id.txtTime);

            // Name and phone number are joined with two spaces.
            ViewHelper.setTextSafe(userInfoNameText, itemsBean.getCst_name() + "  " + itemsBean.getCst_tels());
            ViewHelper.setTextSafe(buildingNameText, "报备项目:" + itemsBean.getProject_name());
            ViewHelper.setTextSafe(agentNameText, itemsBean.getLatest_status());
            ViewHelper.setTextSafe(timeText, itemsBean.getCreate_on());

            clientItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    recordAction(ReportConfigs.PageYDDMHome.EVENT_YDDM_HOME_C_20);

                    // The broker ID is read from the field when the row is clicked, not when it
                    // was built.
                    NormalWebActivity.enterActivity(getSelfActivity(), "", ServerConfig.SMART_SHOP_URL + "/rfhouse-front/#/recommendDetail?broker_id=" + brokerBean.getBroker_id() + "&recommend_id=" + itemsBean.getRecommend_id(), true);
                }
            });
            myClientLayout.addView(clientItem);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onActivityCreated.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus when an EventBusObject is posted. A login change only sets needRefresh,
     * so data reloads on the next resume.
     */
    public void onEvent(EventBusObject eventBusObject) {
        if (("LOGIN_STATE_CHANGE").equals(eventBusObject.getKey())) {
            needRefresh = true;
        }
    }

    public void emptyAction() {

    }
}
