/*
 * Shows a fixed title and the app's version name from DeviceInfoUtils with a "V" prefix;
 * entryActivity opens it with a plain explicit intent.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

/**
 * About the app: its name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        TextView versionView = (TextView) findViewById(R.id.txtAppVersion);
        titleBar.setTitle("关于我们");
        // A version name of "2.3.1" shows as "版本号:V2.3.1".
        versionView.setText("版本号:V" + DeviceInfoUtils.getVersionName());
    }

    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
