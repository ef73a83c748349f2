/*
 * Agent settings screen: it shows the app version and links its rows to logout, dialing customer
 * service, clearing the image disk cache, checking for upgrades with Bugly's Beta, and the About
 * screen. setListeners attaches each row's click listener, and every action except cache clearing
 * runs directly on the main thread. Cache clearing shows a loading dialog, clears the cache on the
 * app thread pool, then posts back to the main handler to dismiss the dialog and confirm with a
 * toast.
 */
package com.obdavex.app.wqhouse.ui.agent.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.ui.home.mine.AboutActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.tencent.bugly.beta.Beta;

public class AgentSettingActivity extends BaseActivity {
    private LinearLayout logoutView;
    private LinearLayout customServiceView;
    private ImageView backImage;
    private TextView clearCacheView;
    private TextView versionView;
    private TextView checkVersionView;
    private TextView aboutView;
    /**
     * Kept as a field so the runnable posted back to the main handler can dismiss the dialog that
     * the cache-clear click showed.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_mine_setting);
        logoutView = (LinearLayout) findViewById(R.id.txtLogout);
        customServiceView = (LinearLayout) findViewById(R.id.viewCustomService);
        checkVersionView = (TextView) findViewById(R.id.txtCheckNewVersion);
        clearCacheView = (TextView) findViewById(R.id.txtClearCache);
        backImage = (ImageView) findViewById(R.id.ivBack);
        aboutView = (TextView) findViewById(R.id.txtAbout);
        versionView = (TextView) findViewById(R.id.txtAppVersion);
        setListeners();
        // Runs after setListeners and prefixes the version name from DeviceInfoUtils with "版本号:V".
        versionView.setText("版本号:V" + DeviceInfoUtils.getVersionName());
    }

    private void setListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs out right away with no confirmation, then closes the settings screen.
                SessionManager.getInstance().logout();
                finish();
            }
        });
        customServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.dialPhone(getSelfActivity());

            }
        });
        clearCacheView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingDialog = LoadingDialog.showLoading(getSelfActivity());
                // Clearing the disk cache does file I/O, so it runs on the pool thread. Dismissing
                // the dialog and showing the toast must run on the main thread, which is why they
                // are posted to the main handler.
                AppEnvironment.getInstance().getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().clearDiskCache();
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
        checkVersionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpgrade();
            }
        });
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutActivity.entryActivity(getSelfActivity());
            }
        });
    }

    /**
     * Hands the whole upgrade check to Bugly's Beta.checkUpgrade. This screen shows nothing
     * itself.
     */
    private void checkUpgrade() {
        Beta.checkUpgrade();
    }

    public static void entryActivity(Context context) {
        Intent intent = new Intent(context, AgentSettingActivity.class);
        context.startActivity(intent);
    }

}
