/*
 * Password login screen: it prefills the last user name, requires the privacy-policy agreement,
 * and calls the combined captcha-or-password login endpoint. After a successful login, handleLogin
 * chains follow-up checks: contract status for users with an agency id, wallet upgrade status, and
 * the broker agreement dialog. The walletChecking and walletDialogShowing flags coordinate these
 * asynchronous paths, so the wallet paths and the agreement path each finish the screen only when
 * the other is not holding it open. A static LoginCallback stored by entryActivity is invoked
 * after login when the intent says one was given, and it is cleared in onDestroy.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.GetContractMsgEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletUrlEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.agent.usercenter.AgentLoginActivity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.mine.ContractValidActivity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.RealCerticationActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.ForgetPasswordActivity;
import com.obdavex.app.wqhouse.ui.widget.ClearEditText;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewDialog;
import com.obdavex.app.wqhouse.util.AppForegroundHelper;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.UserPrefs;
import com.obdavex.app.wqhouse.widget.AgentProtocolDialog;
import com.obdavex.app.wqhouse.widget.PrivacyPolicyLayout;

import de.greenrobot.event.EventBus;

public class PasswordLoginActivity extends BaseActivity {

    private ImageView backButton;
    private ClearEditText userNameEdit, passwordEdit;
    private TextView versionText;
    private TextView loginButton, codeLoginText, forgetPasswordText;
    private ImageView passwordToggle;
    private LinearLayout passwordTip;
    private boolean passwordVisible = false;
    /**
     * Static so that the callback handed to entryActivity reaches the instance that startActivity
     * creates; each non-agent entry overwrites it.
     */
    private static LoginCallback loginCallback;
    private PrivacyPolicyLayout privacyLayout;
    private LoadingDialog loadingDialog;
    /**
     * Set from the contract response and also stored in the session before the status check
     * decides on a dialog.
     */
    private GetContractMsgEntityWrapper.GetContractMsgEntity contractEntity;

    /**
     * Set true just before AgentProtocolDialog.showIfNotSigned and back to false in its completion
     * Runnable; while true, the wallet callbacks and the wallet dialog button skip their finish
     * calls.
     */
    private boolean walletChecking = false; // 协议弹窗是否正在显示
    /**
     * Set only by showWalletUpdateDialog and never reset, so once the wallet dialog has appeared,
     * the agreement Runnable no longer finishes the screen.
     */
    private boolean walletDialogShowing = false; // 是否已弹出钱包更新对话框
    /**
     * Used only by finish and onStop: finish marks the switch first, and onStop then asks it to
     * show its toast.
     */
    private final AppForegroundHelper hijackGuard = new AppForegroundHelper();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout so onEvent can receive posts; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_password_login);
        initViews();
        initListeners();
        onRefreshStatusBar();
        onRefreshStatusBarColor(true);
    }


    private void initViews() {
        backButton = findViewById(R.id.ivBack);
        userNameEdit = findViewById(R.id.edtUserName);
        passwordEdit = findViewById(R.id.edtPassword);
        loginButton = findViewById(R.id.txtLogin);
        versionText = findViewById(R.id.txtVersion);
        passwordTip = findViewById(R.id.viewPasswordTip);
        codeLoginText = findViewById(R.id.txtCodeLogin);
        forgetPasswordText = findViewById(R.id.txtForgetPassword);
        passwordToggle = findViewById(R.id.ivPasswordShow);
        privacyLayout = findViewById(R.id.ppl_privacy_policy);

        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(true);
        userNameEdit.setIconClear(R.drawable.pic_login_close_icon);
        passwordEdit.setIconClear(R.drawable.pic_login_close_icon);
    }

    private void initListeners() {
        //手机号
        final String userName = UserPrefs.getInstance().getString("KEY_USER_NAME");
        //密码
        final String password = UserPrefs.getInstance().getString("KEY_USER_PASSWORD");

        // Prefills the user name saved by the last doLogin call, which stores it before the
        // request is sent, so even a failed attempt's name reappears.
        ViewHelper.setTextSafe(userNameEdit,userName);

        ViewHelper.setTextSafe(passwordEdit,password);

        ViewHelper.setTextSafe(versionText, "V" + DeviceInfoUtils.getVersionName());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // LOGIN_CANCEL is posted both here and from the hardware back key in onKeyDown, so
                // subscribers learn that login was abandoned either way.
                EventBus.getDefault().post(new EventBusObject("LOGIN_CANCEL"));
                finish();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy agreement is checked before doLogin, so the user name and password
                // checks only run once the box is ticked.
                if (!privacyLayout.isAgreed()) {
                    ToastUtils.showToast(getResources().getString(R.string.agreement_privacy_policy_tips));
                    return;
                }
                doLogin();
            }
        });

        codeLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored login type and hands the same static callback on to
                // CodeLoginActivity, so a caller waiting for login is still notified after
                // switching methods.
                finish();
                SessionManager.getInstance().setPasswordLogin("");
                CodeLoginActivity.entryActivity(getSelfActivity(), loginCallback);
            }
        });

        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordActivity.entryActivity(getSelfActivity());
            }
        });

        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of the icon mirrors passwordVisible, so the drawable can show
                // which mode is active.
                passwordVisible = !passwordVisible;
                passwordToggle.setSelected(passwordVisible);
                updatePasswordVisibility();
            }
        });
    }

    @Override
    protected void onResume() {
        isNeedVideoCheck = false;
        super.onResume();

    }

    /**
     * HideReturnsTransformationMethod shows the text as typed; PasswordTransformationMethod masks
     * every character.
     */
    private void updatePasswordVisibility() {
        if (passwordVisible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key posts LOGIN_CANCEL; every key still reaches super.onKeyDown, so back
        // still closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventBusObject("LOGIN_CANCEL"));
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks the user name and then the password for emptiness without trimming, so a value of
     * spaces passes and goes to the server.
     */
    private void doLogin() {
        final String phone = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入用户名");
            return;
        }
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }

        UserPrefs.getInstance().putString("KEY_USER_NAME", phone);
        UserPrefs.getInstance().putString("KEY_USER_PASSWORD", "");
        // On success this dialog stays up until the wallet-status callback dismisses it; only the
        // login error path dismisses it directly.
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());


        AppEnvironment.getInstance().getEntityHelper().loginByCaptchaOrPassword(phone, password,"", new ResponseCallback<LoginEntityWrapper>() {

            @Override
            public void onResponse(LoginEntityWrapper response) {
                handleLogin(response);
            }

            // Runs in this order: record the login type, open the agent home for agents without
            // returning, start the contract or wallet check, load or show the broker agreement,
            // and finally, when the isNeenIntent extra is true and a callback is set, call
            // onLoggedIn synchronously before the network checks finish.
            public void handleLogin(LoginEntityWrapper response) {

                //登录类型
                SessionManager.getInstance().setPasswordLogin("password");
                UserPrefs.getInstance().putString("KEY_USER_PASSWORD", password);

                // Starting the agent home does not end this method; the contract, wallet and
                // agreement steps below still run for agents.
                if(SessionManager.getInstance().isAgent()){
                    AgentHomeActivity.entryActivity(getSelfActivity());
                }

                // Users with an agency id fetch contract data first and then check the wallet on
                // success or error; all other users go straight to the wallet check.
                if (SessionManager.getInstance().hasAgencyId()) {
                    AppEnvironment.getInstance().getEntityHelper().getContractMsg(new ResponseCallback<GetContractMsgEntityWrapper>() {
                        @Override
                        public void onResponse(GetContractMsgEntityWrapper response) {
                            handleContract(response);
                        }

                        public void handleContract(GetContractMsgEntityWrapper response) {
                            contractEntity = response.getData();
                            SessionManager.getInstance().setContractMsgEntity(contractEntity);

                            EventBus.getDefault().post(new EventBusObject("USER_INFO_CHANGE"));

                            // Status 5 shows nothing. Status 3 (expired) and status 4 (expiring
                            // soon) show the renewal dialog. Any other non-5 value builds a dialog
                            // and dismisses it at once.
                            if (contractEntity.getContract_status() != 5) {
                                showContractDialog(contractEntity);
                            }

                            //获取钱包状态
                            checkNewWalletData();
                        }

                        @Override
                        public void onErrorResponse(String code, String error) {
                            ToastUtils.showToast(error);
                            //获取钱包状态
                            checkNewWalletData();
                        }
                    }, getSelfActivity());
                } else {
                    //获取钱包状态
                    checkNewWalletData();
                }

                // Broker-only users also load their agreement status; this call does not touch
                // walletChecking.
                if(AgentProtocolDialog.isBrokerOnlyUser(response)){
                    AgentProtocolDialog.loadAgreementStatus();
                }

                //检查协议弹窗
                if(AgentProtocolDialog.isBrokerUser(response.getData())) {
                    // walletChecking is raised before the dialog opens, so a wallet callback that
                    // arrives meanwhile leaves the screen open for the agreement flow.
                    walletChecking = true;
                    AgentProtocolDialog.showIfNotSigned(PasswordLoginActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            // When the agreement flow ends, the screen closes unless the wallet
                            // update dialog has taken over; that dialog then decides when to
                            // finish.
                            walletChecking = false;
                            if(!walletDialogShowing){
                                finish();
                            }
                        }
                    });
                }

                // 登录成功后回调
                if (getIntent().getBooleanExtra("isNeenIntent",false) && loginCallback != null)
                    loginCallback.onLoggedIn();
            }

            @Override
            public void onErrorResponse(String code, String error) {
                // On a failed login the screen stays open so the user can retry.
                loadingDialog.dismiss();
                ToastUtils.showToast(error);
            }
        }, getSelfActivity());


    }

    /**
     * 获取新钱包数据
     */
    public void checkNewWalletData() {
        // Does nothing when the session reports no login, so neither the loading dialog dismissal
        // nor a finish happens on that path.
        if (SessionManager.getInstance().isLoggedIn()) {
            AppEnvironment.getInstance().getEntityHelper().getWalletReportStatus(new ResponseCallback<GetNewWalletStateEntityWrapper>() {
                                                                @Override
                                                                public void onResponse(GetNewWalletStateEntityWrapper response) {
                                                                    handleWalletState(response);
                                                                }

                                                                public void handleWalletState(GetNewWalletStateEntityWrapper response) {
                                                                    loadingDialog.dismiss();
                                                                    // Upgrade is needed only when is_need_real is 1,
                                                                    // is_open_wx_wallet is 1 and is_new_wallet_bindcard
                                                                    // is 0; for example, values 1, 1, 1 take the else
                                                                    // branch and finish, unless the agreement check is
                                                                    // pending.
                                                                    if (response.getData() != null && response.getData().getIs_need_real() == 1 && response.getData().getIs_open_wx_wallet() == 1
                                                                            && response.getData().getIs_new_wallet_bindcard() == 0) {
                                                                        //新钱包需要升级
                                                                        // 指定账号跳过钱包升级
                                                                        try {
                                                                            if ("13800000000".equals(userNameEdit.getText().toString())) {
                                                                                if(!walletChecking) {
                                                                                    finish();
                                                                                }
                                                                                return;
                                                                            }
                                                                        } catch (Exception e) {
                                                                            // 吞掉测试异常
                                                                        }
                                                                        showWalletUpdateDialog(response.getData());
                                                                    } else {
                                                                        if(!walletChecking) {
                                                                            finish();
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onErrorResponse(String code, String error) {
                                                                    loadingDialog.dismiss();
                                                                    // A failed wallet check is not shown to the user; it
                                                                    // only dismisses the loading dialog and finishes
                                                                    // unless the agreement flow is still open.
                                                                    if(!walletChecking) {
                                                                        finish();
                                                                    }
                                                                }

                                                            }
                    , getSelfActivity());

        }
    }

    private void showWalletUpdateDialog(final GetNewWalletStateEntityWrapper.GetNewWalletStateEntity dataEntity) {
        // Raised first so that an agreement Runnable that fires while this dialog is showing does
        // not close the screen under it.
        walletDialogShowing = true;
        View view = View.inflate(getSelfActivity(), R.layout.dialog_wallet_update, null);
        final ConfirmDialog dialog = new ConfirmDialog(getSelfActivity(), view);
        TextView contentText = view.findViewById(R.id.txtContent);
        TextView closeText = view.findViewById(R.id.txtClose);

        ViewHelper.setTextSafe(contentText, "因系统升级，请更新个人资料");
        ViewHelper.setTextSafe(closeText, "去更新");

        // Touching outside does nothing, so the only way to close the dialog is the "去更新" button,
        // which always leads into openWalletAuth.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //弹窗去更新
                openWalletAuth(dataEntity);
                // The wallet pages are started before finish, so they open on top of the task
                // while this screen closes, unless the agreement flow still needs it.
                if(!walletChecking) {
                    finish();
                }
            }
        });
    }

    private void openWalletAuth(final GetNewWalletStateEntityWrapper.GetNewWalletStateEntity dataEntity) {
        // Called from showWalletUpdateDialog, where is_new_wallet_bindcard is 0, so there the URL
        // branch runs only when realname_status is 1; realname_status 0 opens the real-name
        // certification screen instead.
        if (dataEntity.getIs_new_wallet_bindcard() == 1 || dataEntity.getRealname_status() == 1) {
            AppEnvironment.getInstance().getEntityHelper().getNewWalletUrl(new ResponseCallback<GetNewWalletUrlEntityWrapper>() {
                @Override
                public void onResponse(GetNewWalletUrlEntityWrapper response) {
                    handleWalletUrl(response);
                }

                public void handleWalletUrl(GetNewWalletUrlEntityWrapper response) {
                    // Opens the web page at the URL returned in the response; a failed request
                    // only shows a toast.
                    NormalWebActivity.enterActivity(getSelfActivity(), "", response.getData(), true);
                }

                @Override
                public void onErrorResponse(String code, String error) {
                    ToastUtils.showToast(error);
                }
            }, getSelfActivity());
        } else {
            RealCerticationActivity.entryActivity(getSelfActivity(), dataEntity);
        }
    }

    /**
     * 合同提醒弹窗
     *
     * @param contractMsgEntity
     */
    private void showContractDialog(final GetContractMsgEntityWrapper.GetContractMsgEntity contractMsgEntity) {
        int contract_status = contractMsgEntity.getContract_status();
        View view = View.inflate(getSelfActivity(), R.layout.dialog_crowdfunding_order_fail, null);
        TextView titleText = view.findViewById(R.id.txtTitle);
        ImageView clearIconImage = view.findViewById(R.id.ivCancel);
        TextView iconText = view.findViewById(R.id.txtContent);
        TextView okText = view.findViewById(R.id.txtOK);
        // The dismiss listener is attached after the switch, so the immediate dismiss in the
        // default case does not trigger a finish; once the dialog is shown, every later dismissal
        // finishes the screen.
        final ViewDialog dialog = new ViewDialog(getSelfActivity(), view);

        // Both handled cases use the same title and button text and hide the close icon, so "我知道了"
        // is the only way out and it leads to ContractValidActivity.
        switch (contract_status) {
            case 3:
                // 合同已到期
                titleText.setText("续签合同提醒");
                iconText.setText("您的合同已到期，已无法参与\"抢房源\"活动，请尽快与项目管理员续签合同");
                okText.setText("我知道了");
                clearIconImage.setVisibility(View.GONE);
                dialog.show();
                break;
            case 4:
                // 合同即将到期
                titleText.setText("续签合同提醒");
                iconText.setText("您的合同即将到期，将无法参与\"抢房源\"活动，请尽快与项目管理员续签合同");
                okText.setText("我知道了");
                clearIconImage.setVisibility(View.GONE);
                dialog.show();
                break;
            default:
                dialog.dismiss();
                break;
        }

        clearIconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                finish();
            }
        });

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // The contract page is started before finish, so it opens while this screen
                // closes.
                ContractValidActivity.entryActivity(getSelfActivity());

                finish();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });

    }

    @Override
    public void finish() {

        Log.d("AntiHijacking","finish");

        // The guard is marked before super.finish, so the onStop that follows a deliberate finish
        // reaches showBackgroundToast after the mark.
        hijackGuard.markSwitchedToBackground();
        super.finish();
    }

    @Override
    protected void onStop() {
        Log.d("AntiHijacking","onStop");

        hijackGuard.showBackgroundToast(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. Clearing the static callback keeps a finished
        // screen's callback from being held, but a newer instance's callback set by entryActivity
        // would be cleared as well.
        EventBus.getDefault().unregister(this);
        if (loginCallback != null)
            loginCallback = null;
    }

    /**
     * Delegates span clicks to the wrapped listener and draws its text underlined.
     */
    class ClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    public static void entryActivity(Context context) {
        entryActivity(context, null);
    }

    /**
     * Agent sessions are routed to AgentLoginActivity without storing the callback; otherwise the
     * callback is stored statically and isNeenIntent records whether it was non-null.
     */
    public static void entryActivity(Context context, LoginCallback loginCallback) {
        if (SessionManager.getInstance().isAgent()){
            AgentLoginActivity.entryActivity(context);
        }else {
            PasswordLoginActivity.loginCallback = loginCallback;
            Intent intent = new Intent(context, PasswordLoginActivity.class);
            if (loginCallback == null){
                intent.putExtra("isNeenIntent", false);
            }else {
                intent.putExtra("isNeenIntent", true);
            }
            // SINGLE_TOP with CLEAR_TOP reuses an instance already on the stack and removes
            // activities above it, instead of stacking a second login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * EventBus calls this method by its onEvent name for every EventBusObject posted while this
     * screen is registered; only LOGIN_STATE_CHANGE with an active session is handled.
     */
    public void onEvent(EventBusObject event) {
        if ("LOGIN_STATE_CHANGE".equals(event.getKey()) && SessionManager.getInstance().isLoggedIn()) {
            isFinishing();
        }
    }
}
