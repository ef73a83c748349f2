/*
 * Checks a name and an ID card number locally, then calls createPersonWallet with the logged-in
 * phone. On success it opens the password page when the reply carries its URL, and closes itself;
 * on failure it stays open and shows the message. The loading dialog lives in a field so both
 * callbacks can dismiss it.
 */
package com.obdavex.app.wqhouse.ui.home.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.OpenWalletEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

/**
 * Shown when the wallet status says the wallet is not opened yet (code 2). The user opens a
 * personal wallet with a real name and ID card number (createPersonWallet, under the logged-in
 * phone) and is then taken to the page that sets the wallet password.
 */
public class UnopenWalletActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText idCardEdit;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unopen_wallet);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        TextView phoneText = (TextView) findViewById(R.id.txtPhone);
        nameEdit = (EditText) findViewById(R.id.edtName);
        idCardEdit = (EditText) findViewById(R.id.edtIdCard);
        TextView openText = (TextView) findViewById(R.id.txtOpen);
        titleBar.setTitle("开通钱包");
        // The phone is only shown as text, and it is the same value sent with the wallet request.
        ViewHelper.setTextSafe(phoneText, getPhone());

        openText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWallet();
            }
        });
    }

    private String getPhone() {
        // With no login entity, an empty phone is shown and sent instead of reading from a null
        // entity.
        return SessionManager.getInstance().getLoginEntity() == null ? "" : SessionManager.getInstance().getLoginEntity().getPhone();
    }

    private void openWallet() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入真实姓名");
            return;
        }
        // Same local rule as real-name certification: only lengths 15 and 18 pass, e.g. a
        // 16-character entry stops here.
        if (idCard.length() != 15 && idCard.length() != 18) {
            ToastUtils.showToast("请输入正确的身份证号码");
            return;
        }
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().createPersonWallet(getPhone(), name, idCard, new ResponseCallback<OpenWalletEntityWrapper>() {
            @Override
            public void onResponse(OpenWalletEntityWrapper response) {
                loadingDialog.dismiss();
                ToastUtils.showToast("钱包开通成功");
                // The password page opens only when the reply has data and a non-empty
                // pwd_set_url; without it the wallet is still reported as opened and the screen
                // closes.
                if (response.getData() != null && !TextUtils.isEmpty(response.getData().getPwd_set_url())) {
                    // Titled 设置支付密码 and opened with false as the last flag, unlike the general
                    // links opened with true.
                    NormalWebActivity.enterActivity(getSelfActivity(), "设置支付密码", response.getData().getPwd_set_url(), false);
                }
                // finish runs after the web page is started, so going back from the password page
                // skips this form.
                finish();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                // The dialog closes and the form stays filled for another try.
                loadingDialog.dismiss();
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, UnopenWalletActivity.class));
    }
}
