/*
 * Resets a forgotten password with an SMS code. Both the code request and the final submit first
 * require a non-empty, 11-character phone number. Submit also needs a code, a password and a
 * matching repeat, then calls forgetPassword and finishes on success. Requesting a code calls
 * sendSmsNew: a reply with a URL opens that page in NormalWebActivity, otherwise the countdown
 * starts at once, and a LOGIN_PHONE_CODE_SUCCESS event on the EventBus also starts it. The
 * countdown is one Runnable that reposts itself each second on the main handler; onDestroy
 * unregisters from the EventBus and removes that Runnable.
 */
package com.obdavex.app.wqhouse.ui.usercenter.password;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginCodeEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.widget.ClearEditText;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.scan.UserPrefs;

import de.greenrobot.event.EventBus;

public class ForgetPasswordActivity extends BaseActivity {

    private ClearEditText phoneEdit;
    private EditText codeEdit;
    private ClearEditText passwordEdit;
    private ClearEditText passwordAgainEdit;
    private TextView confirmButton;
    private TextView getCodeButton;
    private ImageView backButton;
    private LoadingDialog progressDialog;
    private ImageView passwordShowButton;
    private ImageView passwordShowAgainButton;
    /**
     * False means the field masks its text. Each tap of its eye icon flips the flag, the icon's
     * selected state and the transformation together.
     */
    private boolean passwordVisible = false;
    private boolean passwordAgainVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        confirmButton = (TextView) findViewById(R.id.txtOk);
        passwordAgainEdit = (ClearEditText) findViewById(R.id.edtPassword2);
        passwordEdit = (ClearEditText) findViewById(R.id.edtPassword);
        getCodeButton = (TextView) findViewById(R.id.txtCode);
        codeEdit = (EditText) findViewById(R.id.edtCode);
        phoneEdit = (ClearEditText) findViewById(R.id.edtPhone);
        backButton = (ImageView) findViewById(R.id.ivBack);
        passwordShowButton = (ImageView) findViewById(R.id.ivPasswordShow);
        passwordShowAgainButton = (ImageView) findViewById(R.id.ivPasswordShowAgain);
        passwordAgainEdit.setIconClear(R.drawable.pic_login_close_icon);
        passwordEdit.setIconClear(R.drawable.pic_login_close_icon);
        phoneEdit.setIconClear(R.drawable.pic_login_close_icon);
        EventBus.getDefault().register(this);
        bindListeners();
        onRefreshStatusBar();
        onRefreshStatusBarColor(true);
    }

    private void bindListeners() {
        // The phone field is prefilled with the value stored under KEY_USER_NAME.
        String phone = UserPrefs.getInstance().getString("KEY_USER_NAME");
        ViewHelper.setTextSafe(phoneEdit,phone);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitNewPassword();
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateAndRequestCode();
            }
        });
        passwordShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordVisible = !passwordVisible;
                passwordShowButton.setSelected(passwordVisible);
                setPasswordVisible(passwordEdit, passwordVisible);
            }
        });
        passwordShowAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordAgainVisible = !passwordAgainVisible;
                passwordShowAgainButton.setSelected(passwordAgainVisible);
                setPasswordVisible(passwordAgainEdit, passwordAgainVisible);
            }
        });
    }

    /**
     * HideReturnsTransformationMethod shows the characters in plain text, while
     * PasswordTransformationMethod replaces them with dots.
     */
    private void setPasswordVisible(ClearEditText editText, boolean visible) {
        if (visible) {
            editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    /**
     * Checks run in field order and stop at the first failure with a toast, so no request is sent
     * with a missing or mismatched value.
     */
    private void submitNewPassword(){
        String phone = phoneEdit.getText().toString();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        // Only the length is checked: any 11 characters pass, while 10 or 12 digits are rejected.
        if(phone.length() != 11){
            ToastUtils.showToast("手机号码格式错误,请检查");
            return;
        }

        String code = codeEdit.getText().toString();
        if(TextUtils.isEmpty(code)){
            ToastUtils.showToast("请输入手机验证码");
            return;
        }

        String password = passwordEdit.getText().toString();
        if(TextUtils.isEmpty(password)){
            ToastUtils.showToast("请输入密码");
            return;
        }

        // Exact String.equals with no trimming, so a trailing space makes the two entries differ.
        if(!password.equals(passwordAgainEdit.getText().toString())){
            ToastUtils.showToast("两次输入的密码不相同,请检查");
            return;
        }
        // Stored in the field shared with requestVerifyCode so the callbacks below can dismiss it.
        progressDialog = LoadingDialog.showLoading(getSelfActivity());
        // Argument order is phone, then new password, then code.
        AppEnvironment.getInstance().getEntityHelper().forgetPassword(phone, password, code, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {
                handleSuccess(response);
            }

            public void handleSuccess(EntityWrapper response) {
                progressDialog.dismiss();
                AnalyticsManager.getInstance().onEvent("306");
                ToastUtils.showToast("密码修改成功,请重新登录");
                // Unlike EditPasswordActivity, no logout or navigation happens here; the screen
                // only finishes.
                finish();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                progressDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        }, getSelfActivity());

    }

    /**
     * Applies the same phone checks as submitNewPassword before any SMS request.
     */
    private void validateAndRequestCode() {
        String phone = phoneEdit.getText().toString();
        if(TextUtils.isEmpty(phone)){
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        if(phone.length() != 11){
            ToastUtils.showToast("手机号码格式错误,请检查");
            return;
        }

        requestVerifyCode(phone);
    }

    private void requestVerifyCode(final String phone) {
        progressDialog = LoadingDialog.showLoading(getSelfActivity());

        AppEnvironment.getInstance().getEntityHelper().sendSmsNew(phone, 3, new ResponseCallback<LoginCodeEntityWrapper>() {
            @Override
            public void onResponse(LoginCodeEntityWrapper response) {
                handleSuccess(response);
            }

            public void handleSuccess(LoginCodeEntityWrapper response) {
                progressDialog.dismiss();
                // A non-empty URL in the reply opens that page instead of starting the countdown;
                // the countdown then waits for the LOGIN_PHONE_CODE_SUCCESS event.
                if(response.getData() != null && !TextUtils.isEmpty(response.getData().getUrl())){
                    NormalWebActivity.enterActivity(ForgetPasswordActivity.this, "", response.getData().getUrl(), true);
                } else {
                    startCountdown();
                }
            }

            @Override
            public void onErrorResponse(final String code, final String msg) {
                progressDialog.dismiss();
                // The toast and the label reset are posted to the main handler so they run on the
                // main thread. The button's enabled state is left as it was.
                AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(msg);
                        getCodeButton.setText("获取验证码");
                    }
                });
            }
        }, getSelfActivity());
    }

    /**
     * Resets the counter to 60 and posts the first tick immediately.
     */
    private void startCountdown() {
        ToastUtils.showToast("验证码已以短信方式发送到您的手机，请注意接收！");
        countdownSeconds = 60;
        AppEnvironment.getInstance().getMainHandler().post(countdownRunnable);
    }

    /**
     * Seconds left, shared between startCountdown and the runnable below.
     */
    int countdownSeconds = 60;
    /**
     * Each tick disables the button, shows the current count, then decrements. Starting from 60,
     * the ticks show 60 down to 2 at one-second steps. On the tick that shows 1 the count reaches
     * 0, so the button is re-enabled and relabelled at once, about 59 seconds after the start.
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
                AppEnvironment.getInstance().getMainHandler().postDelayed(countdownRunnable, 1000L);
            }
        }
    };

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Drops any pending tick so the runnable does not touch this screen's views after it is
        // destroyed.
        AppEnvironment.getInstance().getMainHandler().removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    /**
     * Opens this screen with no extras; the phone field fills itself from preferences.
     */
    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, ForgetPasswordActivity.class));
    }

    /**
     * Called by the greenrobot EventBus for EventBusObject posts because this object registered in
     * onCreate. Only the LOGIN_PHONE_CODE_SUCCESS key starts the countdown; other keys are
     * ignored.
     */
    public void onEvent(EventBusObject eventObject) {
        if ("LOGIN_PHONE_CODE_SUCCESS".equals(eventObject.getKey())) {
            startCountdown();
        }
    }
}
