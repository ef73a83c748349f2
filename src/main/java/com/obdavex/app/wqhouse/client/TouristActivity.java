/*
 * Screen shown after the privacy agreement is refused. Tapping the root view or the center image
 * reruns the agreement check with the version carried over from StartActivity, or 0 when the extra
 * is absent. Accepting restarts StartActivity and finishes this screen; refusing again does
 * nothing, leaving the user here.
 */
package com.obdavex.app.wqhouse.client;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.init.PermissionHelper;

public class TouristActivity extends BaseActivity {
    private int remoteVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        remoteVersion = getIntent().getIntExtra("remoteVersion", 0);
        setContentView(R.layout.activity_tourist);

        View viewRoot = findViewById(R.id.viewRoot);
        View ivCenter = findViewById(R.id.ivCenter);
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });
        ivCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterApp();
            }
        });
    }

    /**
     * Each tap calls requirePrivacyAgreement afresh, so the prompt can be repeated as often as the
     * user taps.
     */
    private void enterApp() {
        PermissionHelper.requirePrivacyAgreement(this, remoteVersion, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(TouristActivity.this, StartActivity.class);
                startActivity(intent);
                finish();
            }
        }, new Runnable() {
            @Override
            public void run() {

            }
        });
    }
}
