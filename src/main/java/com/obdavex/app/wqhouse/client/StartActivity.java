/*
 * Full-screen splash that gates startup on the privacy agreement. It fetches the remote protocol
 * version and hands it to PermissionHelper.requirePrivacyAgreement. On acceptance it loads app
 * data and, after 1.5 seconds, opens either the guide or the home screen and finishes. On refusal
 * it hands over to TouristActivity, which can send the user back here to try again; if the config
 * request fails, version 0 is used.
 */
package com.obdavex.app.wqhouse.client;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CommonConfigByGroupAndCodeEntityWrapper;
import com.obdavex.app.wqhouse.init.PermissionHelper;
import com.obdavex.app.wqhouse.ui.home.HomeActivity;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.scan.AppPrefs;

/**
 * MainActivity -> StartActivity -> HomeActivity
 *                               -> GuideActivity
 */

public class StartActivity extends BaseActivity {
    /**
     * Chooses the screen after the splash. When SystemUtils.tryAcquire returns true, nothing is
     * opened. Otherwise the stored guide version, 0 on a fresh install, is compared with
     * GUIDE_VERSION: a stored 0 or 5 shows the guide, a stored 6 goes home.
     */
    public static void openHomeActivity(Context caller) {
        if (SystemUtils.tryAcquire()) {
            return;
        }
        if (AppPrefs.getInstance().getInt("KEY_GUIDE_VERSION", 0) < GUIDE_VERSION) {
            GuideActivity.entryActivity(caller);
        } else {
            HomeActivity.entryActivity(caller);
        }
    }

    /**
     * GuideActivity stores this value when its last page is tapped; raising it, for example to 7,
     * makes every user with a lower stored value see the guide again.
     */
    public static final int GUIDE_VERSION = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        applyImmersive();
        super.onCreate(savedInstanceState);

        fetchProtocol();
    }

    private void startMain() {
        // Data requests start here so they run during the 1500 ms wait.
        MainActivity.loadAppData();
        AppEnvironment.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openHomeActivity(getSelfActivity());
                // Finishing after starting the next screen keeps back from returning to the
                // splash.
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        isNeedVideoCheck = false;
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, is consumed, so the splash cannot be closed while the
        // agreement check and the delay run.
        return true;
    }

    private void fetchProtocol() {
        String group = "APP_USER_PROTOCOL";
        String code = "APP_USER_PROTOCOL_VERSION";
        AppEnvironment.getInstance().getEntityHelper().getCommonConfigByGroupAndCode(group, code, new ResponseCallback<CommonConfigByGroupAndCodeEntityWrapper>() {
            @Override
            public void onResponse(CommonConfigByGroupAndCodeEntityWrapper commonConfigByGroupAndCodeEntityWrapper) {
                // Null data or an empty code_value both give 0; a code_value of "3" gives 3, which
                // goes to requirePrivacyAgreement and, on refusal, to TouristActivity.
                String protocolVersionString = "0";
                if (commonConfigByGroupAndCodeEntityWrapper.getData() != null) {
                    protocolVersionString = commonConfigByGroupAndCodeEntityWrapper.getData().getCode_value();
                }
                final int protocolVersion = Integer.parseInt(TextUtils.isEmpty(protocolVersionString) ? "0" : protocolVersionString);
                PermissionHelper.requirePrivacyAgreement(StartActivity.this, protocolVersion, new Runnable() {
                    @Override
                    public void run() {
                        proceed();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(StartActivity.this, TouristActivity.class);
                        // Passed on so TouristActivity can repeat the agreement check with the
                        // same version.
                        intent.putExtra("remoteVersion", protocolVersion);
                        startActivity(intent);
                        finish();
                    }
                });

            }

            @Override
            public void onErrorResponse(String errorTitle, String errorMessage) {
                // On request failure the check runs with version 0, and the refusal path starts
                // TouristActivity without the extra, so it also falls back to 0.
                PermissionHelper.requirePrivacyAgreement(StartActivity.this, 0, new Runnable() {
                    @Override
                    public void run() {
                        proceed();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(StartActivity.this, TouristActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        }, getSelfActivity());
    }

    private void proceed() {
        startMain();
    }

    protected void applyImmersive() {
        // Same full-screen setup as GuideActivity: versions between Honeycomb and KitKat get a
        // fixed numeric flag, KitKat and later get sticky immersive mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility
                    (
                            8
                    );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility
                    (
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
        }
    }
}
