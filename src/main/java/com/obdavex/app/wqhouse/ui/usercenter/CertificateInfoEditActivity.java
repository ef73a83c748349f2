/*
 * Lets a logged-in user edit their real name, credential type and credential number, then saves
 * them to the server and to the local session. onCreate binds the views and then calls setupViews,
 * which sends users who are not logged in to code login and closes this screen. For logged-in
 * users it pre-fills the fields from the session login entity and wires the back, type and save
 * clicks. The chosen type is kept in selectedCredentialType and is set by the pre-fill or by the
 * picker. On a successful save the session entity is updated and a USER_INFO_CHANGE event is
 * posted.
 */
package com.obdavex.app.wqhouse.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;

import de.greenrobot.event.EventBus;

public class CertificateInfoEditActivity extends BaseActivity {
    private ImageView backView;
    private TextView saveView;

    private EditText realNameEdit;
    private TextView icTypeView;
    private EditText icNumEdit;

    private LoadingDialog loadingDialog;
    /**
     * Stays null until the pre-fill or the picker sets it, and submitInfo will not submit while it
     * is null.
     */
    private IdentityTypes.IdentityTypeItem selectedCredentialType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_info_edit);

        backView = (ImageView) findViewById(R.id.ivBack);
        saveView = (TextView) findViewById(R.id.txtSave);

        realNameEdit = (EditText) findViewById(R.id.edtRealName);
        icTypeView = (TextView) findViewById(R.id.txtICType);
        icNumEdit = (EditText) findViewById(R.id.edtICNum);

        // Must run after the views are bound, because it writes into them and sets their
        // listeners.
        setupViews();
    }

    private void setupViews() {
        // When not logged in, none of the click listeners are set and the activity finishes right
        // after opening code login.
        if(!SessionManager.getInstance().isLoggedIn()){
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
            finish();
        }else {
            // Any exception here is only printed, and the remaining pre-fill steps are skipped.
            // For example, if the stored credential type is not a number, parseInt throws: the
            // name and number stay filled, but the type label stays empty and
            // selectedCredentialType stays null.
            try {
                //初始化内容
                ViewHelper.setTextSafe(realNameEdit, SessionManager.getInstance().getLoginEntity().getTrue_name());
                ViewHelper.setTextSafe(icNumEdit, SessionManager.getInstance().getLoginEntity().getCredential_id());
                selectedCredentialType = IdentityTypes.findIdentityType(Integer.parseInt(SessionManager.getInstance().getLoginEntity().getCredential_type()));
                ViewHelper.setTextSafe(icTypeView, selectedCredentialType.getName());
            }catch (Exception ex){
                ex.printStackTrace();
            }

            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            icTypeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pickCredentialType();
                }
            });
            saveView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    submitInfo();
                }
            });
        }
    }

    private void submitInfo() {
        // Checks run in the order name, type, number, and only the first missing item is reported.
        if(TextUtils.isEmpty(realNameEdit.getText())){
            ToastUtils.showToast("请填写真实姓名");
        }else if(selectedCredentialType==null){
            ToastUtils.showToast("请选择证件类型");
        }else if(TextUtils.isEmpty(icNumEdit.getText())){
            ToastUtils.showToast("请填写证件号码");
        }else {
            loadingDialog = LoadingDialog.showLoading(getSelfActivity());
            // The type id goes to the server as a string built by concatenation, so an id of 3
            // becomes "3".
            AppEnvironment.getInstance().getEntityHelper().updateUserCredential(realNameEdit.getText().toString(), "" + selectedCredentialType.getId(), icNumEdit.getText().toString(), new ResponseCallback<EntityWrapper>() {
                @Override
                public void onResponse(EntityWrapper entityWrapper) {
                    // The loading dialog is dismissed on both the success path and the error path
                    // before anything else runs.
                    loadingDialog.dismiss();
                    // Writes the field contents as they are when the response arrives into the
                    // session's login entity, then stores that entity back through setLoginEntity.
                    LoginEntityWrapper.LoginEntity entity = SessionManager.getInstance().getLoginEntity();
                    entity.setTrue_name(realNameEdit.getText().toString());
                    entity.setCredential_type(""+selectedCredentialType.getId());
                    entity.setCredential_id(icNumEdit.getText().toString());
                    SessionManager.getInstance().setLoginEntity(entity);

                    // Lets subscribers on the default EventBus know that the user info has
                    // changed, so they can refresh.
                    EventBus.getDefault().post(new EventBusObject("USER_INFO_CHANGE"));

                    ToastUtils.showToast("信息已经保存啦");
                    finish();
                }
                @Override
                public void onErrorResponse(String s, String s1) {
                    loadingDialog.dismiss();
                    // Shows the second error string as the message, and the screen closes after an
                    // error as well as after a success.
                    ToastUtils.showToast(s1);
                    finish();
                }
            }, getSelfActivity());
        }
    }

    private void pickCredentialType() {
        IdentityTypes.showIdentityPicker(this, new IdentityTypes.IdentityPickListener() {
            @Override
            public void onIdentitySelected(IdentityTypes.IdentityTypeItem type) {
                // The new pick replaces any earlier selection, then the label is refreshed to show
                // it.
                selectedCredentialType = type;
                refreshCredentialType();
            }
        });
    }
    private void refreshCredentialType() {
        if(selectedCredentialType!=null){
            ViewHelper.setTextSafe(icTypeView, selectedCredentialType.getName());
        }
    }


    /**
     * Starts this screen from any Context; no extras are passed, because all the data comes from
     * the session.
     */
    public static void entryActivity(Context context){
        context.startActivity(new Intent(context, CertificateInfoEditActivity.class));
    }
}
