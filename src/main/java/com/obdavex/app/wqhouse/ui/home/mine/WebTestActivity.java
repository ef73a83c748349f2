/*
 * Lets a tester type a URL and open it in NormalWebActivity; the input is trimmed first, and empty
 * input does nothing.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

/**
 * Test entry for Dev and Backed builds (two test accounts only): opens any typed URL in the
 * app's web page with its JS bridge.
 */
public class WebTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_test);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        final EditText urlEdit = (EditText) findViewById(R.id.edtUrl);
        titleBar.setTitle("网页测试");
        findViewById(R.id.txtOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and opens nothing.
                String url = urlEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(url)) {
                    // The title is passed empty and the last flag as true, the same way the wallet
                    // declaration link is opened.
                    NormalWebActivity.enterActivity(getSelfActivity(), "", url, true);
                }
            }
        });
    }

    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, WebTestActivity.class));
    }
}
