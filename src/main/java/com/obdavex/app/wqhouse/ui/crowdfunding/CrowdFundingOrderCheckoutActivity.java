/*
 * Runs the checkout screen for buying shares of a crowdfunding item. The launch intent supplies
 * the item, a share count and an act id. Buyer info is loaded from the server, the form is
 * prefilled from the logged-in session, and the total is shown. Submitting validates the form and
 * shows a confirmation dialog; confirming creates the order once, caches it in checkoutEntity and
 * opens a payment-channel dialog. The chosen channel requests a pay order whose data goes to
 * RfPay.pay, and onActivityResult reads that outcome, posts EventBus events and moves on to the
 * order-detail screen.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CreatePayOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderCheckoutEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderUserInfoEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.usercenter.IdentityTypes;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.PaySelectDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.internet.pay.RfPay;

import de.greenrobot.event.EventBus;

/**
 * Expects the three extras written by entryActivity; onCreate reads them by the same keys, and
 * fillOrderInfo uses the item without a null check.
 */
public class CrowdFundingOrderCheckoutActivity extends BaseActivity {

    private ViewMulSwitcher viewSwitcher;
    private TextView titleText;
    private ImageView backButton;
    private CrowdFundingOrderMessageTabItem messageTabItem;
    private EditText nameEdit;
    private ImageView nameLogo;
    private EditText phoneEdit;
    private ImageView phoneLogo;
    private TextView payTypeText;
    private ImageView payTypeLogo;
    private View payTypeLine;
    private EditText icNumEdit;
    private ImageView icNumLogo;
    private TextView payValueText;
    private LinearLayout checkLayout;
    private ImageView checkBox;
    private TextView checkText;
    private TextView orderText;
    /**
     * Share count parsed from the "times" string extra; it multiplies the unit price in
     * fillOrderInfo and is sent back as a string when the order is created.
     */
    private int times;
    private String actId;
    /**
     * Formatted total, computed once in fillOrderInfo and reused as the OK text of the
     * payment-channel dialog.
     */
    private String totalPrice;
    /**
     * Set from the session in fillUserInfo or by the picker; its id is sent with the order and
     * written back into the session on success, and it can stay null if prefill fails and nothing
     * is picked.
     */
    private IdentityTypes.IdentityTypeItem selectedCredentialType;
    private CrowdFundingEntityWrapper.CrowdFundingEntity crowdFundingEntity;
    /**
     * Null until loadUserInfo succeeds; showProtocolDialog reads the agreement text from it.
     */
    private CrowdFundingOrderUserInfoEntityWrapper.CrowdFundingOrderUserInfoEntity userInfoEntity;
    private LoadingDialog loadingDialog;

