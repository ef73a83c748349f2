/*
 * Lets a logged-in user change either their display name or their OA code on one screen. The
 * "type" extra picks the mode: an empty or missing extra edits the name, and any non-empty value
 * edits the OA code. onCreate binds the views and reads the extra, then initView fills and shows
 * the matching field from the session's login entity and wires the buttons. saveEdit sends the
 * matching edit request. On success it writes the new value into the cached login entity, posts
 * USER_INFO_CHANGE on EventBus and closes the screen.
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
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * 修改用户名 和 OA_code
 */
public class MyUserNameEditActivity extends BaseActivity {

    private ImageView backButton;
    private EditText userNameEdit, oaCodeEdit;
    private TextView titleText, saveButton;
    private LoadingDialog loadingDialog;
    /**
     * Mode selector for initView and saveEdit; only its emptiness is ever tested, never its
     * content.
     */
    private String entryType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_user_name_edit);
        userNameEdit = findViewById(R.id.edtUserName);
        oaCodeEdit = findViewById(R.id.edtOAName);
        titleText = findViewById(R.id.txtTitle);
        saveButton = findViewById(R.id.txtSave);
        backButton = findViewById(R.id.ivBack);

        // getStringExtra returns null when the extra is absent; TextUtils.isEmpty treats null and
        // "" alike, so both select name editing.
        entryType= getIntent().getStringExtra("type");

        initView();
    }

    private void initView() {

        // Only one of the two edit fields is visible at a time, so saveEdit reads just the field
        // that matches the same entryType test.
        if (!TextUtils.isEmpty(entryType)){
            ViewHelper.setTextSafe(titleText, "修改OA账号");

            ViewHelper.setTextSafe(oaCodeEdit, SessionManager.getInstance().getLoginEntity().getOa_code());
            userNameEdit.setVisibility(View.GONE);
            oaCodeEdit.setVisibility(View.VISIBLE);

        }else {
            ViewHelper.setTextSafe(titleText, "修改用户名");

            ViewHelper.setTextSafe(userNameEdit, SessionManager.getInstance().getLoginEntity().getName());
            userNameEdit.setVisibility(View.VISIBLE);
            oaCodeEdit.setVisibility(View.GONE);

        }

        //check login
        final SessionManager sessionManager = SessionManager.getInstance();
        // A user with no session is sent to the code login screen and this one closes before any
        // click listener is attached, so the save button can never fire without a login.
        if (!sessionManager.isLoggedIn()) {
            ToastUtils.showToast("请先登录");
            CodeLoginActivity.entryActivity(getSelfActivity());
            finish();
            return;
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveEdit();
            }
        });
    }

    /**
     * Branches on entryType exactly as initView does; each branch shows the loading dialog, and
     * the success or error callback dismisses it.
     */
    private void saveEdit() {
        if (TextUtils.isEmpty(entryType)){
            // Trimmed before the check, so a name of only spaces counts as empty and shows the
            // toast instead of sending a request.
            final String newName = userNameEdit.getText().toString().trim();
            //验证信息
            if (!TextUtils.isEmpty(newName)) {
                loadingDialog = LoadingDialog.showLoading(getSelfActivity());
                // Only the new name is supplied here; the first argument is passed as null.
                AppEnvironment.getInstance().getEntityHelper().editUser(null, newName, new ResponseCallback<EntityWrapper>() {
                    @Override
                    public void onResponse(EntityWrapper response) {
                        handleSuccess(response);
                    }

                    public void handleSuccess(EntityWrapper response) {
                        loadingDialog.dismiss();
                        // The cached entity is changed in place and then stored back through
                        // setLoginEntity so the session holds the new name, and the
                        // USER_INFO_CHANGE event lets subscribed screens refresh before this one
                        // closes.
                        LoginEntityWrapper.LoginEntity tempLoginEntity = SessionManager.getInstance().getLoginEntity();
                        tempLoginEntity.setName(newName);
                        SessionManager.getInstance().setLoginEntity(tempLoginEntity);
                        EventBus.getDefault().post(new EventBusObject("USER_INFO_CHANGE"));
                        finish();
                    }

                    @Override
                    public void onErrorResponse(String code, String error) {
                        loadingDialog.dismiss();
                        ToastUtils.showToast(error);
                    }
                }, getSelfActivity());
            } else {
                ToastUtils.showToast("用户名不能为空");
            }
        }else {
            // Unlike the name branch, the OA code is not checked for emptiness, so an empty
            // trimmed value is sent as it is.
            final String oaCode = oaCodeEdit.getText().toString().trim();
            loadingDialog = LoadingDialog.showLoading(getSelfActivity());
            AppEnvironment.getInstance().getEntityHelper().editOaCode(oaCode, new ResponseCallback<EntityWrapper>(){

                @Override
                public void onResponse(EntityWrapper response) {
                    handleSuccess(response);
                }

                private void handleSuccess(EntityWrapper response) {
                    loadingDialog.dismiss();
                    LoginEntityWrapper.LoginEntity tempLoginEntity = SessionManager.getInstance().getLoginEntity();
                    tempLoginEntity.setOa_code(oaCode);
                    SessionManager.getInstance().setLoginEntity(tempLoginEntity);
                    EventBus.getDefault().post(new EventBusObject("USER_INFO_CHANGE"));
                    finish();
                }

                @Override
                public void onErrorResponse(String code, String error) {
                    loadingDialog.dismiss();
                    ToastUtils.showToast(error);
                }
            },getSelfActivity());
        }
    }



    /**
     * Passes "", which opens the screen in name-editing mode.
     */
    public static void entryActivity(Context context) {
        entryActivity(context,"");
    }

    /**
     * Any non-empty type opens OA-code editing; the value is stored under the "type" extra that
     * onCreate reads back.
     */
    public static void entryActivity(Context context,String type){
        Intent intent = new Intent(context, MyUserNameEditActivity.class);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
