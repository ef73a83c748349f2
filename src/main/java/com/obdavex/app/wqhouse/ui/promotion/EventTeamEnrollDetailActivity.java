/*
 * Shows a user's enrollment status for a team event and lets them cancel it, contact the broker or
 * scan a code. onCreate registers on EventBus, reads the activity id and calls reload, which
 * fetches the sign-up status through the entity helper. The result is stored in eventInfo and
 * rendered by showEventInfo into the header, a schedule list and the broker panel. A single click
 * listener dispatches by view id to reload, back, scan, cancel, call and chat. The fetched
 * eventInfo is shared state used later by the call, chat and sign-out handlers, and onNewIntent or
 * a bus event starts a fresh load.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallalix.zxing.activity.CaptureActivity;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventTeamInfoEntityWrappter;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.attenion.MyAttentionActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.order.OrderProcessItem;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.PermissionUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventTeamEnrollDetailActivity extends BaseActivity implements AnalyticsManager.ParamProvider {
    private ViewMulSwitcher viewSwitcher;
    private ImageView backButton;
    private LoadingDialog cancelDialog;
    private ImageView scanButton;
    private String actId;
    private LinearLayout processContainer;
    private AgentMsgView agentMsgView;
    private TextView signOutButton;
    private PromotionDetailHeaderItem headerItem;
    /**
     * Set only by a successful load; the call handler checks it for null, while openChat reads its
     * broker directly and so depends on a load having succeeded.
     */
    private EventTeamInfoEntityWrappter.EventTeamInfoEntity eventInfo;
    /**
     * Rebuilt on every showEventInfo from eventInfo's images, converted to the element type the
     * header binds.
     */
    private ArrayList<EventEntityWrapper.EventEntity.Img_arrayEntity> imageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any load so onEvent can receive refresh keys; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        actId = getIntent().getStringExtra("act_id");
        setContentView(R.layout.activity_event_team_enroll_detail);

        viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        signOutButton = (TextView) findViewById(R.id.txtSingOut);
        processContainer = (LinearLayout) findViewById(R.id.viewEnrollProcess);
        scanButton = (ImageView) findViewById(R.id.ivScan);
        backButton = (ImageView) findViewById(R.id.ivBack);
        agentMsgView = (AgentMsgView) findViewById(R.id.agentMsgView);
        headerItem = (PromotionDetailHeaderItem) findViewById(R.id.promotionDetailHeaderItem);

        bindListeners();
        reload();
    }

    private void bindListeners() {
        // The sign-out button is not wired here; updateSignOutButton attaches or removes
        // clickListener after each load, depending on the status.
        viewSwitcher.setOnReloadingListener(clickListener);
        backButton.setOnClickListener(clickListener);
        scanButton.setOnClickListener(clickListener);
        agentMsgView.setOnIMListener(clickListener);
        agentMsgView.setOnCallListener(clickListener);
        headerItem.setOnActivityDetailListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTeamDetailActivity.entryActivity(actId, getSelfActivity());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shared dispatcher: each branch is chosen by the clicked view's id, so views must keep these
     * ids for their actions to run.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.viewMulSwitcher) {
                reload();
            } else if (id == R.id.ivBack) {
                finish();
            } else if (id == R.id.ivScan) {
                scanQrCode();
            } else if (id == R.id.txtSingOut) {
                cancelEnroll();
            } else if (id == R.id.ivAgentCall) {
                // Dialing is skipped without notice until a load has supplied a broker.
                if (eventInfo != null && eventInfo.getBroker() != null) {
                    SystemUtils.dialPhone(getSelfActivity(), eventInfo.getBroker().getPhone());
                }
            } else if (id == R.id.viewActivityDetail) {
                EventTeamDetailActivity.entryActivity(actId, getSelfActivity());
            } else if (id == R.id.ivAgentIM) {
                openChat();
            }
        }
    };

    /**
     * 打开聊天窗口
     */
    private void openChat() {
        // The chat setup runs only when LoginChecker lets it through; the user side is filled from
        // the session and the other side from the loaded broker, each display name chosen by
        // firstNonEmpty from name and phone.
        LoginChecker.checkLoginAndRun(getSelfActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity user = SessionManager.getInstance().getLoginEntity();
                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(user.getPic()));
                chatUser.setUserName(SystemUtils.firstNonEmpty(user.getName(), user.getPhone()));
                chatUser.setUserPhone(user.getPhone());
                chatUser.setUserId(user.getId());

                chatUser.setAvatarId(eventInfo.getBroker().getId());
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(eventInfo.getBroker().getPic()));
                chatUser.setAvatarName(SystemUtils.firstNonEmpty(eventInfo.getBroker().getName(), eventInfo.getBroker().getPhone()));
                chatUser.setAvatarPhone(eventInfo.getBroker().getPhone());

                // The banner fields carry a fixed type string and this actId into the chat.
                chatUser.setBanner_type("3");
                chatUser.setBanner_param(actId);

                // 进入聊天窗口
                ChatActivity.entryActivity(getSelfActivity(), eventInfo.getBroker().getId(), chatUser);
            }
        });
    }

    /**
     * 二维码扫描
     */

    private void scanQrCode() {
        // When the user is not logged in, a toast is shown and the code login screen opens instead
        // of the scanner.
        if (!SessionManager.getInstance().isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
            return;
        }

        // Without both camera and storage permission, an explanatory dialog comes first; only its
        // confirm button requests the permissions, and the capture screen opens only when all are
        // granted.
        if (!PermissionUtils.hasPermissions(getSelfActivity(), Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ConfirmDialog dialog = ConfirmDialog.createDialog(getSelfActivity(), "权限申请声明", "使用相机相关功能，需要赋予相机与手机存储相关权限，否则此功能" +
                    "将无法正常使用。", "取消", new DialogInterface.OnClickListener() {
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
                        public void hasPermission(List<String> permission, boolean allGranted) {
                            if (allGranted) {
                                Intent cameraIntent = new Intent();
                                cameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
                                cameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // Request code 1001 must match the check in onActivityResult for
                                // the scan result to be handled.
                                startActivityForResult(cameraIntent, 1001);
                            }
                        }

                        @Override
                        public void noPermission(List<String> permission, boolean allGranted) {

                        }
                    });
                }
            });
            // Touching outside does not dismiss the dialog, so the user must pick one of its
            // buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            return;
        }

        // 跳转到拍照界面扫描条形码或二维码
        Intent openCameraIntent = new Intent();
        openCameraIntent.setClass(getSelfActivity(), CaptureActivity.class);
        openCameraIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Same capture launch and request code as the permission path, taken directly when
        // permissions are already held.
        startActivityForResult(openCameraIntent, 1001);
    }

    /**
     * 取消报名
     */
    private void cancelEnroll() {
        // A fresh loading dialog is shown per cancel request, and both callbacks dismiss it before
        // anything else.
        cancelDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().signOut(actId, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper entity) {
                cancelDialog.dismiss();
                // On success the screen closes, the change keys are posted so list and detail
                // screens can refresh, then a toast confirms.
                finish();
                notifyEventChanged();
                ToastUtils.showToast("取消成功");
            }

            @Override
            public void onErrorResponse(String errorCode, String message) {
                cancelDialog.dismiss();
                ToastUtils.showToast(message);
            }

        }, getSelfActivity());
    }

    private void notifyEventChanged() {
        EventBus.getDefault().post(new EventBusObject("EVENT_DETAIL_CHANGE"));
        // 活动信息变更
        EventBus.getDefault().post(new EventBusObject("EVENT_CHANGE"));
        // 关注活动信息变更
        if (getSelfActivity() instanceof MyAttentionActivity) {
            EventBus.getDefault().post(new EventBusObject("ATTENTION_EVENT_CHANGE"));
        }
    }

    private void reload() {
        loadEventInfo();
    }

    /**
     * 加载活动信息
     */

    private void loadEventInfo() {
        // The switcher shows loading, then content or an error view; a reload click on the
        // switcher comes back here through the viewMulSwitcher id.
        viewSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getSignStatusInfo(actId, new ResponseCallback<EventTeamInfoEntityWrappter>() {
            @Override
            public void onResponse(EventTeamInfoEntityWrappter entityWrappter) {
                viewSwitcher.showContent();
                // eventInfo is assigned before showEventInfo, which reads it without its own null
                // check.
                eventInfo = entityWrappter.getData();
                showEventInfo();
            }

            @Override
            public void onErrorResponse(String errorCode, String message) {
                viewSwitcher.showError();
                ToastUtils.showToast(message);
            }

        }, getSelfActivity());
    }

    /**
     * 显示活动信息
     */
    private void showEventInfo() {
        // The status-dependent button state is refreshed before the rest of the rendering.
        updateSignOutButton();
        // A plain EventEntity is assembled from the team info because the header and broker panel
        // bind that type; its id comes from actId, not from the response.
        EventEntityWrapper.EventEntity eventEntity = new EventEntityWrapper.EventEntity();
        eventEntity.setId(actId);
        eventEntity.setTitle(eventInfo.getTitle());
        eventEntity.setStart_time(eventInfo.getStart_time());
        eventEntity.setEnd_time(eventInfo.getEnd_time());
        eventEntity.setPlace(eventInfo.getPlace());

        imageList = new ArrayList<EventEntityWrapper.EventEntity.Img_arrayEntity>();
        // A null image array yields an empty list rather than null.
        if (eventInfo.getImg_array() != null) {
            for (EventTeamInfoEntityWrappter.EventTeamInfoEntity.Img_arrayEntity info : eventInfo.getImg_array()) {
                EventEntityWrapper.EventEntity.Img_arrayEntity img_arrayEntity = new EventEntityWrapper.EventEntity.Img_arrayEntity();
                img_arrayEntity.setUrl(info.getUrl());
                imageList.add(img_arrayEntity);
            }
        }
        eventEntity.setImg_array(imageList);
        headerItem.bindEvent(eventEntity);
        // Rows are rebuilt only when the schedule has entries; with an empty or null schedule, the
        // rows from an earlier load stay as they were.
        if (eventInfo.getSchedule() != null && eventInfo.getSchedule().size() > 0) {
            processContainer.removeAllViews();
            EventTeamInfoEntityWrappter.EventTeamInfoEntity.ScheduleBean schedule;
            for (int i = 0; i < eventInfo.getSchedule().size(); i++) {
                schedule = eventInfo.getSchedule().get(i);
                OrderProcessItem processItem = new OrderProcessItem(getSelfActivity());
                // The flags follow position and completion: the first row always gets (true,
                // false, true), the last row gets its third flag false, and middle rows keep the
                // second and third true. For rows after the first, the first flag is true only
                // when the time text is non-empty, and an empty time is replaced by the unfinished
                // label. For three steps with times a, b and empty, the rows get (true,true,true)
                // for the middle and (false,true,false) for the last. A single step takes only the
                // first branch.
                if (i == 0) {
                    processItem.setHouseBookProgress(true, false, true, schedule.getTitle(), schedule.getTime());
                } else if (i == eventInfo.getSchedule().size() - 1) {
                    if (!TextUtils.isEmpty(schedule.getTime().toString())) {
                        processItem.setHouseBookProgress(true, true, false, schedule.getTitle(), schedule.getTime());
                    } else {
                        processItem.setHouseBookProgress(false, true, false, schedule.getTitle(), "未完成");
                    }
                } else {
                    if (!TextUtils.isEmpty(schedule.getTime().toString())) {
                        processItem.setHouseBookProgress(true, true, true, schedule.getTitle(), schedule.getTime());
                    } else {
                        processItem.setHouseBookProgress(false, true, true, schedule.getTitle(), "未完成");
                    }
                }
                processContainer.addView(processItem);
            }

        }
        // The broker is set after the header is bound, since only the agent panel uses it.
        eventEntity.setBroker(eventInfo.getBroker());
        agentMsgView.setData(eventEntity);
    }

    /**
     * 刷新取消按钮的状态
     */
    private void updateSignOutButton() {
        if (eventInfo != null) {
            // Status "1" or "3" turns the button into a gray, inert label by removing its
            // listener; any other status gives it the cancel listener and the selector background.
            // The text color changes only in the gray case.
            if (eventInfo.getSignup_status().equals("3") || eventInfo.getSignup_status().equals("1")) {
                signOutButton.setOnClickListener(null);
                signOutButton.setBackgroundResource(R.color.normal_gray);
                signOutButton.setTextColor(getResources().getColor(R.color.white));
            } else {
                signOutButton.setOnClickListener(clickListener);
                signOutButton.setBackgroundResource(R.drawable.selector_house_book_detail_cancel_btn);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance takes the new id and reloads to show that activity.
        actId = intent.getStringExtra("act_id");
        reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1001 is handled, and its result string is
        // passed to QrCodeHandler.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            String result = data.getExtras().getString("result");
            QrCodeHandler qrCodeHandler = new QrCodeHandler(getSelfActivity());
            qrCodeHandler.handleScanResult(result);
        }
    }

    @Override
    public HashMap<String, Object> getParam() {
        // Gives the analytics layer this screen's actId.
        return AnalyticsManager.wrapParam(actId);
    }

    public static void entryActivity(Context context, String actId) {
        Intent intent = new Intent(context, EventTeamEnrollDetailActivity.class);
        intent.putExtra("act_id", actId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; an
        // Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * EventBus subscriber: only the enrollment-change key triggers a reload, and other keys are
     * ignored.
     */
    public void onEvent(EventBusObject event) {
            if ("EVENT_DETAIL_ENROLL_CHANGE".equals(event.getKey())) {
                reload();
            }
    }


}
