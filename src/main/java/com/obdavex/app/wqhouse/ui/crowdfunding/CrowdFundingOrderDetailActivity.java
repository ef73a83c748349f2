/*
 * Shows one crowdfunding order in detail. The activity id and a share flag come from the launching
 * Intent, and the order is fetched through the entity helper. fillOrderDetail then spreads the
 * response over the header tab, the QR code block, the payer fields, the attend-record module and
 * the broker card. The stored orderDetail is shared by the click handlers, the price dialog, chat
 * and share, so each of these expects a load to have succeeded first. From onCreate until
 * onDestroy the activity listens on the default EventBus and reloads on either order-change key,
 * including the ones it posts itself after handling request code 2777.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.analytics.LoginChecker;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.chat.ChatActivity;
import com.obdavex.app.wqhouse.ui.chat.ChatUser;
import com.obdavex.app.wqhouse.ui.promotion.AgentMsgView;
import com.obdavex.app.wqhouse.ui.share.ShareUtilActivity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.DateUtil;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.QrCodeHandler;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class CrowdFundingOrderDetailActivity extends BaseActivity {
    /**
     * Intent extra keys that entryActivity writes; onCreate reads the id and share-flag keys back.
     */
    private final static String FROM_STATUS = "status";
    private final static String FROM_ID = "act_id";
    private final static String FROM_STATE = "share_state";

    private TextView mainTitle;
    private ImageView backButton;
    private ViewMulSwitcher multiSwitcher;

    private CrowdFundingOrderMessageTabItem messageTabItem;
    private LinearLayout scanLayout;
    private TextView cashButton;
    private ImageView scanImage;

    private TextView scanNum;
    private TextView payMoney;
    private TextView payName;
    private TextView payPhone;
    private TextView icType;
    private TextView payIcNum;

    private CrowdFundingUsersAttendRecordModule attendRecordModule;
    private AgentMsgView agentMsg;

    private String actId;//活动id
    /**
     * When true, the next successful load shows the success dialog once and clears the flag, so
     * later event-driven reloads do not show it again.
     */
    private boolean shareState;

    /**
     * Copied from the loaded activity in fillOrderDetail, and null until the first load succeeds;
     * while it is null the header tab click matches no branch and does nothing.
     */
    private String orderStatus;
    private LoadingDialog loadingDialog;
    /**
     * Payload of the last successful load, replaced on every reload and read later by the click
     * handlers, the price dialog, chat and the share button.
     */
    private CrowdFundingOrderDetailEntity orderDetail;
    /**
     * Rebuilt on each fill; keys are the credential type codes 1 to 5 after parsing, so any other
     * parsed value (including 0 for unparseable text) looks up null.
     */
    private HashMap<Integer, String> credentialTypeNames;//证件类型映射

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_funding_order_detail);

        mainTitle = (TextView) findViewById(R.id.txtCrowdFundingOrderDetailMainTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        multiSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);

        messageTabItem = (CrowdFundingOrderMessageTabItem) findViewById(R.id.crowdFundingOrderMessageTabItem);
        scanLayout = (LinearLayout) findViewById(R.id.viewScan);
        cashButton = (TextView) findViewById(R.id.txtCrowdFundingCashBtn);
        scanImage = (ImageView) findViewById(R.id.ivScan);
        scanNum = (TextView) findViewById(R.id.txtScanNum);
        payMoney = (TextView) findViewById(R.id.etPayMoney);
        payName = (TextView) findViewById(R.id.txtPayName);
        payPhone = (TextView) findViewById(R.id.etPayPhone);
        icType = (TextView) findViewById(R.id.txtICType);
        payIcNum = (TextView) findViewById(R.id.etPayIcNum);

        attendRecordModule = (CrowdFundingUsersAttendRecordModule) findViewById(R.id.crowdFundingUsersAttendRecordModule);
        agentMsg = (AgentMsgView) findViewById(R.id.agentMsgView);

        // The extras must be read before the first load, because loadOrderDetail sends actId to
        // the server.
        Intent intent = getIntent();
        actId = intent.getStringExtra(FROM_ID);
        shareState = intent.getBooleanExtra(FROM_STATE, false);

        // Paired with the unregister in onDestroy; while registered, onEvent turns order-change
        // posts into reloads.
        EventBus.getDefault().register(this);

        bindListeners();
        loadOrderDetail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The switcher's reload action reruns the same fetch after the error view has been shown.
        multiSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrderDetail();
            }
        });

        messageTabItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "0" opens the activity detail page for actId; "1" and "2" each show
                // a toast, and any other value does nothing.
                if ("0".equals(orderStatus)) {
                    CrowdFundingDetailActivity.entryActivity(getSelfActivity(), actId);
                } else if ("1".equals(orderStatus)) {
                    ToastUtils.showToast("");
                } else if ("2".equals(orderStatus)) {
                    ToastUtils.showToast("");
                }
            }
        });

        cashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPriceDialog();
            }
        });
        agentMsg.setOnCallListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the broker phone from orderDetail, so this relies on a completed load.
                SystemUtils.dialPhone(getSelfActivity(), orderDetail.getAct().getBroker().getPhone());
            }
        });
        agentMsg.setOnIMListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startChat();
            }
        });
    }

    /**
     * Shows the loading view, then fetches the order by actId. On success it shows the content,
     * stores the payload and fills the views; on error it shows the error view, whose reload
     * action calls this again, and toasts the server description.
     */
    private void loadOrderDetail() {
        multiSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getCrowdFundingOrderDetail(actId, new ResponseCallback<CrowdFundingOrderDetailEntityWrapper>() {
            @Override
            public void onResponse(CrowdFundingOrderDetailEntityWrapper response) {
                Log.d("ddddd", "ddddddddd");
                multiSwitcher.showContent();
                orderDetail = response.getData();
                fillOrderDetail();
                // The share flag is consumed by the first successful load only.
                if (shareState == true) {
                    shareState = false;
                    showSuccessDialog();
                }
            }

            @Override
            public void onErrorResponse(String errorCode, String errorDesc) {
                multiSwitcher.showError();
                ToastUtils.showToast(errorDesc);
            }
        }, getSelfActivity());
    }

    private void fillOrderDetail() {
        // orderStatus is set first because the header tab, the attend-record module and the header
        // click handler all read it.
        orderStatus = orderDetail.getAct().getStatus();
        messageTabItem.bindEntity(orderDetail.getAct(), orderStatus);

        // The QR block is touched only when an award record exists and the award status is 4 or 5;
        // prefixing "" turns the status into a string for the comparison. Otherwise the block's
        // visibility is left unchanged.
        if (orderDetail.getAct().getAward_array() != null && ("4".equals("" + orderDetail.getAct().getAccward_sta()) || "5".equals("" + orderDetail.getAct().getAccward_sta()))) {
            Boolean isAwardUser = false;
            // The current user counts as the winner only when the award has a user whose id equals
            // the logged-in id; the null check on the award user comes first so its id is never
            // read when it is absent.
            if (orderDetail.getAct().getAward_array().getUser() != null && com.obdavex.app.wqhouse.model.SessionManager.getInstance().getLoginEntity().getId().equals(orderDetail.getAct().getAward_array().getUser().getId())) {
                isAwardUser = true;
            }
            if (isAwardUser) {
                scanLayout.setVisibility(View.VISIBLE);
                // The pay number is both encoded into the QR content and shown as text beside it.
                String PayNo = orderDetail.getAct().getAward_array().getPay_no();
                String cont = QrCodeHandler.buildQrContent(PayNo, "");
                Bitmap map = com.tallalix.zxing.activity.QrCodeEncoder.createQrBitmap(cont);
                scanImage.setImageBitmap(map);

                ViewHelper.setTextSafe(scanNum, PayNo);
            } else {
                scanLayout.setVisibility(View.GONE);
            }
        }

        credentialTypeNames = new HashMap<>();
        credentialTypeNames.put(1, "");
        credentialTypeNames.put(2, "");
        credentialTypeNames.put(3, "");
        credentialTypeNames.put(4, "");
        credentialTypeNames.put(5, "");

        // Amount and order count are each parsed (unparseable text becomes 0), formatted with
        // thousands grouping and then joined into one text for the money field.
        ViewHelper.setTextSafe(payMoney, NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(orderDetail.getAmount())) + "" + NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(orderDetail.getOrdernum())) + "");
        ViewHelper.setTextSafe(payName, orderDetail.getName());
        ViewHelper.setTextSafe(payPhone, orderDetail.getMobile());
        // The credential type is parsed to int with 0 on failure; codes outside 1 to 5 give a null
        // label to setTextSafe.
        ViewHelper.setTextSafe(icType, credentialTypeNames.get(NumberUtils.parseIntOrZero(orderDetail.getCredential_type())));
        ViewHelper.setTextSafe(payIcNum, orderDetail.getCredential_id());

        attendRecordModule.setStatus(orderStatus);
        // The record module gets the same status plus the raw order list together with the
        // activity.
        attendRecordModule.bindRecords(orderDetail.getOrderlist_array(), orderDetail.getAct());

        // The agent card takes an EventEntity, so a fresh one is built that carries only this
        // activity's broker.
        EventEntityWrapper.EventEntity eventEntity = new EventEntityWrapper.EventEntity();
        eventEntity.setBroker(orderDetail.getAct().getBroker());

        agentMsg.setData(eventEntity);
    }


    /**
     * Inflates a one-off dialog with the award start and end times and the award description; its
     * single button only dismisses it. It reads orderDetail, so the cash button is useful only
     * after a load.
     */
    private void showPriceDialog() {
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_crowdfunding_case_a_price, null);
        TextView txtCaseAPriceTime = (TextView) dialogView.findViewById(R.id.txtCaseAPriceTime);
        TextView txtCaseAPriceTip = (TextView) dialogView.findViewById(R.id.txtCaseAPriceTip);
        TextView createdButton = (TextView) dialogView.findViewById(R.id.txtCaseAPriceKnowbtn);

        final ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);

        ViewHelper.setTextSafe(txtCaseAPriceTime, "" + DateUtil.formatDateTime(orderDetail.getAct().getAwardstart_time()) + "" + DateUtil.formatDateTime(orderDetail.getAct().getAwardend_time()));
        ViewHelper.setTextSafe(txtCaseAPriceTip, orderDetail.getAct().getAward_description());

        createdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void startChat() {
        // The chat is opened only after LoginChecker runs this listener. The logged-in user fills
        // one side and the broker the other; the banner type "6" and actId tag the conversation,
        // and the chat is keyed by the broker id.
        LoginChecker.checkLoginAndRun(getSelfActivity(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatUser chatUser = new ChatUser();
                LoginEntityWrapper.LoginEntity loginEntity = com.obdavex.app.wqhouse.model.SessionManager.getInstance().getLoginEntity();
                chatUser.setUserImg(SystemUtils.toAbsoluteUrl(loginEntity.getPic()));
                chatUser.setUserName(SystemUtils.firstNonEmpty(loginEntity.getName(),loginEntity.getPhone()));
                chatUser.setUserPhone(loginEntity.getPhone());
                chatUser.setUserId(loginEntity.getId());

                chatUser.setAvatarId(orderDetail.getAct().getBroker().getId());
                chatUser.setAvatarImg(SystemUtils.toAbsoluteUrl(orderDetail.getAct().getBroker().getPic()));
                chatUser.setAvatarName(SystemUtils.firstNonEmpty(orderDetail.getAct().getBroker().getName(),orderDetail.getAct().getBroker().getPhone()));
                chatUser.setAvatarPhone(orderDetail.getAct().getBroker().getPhone());
                chatUser.setBanner_type("6");
                chatUser.setBanner_param(actId);

                ChatActivity.entryActivity(getSelfActivity(), orderDetail.getAct().getBroker().getId(), chatUser);
            }
        });
    }

    /**
     * Two-button confirm dialog. The first button only dismisses it. The second opens the share
     * screen with the activity's share titles, texts, URLs and absolute image URL, then dismisses.
     * It is shown after the first load when launched with the share flag, and after a "success"
     * result in onActivityResult.
     */
    private void showSuccessDialog() {
        ConfirmDialog.createDialog(this, "", "恭喜您参与成功，快把这个好消息告诉你的好友吧！", "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The null check guards only the share launch; the dialog is dismissed either way.
                if (orderDetail.getAct() != null) {
                    ShareUtilActivity.entryActivity(CrowdFundingOrderDetailActivity.this, 2, orderDetail.getAct().getId(), orderDetail.getAct().getShare_title(),
                            orderDetail.getAct().getShare_content(), orderDetail.getAct().getShare_wxtimeline_title(),
                            orderDetail.getAct().getShare_sms_content(), orderDetail.getAct().getShare_url(),
                            orderDetail.getAct().getShare_longurl(), SystemUtils.toAbsoluteUrl(orderDetail.getAct().getImg()));
                }
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2777 with RESULT_OK is handled; the outcome string is read from the
        // "error_msg" extra and switched on below.
        if (requestCode == 2777) {
            if (resultCode == RESULT_OK) {
                String errCode = data.getStringExtra("error_msg");
                String detail = data.getStringExtra("extra_msg");
                String platform = data.getStringExtra("pay_channel");
                Log.d("tmp", "onActivityResult," + errCode);
                // "success" posts EVENT_CROWD_FUNDING_ORDER_CHANGE and returns early, skipping
                // both the ORDER_CHANGE post and the super call. "fail", "cancel", "invalid" and
                // any other string fall through to post ORDER_CHANGE. Either post makes onEvent
                // reload this screen.
                switch (errCode) {
                    case "success":
                        ToastUtils.showToast("");
                        showSuccessDialog();
                        EventBus.getDefault().post(new EventBusObject("EVENT_CROWD_FUNDING_ORDER_CHANGE"));
                        return;
                    case "fail":
                        ToastUtils.showToast("");
                        break;
                    case "cancel":
                        ToastUtils.showToast("");
                        break;
                    case "invalid":
                        ToastUtils.showToast("");
                        break;
                }
                EventBus.getDefault().post(new EventBusObject("ORDER_CHANGE"));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The convenience overloads all end in the four-argument version; a missing status defaults to
     * "0" and a missing share flag to false.
     */
    public static void entryActivity(Context context, String from_id) {
        entryActivity(context, from_id, false);
    }

    public static void entryActivity(Context context, String from_id, String status) {
        entryActivity(context, from_id, status, false);
    }

    public static void entryActivity(Context context, String from_id, boolean share_state) {
        entryActivity(context, from_id, "0", share_state);
    }

    public static void entryActivity(Context context, String from_id, String status, boolean share_state) {
        Intent intent = new Intent(context, CrowdFundingOrderDetailActivity.class);

        // A non-Activity context has no task to launch into, so FLAG_ACTIVITY_NEW_TASK is added;
        // when started from an Activity, the screen joins that activity's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(FROM_ID, from_id);
        intent.putExtra(FROM_STATUS, status);
        intent.putExtra(FROM_STATE, share_state);
        context.startActivity(intent);
    }

    /**
     * EventBus delivers every posted EventBusObject here because the activity registered in
     * onCreate. Only the two order-change keys trigger a reload; any other key is ignored.
     */
    public void onEvent(EventBusObject eventBusObject) {
        if ("ORDER_CHANGE".equals(eventBusObject.getKey()) || "EVENT_CROWD_FUNDING_ORDER_CHANGE".equals(eventBusObject.getKey())) {
            Log.e("ddddd",eventBusObject.getKey());
            loadOrderDetail();
        }
    }

}
