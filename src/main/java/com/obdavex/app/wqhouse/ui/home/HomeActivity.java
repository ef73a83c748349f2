/*
 * Hosts the four bottom tabs of the main screen and, after start-up, runs a chain of requests that
 * decides which pop-ups to show. onCreate builds the tabs and enables push and chat. loadHomeAds
 * then fetches the home pop-up ads, loadNewAwards fetches new awards, checkNewWalletData fetches
 * the wallet state, and showPendingDialogs shows whatever was collected. Each step moves on even
 * when its request fails, and logged-out users skip straight to the last step. Results wait in the
 * adList, awardList and walletState fields between steps, and entryActivity reuses a running
 * instance that selects a tab from the "type" extra in onNewIntent.
 */
package com.obdavex.app.wqhouse.ui.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.liangfeizc.slidepageindicator.CirclePageIndicator;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.UnreadMessageManager;
import com.obdavex.app.wqhouse.model.callback.ApiRequests;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AdEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CheckNewAwardListEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.PicModel;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.ui.common.LoopImagePagerAdapter;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.brokercollege.BrokerCollegeFragmentV2;
import com.obdavex.app.wqhouse.ui.home.house.AdaptiveProportionWidthRelativeLayout;
import com.obdavex.app.wqhouse.ui.home.house.HomeFragmentV3;
import com.obdavex.app.wqhouse.ui.home.mine.MineLoginFragment;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.RealCerticationActivity;
import com.obdavex.app.wqhouse.ui.home.yongduoduo.YDDLoginFragment;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.FragmentTabHostEx;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.AgentProtocolDialog;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends BaseActivity {

    private FragmentTabHostEx tabHost;

    /**
     * The three arrays are read by the same index, so position i in tabFragments, tabIcons and
     * tabNames describes one tab; the names also serve as tab tags, which the change listener
     * compares against.
     */
    private Class[] tabFragments = new Class[]{
            HomeFragmentV3.class,
            BrokerCollegeFragmentV2.class,
            YDDLoginFragment.class,
            MineLoginFragment.class,
    };

    private int[] tabIcons = new int[]{
            R.drawable.selector_home_tab_home,
            R.drawable.selector_home_tab_broker_college,
            R.drawable.selector_home_tab_ydd,
            R.drawable.selector_home_tab_mine,
    };

    private String[] tabNames = new String[]{
            "首页",
            "商学院",
            "佣多多",
            "我的",
    };

    /**
     * Unread-mark views inside the tab indicators for positions 2 and 3, captured while
     * createTabView builds those indicators.
     */
    private View unreadYddView;
    private View unreadMineView;
    /**
     * Filled by the start-up request chain and read by showPendingDialogs; null means the request
     * failed or was never made.
     */
    private List<AdEntityWrapper.AdEntity> adList;
    private List<CheckNewAwardListEntityWrapper.CheckNewAwardListEntity> awardList;
    private GetNewWalletStateEntityWrapper.GetNewWalletStateEntity walletState;

    /**
     * Last "type" extra delivered through onNewIntent; null or empty leaves the current tab alone.
     */
    private String tabType = "";

    public static void entryActivity(Context from) {
        entryActivity(from, null);
    }

    public static void entryActivity(Context from, String type) {
        Intent intent = new Intent(from, HomeActivity.class);
        intent.putExtra("type", type);
        // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity is brought to the front with the
        // activities above it cleared, and it receives the new intent in onNewIntent rather than
        // going through a fresh onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole life of the activity; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_home);

        tabHost = (FragmentTabHostEx) findViewById(android.R.id.tabhost);
        initTabs();

        initPushAndChat();

        // Starts the pop-up chain; dialogs appear only after every request in the chain has
        // answered.
        loadHomeAds();

        // 若用户已登录，就开始链接视频
        if (SessionManager.getInstance().getLoginEntity() != null) {
            // Reads the login entity twice, relying on it staying non-null between the check and
            // the call.
            LiveCallManager.getInstance().connectAsync(SessionManager.getInstance().getLoginEntity().getId());
        }
    }

    private void loadHomeAds() {
        ApiRequests.getInstance().getHomePopup(new ResponseCallback<AdEntityWrapper>() {

            @Override
            public void onResponse(AdEntityWrapper wrapper) {
                handleAds(wrapper);
            }

            public void handleAds(AdEntityWrapper wrapper) {
                // Stores the list even if it is empty; showPendingDialogs checks the size before
                // showing anything.
                adList = wrapper.getData();

                loadNewAwards();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                // A failed ad request still continues the chain, so award and wallet prompts are
                // not lost.
                loadNewAwards();
            }
        }, getSelfActivity());
    }

    private void showAdDialog(final List<AdEntityWrapper.AdEntity> ads) {
        // The chain is asynchronous, so the activity may already be finishing by the time the ads
        // arrive.
        if (isFinishing()) {
            return;
        }
        View v = View.inflate(HomeActivity.this, R.layout.dialog_home_scroll_ad, null);
        AdaptiveProportionWidthRelativeLayout viewAd = (AdaptiveProportionWidthRelativeLayout) v.findViewById(R.id.viewAd);
        AutoScrollViewPager autoScrollViewPager = (AutoScrollViewPager) v.findViewById(R.id.viewPagerAd);
        CirclePageIndicator indicator = (CirclePageIndicator) v.findViewById(R.id.indicator);
        ImageView ivClose = (ImageView) v.findViewById(R.id.ivClose);

        // The ad area is sized from its width using the ratio 1.29.
        viewAd.setProportion(1.29);

        final ViewDialog dialog = new ViewDialog(HomeActivity.this, v);
        ArrayList<PicModel> modelList = new ArrayList<PicModel>();
        // Builds one PicModel per ad in the same order, so a clicked page position pos indexes
        // straight back into ads.
        for (AdEntityWrapper.AdEntity current : ads) {
            PicModel pm = new PicModel();
            pm.setUrl(current.getPic());
            modelList.add(pm);
        }

        LoopImagePagerAdapter loopImagePagerAdapter = new LoopImagePagerAdapter(modelList, true);
        loopImagePagerAdapter.setScaleType(ImageView.ScaleType.FIT_XY);
        loopImagePagerAdapter.setOnItemClickListener(new LoopImagePagerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // When SystemUtils.tryAcquire() returns true, the click is dropped before anything
                // is recorded.
                if (SystemUtils.tryAcquire()) {
                    return;
                }

                // The event name carries the page index, so a click on the first page is recorded
                // as EVENT_AHM_HOME_C_25 followed by "_0".
                ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageAHMHome.PAGE_AHM_HOME, ReportConfigs.PageAHMHome.EVENT_AHM_HOME_C_25 + "_" + pos);

                AdClickHandler.handleAdClick(getSelfActivity(), ads.get(pos));
            }
        });
        autoScrollViewPager.setAdapter(loopImagePagerAdapter);
        autoScrollViewPager.setInterval(5000);
        // With a single image neither the indicator nor auto-scroll is used; with two or more, the
        // pager advances every 5000 ms and the indicator follows it.
        if (modelList.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(autoScrollViewPager);
        }

        // 如果图片超过一张，则开启跳动
        if (modelList.size() > 1) {
            autoScrollViewPager.startAutoScroll();
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // Touches outside are ignored, so only the close icon dismisses the ad dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 加载新的奖励列表
     */
    private void loadNewAwards() {
        // For logged-out users the award and wallet requests are both skipped, and the pending
        // dialogs are shown at once with ads only.
        if (SessionManager.getInstance().isLoggedIn()) {
            AppEnvironment.getInstance().getEntityHelper().checkNewAwardList(new ResponseCallback<CheckNewAwardListEntityWrapper>() {
                @Override
                public void onResponse(CheckNewAwardListEntityWrapper wrapper) {
                    handleAwards(wrapper);
                }

                public void handleAwards(CheckNewAwardListEntityWrapper wrapper) {
                    // As with the ads, the raw list is stored and the next step is called whether
                    // or not it holds items.
                    awardList = wrapper.getData();
                    checkNewWalletData();
                }

                @Override
                public void onErrorResponse(String errorCode, String errorMessage) {
                    checkNewWalletData();
                }
            }, getSelfActivity());
        } else {
            showPendingDialogs();
        }
    }

    private void showAwardDialog(final CheckNewAwardListEntityWrapper.CheckNewAwardListEntity entity) {
        // The confirm button dismisses the dialog and opens the wallet flow, using the award's
        // gift_activity_id as the gift code, turned into a string by concatenation.
        final ConfirmDialog dialog = ConfirmDialog.createDialog(getSelfActivity(), "", "" + entity.getBuildings_name() + "", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                GiftWalletLauncher.openWallet(getSelfActivity(), "" + entity.getGift_activity_id());
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void checkNewWalletData() {
        // Every branch (success, failure or logged out) ends in showPendingDialogs, so each call
        // shows the pending dialogs again from the stored fields.
        if (SessionManager.getInstance().isLoggedIn()) {
            AppEnvironment.getInstance().getEntityHelper().getWalletReportStatus(new ResponseCallback<GetNewWalletStateEntityWrapper>() {
                @Override
                public void onResponse(GetNewWalletStateEntityWrapper wrapper) {
                    handleWalletState(wrapper);
                }

                public void handleWalletState(GetNewWalletStateEntityWrapper wrapper) {
                    walletState = wrapper.getData();

                    showPendingDialogs();
                }

                @Override
                public void onErrorResponse(String errorCode, String errorMessage) {
                    showPendingDialogs();
                }
            }, getSelfActivity());
        } else {
            showPendingDialogs();
        }
    }

    private void showWalletUpdateDialog(final GetNewWalletStateEntityWrapper.GetNewWalletStateEntity state) {
        View v = View.inflate(getSelfActivity(), R.layout.dialog_wallet_update, null);
        final ConfirmDialog dialog = new ConfirmDialog(getSelfActivity(), v);
        TextView txtContent = (TextView) v.findViewById(R.id.txtContent);
        final TextView txtClose = (TextView) v.findViewById(R.id.txtClose);

        // 设置内容体
        ViewHelper.setTextSafe(txtContent, "因系统升级，请更新个人资料");
        // The close text is the dialog's only action: pressing it dismisses the dialog and opens
        // the wallet page for the same state.
        ViewHelper.setTextSafe(txtClose, "");

        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                openWalletPage(state);
            }
        });
    }

    private void openWalletPage(final GetNewWalletStateEntityWrapper.GetNewWalletStateEntity entity) {
        // A null state shows a toast and goes no further.
        if (entity == null) {
            ToastUtils.showToast("");
            return;
        }

        // A card bound in the new wallet, or a realname_status of 1, opens the wallet URL in a web
        // page; for example, bindcard 0 with realname_status 0 goes to the real-name certification
        // screen instead.
        if (entity.getIs_new_wallet_bindcard() == 1 || entity.getRealname_status() == 1) {
            AppEnvironment.getInstance().getEntityHelper().getNewWalletUrl(new ResponseCallback<GetNewWalletUrlEntityWrapper>() {
                @Override
                public void onResponse(GetNewWalletUrlEntityWrapper wrapper) {
                    handleWalletUrl(wrapper);
                }

                public void handleWalletUrl(GetNewWalletUrlEntityWrapper wrapper) {
                    NormalWebActivity.enterActivity(getSelfActivity(), "", wrapper.getData(), true);
                }

                @Override
                public void onErrorResponse(String errorCode, String errorMessage) {
                    ToastUtils.showToast(errorMessage);
                }
            }, getSelfActivity());
        } else {
            RealCerticationActivity.entryActivity(getSelfActivity(), entity);
        }
    }

    /**
     * 展示所有待显示的弹框
     */
    private void showPendingDialogs() {
        // Guards against showing dialogs on a finishing activity, since the chain completes
        // asynchronously.
        if (isFinishing()) {
            return;
        }

        // 若有广告，展示广告
        if (adList != null && adList.size() > 0) {
            // Ads, awards, the wallet prompt and the broker agreement are each checked on their
            // own, so one pass can show several dialogs.
            showAdDialog(adList);
        }

        // 若有奖励，展示奖励
        if (awardList != null && awardList.size() > 0) {
            // One award dialog is shown for each entry, all in the same pass.
            for (CheckNewAwardListEntityWrapper.CheckNewAwardListEntity entity : awardList) {
                showAwardDialog(entity);
            }
        }

        // 若用户未绑定钱包还没升级过，展示升级钱包对话框
        if (walletState != null
                && walletState.getIs_need_real() == 1
                && walletState.getIs_open_wx_wallet() == 1
                && walletState.getIs_new_wallet_bindcard() == 0
                ) {
            try {
                // A stored phone that is not the empty string lets the prompt show; if reading it
                // throws, for instance because there is no login entity, the prompt is shown
                // anyway.
                if (!"".equals(SessionManager.getInstance().getLoginEntity().getPhone())) {
                    showWalletUpdateDialog(walletState);
                }
            } catch (Exception e) {
                showWalletUpdateDialog(walletState);
            }
        }

        // 若未签署经纪人协议，展示请签署经纪人协议
        if (SessionManager.getInstance().isLoggedIn()
                && AgentProtocolDialog.isBrokerUser(SessionManager.getInstance().getLoginEntity()))
            AgentProtocolDialog.showIfNotSigned(this, null);

        // 检查版本更新
        checkUpgrade();
    }

    private void checkUpgrade() {
        Beta.checkUpgrade(false, false);
    }

    private void initPushAndChat() {
        PushAgent mPushAgent = PushAgent.getInstance(getSelfActivity());
        // Both callbacks are empty, so a failed enable is neither reported nor retried.
        mPushAgent.enable(new IUmengCallback() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String errorCode, String errorDesc) {
            }
        });

        // 获取HMS Token
        EaseChatHelper.getInstance().getHMSToken(this);
    }

    private void initTabs() {
        // setup must run before any addTab; tab contents are placed into realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        int tabCount = tabFragments.length;
        for (int i = 0; i < tabCount; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames[i]).setIndicator(createTabView(i));
            Bundle b = new Bundle();
            // Each tab fragment receives its own tab name as an argument under the "text" key.
            b.putString("text", tabNames[i]);
            tabHost.addTab(tabSpec, tabFragments[i], b);
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                // Switching to the third or fourth tab while logged out opens the code login
                // screen; the listener does not undo the tab switch itself.
                if ((tabNames[2].equals(s) || tabNames[3].equals(s))
                        && !SessionManager.getInstance().isLoggedIn()) {
                    CodeLoginActivity.entryActivity(getSelfActivity());
                }
            }
        });
    }

    private View createTabView(int pos) {
        View v = View.inflate(this, R.layout.item_home_tab, null);
        ImageView ivIcon = (ImageView) v.findViewById(R.id.ivIcon);
        TextView txtName = (TextView) v.findViewById(R.id.txtName);

        ivIcon.setImageResource(tabIcons[pos]);
        txtName.setText(tabNames[pos]);

        // Only positions 2 and 3 keep a reference to their unread view.
        if (pos == 2) {
            unreadYddView = v.findViewById(R.id.viewUnread);
        }

        if (pos == 3) {
            unreadMineView = v.findViewById(R.id.viewUnread);
        }

        return v;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Unread data is reloaded every time the activity comes back to the foreground.
        UnreadMessageManager.getInstance().loadUnReadData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The extra is null when the activity was started through entryActivity(Context), and
        // selectTabByType then does nothing.
        tabType = intent.getStringExtra("type");
        selectTabByType();
    }

    private void selectTabByType() {
        if (TextUtils.isEmpty(tabType)) {
            return;
        }

        // Type values map to positions out of order: "1" selects tab 0, "3" tab 1 and "2" tab 2;
        // other values are ignored.
        if ("1".equals(tabType)) {
            setCurrentTab(0);
        } else if ("3".equals(tabType)) {
            setCurrentTab(1);
        } else if ("2".equals(tabType)) {
            setCurrentTab(2);
        }
    }

    public void setCurrentTab(int pos) {
        if (pos <= tabFragments.length) {
            tabHost.setCurrentTab(pos);
        }
    }

    public String getCurrenTab() {
        try {
            // Returns the selected tab's display name, for example the third name when tab 2 is
            // selected, or an empty string if the lookup throws.
            return tabNames[tabHost.getCurrentTab()];
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives the EventBus registration in onCreate a subscriber method; events arrive here and are
     * ignored.
     */
    public void onEvent(EventBusObject eventBusObject) {

    }
}
