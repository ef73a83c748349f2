/*
 * Collects a real name and an ID card number, checks them locally, then calls checkIdentity. The
 * forResult flag, set only by entryActivity4Result, decides what success does: hand RESULT_OK back
 * to the caller, or fetch the new wallet URL through openNewWallet and open it as a web page. The
 * optional walletState supplies the declaration text and its document link. The loading dialog is
 * shown before the request and dismissed in both callbacks.
 */
package com.obdavex.app.wqhouse.ui.home.mine.wallet;

import android.app.Activity;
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
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletUrlEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

/**
 * 实名认证: the user enters a real name and an ID card number, which checkIdentity verifies.
 * Opened for a result (from an order form, with the form's name and number filled in) it returns
 * RESULT_OK; opened from the wallet prompts it goes on to the new wallet page.
 */
public class RealCerticationActivity extends BaseActivity {

    private EditText nameEdit;
    private EditText idCardEdit;
    private LoadingDialog loadingDialog;
    /**
     * Set once from the intent in onCreate and read only by submit's success callback.
     */
    private boolean forResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_certication);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        nameEdit = (EditText) findViewById(R.id.edtName);
        idCardEdit = (EditText) findViewById(R.id.edtIdCard);
        TextView declareText = (TextView) findViewById(R.id.txtDeclare);
        TextView submitText = (TextView) findViewById(R.id.txtSubmit);
        titleBar.setTitle("实名认证");

        // May be null; the declaration text then keeps its layout value and gets no click action.
        final GetNewWalletStateEntityWrapper.GetNewWalletStateEntity walletState =
                (GetNewWalletStateEntityWrapper.GetNewWalletStateEntity) getIntent().getSerializableExtra("walletState");
        forResult = getIntent().getBooleanExtra("forResult", false);
        String truename = getIntent().getStringExtra("truename");
        String credentialId = getIntent().getStringExtra("credentialId");
        // Blank extras leave the fields empty for the user to fill in.
        if (!TextUtils.isEmpty(truename)) {
            nameEdit.setText(truename);
        }
        if (!TextUtils.isEmpty(credentialId)) {
            idCardEdit.setText(credentialId);
        }
        // A name and number handed in from an order form stay as given, so the order and the
        // certification name the same person.
        if (getIntent().getBooleanExtra("lockInput", false)) {
            nameEdit.setEnabled(false);
            idCardEdit.setEnabled(false);
        }

        if (walletState != null) {
            ViewHelper.setTextSafe(declareText, walletState.getReal_name_declare());
            declareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The link is checked on each tap, so an empty link makes the text do nothing.
                    if (!TextUtils.isEmpty(walletState.getReal_name_auth_doc_link())) {
                        NormalWebActivity.enterActivity(getSelfActivity(), "", walletState.getReal_name_auth_doc_link(), true);
                    }
                }
            });
        }

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        String idCard = idCardEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入真实姓名");
            return;
        }
        // Only the length is checked: 15 or 18 characters after trimming pass, e.g. a 17-character
        // entry stops here with a toast; the content itself is left to checkIdentity.
        if (idCard.length() != 15 && idCard.length() != 18) {
            ToastUtils.showToast("请输入正确的身份证号码");
            return;
        }
        // The dialog is kept in a field so either callback can dismiss it.
        loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().checkIdentity(name, idCard, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {
                loadingDialog.dismiss();
                ToastUtils.showToast("实名认证成功");
                // The response body is not read; reaching onResponse is taken as success.
                if (forResult) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    openNewWallet();
                }
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                // On error the screen stays open with the inputs kept, so the user can correct
                // them and submit again.
                loadingDialog.dismiss();
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    /**
     * Called only after a successful check on the non-result path. The screen finishes in both
     * callbacks, so the user leaves certification whether or not the wallet URL arrives.
     */
    private void openNewWallet() {
        AppEnvironment.getInstance().getEntityHelper().getNewWalletUrl(new ResponseCallback<GetNewWalletUrlEntityWrapper>() {
            @Override
            public void onResponse(GetNewWalletUrlEntityWrapper response) {
                // The reply's data is the wallet page URL itself, opened with an empty title.
                NormalWebActivity.enterActivity(getSelfActivity(), "", response.getData(), true);
                finish();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
                finish();
            }
        }, getSelfActivity());
    }

    public static void entryActivity(Context context, GetNewWalletStateEntityWrapper.GetNewWalletStateEntity walletState) {
        Intent intent = new Intent(context, RealCerticationActivity.class);
        intent.putExtra("walletState", walletState);
        context.startActivity(intent);
    }

    /**
     * lockInput disables both fields; forResult is always true here, and requestCode comes back in
     * the caller's onActivityResult.
     */
    public static void entryActivity4Result(Activity activity, GetNewWalletStateEntityWrapper.GetNewWalletStateEntity walletState,
                                            String truename, String credentialId, boolean lockInput, int requestCode) {
        Intent intent = new Intent(activity, RealCerticationActivity.class);
        intent.putExtra("walletState", walletState);
        intent.putExtra("truename", truename);
        intent.putExtra("credentialId", credentialId);
        intent.putExtra("lockInput", lockInput);
        intent.putExtra("forResult", true);
        activity.startActivityForResult(intent, requestCode);
    }
}
