/*
 * Shows one promotion activity, identified by the "act_id" intent extra: it loads the activity's
 * details, fills a header, time, place, coupon cards, broker panel and a web description, and lets
 * the user follow the activity, share it, claim coupons, call or chat. Each network call goes
 * through the shared entity helper with a ResponseCallback, and its results land in fields
 * (activityInfo, attended, shareImage) that later click handlers read. loadActivityInfo must
 * succeed before those handlers have data, and it is rerun on reload and on login-state changes
 * delivered through EventBus. Follow and coupon requests show a blocking loading dialog that their
 * callbacks dismiss.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.ActivityInfoEntityWrappter;
import com.obdavex.app.wqhouse.model.entity.AttentionEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetCouponEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.share.ShareFlags;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.PromotionWebView;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Desc 详情页
 */
public class PromotionDetailActivity extends BaseActivity implements AnalyticsManager.ParamProvider {

    private ViewMulSwitcher multiSwitcher;

    private String activityId;

    /**
     * Stays null until the first successful load; several click handlers read it afterwards.
     */
    private ActivityInfoEntityWrappter.ActivityInfoEntity activityInfo;

    private TextView titleText;

    private ImageView backButton;

    private ImageView shareButton;

    private AgentMsgView agentMsgView;

    private ImageView attentionButton;

    private PromotionWebView webView;

    /**
     * Holds the most recently shown loading dialog; follow and coupon callbacks dismiss whatever
     * dialog this field holds when they run.
     */
    private LoadingDialog loadingDialog;

    private LinearLayout cardLayout;

    private LinearLayout goneCardLayout;

    private TextView timeText;

    private TextView locationText;

    private RelativeLayout shareShadow;

    private View callLayout;

    private PromotionDetailHeaderItem headerItem;

    /**
     * Rebuilt from the loaded data on every bind, converting the detail's image entries into the
     * entity type the header item accepts.
     */
    private ArrayList<EventEntityWrapper.EventEntity.Img_arrayEntity> imgArray;

