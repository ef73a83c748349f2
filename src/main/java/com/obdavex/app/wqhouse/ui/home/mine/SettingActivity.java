/*
 * Builds the settings screen in onCreate, where each row gets its own click listener. Clearing the
 * image cache is the only step that leaves the main thread: the disk cache is cleared on the app
 * thread pool and the result is posted back through the main handler. The logout row's visibility
 * is read from SessionManager once, when the screen is created.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;
import com.tencent.bugly.beta.Beta;

/**
 * The user's settings, as the agent side has them: clear the image cache, call customer service,
 * check for a new version, about, and log out.
 */
public class SettingActivity extends BaseActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_setting);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        TextView versionView = (TextView) findViewById(R.id.txtAppVersion);
        titleBar.setTitle("设置");
        // The shown version is the installed versionName with a V put in front of it.
        versionView.setText("版本号:V" + DeviceInfoUtils.getVersionName());

        findViewById(R.id.txtClearCache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is kept in a field so the runnable posted later from the background
                // task can dismiss it.
                loadingDialog = LoadingDialog.showLoading(getSelfActivity());
                AppEnvironment.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the disk cache works on files, so it runs on the pool instead
                        // of the main thread.
                        ImageLoader.getInstance().clearDiskCache();
                        // The dialog and the toast are UI and must be touched on the main thread,
                        // hence the post to the main handler.
                        AppEnvironment.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                ToastUtils.showToast("缓存已清空");
                            }
                        });
                    }
                });
            }
        });
        findViewById(R.id.viewCustomService).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.dialPhone(getSelfActivity());
            }
        });
        findViewById(R.id.txtCheckNewVersion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check, and any upgrade dialog that follows, are handled by the Bugly Beta
                // library.
                Beta.checkUpgrade();
            }
        });
        findViewById(R.id.txtAbout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.entryActivity(getSelfActivity());
            }
        });
        View logoutView = findViewById(R.id.txtLogout);
        // Logged-out users see no logout row; the login state is read only here, in onCreate.
        logoutView.setVisibility(SessionManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After logout the screen closes at once, with no confirmation step.
                SessionManager.getInstance().logout();
                finish();
            }
        });
    }

    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }
}
