/*
 * Collects a participant's name, phone and credential details for a team event and submits the
 * sign-up. onCreate reads the event entity and id passed by entryActivity, finds the views, wires
 * the listeners and prefills the fields from the session's login entity. Tapping enroll runs
 * submitEnroll only while the agreement box is selected. submitEnroll validates the input and
 * calls the sign-up service; on success it writes the entered name and credential details back
 * into the session. A dialog then either closes the screen or opens the enrollment detail screen,
 * posting change events on the bus in both cases.
 */
package com.obdavex.app.wqhouse.ui.promotion;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.EventEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper;
import com.obdavex.app.wqhouse.ui.attenion.MyAttentionActivity;
import com.obdavex.app.wqhouse.ui.usercenter.IdentityTypes;
import com.obdavex.app.wqhouse.ui.widget.ConfirmDialog;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

public class EventTeamEnrollActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText idNumEdit;
    private TextView enrollButton;
    private TextView eventTypeText;
    /**
     * Credential type picked in the dialog or restored from the session; submitEnroll refuses to
     * go on while it is null.
     */
    private IdentityTypes.IdentityTypeItem credentialType;
    private ImageView backButton;
    private LinearLayout checkLayout;
    private ImageView checkBox;
    private PromotionDetailHeaderItem headerItem;

    private LoadingDialog loadingDialog;
    /**
     * Activity id and event entity come from the launching intent under the keys written by
     * entryActivity; the id is sent with the sign-up and reused for navigation, while the entity
     * only fills the header.
     */
    private String actId;
    private EventEntityWrapper.EventEntity event;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_team_enroll);
        Intent intent = getIntent();
        event = (EventEntityWrapper.EventEntity) intent.getSerializableExtra("eventEntity");
        actId = intent.getStringExtra("act_id");
        backButton = (ImageView) findViewById(R.id.ivBack);
        eventTypeText = (TextView) findViewById(R.id.txtEventType);
        enrollButton = (TextView) findViewById(R.id.txtEventEnroll);
        nameEdit = (EditText) findViewById(R.id.txtEventName);
        idNumEdit = (EditText) findViewById(R.id.txtEventIcNum);
        phoneEdit = (EditText) findViewById(R.id.txtEventPhone);
        checkLayout = (LinearLayout) findViewById(R.id.viewCheck);
        checkBox = (ImageView) findViewById(R.id.ivCheckBox);
        headerItem = (PromotionDetailHeaderItem) findViewById(R.id.promotionDetailHeaderItem);
        // The agreement box starts ticked, so enroll works without an extra tap; clicking
        // checkLayout toggles it.
        checkBox.setSelected(true);

        bindListeners();
        initData();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        eventTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCredentialType();
            }
        });
        checkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBox.setSelected(!checkBox.isSelected());
            }
        });
        enrollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enrollment is gated on the box's selected state, which is the only agreement
                // flag this screen keeps.
                if (checkBox.isSelected()) {
                    submitEnroll();
                } else {
                    Toast.makeText(EventTeamEnrollActivity.this, "请勾选后,再点击确认报名", Toast.LENGTH_SHORT).show();
                }
            }
        });
        headerItem.setOnActivityDetailListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventTeamDetailActivity.entryActivity(actId, getSelfActivity());
            }
        });
    }

    private void initData() {
        fillUserInfo();
    }

    private void fillUserInfo() {
        // The header is bound before the try block so it still shows if the session data below is
        // missing or malformed.
        headerItem.bindEvent(event);
        // Any exception, such as a missing login entity or a credential type string that is not an
        // integer, stops the prefill at that point; fields set earlier keep their values and
        // credentialType stays null, so the user must pick a type before submitting.
        try {
            LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
            phoneEdit.setText(loginEntity.getPhone());
            // The phone field is locked to the logged-in account's number, yet submitEnroll still
            // validates it.
            phoneEdit.setEnabled(false);
            nameEdit.setText(loginEntity.getTrue_name());
            ViewHelper.setTextSafe(idNumEdit, SessionManager.getInstance().getLoginEntity().getCredential_id());
            // The session keeps the type as a numeric string; it is parsed and looked up to get
            // the item whose name is shown.
            credentialType = IdentityTypes.findIdentityType(Integer.parseInt(SessionManager.getInstance().getLoginEntity().getCredential_type()));
            ViewHelper.setTextSafe(eventTypeText, credentialType.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void chooseCredentialType() {
        IdentityTypes.showIdentityPicker(this, new IdentityTypes.IdentityPickListener() {
            @Override
            public void onIdentitySelected(IdentityTypes.IdentityTypeItem item) {
                credentialType = item;
                refreshCredentialType();
            }
        });
    }

    private void refreshCredentialType() {
        // Guards against a picker callback that delivers no item; the label then keeps its
        // previous text.
        if (credentialType == null) {
            return;
        }
        ViewHelper.setTextSafe(eventTypeText, credentialType.getName());
    }

    /**
     * 提交报名
     */
    private void submitEnroll() {
        // Checks run in field order and stop at the first failure with a toast for it: name
        // present, phone present, phone length, credential type chosen, credential number present.
        final String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        final String phone = phoneEdit.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        // Only the length is checked, exactly 11 characters: a 10-character entry is rejected, but
        // any 11 characters pass.
        if (phone.length() != 11) {
            ToastUtils.showToast("手机号码格式错误,请检查");
            return;
        }
        if (credentialType == null) {
            ToastUtils.showToast("请选择证件类型");
            return;
        }
        final String idNum = idNumEdit.getText().toString();
        if (TextUtils.isEmpty(idNum)) {
            ToastUtils.showToast("请输入证件号码");
            return;
        }

        loadingDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingDialog);
        // Only name, phone and actId go into the sign-up call; the credential type and number are
        // not part of the request and are stored in the session afterwards.
        AppEnvironment.getInstance().getEntityHelper().signUp(name, phone,actId, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper entityWrapper) {
                loadingDialog.dismiss();
                // On success the entered name and credential are copied into the session's login
                // entity and saved, so the next visit prefills them; the type id becomes a string
                // to match what fillUserInfo parses.
                LoginEntityWrapper.LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
                loginEntity.setTrue_name(name);
                loginEntity.setCredential_type(credentialType.getId() + "");
                loginEntity.setCredential_id(idNum);
                SessionManager.getInstance().setLoginEntity(loginEntity);
                showEnrollResult(entityWrapper);
            }

            @Override
            public void onErrorResponse(String errorCode, String message) {
                loadingDialog.dismiss();
                ToastUtils.showToast(message);
            }

        }, getSelfActivity());
    }

    /**
     * 显示报名结果
     */
    private void showEnrollResult(EntityWrapper resultWrapper) {
        // Both buttons finish this screen and post the change events; the second button also opens
        // the enrollment detail screen for the same actId.
        ConfirmDialog.createDialog(getSelfActivity(), "报名成功", resultWrapper.getMessage(), "返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                notifyEventChanged();
                dialog.dismiss();
            }
        },"查看详情",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                EventTeamEnrollDetailActivity.entryActivity(getSelfActivity(), actId);
                notifyEventChanged();
                dialog.dismiss();
            }
        }).show();
    }

    private void notifyEventChanged() {
        // Posts the detail and list change keys so subscribing screens can refresh after an
        // enrollment.
        EventBus.getDefault().post(new EventBusObject("EVENT_DETAIL_CHANGE"));
        // 活动信息变更
        EventBus.getDefault().post(new EventBusObject("EVENT_CHANGE"));
        // 关注活动信息变更
        if (getSelfActivity() instanceof MyAttentionActivity) {
            EventBus.getDefault().post(new EventBusObject("ATTENTION_EVENT_CHANGE"));
        }
    }


    /**
     * The event entity travels as a Serializable inside a bundle and the id as a separate extra;
     * onCreate reads both back under the same keys.
     */
    public static void entryActivity(Context context,String actId, EventEntityWrapper.EventEntity eventEntity) {
        Intent intent = new Intent(context, EventTeamEnrollActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventEntity", eventEntity);
        intent.putExtra("act_id", actId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
