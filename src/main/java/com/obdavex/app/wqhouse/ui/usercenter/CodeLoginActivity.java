/*
 * Signs a user in with a phone number and an SMS verification code. The static entryActivity
 * overloads pick the screen: agent login, password login, or this one, which gets the source
 * parameters as Intent extras and keeps the caller's callback in a static field. Requesting a code
 * checks the number's length, then either opens a returned web page or starts a 60-second button
 * countdown run on the main handler. A successful login chains contract-status and wallet-status
 * lookups that may show dialogs before the screen closes. The waitingForDialog and
 * walletDialogShown flags decide whether the AgentProtocolDialog callback or the wallet flow calls
 * finish.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.obdavex.app.wqhouse.model.entity.LoginCodeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.agent.usercenter.AgentLoginActivity;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.home.mine.ContractValidActivity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.RealCerticationActivity;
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

public class CodeLoginActivity extends BaseActivity {

    private RelativeLayout codeLayout;
    private ImageView backButton;
    private ClearEditText userNameEdit;//用户名
    private ClearEditText codeEdit;//验证码
    private TextView getCodeButton;
    private TextView loginButton;
    private TextView versionText;
    /**
     * These six values are read from the launching Intent in onCreate and passed unchanged to
     * loginWithOptions; each is null when the entry overload used did not supply it.
     */
    private String channelSource;
    private String registerType;
    private String typeId;
    private String buildingId;
    private String pkProject;
    private String sourceName;
    private TextView passwordLoginText;
    private PrivacyPolicyLayout privacyLayout;
    /**
     * Reassigned by every code or login request, so later callbacks dismiss whichever loading
     * dialog was shown most recently.
     */
    private LoadingDialog loadingDialog;
    /**
     * Holds the last contract lookup result and is also pushed into SessionManager before the
     * reminder dialog reads it.
     */
    private GetContractMsgEntityWrapper.GetContractMsgEntity contractInfo;
    /**
     * True while the AgentProtocolDialog callback is still pending; the wallet callbacks then
     * return without finishing, so that callback closes the screen.
     */
    private boolean waitingForDialog = false;
    /**
     * Set as soon as the wallet update dialog appears, so the agreement callback does not finish
     * the activity under it; the dialog's button finishes instead.
     */
    private boolean walletDialogShown = false;
    @SuppressWarnings("all")
    private static LoginCallback loginListener;

    /**
     * finish() notifies this helper before the activity stops, and onStop asks it to show its
     * toast, so the helper learns of a deliberate close before onStop reaches it.
     */
    private final AppForegroundHelper antiHijacking = new AppForegroundHelper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister in onDestroy; events arrive through
        // onEvent.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_login);

        codeLayout = (RelativeLayout) findViewById(R.id.viewCode);
        backButton = (ImageView) findViewById(R.id.ivBack);
        userNameEdit = (ClearEditText) findViewById(R.id.edtUserName);
        codeEdit = (ClearEditText) findViewById(R.id.edtCode);
        getCodeButton = (TextView) findViewById(R.id.txtCode);
        loginButton = (TextView) findViewById(R.id.txtLogin);
        versionText = (TextView) findViewById(R.id.txtVersion);
        passwordLoginText = (TextView) findViewById(R.id.txtCodePassword);
        privacyLayout = (PrivacyPolicyLayout) findViewById(R.id.ppl_privacy_policy);


        backButton.setFocusable(true);
        backButton.setFocusableInTouchMode(true);
        userNameEdit.setIconClear(R.drawable.pic_login_close_icon);
        codeEdit.setIconClear(R.drawable.pic_login_close_icon);

        // getStringExtra returns null for extras that were not put, which happens for the values
        // the short entry overloads pass as null.
        channelSource = getIntent().getStringExtra("channelSource");
        registerType = getIntent().getStringExtra("registerType");
        typeId = getIntent().getStringExtra("typeId");
        buildingId = getIntent().getStringExtra("building_id");
        pkProject = getIntent().getStringExtra("pk_project");
        sourceName = getIntent().getStringExtra("source_name");

        setupViews();
        onRefreshStatusBar();
        onRefreshStatusBarColor(true);
    }

    @Override
    protected void onResume() {
        // Cleared before super.onResume() so the base class reads it as false when it resumes this
        // screen.
        isNeedVideoCheck = false;
        super.onResume();
    }

    private void setupViews() {

        //取回用户名
        String name = UserPrefs.getInstance().getString("KEY_USER_NAME");
        // Pre-fills the phone field with the name doLogin saved under KEY_USER_NAME on an earlier
        // attempt.
        ViewHelper.setTextSafe(userNameEdit, name);
        ViewHelper.setTextSafe(versionText, "V" + DeviceInfoUtils.getVersionName());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting LOGIN_CANCEL before finishing tells subscribers the login was abandoned;
                // onKeyDown does the same for the hardware back key.
                EventBus.getDefault().post(new EventBusObject("LOGIN_CANCEL"));
                finish();
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestLoginCode();
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The privacy agreement gates only the login request; getting a code does not
                // check it.
                if (!privacyLayout.isAgreed()) {
                    ToastUtils.showToast(getResources().getString(R.string.agreement_privacy_policy_tips));
                    return;
                }
                doLogin();
            }
        });

        passwordLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not destroy the activity at once, so the static loginListener
                // still holds the caller's callback when it is handed to the password screen here.
                finish();
                PasswordLoginActivity.entryActivity(CodeLoginActivity.this.getSelfActivity(), loginListener);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted, and the key still goes to super.onKeyDown for normal back
            // handling.
            EventBus.getDefault().post(new EventBusObject("LOGIN_CANCEL"));
        }

        return super.onKeyDown(keyCode, event);
    }

    private void requestLoginCode() {
        String userName = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        // Only the length is checked, so any 11 characters pass; a 10-digit entry such as
        // 1380013800 is rejected with the format toast.
        if (userName.length() != 11) {
            ToastUtils.showToast("手机号码格式错误,请检查");
            return;
        }

        sendLoginCode(userName);
    }

    private void sendLoginCode(String userName) {
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        // On success the callback either opens the returned URL or starts the countdown; on error
        // it restores the button label.
        AppEnvironment.getInstance().getEntityHelper().sendSmsNew(userName, 6, new ResponseCallback<LoginCodeEntityWrapper>() {
            @Override
            public void onResponse(LoginCodeEntityWrapper wrapper) {
                handleLoginCode(wrapper);
            }

            /**
             * 验证码流程
             */
            public void handleLoginCode(LoginCodeEntityWrapper wrapper) {
                loadingDialog.dismiss();
                // When the server returns a URL, the web page is opened and no countdown starts
                // here; onEvent starts it once LOGIN_PHONE_CODE_SUCCESS arrives.
                if (wrapper.getData() != null && !TextUtils.isEmpty(wrapper.getData().getUrl())) {
                    NormalWebActivity.enterActivity(CodeLoginActivity.this, "", wrapper.getData().getUrl(), true);
                } else {
                    startCountdown();
                }
            }

            @Override
            public void onErrorResponse(String errNo, String errMsg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(errMsg);
                getCodeButton.setText("发送验证码");
            }
        }, getSelfActivity());
    }

    private void startCountdown() {
        ToastUtils.showToast("验证码已以短信方式发送到您的手机，请注意接收！");
        // Resets the counter before posting, so each call restarts the count from 60.
        countdownSeconds = 60;
        AppEnvironment.getInstance().getMainHandler().post(countdownRunnable);
    }

    private void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.requestFocusFromTouch();
    }

    /**
     * Checks only that name and code are non-empty, with no length check, then saves the name
     * before the request so it is pre-filled next time even if login fails.
     */
    private void doLogin() {
        String userName = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入用户名");
            return;
        }

        String code = codeEdit.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showToast("请输入验证码");
            return;
        }

        UserPrefs.getInstance().putString("KEY_USER_NAME", userName);


        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().
                loginWithOptions(userName, "", code, channelSource, registerType, typeId, buildingId, pkProject, sourceName, new ResponseCallback<LoginEntityWrapper>() {
            @Override
            public void onResponse(LoginEntityWrapper wrapper) {
                handleLogin(wrapper);
            }

            /**
             * 处理登录返回参数
             */
            public void handleLogin(LoginEntityWrapper wrapper) {
                // Clearing the marker means entryActivity no longer sees "password", so the next
                // login opens this code screen.
                SessionManager.getInstance().setPasswordLogin("");
                if (SessionManager.getInstance().isAgent()) {
                    // Agents get their home screen opened, but the method keeps going through the
                    // contract, wallet and agreement steps below.
                    AgentHomeActivity.entryActivity(getSelfActivity());
                };
                // Either outcome of the contract lookup leads to checkNewWalletData, and so does
                // the branch without an agency id; the loading dialog stays up until the wallet
                // callback dismisses it.
                if (SessionManager.getInstance().hasAgencyId()) {
                    AppEnvironment.getInstance().getEntityHelper().getContractMsg(new ResponseCallback<GetContractMsgEntityWrapper>() {
                        @Override
                        public void onResponse(GetContractMsgEntityWrapper wrapper) {
                            handleContractMsg(wrapper);
                        }

                        public void handleContractMsg(GetContractMsgEntityWrapper wrapper) {
                            contractInfo = wrapper.getData();
                            SessionManager.getInstance().setContractMsgEntity(contractInfo);
                            EventBus.getDefault().post(new EventBusObject("USER_INFO_CHANGE"));
                            //合同状态不为5时提示续签合同
                            if (contractInfo.getContract_status() != 5) {
                                showContractReminder(contractInfo);
                            }
                            checkNewWalletData();
                        }

                        @Override
                        public void onErrorResponse(String errNo, String errMsg) {
                            ToastUtils.showToast(errMsg);
                            checkNewWalletData();
                        }
                    }, getSelfActivity());
                } else {
                    checkNewWalletData();
                }

                // The two checks are separate: one only loads agreement status, the other may show
                // the agreement dialog.
                if (AgentProtocolDialog.isBrokerOnlyUser(wrapper)) {
                    AgentProtocolDialog.loadAgreementStatus();
                }
                if (AgentProtocolDialog.isBrokerUser(wrapper.getData())) {
                    // Set before the dialog is shown so a wallet response arriving meanwhile does
                    // not finish the activity first.
                    waitingForDialog = true;
                    AgentProtocolDialog.showIfNotSigned(CodeLoginActivity.this, new Runnable() {
                        @Override
                        public void run() {
                            waitingForDialog = false;
                            if (walletDialogShown) return;
                            finish();
                        }
                    });
                }

                // 通知登录回调
                if (getIntent().getBooleanExtra("isNeenIntentToNextPage", false) && loginListener != null) {
                    loginListener.onLoggedIn();
                }
            }

            @Override
            public void onErrorResponse(String errNo, final String errMsg) {
                // The loading dialog is dismissed directly, while the toast is posted to the main
                // handler.
                loadingDialog.dismiss();
                AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(errMsg);
                    }
                });
            }
        }, getSelfActivity());
    }


    /**
     * 判断实名信息
     */
    public void checkNewWalletData() {
        // Does nothing unless the session reports a logged-in user.
        if (SessionManager.getInstance().isLoggedIn()) {
            AppEnvironment.getInstance().getEntityHelper().getWalletReportStatus(new ResponseCallback<GetNewWalletStateEntityWrapper>() {
                @Override
                public void onResponse(GetNewWalletStateEntityWrapper wrapper) {
                    handleWalletState(wrapper);
                }

                public void handleWalletState(GetNewWalletStateEntityWrapper wrapper) {
                    loadingDialog.dismiss();
                    // All three must match: values 1, 1, 0 show the update dialog, while 1, 1, 1
                    // (card already bound) go to the finish path.
                    if (wrapper.getData() != null
                            && wrapper.getData().getIs_need_real() == 1
                            && wrapper.getData().getIs_open_wx_wallet() == 1
                            && wrapper.getData().getIs_new_wallet_bindcard() == 0 //新钱包未绑卡
                            ) {
                        showWalletUpdateDialog(wrapper.getData());
                    } else {
                        // Leaves closing to the pending AgentProtocolDialog callback.
                        if (waitingForDialog) return;
                        finish();
                    }
                }

                @Override
                public void onErrorResponse(String errNo, String errMsg) {
                    loadingDialog.dismiss();
                    if (waitingForDialog) return;
                    finish();
                }
            }, getSelfActivity());
        }
    }

    private void showWalletUpdateDialog(final GetNewWalletStateEntityWrapper.GetNewWalletStateEntity entity) {
        // Set before the dialog is built so the agreement callback sees it even if it runs while
        // this dialog is open.
        walletDialogShown = true;
        View dialogView = View.inflate(getSelfActivity(), R.layout.dialog_wallet_update, null);
        final ConfirmDialog confirmDialog = new ConfirmDialog(getSelfActivity(), dialogView);
        TextView content = (TextView) dialogView.findViewById(R.id.txtContent);
        TextView update = (TextView) dialogView.findViewById(R.id.txtClose);

        ViewHelper.setTextSafe(content, "因系统升级，请更新个人资料");
        ViewHelper.setTextSafe(update, "去更新");

        // Outside touches cannot close it, so the button is the way out.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // The activity finishes before handleWalletUpdate runs, but it remains usable as a
                // Context because destruction happens later.
                finish();
                handleWalletUpdate(entity);
            }
        });
    }

    private void handleWalletUpdate(GetNewWalletStateEntityWrapper.GetNewWalletStateEntity entity) {
        // This is reached only from the update dialog, where the bind-card flag is 0, so the
        // choice rests on realname_status: 0 opens real-name certification, while 1 fetches the
        // wallet URL and opens it in a web page.
        if (entity.getIs_new_wallet_bindcard() != 1 && entity.getRealname_status() != 1) {
            RealCerticationActivity.entryActivity(getSelfActivity(), entity);
        } else {
            AppEnvironment.getInstance().getEntityHelper().getNewWalletUrl(new ResponseCallback<GetNewWalletUrlEntityWrapper>() {
                @Override
                public void onResponse(GetNewWalletUrlEntityWrapper entityWrapper) {
                    handleWalletUrl(entityWrapper);
                }

                public void handleWalletUrl(GetNewWalletUrlEntityWrapper entityWrapper) {
                    NormalWebActivity.enterActivity(getSelfActivity(), "", entityWrapper.getData(), true);
                }

                @Override
                public void onErrorResponse(String s, String s1) {
                    ToastUtils.showToast(s1);
                }
            }, getSelfActivity());
        }
    }


    /**
     * 续签合同的提醒
     */
    private void showContractReminder(final GetContractMsgEntityWrapper.GetContractMsgEntity contractInfo) {
        int contract_status = contractInfo.getContract_status();
        View contentView = View.inflate(getSelfActivity(), R.layout.dialog_crowdfunding_order_fail, null);
        TextView title = (TextView) contentView.findViewById(R.id.txtTitle);
        final ImageView cancel = (ImageView) contentView.findViewById(R.id.ivCancel);
        final TextView content = (TextView) contentView.findViewById(R.id.txtContent);
        final TextView sure = (TextView) contentView.findViewById(R.id.txtOK);
        final ViewDialog viewDialog = new ViewDialog(getSelfActivity(), contentView);
        // Status 3 shows expired text and status 4 expiring text, both with the close icon hidden.
        switch (contract_status) {
            case 3:
                title.setText("续签合同提醒");
                content.setText("您的合同已到期，已无法参与\"抢房源\"活动，请尽快与项目管理员续签合同");
                sure.setText("我知道了");
                cancel.setVisibility(View.GONE);
                viewDialog.show();
                break;
            case 4:
                title.setText("续签合同提醒");
                content.setText("您的合同即将到期，将无法参与\"抢房源\"活动，请尽快与项目管理员续签合同");
                sure.setText("我知道了");
                cancel.setVisibility(View.GONE);
                viewDialog.show();
                break;
            default:
                // The dismiss listener is attached only after this switch, so this call does not
                // reach its finish().
                viewDialog.dismiss();
                break;
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDialog.dismiss();
                finish();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also triggers the dismiss listener below, which calls finish()
                // too.
                viewDialog.dismiss();
                ContractValidActivity.entryActivity(getSelfActivity());
                finish();
            }
        });

        // Any dismissal of the reminder, including the back key, closes the login screen.
        viewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        Log.d("AntiHijacking", "finish");
        // Runs before super.finish() on every path that closes this screen.
        antiHijacking.markSwitchedToBackground();
        super.finish();
    }

    @Override
    protected void onStop() {
        Log.d("AntiHijacking", "onStop");
        antiHijacking.showBackgroundToast(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks stops the countdown runnable from touching this activity's
        // views after it is destroyed.
        EventBus.getDefault().unregister(this);
        AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownRunnable);

        if (loginListener != null) {
            // Clears the shared static callback, so any later instance starts without one unless
            // entryActivity sets it again.
            loginListener = null;
        }
    }

    /**
     * 进入登录页
     *
     * @param from activity类型
     */
    public static void entryActivity(Context from) {
        // Passes a null listener, so isNeenIntentToNextPage becomes false and no login callback
        // fires.
        entryActivity(from, null);
    }

    /**
     * 进入登录页
     *
     * @param from activity类型
     */
    public static void entryActivity(Context from, LoginCallback listener) {
        entryActivity(from, null, null, null, null, null, null, listener);
    }

    /**
     * 进入登录页
     *
     * @param from          activity类型
     */
    public static void entryActivity(Context from, String channelSource,
                                     String registerType, String typeId, String buildingId, LoginCallback listener) {
        // The project and source-name extras are passed as null.
        entryActivity(from, channelSource, registerType, typeId, buildingId, null, null, listener);
    }

    /**
     * 进入登录页
     *
     * @param from          activity类型
     */
    public static void entryActivity(Context from, String channelSource, String registerType, String typeId,
                                     String buildingId, String pkProject, String sourceName, LoginCallback listener) {

        //如果是经纪人账号则进入经纪人登录页面
        if (SessionManager.getInstance().isAgent()) {
            AgentLoginActivity.entryActivity(from);
            return;
        }

        //如果之前登录的就是密码登录页面，则进入密码登录页面
        if ("password".equals(SessionManager.getInstance().getPasswordLogin())) {
            PasswordLoginActivity.entryActivity(from, listener);
            return;
        }

        // The static field is set only when this screen is really launched.
        loginListener = listener;
        Intent intent = new Intent(from, CodeLoginActivity.class);

        //登录成功返回结果通知
        if (listener == null) {
            intent.putExtra("isNeenIntentToNextPage", false);
        } else {
            intent.putExtra("isNeenIntentToNextPage", true);
        }

        intent.putExtra("channelSource", channelSource);
        intent.putExtra("registerType", registerType);
        intent.putExtra("typeId", typeId);
        intent.putExtra("building_id", buildingId);
        intent.putExtra("pk_project", pkProject);
        intent.putExtra("source_name", sourceName);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance in the task is brought forward and
        // the activities above it are cleared, instead of a second login screen being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        from.startActivity(intent);
    }

    /**
     * EventBus delivers on the posting thread, but startCountdown posts the runnable to the main
     * handler, so the views are updated on the UI thread either way.
     */
    public void onEvent(EventBusObject event) {
        Log.e("dedededed", "" + event.getKey());
        if ("LOGIN_STATE_CHANGE".equals(event.getKey())) {
            if (SessionManager.getInstance().isLoggedIn()) {
                if (this.isFinishing()) {

                }
            }
        }

        if ("LOGIN_PHONE_CODE_SUCCESS".equals(event.getKey())) {

            startCountdown();

        }

    }


    /**
     * Shared by startCountdown and the runnable; package-private rather than private.
     */
    int countdownSeconds = 60;

    /**
     * Each run shows the current value, decrements it, and reschedules itself after 1000 ms until
     * it reaches 0. From 60 the labels run 60 down to 1; the run showing 1 drops the count to 0
     * and re-enables the button about 59 seconds after the first run.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            getCodeButton.setEnabled(false);
            getCodeButton.setText(countdownSeconds + "秒后重试");
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText("获取验证码");
            } else {
                AppEnvironment.getInstance().getMainHandler().postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * A span that forwards clicks to the wrapped listener and draws underlined text.
     */
    class UnderlineClickableSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public UnderlineClickableSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super is not called, so this span only turns on the underline and leaves the paint's
            // color unchanged.
            ds.setUnderlineText(true);
        }
    }

}