    /**
     * Snapshots taken by submitOrder when the order button passes validation; the order request
     * and the session write-back use these, not the live edit fields.
     */
    private String userName;
    private String userPhone;
    /**
     * Only checked for emptiness in submitOrder; the order request sends selectedCredentialType's
     * id instead.
     */
    private String payTypeName;
    private String credentialId;
    /**
     * Null until the first order creation succeeds; afterwards its id is the order id passed to
     * startPay, and it keeps repeat confirmations from creating another order.
     */
    private CrowdFundingOrderCheckoutEntityWrapper.CrowdFundingOrderCheckoutEntity checkoutEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crowd_funding_order_checkout);
        bindViews();
        Intent intent = getIntent();
        crowdFundingEntity = (CrowdFundingEntityWrapper.CrowdFundingEntity) intent.getSerializableExtra("crowdFundingEntity");
        // For example, an extra of "3" gives times = 3, so a price of 100 becomes a total of 300.
        times = NumberUtils.parseIntOrZero(intent.getStringExtra("times"));
        actId = intent.getStringExtra("act_id");
        setListeners();
        // The form stays behind the loading state until this request answers, so prefill and the
        // total appear only after a successful load.
        loadUserInfo();
    }

    private void bindViews() {
        viewSwitcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        titleText = (TextView) findViewById(R.id.txtCrowdFundingOrderCheckoutMainTitle);
        backButton = (ImageView) findViewById(R.id.ivBack);
        messageTabItem = (CrowdFundingOrderMessageTabItem) findViewById(R.id.crowdFundingOrderMessageTabItem);
        nameEdit = (EditText) findViewById(R.id.etPayName);
        nameLogo = (ImageView) findViewById(R.id.ivPayNameEtLogo);
        phoneEdit = (EditText) findViewById(R.id.etPayPhone);
        phoneLogo = (ImageView) findViewById(R.id.ivPayPhoneEtLogo);
        payTypeText = (TextView) findViewById(R.id.txtPayType);
        payTypeLogo = (ImageView) findViewById(R.id.ivPayTypeEtLogo);
        payTypeLine = findViewById(R.id.linePayType);
        icNumEdit = (EditText) findViewById(R.id.etPayIcNum);
        icNumLogo = (ImageView) findViewById(R.id.ivPayIcNumEtLogo);
        payValueText = (TextView) findViewById(R.id.txtPayValue);
        checkLayout = (LinearLayout) findViewById(R.id.viewCheck);
        checkBox = (ImageView) findViewById(R.id.ivCheckBox);
        checkText = (TextView) findViewById(R.id.txtCheck);
        orderText = (TextView) findViewById(R.id.txtOrder);
    }

    /**
     * The reload listener lets the error view retry loadUserInfo, which shows the loading state
     * again.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is an ImageView whose selected state means the agreement is
                // accepted; submitOrder stops while it is unselected.
                checkBox.setSelected(!checkBox.isSelected());

            }
        });
        checkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProtocolDialog();
            }
        });
        payTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCredentialPicker();
            }
        });
        orderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        viewSwitcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadUserInfo();
            }
        });
    }

    /**
     * Shows the loading state and requests credential info for actId. On success it shows the
     * content and fills the form; on error it shows the error view, which offers reload, and
     * toasts the server message.
     */
    private void loadUserInfo() {
        viewSwitcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getCrowdFundingCredential(actId, new ResponseCallback<CrowdFundingOrderUserInfoEntityWrapper>() {
            @Override
            public void onResponse(CrowdFundingOrderUserInfoEntityWrapper resp) {
                onUserInfoLoaded(resp);
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {
                viewSwitcher.showError();
                ToastUtils.showToast(errorMessage);
            }

            // Plain helper inside the anonymous callback, not an override; onResponse forwards to
            // it.
            public void onUserInfoLoaded(CrowdFundingOrderUserInfoEntityWrapper entityWrapper) {
                viewSwitcher.showContent();
                userInfoEntity = entityWrapper.getData();
                fillOrderInfo();
            }
        }, getSelfActivity());
    }

    /**
     * Runs after every successful load, so the agreement box is ticked again even if the user had
     * cleared it before a reload.
     */
    private void fillOrderInfo() {
        messageTabItem.bindEntity(crowdFundingEntity, "0");
        fillUserInfo();
        checkBox.setSelected(true);
        // Price string times share count, then formatted; for example a price of "1200" with times
        // 3 gives 3600.0, which formatThousandsDecimal turns into the display string kept in
        // totalPrice.
        totalPrice = NumberUtils.formatThousandsDecimal(NumberUtils.parseDoubleOrZero(crowdFundingEntity.getCrowdfund_price()) * times);
        ViewHelper.setTextSafe(payValueText, totalPrice + "");
    }

    /**
     * Prefills name, phone, credential id and credential type from the session. Any exception
     * inside the try is printed and swallowed, so fields after the failing step stay empty, and
     * the user must then fill them before submitOrder lets the order through.
     */
    private void fillUserInfo() {
        try {
            LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
            phoneEdit.setText(loginEntity.getPhone());
            nameEdit.setText(loginEntity.getTrue_name());
            ViewHelper.setTextSafe(icNumEdit, SessionManager.getInstance().getLoginEntity().getCredential_id());
            // The session stores the credential type as a string; Integer.parseInt throws on null
            // or non-numeric text, which the catch absorbs, leaving selectedCredentialType unset
            // and the type text empty.
            selectedCredentialType = IdentityTypes.findIdentityType(Integer.parseInt(SessionManager.getInstance().getLoginEntity().getCredential_type()));
            ViewHelper.setTextSafe(payTypeText, selectedCredentialType.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Placed after the try so the phone field is locked even when prefill failed; the phone
        // always comes from the login.
        phoneEdit.setEnabled(false);
        phoneLogo.setVisibility(View.GONE);
    }

    /**
     * The picked item replaces selectedCredentialType; only its name is shown, while its id is
     * what the order request sends.
     */
    private void showCredentialPicker() {
        IdentityTypes.showIdentityPicker(this, new IdentityTypes.IdentityPickListener() {
            @Override
            public void onIdentitySelected(IdentityTypes.IdentityTypeItem item) {
                selectedCredentialType = item;
                updateCredentialText();
            }
        });
    }


    /**
     * Guards against a null type so the text is left untouched instead of failing.
     */
    private void updateCredentialText() {
        if (selectedCredentialType == null) {
            return;
        }
        ViewHelper.setTextSafe(payTypeText, selectedCredentialType.getName());
    }

    /**
     * Renders the server's agreement text as HTML; LinkMovementMethod makes links inside it
     * clickable. It depends on userInfoEntity having been set by loadUserInfo.
     */
    private void showProtocolDialog() {
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_crowdfunding_pay_protocol, null);
        TextView protocolContentText = (TextView) dialogView.findViewById(R.id.txtProtocolContent);
        TextView protocolKnowText = (TextView) dialogView.findViewById(R.id.txtProtocolKnowbtn);

        final ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);
        protocolContentText.setText(Html.fromHtml("" + userInfoEntity.getAward_agree()));
        protocolContentText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolKnowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a read-only copy of the current form values; only the confirm button leads to order
     * creation or payment.
     */
    private void showCheckoutConfirmDialog() {
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_crowdfunding_checkout_msg, null);
        TextView nameText = (TextView) dialogView.findViewById(R.id.etPayName);
        TextView phoneText = (TextView) dialogView.findViewById(R.id.etPayPhone);
        TextView payTypeText = (TextView) dialogView.findViewById(R.id.txtPayType);
        TextView icNumText = (TextView) dialogView.findViewById(R.id.etPayIcNum);
        TextView msgText = (TextView) dialogView.findViewById(R.id.txtCrowdFundingCheckoutMsg);
        TextView backText = (TextView) dialogView.findViewById(R.id.txtCheckoutBackbtn);
        TextView okText = (TextView) dialogView.findViewById(R.id.txtCheckOutEnsurebtn);
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);
        ViewHelper.setTextSafe(nameText, nameEdit.getText());
        ViewHelper.setTextSafe(phoneText, phoneEdit.getText());
        // The local payTypeText shadows the field, so "this." is needed to read the activity's
        // credential type view.
        ViewHelper.setTextSafe(payTypeText, this.payTypeText.getText());
        ViewHelper.setTextSafe(icNumText, icNumEdit.getText());
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is created only once; later confirmations go straight to payment
                if (checkoutEntity == null) {
                    // ensureShowing returns the dialog it shows, and storing it back lets both
                    // callbacks dismiss the same instance.
                    loadingDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingDialog);
                    // Arguments come from the snapshots taken in submitOrder, plus the picked
                    // type's id; times goes out as a string.
                    AppEnvironment.getInstance().getEntityHelper().createCrowdFundingOrder(userName, userPhone,
                            selectedCredentialType.getId(), credentialId,
                            actId, "" + times, new ResponseCallback<CrowdFundingOrderCheckoutEntityWrapper>() {
                        @Override
                        public void onResponse(CrowdFundingOrderCheckoutEntityWrapper resp) {
                            onCheckoutLoaded(resp);
                        }

                        @Override
                        public void onErrorResponse(String errorCode, String errorMessage) {
                            loadingDialog.dismiss();
                            ToastUtils.showToast(errorMessage);
                        }

                        public void onCheckoutLoaded(CrowdFundingOrderCheckoutEntityWrapper entityWrapper) {
                            loadingDialog.dismiss();
                            // Writes the confirmed name and credential back into the session so
                            // the next checkout prefills them through fillUserInfo.
                            LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                            loginEntity.setTrue_name(userName);
                            loginEntity.setCredential_type("" + selectedCredentialType.getId());
                            loginEntity.setCredential_id(credentialId);
                            SessionManager.getInstance().setLoginEntity(loginEntity);
                            // Caching the order here is what routes a later confirmation straight
                            // to showPayChannelDialog.
                            checkoutEntity = entityWrapper.getData();
                            showPayChannelDialog();

                            // Tells subscribers the crowdfunding orders changed, because an unpaid
                            // order now exists even if payment never finishes.
                            EventBus.getDefault().post(new EventBusObject("EVENT_CROWD_FUNDING_ORDER_CHANGE"));
                            Log.e("ddddd", "CrowdFundingOrderCheckoutActivity1");
                        }

                    }, getSelfActivity());
                } else {
                    showPayChannelDialog();
                }

                // The confirmation dialog closes at once; the order request keeps running behind
                // the loading dialog.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the total on the OK button and maps the selected view id to an RfPay channel. If
     * neither id is selected, no payment starts, but the dialog still closes.
     */
    private void showPayChannelDialog() {
        final PaySelectDialog dialog = new PaySelectDialog(getSelfActivity());
        dialog.show();
        dialog.setOkText("" + totalPrice + "");
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compared against layout ids, so the pay dialog's layout must keep txtALiPay and
                // txtWeiXinPay as its option ids.
                int checkPayType = dialog.getSelectedPayId();
                if (checkPayType == R.id.txtALiPay) {
                    startPay("" + checkoutEntity.getId(), RfPay.CHANNEL_ALIPAY);
                } else if (checkPayType == R.id.txtWeiXinPay) {
                    startPay("" + checkoutEntity.getId(), RfPay.CHANNEL_WEIXIN);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Both branches differ only in the analytics value and the channel. Each logs the event, shows
     * loading, asks the server for a pay order and hands its data to RfPay.pay. Any other channel
     * string does nothing.
     */
    private void startPay(String orderId, final String payChannel) {
        if (RfPay.CHANNEL_ALIPAY.equals(payChannel)) {
            AnalyticsManager.getInstance().onEventWithValue("311", orderId);
            loadingDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingDialog);
            AppEnvironment.getInstance().getEntityHelper().createPayOrder(orderId, payChannel, new ResponseCallback<CreatePayOrderEntityWrapper>() {
                @Override
                public void onResponse(CreatePayOrderEntityWrapper resp) {
                    onPayOrderLoaded(resp);
                }

                @Override
                public void onErrorResponse(String errorCode, String errorMessage) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(errorMessage);
                    // Posted even on failure, since the order exists and order lists should
                    // refresh although payment did not start.
                    EventBusObject event = new EventBusObject("ORDER_CHANGE");
                    EventBus.getDefault().post(event);
                }

                public void onPayOrderLoaded(CreatePayOrderEntityWrapper entityWrapper) {
                    loadingDialog.dismiss();
                    // Request code 2777 must match the check in onActivityResult, or the payment
                    // outcome is ignored.
                    RfPay.pay(getSelfActivity(), 2777, entityWrapper.getData().toString());
                }
            }, getSelfActivity());
        } else if (RfPay.CHANNEL_WEIXIN.equals(payChannel)) {
            AnalyticsManager.getInstance().onEventWithValue("329", orderId);
            loadingDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingDialog);
            AppEnvironment.getInstance().getEntityHelper().createPayOrder(orderId, payChannel, new ResponseCallback<CreatePayOrderEntityWrapper>() {
                @Override
                public void onResponse(CreatePayOrderEntityWrapper resp) {
                    onPayOrderLoaded(resp);
                }

                @Override
                public void onErrorResponse(String errorCode, String errorMessage) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(errorMessage);
                    EventBusObject event = new EventBusObject("ORDER_CHANGE");
                    EventBus.getDefault().post(event);
                }

                public void onPayOrderLoaded(CreatePayOrderEntityWrapper entityWrapper) {
                    loadingDialog.dismiss();
                    RfPay.pay(getSelfActivity(), 2777, entityWrapper.getData().toString());
                }
            }, getSelfActivity());
        }
    }

    /**
     * Both the OK text and the cancel icon only dismiss the dialog.
     */
    private void showOrderFailDialog() {
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_crowdfunding_order_fail, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.txtTitle);
        ImageView cancelLogo = (ImageView) dialogView.findViewById(R.id.ivCancel);
        TextView contentText = (TextView) dialogView.findViewById(R.id.txtContent);
        TextView okText = (TextView) dialogView.findViewById(R.id.txtOK);
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), dialogView);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Validates in a fixed order: name, phone, credential type text, credential id, agreement. The
     * first failure toasts and returns, so at most one message shows, and only a fully valid form
     * reaches the confirmation dialog. The values stored here are the ones the order request
     * sends.
     */
    private void submitOrder() {
        userName = nameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("");
            return;
        }
        userPhone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.showToast("请输入手机号");
            return;
        }
        // Checks the displayed type name rather than selectedCredentialType.
        payTypeName = payTypeText.getText().toString();
        if (TextUtils.isEmpty(payTypeName)) {
            ToastUtils.showToast("");
            return;
        }
        credentialId = icNumEdit.getText().toString();
        if (TextUtils.isEmpty(credentialId)) {
            ToastUtils.showToast("");
            return;
        }
        if (!checkBox.isSelected()) {
            ToastUtils.showToast("");
            return;
        }
        showCheckoutConfirmDialog();
    }

    /**
     * Acts only for request code 2777 with RESULT_OK, and reads the payment status from the
     * "error_msg" extra. "success" finishes, posts both order events, opens the detail screen with
     * the extra true flag and returns before super.onActivityResult. Every other status falls
     * through to the shared path below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 2777 && resultCode == RESULT_OK) {
            String result = data.getStringExtra("error_msg");
            String extra_msg = data.getStringExtra("extra_msg");
            String payChannel = data.getStringExtra("pay_channel");
            switch (result) {
                case "success":
                    ToastUtils.showToast("");
                    setResult(RESULT_OK);
                    finish();
                    EventBusObject event = new EventBusObject("ORDER_CHANGE");
                    EventBus.getDefault().post(event);
                    EventBusObject eventObj = new EventBusObject("EVENT_CROWD_FUNDING_ORDER_CHANGE");
                    EventBus.getDefault().post(eventObj);
                    CrowdFundingOrderDetailActivity.entryActivity(getSelfActivity(), actId, true);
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
                default:
                    break;
            }
            // Shared path for fail, cancel, invalid and unknown statuses: finish, post only
            // ORDER_CHANGE, and open the detail screen without the flag.
            finish();
            EventBusObject event1 = new EventBusObject("ORDER_CHANGE");
            EventBus.getDefault().post(event1);
            CrowdFundingOrderDetailActivity.entryActivity(getSelfActivity(), actId);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Packs the item as a Serializable extra with the share count as a string and the act id,
     * under the keys onCreate reads.
     */
    public static void entryActivity(Context context, CrowdFundingEntityWrapper.CrowdFundingEntity entity, String times, String actId) {

        Intent intent = new Intent(context, CrowdFundingOrderCheckoutActivity.class);
        intent.putExtra("crowdFundingEntity", entity);
        intent.putExtra("times", times);
        intent.putExtra("act_id", actId);
        context.startActivity(intent);
    }
}
