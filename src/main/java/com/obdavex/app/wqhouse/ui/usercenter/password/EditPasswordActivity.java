/*
 * Changes the logged-in user's password. The old, new and confirmation fields are checked locally,
 * then updatePassword is sent with the session's login id while a loading dialog is shown. On
 * success the session is logged out, non-agent users are sent to the home and code-login screens,
 * and this screen finishes. On error the dialog closes and the server message is shown. The link
 * button instead opens ForgetPasswordActivity and closes this one.
 */
package com.obdavex.app.wqhouse.ui.usercenter.password;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.analytics.AnalyticsManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * 类描述：      修改密码Activity
 */

public class EditPasswordActivity extends BaseActivity {
    private TextView savePasswordButton;
    private ImageView backButton;
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private LoadingDialog progressDialog;
    private TextView settingButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_password_edit);
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so older versions keep the default opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        backButton = (ImageView) findViewById(R.id.ivBack);
        savePasswordButton = (TextView) findViewById(R.id.txtSavePassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.edtAgainPassword);
        newPasswordEdit = (EditText) findViewById(R.id.edtNewPassword);
        oldPasswordEdit = (EditText) findViewById(R.id.edtOldPassword);
        settingButton = (TextView) findViewById(R.id.txtSetting);
        bindListeners();
    }

    private void bindListeners() {
        ViewHelper.setUnderline(settingButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        savePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPasswordChange();
            }
        });
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordActivity.entryActivity(getSelfActivity());
                // Finishing here means that leaving the forgot-password screen returns to whatever
                // was below this one, not to this form.
                finish();
            }
        });
    }

    /**
     * Each check stops at its first failure with a toast, so nothing is sent. The old password is
     * not compared with the new one.
     */
    private void submitPasswordChange() {
        String oldPassword = oldPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.showToast("请输入原密码");
            return;
        }
        String newPassword = newPasswordEdit.getText().toString();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.showToast("请输入新密码");
            return;
        }
        // Exact String.equals with no trimming, so "abc" and "abc " count as different.
        if (!newPassword.equals(confirmPasswordEdit.getText().toString())) {
            ToastUtils.showToast("两次输入的密码不相同,请检查");
            return;
        }

        // Kept in a field so both response callbacks can dismiss it.
        progressDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().updatePassword("" + SessionManager.getInstance().getLoginEntity().getId(),
                oldPassword,
                newPassword, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper o) {
                handleSuccess(o);
            }

            // A plain method, not a ResponseCallback override; onResponse forwards every reply
            // here.
            public void handleSuccess(EntityWrapper response) {
                progressDialog.dismiss();
                AnalyticsManager.getInstance().onEvent("306");
                ToastUtils.showToast("密码修改成功,请重新登录");
                // Logged out before navigating, so the screens opened next see no session.
                SessionManager.getInstance().logout();
                // Agents skip the navigation and only see this screen finish.
                if (!SessionManager.getInstance().isAgent()) {
                    HomeActivity.entryActivity(getSelfActivity());
                    // Started after HomeActivity, so the login screen sits on top of the home
                    // screen.
                    CodeLoginActivity.entryActivity(getSelfActivity());
                }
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
     * Starts this screen with no extras.
     */
    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, EditPasswordActivity.class));
    }
}
