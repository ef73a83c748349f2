/*
 * Shows the detail page of one sign-up event, whose id arrives in the "act_id" intent extra.
 * loadEventDetail fetches the event into eventInfo, and showEventDetail then fills in the header,
 * title, web description, house list, agent card, enroll and call buttons and the attention icon.
 * One shared clickListener handles reload, back, share, attention, enroll and the agent's call and
 * IM areas by switching on the view id. The attention toggle changes the icon at once and then
 * syncs with the server through syncAttention. The activity registers with EventBus in onCreate,
 * unregisters in onDestroy, and reloads the event when an "EVENT_DETAIL_CHANGE" object is posted.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AttentionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventTeamEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.house.HouseListItem;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.PromotionWebView;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 活动详情页
 */
public class EventTeamDetailActivity extends BaseActivity
        implements AnalyticsManager.ParamProvider {


    /**
     * The event id comes before the context here, unlike the card entry method. The new-task flag
     * is needed only when the context is not an Activity.
     */
    public static void entryActivity(final String actId, Context context) {
        Intent intent = new Intent(context, EventTeamDetailActivity.class);
        intent.putExtra("act_id", actId);

        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
    }

    private ViewMulSwitcher switcher;
    private ImageView backButton, shareButton, attentionButton;
    private TextView enrollButton, titleText, callButton;
    private PromotionWebView webView;
    private LinearLayout houseSourceLayout, goneCardLayout;
    private AgentMsgView agentView;
    private PromotionDetailHeaderItem headerItem;
    private String actId;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_team_detail);
        // Registration must be paired with the unregister in onDestroy, otherwise the bus keeps a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);


        actId = getIntent().getStringExtra("act_id");


        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        backButton = (ImageView) findViewById(R.id.ivBack);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        attentionButton = (ImageView) findViewById(R.id.ivAttention);
        titleText = (TextView) findViewById(R.id.txtEventMainTitle);
        webView = (PromotionWebView) findViewById(R.id.promotionWebView);
        enrollButton = (TextView) findViewById(R.id.txtEventEnroll);
        houseSourceLayout = (LinearLayout) findViewById(R.id.viewEventHouseSource);
        goneCardLayout = (LinearLayout) findViewById(R.id.viewGoneCard);
        agentView = (AgentMsgView) findViewById(R.id.agentMsgView);
        callButton = (TextView) findViewById(R.id.txtCall);

        headerItem = (PromotionDetailHeaderItem) findViewById(R.id.promotionDetailHeaderItem);

        // Agents never see the attention button.
        if (SessionManager.getInstance().isAgent()) {
            attentionButton.setVisibility(View.GONE);
        }

        // 隐藏 报名和电话
        enrollButton.setVisibility(View.GONE);
        // Both buttons start hidden. showEventDetail decides whether to show them once the event
        // has loaded.
        callButton.setVisibility(View.GONE);


        bindListeners();

        loadEventDetail();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built in showEventDetail by copying fields from eventInfo. It is passed to the header, the
     * agent view and the enroll screen.
     */
    private EventEntityWrapper.EventEntity eventEntity;
    /**
     * Rebuilt on every showEventDetail, and left empty when the event has no images.
     */
    private ArrayList<EventEntityWrapper.EventEntity.Img_arrayEntity> imageList;


    /**
     * The chat is opened only after LoginChecker confirms a login. The logged-in user fills the
     * user side of ChatUser, and the event's broker fills the avatar side. Banner type "3" with
     * actId as its parameter ties the chat to this event.
     */
    private void openChat() {
        LoginChecker.checkLoginAndRun(getSelfActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();

                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(loginEntity.getPic()));
                // The phone number is used as the display name when the name is empty.
                chatUser.setUserName(SystemUtils.firstNonEmpty(loginEntity.getName(), loginEntity.getPhone()));
                chatUser.setUserPhone(loginEntity.getPhone());
                chatUser.setUserId(loginEntity.getId());

                chatUser.setAvatarId(eventInfo.getBroker().getId());
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(eventInfo.getBroker().getPic()));
                chatUser.setAvatarName(
                        SystemUtils.firstNonEmpty(eventInfo.getBroker().getName(), eventInfo.getBroker().getPhone()));
                chatUser.setAvatarPhone(eventInfo.getBroker().getPhone());
                chatUser.setBanner_type("3");
                chatUser.setBanner_param(actId);
                ChatActivity.entryActivity(getSelfActivity(), eventInfo.getBroker().getId(), chatUser);
            }
        });
    }


    /**
     * Shared by every clickable view here, so each view's id must have a case below, or its tap
     * does nothing.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.viewMulSwitcher:
                    loadEventDetail();
                    break;
                case R.id.ivBack:
                    finish();
                    break;
                case R.id.ivShare:
                    // Before the event loads, eventInfo is null and tapping share does nothing.
                    // After that, the share screen gets the fixed argument 2, the id and the
                    // event's share texts and URLs.
                    if (null != eventInfo) {
                        ShareUtilActivity.entryActivity(EventTeamDetailActivity.this, 2, actId,
                                eventInfo.getShare_title(),
                                eventInfo.getShare_content(),
                                eventInfo.getShare_wxtimeline_title(),
                                eventInfo.getShare_sms_content(),
                                eventInfo.getShare_url(),
                                eventInfo.getShare_longurl(),
                                SystemUtils.toAbsoluteUrl(eventInfo.getImg()));

                    }
                    break;
                // A logged-out user is sent to login without any change. A logged-in user's flag
                // is flipped and the icon updated before syncAttention confirms with the server.
                case R.id.ivAttention:
                    // 未登录，跳转到登录界面
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        ToastUtils.showToast("");
                        CodeLoginActivity.entryActivity(getSelfActivity());
                        return;
                    } else {
                        attention = !attention;
                        updateAttentionIcon(attention);
                        syncAttention();
                    }
                    break;
                case R.id.txtEventEnroll: {
                    // 未登录，跳转到登录界面
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        ToastUtils.showToast("");
                        CodeLoginActivity.entryActivity(getSelfActivity());
                        return;
                    }
                    // This listener is attached only in showEventDetail, so eventInfo is already
                    // loaded. The start time is parsed with the yyyy-MM-dd HH:mm:ss pattern. mins
                    // holds a difference in milliseconds.
                    Date startTime =
                            DateUtil.parse(eventInfo.getStart_time(), "yyyy-MM-dd HH:mm:ss");
                    long mins = startTime.getTime() - new Date().getTime();
                    // A positive difference means the start is still in the future. For example, a
                    // start 60000 ms away gives 60000 > 0, so only the toast appears. Zero or less
                    // opens the enroll screen with eventEntity.
                    if (mins > 0) {
                        ToastUtils.showToast("报名活动未开始，敬请后续关注。");
                    } else {
                        EventTeamEnrollActivity.entryActivity(
                                getSelfActivity()
                                , actId
                                , eventEntity);
                    }
                }
                break;
                // the agent view registers this listener on its call and IM layouts
                case R.id.viewAgentCall:
                case R.id.ivAgentCall:
                    // The number is dialed only once the event has loaded and has a broker.
                    if (null != eventInfo && null != eventInfo.getBroker()) {
                        SystemUtils.dialPhone(getSelfActivity(), eventInfo.getBroker().getPhone());
                    }
                    break;
                case R.id.viewAgentIM:
                case R.id.ivAgentIM:
                    openChat();
                    break;
            }
        }
    };

    /**
     * Mirrors the server's attention state. It is set from eventInfo on each load, flipped at once
     * on a tap, and then corrected by the sync result.
     */
    private boolean attention = false;
    /**
     * Null until the first successful load. The share and agent call handlers check for this.
     */
    private EventTeamEntityWrapper.EventTeamInfoEntity eventInfo;

    /**
     * 同步切换收藏状态
     */
    private void syncAttention() {
        // Target type "2" is sent with the event id. The option follows the flag that the click
        // handler already flipped.
        String targetId = actId;
        String targetType = "2";
        String option = attention ? "1" : "2";//1-收藏;2-取消收藏
        // Dismissed in both callbacks, so the dialog closes whether the request succeeds or fails.
        dialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().updateAttention(targetId, targetType, option, new ResponseCallback<AttentionEntityWrapper>() {
            @Override
            public void onResponse(AttentionEntityWrapper object) {
                handleAttentionResponse(object);
            }

            public void handleAttentionResponse(AttentionEntityWrapper wrapper) {
                dialog.dismiss();
                // The server's status wins over the local toggle. For example, if a tap set
                // attention to true but the response status is 0, attention becomes false and the
                // empty icon shows.
                if (wrapper.getData().getStatus() == 1) {
                    attention = true;
                    updateAttentionIcon(attention);
                } else {
                    attention = false;
                    updateAttentionIcon(attention);
                }
                // Posted only after a successful sync, so other screens listening for this key can
                // refresh.
                EventBus.getDefault().post(new EventBusObject("ATTENTION_EVENT_CHANGE"));
            }

            @Override
            public void onErrorResponse(String errorCode, String msg) {
                dialog.dismiss();
                ToastUtils.showToast(msg);
                // A failed sync flips the flag back, undoing the change made when the button was
                // tapped.
                attention = !attention;
                updateAttentionIcon(attention);
            }
        }, getSelfActivity());
    }


    /**
     * 设置listener
     */
    private void bindListeners() {
        // The enroll button is not bound here. showEventDetail attaches or removes its listener
        // based on the signup status.
        switcher.setOnReloadingListener(clickListener);
        backButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        attentionButton.setOnClickListener(clickListener);
        agentView.setOnIMListener(clickListener);
        agentView.setOnCallListener(clickListener);
    }

    /**
     * 加载活动详情
     */
    private void loadEventDetail() {
        // While the request runs, the switcher shows its loading state. Errors leave the previous
        // eventInfo in place and show the message as a toast.
        switcher.showLoading();

        AppEnvironment.getInstance().getEntityHelper()
                .getSignActivityInfo(actId, new ResponseCallback<EventTeamEntityWrapper>() {

                    @Override
                    public void onResponse(EventTeamEntityWrapper object) {
                        handleEventTeamResponse(object);
                    }

                    public void handleEventTeamResponse(EventTeamEntityWrapper res) {
                        switcher.showContent();
                        eventInfo = res.getData();
                        // The attention flag is taken from the server before showEventDetail,
                        // because that method redraws the icon from this field.
                        attention = eventInfo.isAttention();
                        showEventDetail();

                    }

                    @Override
                    public void onErrorResponse(String errorCode, String msg) {
                        switcher.showError();
                        ToastUtils.showToast(msg);
                    }
                }, getSelfActivity());
    }


    /**
     * 显示活动详情
     */
    private void showEventDetail() {
        // Agents never see the enroll button. Signup status 2, 3 or 4 makes it gray and removes
        // its listener, so taps do nothing. Any other status makes it gold and clickable.
        if (!SessionManager.getInstance().isAgent()) {
            enrollButton.setVisibility(View.VISIBLE);
        }
        enrollButton.setOnClickListener(clickListener);
        if ("2".equals(eventInfo.getSignup_status())
                || "3".equals(eventInfo.getSignup_status())
                || "4".equals(eventInfo.getSignup_status())) {
            enrollButton.setBackgroundResource(R.color.normal_gray);
            enrollButton.setOnClickListener(null);
        } else {
            enrollButton.setBackgroundResource(R.color.normal_gold);
            enrollButton.setOnClickListener(clickListener);
        }

        // A new EventEntity is built from the event fields, because the header, the agent view and
        // the enroll screen take that type rather than the team info type.
        eventEntity = new EventEntityWrapper.EventEntity();
        eventEntity.setId(actId);
        eventEntity.setTitle(eventInfo.getTitle());
        eventEntity.setStart_time(eventInfo.getStart_time());
        eventEntity.setEnd_time(eventInfo.getEnd_time());
        eventEntity.setJoin_num(eventInfo.getJoin_num());
        eventEntity.setPlace(eventInfo.getPlace());

        imageList = new ArrayList<EventEntityWrapper.EventEntity.Img_arrayEntity>();
        // Only each image's URL is copied across, and a null image array leaves the list empty.
        if (null != eventInfo.getImg_array()) {
            for (EventTeamEntityWrapper.EventTeamInfoEntity.Img_arrayEntity img_arrayEntity : eventInfo.getImg_array()) {
                EventEntityWrapper.EventEntity.Img_arrayEntity pic = new EventEntityWrapper.EventEntity.Img_arrayEntity();
                pic.setUrl(img_arrayEntity.getUrl());
                imageList.add(pic);
            }
        }

        eventEntity.setImg_array(imageList);

        headerItem.bindEvent(eventEntity);

        ViewHelper.setTextSafe(titleText, eventInfo.getTitle());

        // 设置可售房源
        houseSourceLayout.removeAllViews();
        // The section container is shown only when there is at least one house. Each item opens
        // that house's detail page, and the loop variable is final so the anonymous listener can
        // capture it.
        if (eventInfo.getHouse() != null && eventInfo.getHouse().size() > 0) {
            goneCardLayout.setVisibility(View.VISIBLE);
            for (final HouseDetailEntityWrapper.HouseDetailEntity house : eventInfo.getHouse()) {
                HouseListItem houseItem = new HouseListItem(getSelfActivity(), null);
                houseItem.bindData(house);
                houseItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HouseDetailActivity.entryActivity(getSelfActivity(), house.getId());
                    }
                });
                houseSourceLayout.addView(houseItem);
            }
        } else {
            goneCardLayout.setVisibility(View.GONE);
        }

        // 经纪人
        eventEntity.setBroker(eventInfo.getBroker());
        agentView.setData(eventEntity);


        webView.loadUrl(eventInfo.getDesc_url());


        // 更新收藏图标
        updateAttentionIcon(attention);

        // The call button appears only when the event has a phone number. Its listener reads
        // eventInfo when tapped, so it dials the latest loaded number.
        if (TextUtils.isEmpty(eventInfo.getPhone())) {
            callButton.setVisibility(View.GONE);
        } else {
            callButton.setVisibility(View.VISIBLE);
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SystemUtils.dialPhone(getSelfActivity(), eventInfo.getPhone());
                }
            });
        }

    }


    /**
     * 设置收藏图标状态
     */
    private void updateAttentionIcon(boolean attention) {
        // The parameter hides the field of the same name, so the icon follows the value passed in,
        // not the field.
        if (attention) {
            attentionButton.setImageResource(R.drawable.pic_event_detail_attention_glod_full);
        } else {
            attentionButton.setImageResource(R.drawable.pic_event_detail_attention_glod);
        }
    }


    /**
     * Analytics parameters for this page are built only from the event id.
     */
    @Override
    public HashMap<String, Object> getParam() {
        return AnalyticsManager.wrapParam(actId);
    }


    /**
     * EventBus calls this method by its name, onEvent, for each posted EventBusObject. Only the
     * key "EVENT_DETAIL_CHANGE" triggers a reload, and any other key is ignored.
     */
    public void onEvent(EventBusObject object) {
        if ("EVENT_DETAIL_CHANGE".equals(object.getKey())) {
            loadEventDetail();
        }
    }

}
