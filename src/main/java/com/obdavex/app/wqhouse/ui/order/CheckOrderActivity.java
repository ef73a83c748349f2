/*
 * Builds a deposit-order form from the house passed in the intent and prefills the buyer's phone,
 * name and ID from the stored login profile. The user can change the ID type through a picker. On
 * submit, the fields are checked in a fixed order and the order is created through the entity
 * helper. On success it opens OrderDetailActivity and finishes. createdOrderId remembers a created
 * order, so a repeat submit reopens that order instead of creating another. The static
 * entryActivity builds the intent with the same extra names onCreate reads.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CreateOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper.LoginEntity;
import com.obdavex.app.wqhouse.ui.usercenter.IdentityTypes;
import com.obdavex.app.wqhouse.ui.usercenter.IdentityTypes.IdentityTypeItem;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

/**
 * Confirms a deposit order for a user without an agency: the house passed as "houseDetailEntity",
 * the buyer's name, locked phone and ID document. The created order opens in OrderDetailActivity,
 * where it is paid. The "discount_type" extra is sent with the order unchanged.
 */
public class CheckOrderActivity extends BaseActivity {
    /**
     * Deserialized from the intent. bindHouseInfo and submitOrder both dereference it, so callers
     * must pass a house.
     */
    private HouseDetailEntity houseDetail;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText idNumEdit;
    private TextView payTypeView;
    /**
     * Null until the prefill finds a type or the user picks one; submitOrder refuses to go on
     * while it is null.
     */
    private IdentityTypeItem credentialType;
    /**
     * Reused across submits through ensureShowing rather than creating a new dialog each time.
     */
    private LoadingDialog loadingDialog;
    /**
     * Set only after a successful create; it stays null after a failure, so the next tap retries
     * creation.
     */
    private String createdOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_order);
        houseDetail = (HouseDetailEntity) getIntent().getSerializableExtra("houseDetailEntity");
        nameEdit = (EditText) findViewById(R.id.etPayName);
        phoneEdit = (EditText) findViewById(R.id.etPayPhone);
        idNumEdit = (EditText) findViewById(R.id.etPayIcNum);
        payTypeView = (TextView) findViewById(R.id.txtPayType);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        payTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the picker hands back null, the selection is cleared but the label keeps its
                // old text, so the next submit asks for a type again.
                IdentityTypes.showIdentityPicker(getSelfActivity(), new IdentityTypes.IdentityPickListener() {
                    @Override
                    public void onIdentitySelected(IdentityTypeItem item) {
                        credentialType = item;
                        if (item != null) {
                            ViewHelper.setTextSafe(payTypeView, item.getName());
                        }
                    }
                });
            }
        });
        findViewById(R.id.txtOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitOrder();
            }
        });
        // Runs after all view fields are assigned, because the prefill writes into them.
        bindHouseInfo();
    }

    private void bindHouseInfo() {
        // The deposit shown is the house type's earnest money, with "元" appended.
        ImageLoader.getInstance().displayImage(houseDetail.getMainPicUrl(), (ImageView) findViewById(R.id.ivPic), ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtTitle), houseDetail.getHouseTilte());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtTotalPrice), houseDetail.getTotal_price() + houseDetail.getMoney_type());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtPayValue), houseDetail.getHouse_type().getEarnest_money() + "元");
        // The phone is the logged-in account's; the rest is prefilled from the stored profile when known.
        LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        // All of the prefill sits in one try block, so the first failure skips the remaining steps
        // and leaves earlier fields as set. A null profile leaves everything empty and the phone
        // editable. A non-numeric credential type stops before credentialType is assigned. A null
        // lookup result throws on the next line after credentialType has been set to null.
        try {
            phoneEdit.setText(loginEntity.getPhone());
            // The phone is locked to the logged-in account's number once it is filled in.
            phoneEdit.setEnabled(false);
            nameEdit.setText(loginEntity.getTrue_name());
            ViewHelper.setTextSafe(idNumEdit, loginEntity.getCredential_id());
            // The profile stores the type as a string; it is parsed to an int to look up the
            // matching item.
            credentialType = IdentityTypes.findIdentityType(Integer.parseInt(loginEntity.getCredential_type()));
            ViewHelper.setTextSafe(payTypeView, credentialType.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitOrder() {
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        String credentialId = idNumEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        // Only the length is checked, so any 11 characters pass. An empty profile phone (length 0)
        // stops here with the format toast.
        if (phone.length() != 11) {
            ToastUtils.showToast("手机号码格式错误,请检查");
            return;
        }
        // The checks run in this order, so only the first problem found is toasted.
        if (credentialType == null) {
            ToastUtils.showToast("请选择证件类型");
            return;
        }
        if (TextUtils.isEmpty(credentialId)) {
            ToastUtils.showToast("请输入证件号码");
            return;
        }
        // An order already created here is opened again rather than created twice.
        if (createdOrderId != null) {
            // Reached only after all checks pass, so a repeat tap still needs valid fields before
            // the existing order reopens.
            OrderDetailActivity.entryActivity(getSelfActivity(), createdOrderId);
            finish();
            return;
        }
        // Shown before the request and dismissed in both callbacks below.
        loadingDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingDialog);
        AppEnvironment.getInstance().getEntityHelper().createOrder(name, phone, credentialType.getId(), credentialId,
                houseDetail.getId(), getIntent().getStringExtra("discount_type"), new ResponseCallback<CreateOrderEntityWrapper>() {
                    @Override
                    public void onResponse(CreateOrderEntityWrapper wrapper) {
                        // Dismissed first, on success as well as on failure.
                        loadingDialog.dismiss();
                        // Stored so the reuse branch above can reopen this order instead of
                        // sending a second create.
                        createdOrderId = wrapper.getData().getId();
                        OrderDetailActivity.entryActivity(getSelfActivity(), createdOrderId);
                        finish();
                    }

                    @Override
                    public void onErrorResponse(String errorCode, String errorMsg) {
                        // createdOrderId stays null here, so the user can tap again to retry.
                        loadingDialog.dismiss();
                        ToastUtils.showToast(errorMsg);
                    }
                }, getSelfActivity());
    }

    /**
     * The extra names must match the ones onCreate and submitOrder read.
     */
    public static void entryActivity(Context context, HouseDetailEntity houseDetailEntity, String discountType) {
        Intent intent = new Intent(context, CheckOrderActivity.class);
        intent.putExtra("houseDetailEntity", houseDetailEntity);
        intent.putExtra("discount_type", discountType);
        context.startActivity(intent);
    }
}
