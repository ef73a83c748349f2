/*
 * Placeholder screen for the message area while nobody is logged in: it wires its login text to
 * the code login screen and shows the app version name. Views are looked up in onActivityCreated,
 * after onCreateView has returned the layout, so getView() is available there.
 */
package com.obdavex.app.wqhouse.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseFragment;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.ui.usercenter.CodeLoginActivity;
import com.obdavex.app.wqhouse.util.DeviceInfoUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class MsgNotLoginFragment extends BaseFragment {
    private TextView loginText;
    private TextView versionText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not resolved
        // against the container.
        return inflater.inflate(R.layout.fragment_msg_not_login, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loginText = (TextView) getView().findViewById(R.id.txtLogin);
        versionText = (TextView) getView().findViewById(R.id.txtVersion);

        bindListeners();
        initData();
    }

    private void bindListeners() {
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CodeLoginActivity.entryActivity(getSelfActivity());
            }
        });

        // Version
        ViewHelper.setTextSafe(versionText, "" + DeviceInfoUtils.getVersionName());
    }

    private void initData() {
    }
}
