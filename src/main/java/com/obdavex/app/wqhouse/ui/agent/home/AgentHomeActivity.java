package com.obdavex.app.wqhouse.ui.agent.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.UnreadMessageManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.VideoTalkPushByIdEntityWrapper;
import com.obdavex.app.wqhouse.live.demo.LiveCallManager;
import com.obdavex.app.wqhouse.ui.agent.home.msg.AgentChatLoginFragment;
import com.obdavex.app.wqhouse.ui.agent.mine.AgentMineFragment;
import com.obdavex.app.wqhouse.ui.chat.EaseChatHelper;
import com.obdavex.app.wqhouse.ui.home.promotion.PromotionFragment;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.FragmentTabHostEx;
import com.tencent.bugly.beta.Beta;
import com.umeng.message.IUmengCallback;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public class AgentHomeActivity extends BaseActivity {
    /**
     * tabClasses, tabIcons and tabTitles are parallel arrays. Index 2 is the message tab, used by
     * setCurrentTab(2) and for the unread dot.
     */
    private Class tabClasses[] = {
            AgentHouseFragment.class,
            PromotionFragment.class,
            AgentChatLoginFragment.class,
            AgentMineFragment.class
    };

    private int tabIcons[] = {
            R.drawable.selector_home_tab_home,
            R.drawable.selector_home_tab_promotion,
            R.drawable.selector_home_tab_message,
            R.drawable.selector_home_tab_mine
    };

    private String tabTitles[] = {
            "房源",
            "活动",
            "消息",
            "我的"
    };

    private FragmentTabHostEx tabHost;
    private View unreadDot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        setContentView( R.layout.activity_home );

        tabHost = (FragmentTabHostEx)findViewById( android.R.id.tabhost );
        // The agent app's launcher asks for the privacy agreement as the client's start does: its
        // "agree" runs AppInitializer.init2, then the tabs (each opens the login when logged out)
        // and the SDKs start; a refusal closes the app. Once agreed, this runs at once.
        PermissionHelper.requirePrivacyAgreement( this, 0, new Runnable() {
            @Override
            public void run() {
                initTabs();
                enablePush();
                checkUpgrade();
                // 初始化Demo的SDK
                initLiveDemo();
            }
        } );

        // 处理push启动
        String pushId = getIntent().getStringExtra( "pushId" );
        if ( !TextUtils.isEmpty( pushId ) ) {
            loadPushById( pushId ); // 加载push
        }
    }

    /**
     * Retries every 5000 ms until a login entity exists, and keeps polling for as long as nobody
     * is logged in.
     */
    private void initLiveDemo() {
        if (SessionManager.getInstance().getLoginEntity() != null) {
            LiveCallManager.getInstance().connectAsync(SessionManager.getInstance().getLoginEntity().getId());
        } else {
            AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initLiveDemo();
                }
            }, 5000);
        }
    }

    private void enablePush() {
        PushAgent.getInstance(getSelfActivity()).enable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {

            }
        });
    }

    private void checkUpgrade() {
        Beta.checkUpgrade( false, false );
    }

    private void initTabs() {
        tabHost.setup( this, getSupportFragmentManager(), R.id.realtabcontent );

        int size = tabClasses.length;
        for ( int i = 0; i < size; ++i ) {
            TabHost.TabSpec spec = tabHost.newTabSpec( tabTitles[i] )
                    .setIndicator( createTabView( i ) );

            tabHost.addTab(
                    spec,
                    tabClasses[i],
                    null
            );
        }

        tabHost.setCurrentTab( 2 );
    }

    private View createTabView( int index ) {
        View tabView = View.inflate( this, R.layout.item_home_tab, null );

        ImageView icon = (ImageView)tabView.findViewById( R.id.ivIcon );
        icon.setImageResource( tabIcons[index] );

        TextView name = (TextView)tabView.findViewById( R.id.txtName );
        name.setText( tabTitles[index] );

        // 存储未读标记
        if ( index == 2 ) {
            unreadDot = tabView.findViewById( R.id.viewUnread );
        }

        return tabView;
    }

    private void loadPushById( String pushId ) {
        AppEnvironment.getInstance().getEntityHelper().getVideoTalkPushById(pushId, new ResponseCallback<VideoTalkPushByIdEntityWrapper>() {
            @Override
            public void onResponse( VideoTalkPushByIdEntityWrapper object ) {
                onPushLoaded( object );
            }

            @Override
            public void onErrorResponse( String code, String message ) {

            }
        }, getSelfActivity() );
    }

    private void onPushLoaded( VideoTalkPushByIdEntityWrapper wrapper ) {
        wrapper.getData();
    }

    public static void entryActivity( Context context ) {
        entryActivity(context, null);
    }

    /**
     * CLEAR_TOP | SINGLE_TOP reuses a running instance through onNewIntent instead of stacking a
     * new one. A null pushId is stored as-is and onCreate skips it.
     */
    public static void entryActivity( Context context, String pushId ) {
        Intent intent = new Intent( context, AgentHomeActivity.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );

        intent.putExtra( "pushId", pushId );
        if ( !( context instanceof android.app.Activity ) ) { // a push tap hands in no activity
            intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }

        context.startActivity( intent );
    }

    @Override
    protected void onNewIntent( Intent intent ) {
        super.onNewIntent( intent );

        // The "user.logout" action is set by logout(). It replaces this screen with the code login
        // screen.
        if ( "user.logout".equals( intent.getAction() ) ) {
            CodeLoginActivity.entryActivity( this );
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the counts first, then redraws the dot from the current totals.
        UnreadMessageManager.getInstance().loadUnReadData();
        refreshUnreadDot();
    }

    public void onEvent(EventBusObject eventBusObject) {
        if ("MSG_UNREAD_CHANGE".equals(eventBusObject.getKey())) {
            refreshUnreadDot();
        }
    }

    /**
     * The dot shows when the combined count is above 0. The chat count from EaseChatHelper adds to
     * it only if that account has logged in before.
     */
    private void refreshUnreadDot() {
        if (unreadDot == null) { // no tabs until the agreement is accepted
            return;
        }
        // 设置未读数目
        int chatUnreadNum = UnreadMessageManager.getInstance().getTotalCount();
        int emcUnreadNum = 0;
        if (EaseChatHelper.getInstance().isLoggedInBefore()) {
            emcUnreadNum = EaseChatHelper.getInstance().getAllUnreadNum();
        }
        int unread = chatUnreadNum + emcUnreadNum;
        if (unread > 0) {
            unreadDot.setVisibility(View.VISIBLE);
        } else {
            unreadDot.setVisibility(View.GONE);
        }
    }

    /**
     * Reaches an existing instance via onNewIntent with the logout action, so the back stack above
     * it is cleared first.
     */
    public static void logout( Context context ) {
        Intent intent = new Intent( context, AgentHomeActivity.class );
        intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP );

        intent.setAction( "user.logout" );

        context.startActivity( intent );
    }

}