    /**
     * Empty until a load succeeds, then the absolute form of the activity image URL; used as the
     * share image after a coupon is claimed.
     */
    private String shareImage = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail);
        // A missing extra leaves activityId null, and that null is passed to every request below.
        activityId = getIntent().getStringExtra("act_id");
        multiSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        titleText = (TextView) findViewById(R.id.txtActivityTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        shareButton = (ImageView) findViewById(R.id.ivShare);
        agentMsgView = (AgentMsgView) findViewById(R.id.agentMsgView);
        attentionButton = (ImageView) findViewById(R.id.ivAttention);
        webView = (PromotionWebView) findViewById(R.id.promotionWebView);
        cardLayout = (LinearLayout) findViewById(R.id.viewActivityCard);
        goneCardLayout = (LinearLayout) findViewById(R.id.viewGoneCard);
        timeText = (TextView) findViewById(R.id.txtActTime);
        locationText = (TextView) findViewById(R.id.txtActLocation);
        shareShadow = (RelativeLayout) findViewById(R.id.viewShareShadow);
        callLayout = findViewById(R.id.layoutCall);
        headerItem = (PromotionDetailHeaderItem) findViewById(R.id.promotionDetailHeaderItem);
        headerItem.setViewAvtivityDetailVisibility(View.GONE);

        // Agents cannot follow activities, so the follow button is hidden and its listener is
        // never reached.
        if (SessionManager.getInstance().isAgent()) {
            attentionButton.setVisibility(View.GONE);
        }
        shareButton.setOnClickListener(clickListener);

        attentionButton.setOnClickListener(clickListener);

        shareShadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShadow.setVisibility(View.GONE);
                // XOR flips the flagBit8 bit in the stored share-guide flags when the share
                // overlay is dismissed, so the guide state is remembered across screens.
                SessionManager.getInstance().setShareGuide(SessionManager.getInstance().getShareGuide() ^ ShareFlags.flagBit8);

            }
        });

        // Listeners are bound before the first load so the reload action is available as soon as
        // the switcher can show an error.
        bindListeners();
        loadActivityInfo();

        // Registration pairs with the unregister in onDestroy; without it onEvent would never
        // receive login-state changes.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared handler for the follow and share buttons, dispatched on view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ivAttention:
                    // Logged-out users are sent to code login with this activity's id and, if
                    // already loaded, its building id, and the follow state is left unchanged.
                    if (!SessionManager.getInstance().isLoggedIn()) {
                        ToastUtils.showToast("");
                        CodeLoginActivity.entryActivity(PromotionDetailActivity.this.getSelfActivity(), "activity_source", "3", activityId, activityInfo == null ? null : activityInfo.getBuilding_id(), null);
                        return;
                    }

                    // Optimistic toggle: the icon flips immediately and sendAttentionRequest then
                    // confirms or reverts it.
                    attended = !attended;
                    updateAttentionIcon(attended);
                    sendAttentionRequest();

                    break;
                case R.id.ivShare:
                    // Sharing is ignored until activityInfo has loaded, since all share texts and
                    // URLs come from it.
                    if (activityInfo != null) {
                        ShareUtilActivity.entryActivity(PromotionDetailActivity.this,
                                ShareUtilActivity.SHARE_SOURCE_PROMOTION_DETAIL,
                                activityId,
                                activityInfo.getShare_title(),
                                activityInfo.getShare_content(),
                                activityInfo.getShare_wxtimeline_title(),
                                activityInfo.getShare_sms_content(),
                                activityInfo.getShare_url(),
                                activityInfo.getShare_longurl(),
                                SystemUtils.toAbsoluteUrl(activityInfo.getImg()),
                                SessionManager.getInstance().isLoggedIn() ? "5" : "");
                    }
                    break;

            }
        }
    };

    /**
     * Whether the current user follows this activity; seeded from the server on load and flipped
     * by the follow button.
     */
    private boolean attended = false;

    /**
     * 发送关注换图标
     */
    private void sendAttentionRequest() {
        String id = activityId;
        // The requested state follows the already-toggled flag: "1" when the user now follows, "2"
        // when they have unfollowed.
        String selType = attended ? "1" : "2";
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().updateAttention(id, "2", selType, new ResponseCallback<AttentionEntityWrapper>() {
            @Override
            public void onResponse(AttentionEntityWrapper response) {
                handleAttention(response);
            }

            public void handleAttention(AttentionEntityWrapper response) {
                loadingDialog.dismiss();
                // The server status decides the final state, so a reply that disagrees with the
                // optimistic toggle overrides it; status 1 means followed, any other value means
                // not followed.
                if (response.getData().getStatus() == 1) {
                    attended = true;
                    updateAttentionIcon(attended);
                } else {
                    attended = false;
                    updateAttentionIcon(attended);
                }
                // Other screens listening for follow changes are notified after every server
                // reply, whichever state it reports.
                EventBus.getDefault().post(new EventBusObject("ATTENTION_EVENT_CHANGE"));
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(errorMsg);
                // On failure the optimistic toggle is undone by flipping the flag back, restoring
                // the state from before the click.
                attended = !attended;
                updateAttentionIcon(attended);
            }
        }, getSelfActivity());
    }

    private void bindListeners() {

        // The call row starts hidden; bindData shows it only when the activity has a phone number.
        callLayout.setVisibility(View.GONE);
        multiSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the error view simply repeats the full load.
                loadActivityInfo();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        agentMsgView.setOnCallListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads activityInfo, which is set only after a successful load.
                SystemUtils.dialPhone(getSelfActivity(), activityInfo.getConsult_phone());
            }
        });

        agentMsgView.setOnIMListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChat();
            }
        });

    }

    /**
     * Switches the view to loading, then on success stores the detail and binds it, or on failure
     * shows the switcher's error view with the server message.
     */
    private void loadActivityInfo() {
        multiSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getActivityInfo(activityId, new ResponseCallback<ActivityInfoEntityWrappter>() {
            @Override
            public void onResponse(ActivityInfoEntityWrappter response) {
                handleActivityInfo(response);
            }

            public void handleActivityInfo(ActivityInfoEntityWrappter response) {
                // Content is shown before binding, so views are visible while bindData fills them.
                multiSwitcher.showContent();
                activityInfo = response.getData();
                // The follow flag is reset from server data on every load, discarding any local
                // toggle.
                attended = activityInfo.isAttention();
                shareImage = SystemUtils.toAbsoluteUrl(activityInfo.getImg());
                bindData();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                multiSwitcher.showError();
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    /**
     * Copies the loaded detail into all views; it is safe to run again after a reload because card
     * views are cleared first and listeners are replaced.
     */
    private void bindData() {

        if ((SessionManager.getInstance().getShareGuide() & ShareFlags.flagBit8) == ShareFlags.flagBit8
                && SessionManager.getInstance().getCheckIntegralShowEntity() != null
                && SessionManager.getInstance().getCheckIntegralShowEntity().getIs_show() == 1) {
            shareShadow.setVisibility(View.GONE);
        } else {
            shareShadow.setVisibility(View.GONE);
        }

        // A temporary event entity carries the fields the header item and broker panel expect,
        // built from the activity detail.
        EventEntityWrapper.EventEntity eventEntity = new EventEntityWrapper.EventEntity();

        titleText.setText(activityInfo.getTitle());

        eventEntity.setId(activityId);
        eventEntity.setTitle(activityInfo.getTitle());
        eventEntity.setStart_time(activityInfo.getStart_time());
        eventEntity.setEnd_time(activityInfo.getEnd_time());
        eventEntity.setPlace(activityInfo.getPlace());

        imgArray = new ArrayList<>();
        if (activityInfo.getImg_array() != null) {
            for (ActivityInfoEntityWrappter.ActivityInfoEntity.Img_arrayEntity info : activityInfo.getImg_array()) {
                EventEntityWrapper.EventEntity.Img_arrayEntity obj = new EventEntityWrapper.EventEntity.Img_arrayEntity();
                obj.setUrl(info.getUrl());
                imgArray.add(obj);
            }
        }
        eventEntity.setImg_array(imgArray);
        headerItem.bindEvent(eventEntity);

        String startTime = DateUtil.normalize(activityInfo.getStart_time());

        String endTime = DateUtil.normalize(activityInfo.getEnd_time());

        String time = startTime + "" + endTime;

        // When start and end normalize to the same text, only one date is shown; for example two
        // equal timestamps display once instead of being joined together.
        if (startTime.equals(endTime)){
            ViewHelper.setTextSafe(timeText, DateUtil.normalize(activityInfo.getStart_time()));
        } else {
            ViewHelper.setTextSafe(timeText, time);
        }

        ViewHelper.setTextSafe(locationText, activityInfo.getPlace());

        // Clearing first keeps a reload from adding a second set of coupon cards.
        cardLayout.removeAllViews();
        // The card section is visible only when the detail lists at least one card box; a null or
        // empty list hides it.
        if (activityInfo.getCard_box() != null && activityInfo.getCard_box().size() > 0) {
            goneCardLayout.setVisibility(View.VISIBLE);
            for (final ActivityInfoEntityWrappter.ActivityInfoEntity.CardBoxBean boxBean : activityInfo.getCard_box()) {
                PromotionDetailCardItem cardItem = new PromotionDetailCardItem(getSelfActivity());
                cardItem.setOnGetCardListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Claiming a card requires login; logged-out users are sent to code login
                        // with the activity's source values instead.
                        if (!SessionManager.getInstance().isLoggedIn()) {
                            ToastUtils.showToast("");
                            CodeLoginActivity.entryActivity(getSelfActivity(), "activity_source", "3", activityId, activityInfo.getBuilding_id(), null);
                            return;
                        }
                        boxBean.getCard_box_id();

                        getCoupon(boxBean, cardItem);

                    }
                });

                // Tapping the card body, rather than its claim button, only shows the card's
                // description in a dialog.
                cardItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String description = boxBean.getDescription();
                        ConfirmDialog.createDescriptionDialog(getSelfActivity(), "", description, "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                                .show();

                    }
                });

                cardItem.setData(boxBean);

                // For agents the card is reset after its data is set, so the reset overrides the
                // state that setData applied.
                if (SessionManager.getInstance().isAgent()) {
                    cardItem.resetState();
                }

                cardLayout.addView(cardItem);
            }
        } else {
            goneCardLayout.setVisibility(View.GONE);
        }

        // The broker is added only now, so the broker panel receives the entity with both event
        // fields and broker set.
        eventEntity.setBroker(activityInfo.getBroker());
        agentMsgView.setData(eventEntity);
        // The web view shows the description page from the detail, resolved to an absolute URL.
        webView.loadUrl(SystemUtils.toAbsoluteUrl(activityInfo.getDesc_url()));

        // Applies the follow state just read from the server to the icon.
        updateAttentionIcon(attended);

        if (TextUtils.isEmpty(activityInfo.getPhone())) {
            callLayout.setVisibility(View.GONE);
        } else {
            callLayout.setVisibility(View.VISIBLE);
            callLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.dialPhone(getSelfActivity(), activityInfo.getPhone());
                }
            });
        }
    }

    /**
     * Gold full icon for followed, gray icon for not followed.
     */
    private void updateAttentionIcon(boolean attended) {
        if (attended) {
            attentionButton.setImageResource(R.drawable.pic_event_detail_attention_glod_full);
        } else {
            attentionButton.setImageResource(R.drawable.pic_event_detail_attention_gray);
        }
    }

    /**
     * Requests a coupon from one card box; on success it offers sharing or viewing the claimed
     * card and greys out that card item.
     */
    private void getCoupon(final ActivityInfoEntityWrappter.ActivityInfoEntity.CardBoxBean boxBean, final PromotionDetailCardItem cardItem) {

        // Records analytics event "312" with the card box id before the request is sent, so
        // attempts are counted whether or not they succeed.
        AnalyticsManager.getInstance().onEventWithValue("312", "" + boxBean.getCard_box_id());

        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().getCoupon(activityId, boxBean.getCard_box_id() + "", new ResponseCallback<GetCouponEntityWrapper>() {
            @Override
            public void onResponse(final GetCouponEntityWrapper response) {
                handleCoupon(response);
            }

            public void handleCoupon(final GetCouponEntityWrapper response) {
                loadingDialog.dismiss();
                // A reply with data counts as a successful claim; any other reply only shows its
                // message in a description dialog.
                if (response != null && response.getData() != null) {

                    // Share texts for a claimed coupon come from the coupon reply, not from the
                    // activity detail; only the image reuses shareImage from the last load.
                    final String share_title = response.getData().getShare_title();
                    final String shareContent = response.getData().getShare_content();
                    final String shareUrl = response.getData().getShare_url();
                    final String shareLongUrl = response.getData().getShare_longurl();
                    final String shareWxTimelineTitle = response.getData().getShare_wxtimeline_title();
                    final String shareSmsContent = response.getData().getShare_sms_content();

                    ConfirmDialog.createDialog(getSelfActivity(), "", response.getMessage(), "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    ShareUtilActivity.entryActivity(PromotionDetailActivity.this,
                                            ShareUtilActivity.SHARE_SOURCE_CARD_LOOT_SUCCESS,
                                            activityId,
                                            share_title,
                                            shareContent,
                                            shareWxTimelineTitle,
                                            shareSmsContent,
                                            shareUrl,
                                            shareLongUrl,
                                            shareImage);

                                    dialog.dismiss();

                                }
                            }, "", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The claimed card's id from the reply opens its detail page.
                                    GetCouponEntityWrapper.GetCouponEntity data = response.getData();
                                    dialog.dismiss();
                                    CardDetailActivity.entryActivity(getSelfActivity(), "" + data.getAct_card_id());

                                }
                            }
                    ).show();

                    // Marks the card as received right away, while the choice dialog is still
                    // open.
                    cardItem.setReceiveState(R.drawable.pic_activity_card_bg_grey, "");
                } else {
                    ConfirmDialog.createDescriptionDialog(getSelfActivity(), "", response.getMessage(), "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                // Network failures only dismiss the loading dialog and show the error; the card
                // item keeps its state.
                loadingDialog.dismiss();
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    /**
     * Opens a chat with the activity's broker after LoginChecker.checkLoginAndRun, which receives
     * the same source values passed to code login elsewhere in this class.
     */
    private void openChat() {

        LoginChecker.checkLoginAndRun(getSelfActivity(), "activity_source", "3", activityId, activityInfo.getBuilding_id(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUser user = new ChatUser();

                // The user side of the chat is filled from the logged-in session, and the avatar
                // side from the activity's broker.
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                user.setUserImg(SystemUtils.toAbsoluteUrl(loginEntity.getPic()));
                // firstNonEmpty tries name first and then phone, so a user or broker without a
                // name is shown by phone number.
                user.setUserName(SystemUtils.firstNonEmpty(loginEntity.getName(), loginEntity.getPhone()));
                user.setUserPhone(loginEntity.getPhone());
                user.setUserId(loginEntity.getId());

                user.setAvatarId(activityInfo.getBroker().getId());
                user.setAvatarImg(SystemUtils.toAbsoluteUrl(activityInfo.getBroker().getPic()));
                user.setAvatarName(SystemUtils.firstNonEmpty(activityInfo.getBroker().getName(), activityInfo.getBroker().getPhone()));
                user.setAvatarPhone(activityInfo.getBroker().getPhone());


                // The banner values tie the chat to this activity: type "2" with the activity id
                // as its parameter.
                user.setBanner_type("2");
                user.setBanner_param(activityId);


                ChatActivity.entryActivity(getSelfActivity(), activityInfo.getBroker().getId(), user);

            }
        });

    }

    /**
     * 重新加载
     */
    public  void refresh(){
        try {
            // Any exception from starting the reload is discarded here.
            loadActivityInfo();
        }catch (Exception e){

        }
    }

    /**
     * 登录,退出默认刷新
     */
    public void onEvent(EventBusObject event){

        // Only login-state changes trigger a reload, so content and follow state match the new
        // session; other keys, including the follow-change event this screen posts, are ignored.
        if ("LOGIN_STATE_CHANGE".equals(event.getKey())){
            refresh();
        }
    }

    /**
     * Supplies analytics with parameters built from this activity's id.
     */
    @Override
    public HashMap<String, Object> getParam() {
        return AnalyticsManager.wrapParam(activityId);
    }

    /**
     * Starts this screen for the given activity id from any context.
     */
    public static void entryActivity(String actId, Context context) {

        Intent intent = new Intent(context, PromotionDetailActivity.class);
        intent.putExtra("act_id", actId);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

    }
}
