/*
 * Shows the broker login screen, prefilled with the saved user name and password, and submits the
 * entered credentials. Empty fields stop with a toast. Otherwise the password is stored only after
 * a successful response, and for an agent session the review status is fetched. Status 1 shows a
 * notice that must be acknowledged before the agent home screen opens, while other statuses or a
 * failed request open it at once and this screen finishes. Page views and stay time are reported
 * from onResume and onPause using the two shared timestamps. EventBus registration in onCreate is
 * undone in onDestroy.
 */
package com.obdavex.app.wqhouse.ui.agent.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.scan.UserPrefs;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CheckNameAndOacodeEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.agent.home.AgentHomeActivity;
import com.obdavex.app.wqhouse.ui.usercenter.password.ForgetPasswordActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.reportrecord.UserOperateActionEntity;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

public class AgentLoginActivity extends BaseActivity {

    private TextView versionView;
    private TextView forgetPasswordView;
    private EditText passwordEdit;
    private EditText usernameEdit;
    private LinearLayout logoutLayout;
    /**
     * Set in doLogin and dismissed by both login callbacks.
     */
    private LoadingDialog loadingDialog;
    //页面停留时长
    private long resumeTime = 0;
    /**
     * Both are epoch milliseconds. Stay time is pauseTime minus resumeTime, e.g. 25000 - 10000
     * sends "15000".
     */
    private long pauseTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so onEvent can receive events for the whole life of the activity;
        // paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_agent_login);
        forgetPasswordView = (TextView) findViewById(R.id.txtForgetPassword);
        versionView = (TextView) findViewById(R.id.txtVersion);
        logoutLayout = (LinearLayout) findViewById(R.id.llLogout);
        passwordEdit = (EditText) findViewById(R.id.edtPassword);
        usernameEdit = (EditText) findViewById(R.id.edtUserName);

        // Must follow the findViewById calls, since initViews writes into those fields.
        initViews();

        // The translucent status bar flag exists from API 19 (KITKAT), so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        // Timestamp taken before the view event so the later stay time covers the whole visible
        // period.
        resumeTime = System.currentTimeMillis();
        reportPageEvent(ReportConfigs.PageALAgentLogin.EVENT_AL_LOGIN_V_0);

        super.onResume();
    }

    @Override
    protected void onPause() {
        pauseTime = System.currentTimeMillis();
        reportPageEvent(ReportConfigs.PageALAgentLogin.EVENT_AL_LOGIN_V_1, "" + (pauseTime - resumeTime));

        super.onPause();
    }

    /**
     * An optional first extra argument is sent as the stay time; without one, an empty string is
     * sent. The broker id is empty when no login entity exists.
     */
    private void reportPageEvent(String ACTION_ID, String... args) {

        UserOperateActionEntity.UserOperateActionBean userOperateActionBean = new UserOperateActionEntity.UserOperateActionBean();
        userOperateActionBean.setPage(ReportConfigs.PageALAgentLogin.PAGE_AL_LOGIN);
        userOperateActionBean.setPage_action_code(ACTION_ID);
        userOperateActionBean.setBroker_user_id((SessionManager.getInstance().getLoginEntity() != null) ? SessionManager.getInstance().getLoginEntity().getId() : "");
        userOperateActionBean.setStay_time((args.length > 0) ? args[0] : "");

        ReportRecordHelper.getInstance().addEvent(userOperateActionBean);
    }

    private void initViews() {
        String userName = UserPrefs.getInstance().getString("KEY_USER_NAME");
        String password = UserPrefs.getInstance().getString("KEY_USER_PASSWORD");
        ViewHelper.setTextSafe(usernameEdit, userName);
        ViewHelper.setTextSafe(passwordEdit, password);
        // The app version name is prefixed with V.
        versionView.setText("V" + DeviceInfoUtils.getVersionName());

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The llLogout layout serves as the login button.
                doLogin();
            }
        });
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForgetPasswordActivity.entryActivity(getSelfActivity());
            }
        });
    }

    private void doLogin() {
        String userName = usernameEdit.getText().toString();
        // An empty field shows a toast and returns before any request is sent.
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast("请输入用户名");
            return;
        }
        final String password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return;
        }

        // The user name is saved now, but the saved password is cleared and only written back on
        // success, so a failed attempt leaves it empty.
        UserPrefs.getInstance().putString("KEY_USER_NAME", userName);
        UserPrefs.getInstance().putString("KEY_USER_PASSWORD", "");

        // Each callback dismisses this dialog before doing anything else.
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().loginAsBroker(userName, password,
                new ResponseCallback<LoginEntityWrapper>() {
                    @Override
                    public void onErrorResponse(String errorCode, String errorMessage) {
                        loadingDialog.dismiss();
                        // On error the server's message is shown and the user stays on this
                        // screen.
                        ToastUtils.showToast(errorMessage);
                    }

                    @Override
                    public void onResponse(LoginEntityWrapper result) {
                        loadingDialog.dismiss();

                        UserPrefs.getInstance().putString("KEY_USER_PASSWORD", password);

                        reportPageEvent(ReportConfigs.PageALAgentLogin.EVENT_AL_LOGIN_C_0);

                        // Only an agent session goes on to the status check; otherwise nothing
                        // more happens here.
                        if (SessionManager.getInstance().isAgent()) {
                            getUserStatus();
                        }
                    }
                }, getSelfActivity());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, AgentLoginActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task and removes the
        // activities above it instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 获取审核状态，有弹窗
     */
    private void getUserStatus() {

        AppEnvironment.getInstance().getEntityHelper().checkNameAndOacode(new ResponseCallback<CheckNameAndOacodeEntityWrapper>() {
            @Override
            public void onErrorResponse(String errorCode, String errorMessage) {

                // A failed status request still proceeds to the home screen without a notice.
                AgentHomeActivity.entryActivity(getSelfActivity());
                finish();
            }

            @Override
            public void onResponse(CheckNameAndOacodeEntityWrapper wrapper) {
                // Show_status 1 means a notice with the server's title must be acknowledged first;
                // any other value goes straight home.
                if (wrapper.getData().getShow_status() == 1) {
                    Dialog dialog = ConfirmDialog.createDescriptionDialog(getSelfActivity(),
                            "温馨提示", wrapper.getData().getShow_title(), "我知道了",
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    AgentHomeActivity.entryActivity(getSelfActivity());
                                    finish();
                                }
                            }
                    );
                    // Outside touches don't close the notice, so the user moves on by pressing its
                    // button.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    AgentHomeActivity.entryActivity(getSelfActivity());
                    finish();
                }
            }
        }, getSelfActivity());
    }

    // <editor-fold desc="消息节点">
    public void onEvent(EventBusObject event) {
        // Reacts only to the LOGIN_STATE_CHANGE key while the session is logged in.
        if ("LOGIN_STATE_CHANGE".equals(event.getKey()) && SessionManager.getInstance().isLoggedIn()){
            isFinishing();
        }
    }
    // </editor-fold>
}
