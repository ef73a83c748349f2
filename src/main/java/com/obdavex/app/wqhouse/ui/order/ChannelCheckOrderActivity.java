/*
 * Screen that confirms and creates an order for a house passed in through the intent. onCreate
 * binds the views, starts two independent background requests (real-name data with a fallback, and
 * wallet state), then fills the house summary and the buyer fields from the session. submitOrder
 * checks the form and, for credential type 1, may first send the user through real-name
 * certification, which comes back through onActivityResult with request code 100. It then creates
 * the order once, opens the order detail screen and finishes. realName, realIdNo and walletState
 * are written by async callbacks, so what the user sees depends on whether those requests have
 * returned.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.CreateOrderEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CreateOrderEntityWrapper.CreateOrderEntity;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetNewWalletStateEntityWrapper.GetNewWalletStateEntity;
import com.obdavex.app.wqhouse.model.entity.GetUserRealDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.GetWxWalletIdentityEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.HouseDetailEntityWrapper.HouseDetailEntity;
import com.obdavex.app.wqhouse.model.entity.LoginEntityWrapper.LoginEntity;
import com.obdavex.app.wqhouse.ui.home.mine.wallet.RealCerticationActivity;
import com.obdavex.app.wqhouse.ui.house.HouseDetailActivity;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportConfigs;
import com.obdavex.app.wqhouse.ui.reportrecord.ReportRecordHelper;
import com.obdavex.app.wqhouse.ui.usercenter.IdentityTypes;
import com.obdavex.app.wqhouse.ui.usercenter.IdentityTypes.IdentityTypeItem;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ImageOptions;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

public class ChannelCheckOrderActivity extends BaseActivity {
    private ImageView backButton;
    private TextView titleView;
    private TextView secondTitleView;
    private TextView totalPriceView;
    private TextView unitPriceView;
    private TextView payTypeView;
    private TextView payValueView;
    private TextView orderButton;
    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText idNumEdit;
    private TextView companyNameView;
    /**
     * Read from the "houseDetailEntity" extra and used without null checks, so callers should
     * launch through entryActivity.
     */
    private HouseDetailEntity houseDetail;
    private ImageView picView;
    private LoadingDialog loadingDialog;
    /**
     * Set once the order has been created. A later submit opens that order's detail screen instead
     * of creating a second order.
     */
    private CreateOrderEntity createdOrder;
    private IdentityTypeItem credentialType;
    /**
     * Filled by loadRealName or its wallet-identity fallback, and empty until one of them
     * responds.
     */
    private String realName = "", realIdNo = "";
    /**
     * Null until the wallet request succeeds. While it is null, submitOrder skips the
     * certification check.
     */
    private GetNewWalletStateEntity walletState;
    private FrameLayout houseDetailLayout;
    private LinearLayout houseInfoLayout;
    private FrameLayout expectLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_check_order);
        houseDetail = (HouseDetailEntity)getIntent().getSerializableExtra("houseDetailEntity");
        expectLayout = findViewById(R.id.viewExpect);
        houseInfoLayout = findViewById(R.id.viewHouseInfo);
        backButton = findViewById(R.id.ivBack);
        picView = findViewById(R.id.ivPic);
        titleView = findViewById(R.id.txtTitle);
        secondTitleView = findViewById(R.id.txtSecondTitle);
        totalPriceView = findViewById(R.id.txtTotalPrice);
        unitPriceView = findViewById(R.id.txtUnitPrice);
        payTypeView = findViewById(R.id.txtPayType);
        payValueView = findViewById(R.id.txtPayValue);
        orderButton = findViewById(R.id.txtOrder);
        nameEdit = findViewById(R.id.etPayName);
        idNumEdit = findViewById(R.id.etPayIcNum);
        phoneEdit = findViewById(R.id.etPayPhone);
        companyNameView = findViewById(R.id.txtCompanyName);
        houseDetailLayout = findViewById(R.id.viewHouseDetail);
        // Listeners are bound before data loads, so taps can come before the async responses do.
        bindClickListeners();
        loadData();
        reportPageEvent(ReportConfigs.PageOCMOrderCreate.EVENT_OCM_ORDER_CREATE_V_0);

    }

    private void bindClickListeners() {
        backButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        payTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCredentialType();
            }
        });
        houseDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportPageEvent(ReportConfigs.PageOCMOrderCreate.EVENT_OCM_ORDER_CREATE_C_0);
                HouseDetailActivity.entryActivity(getSelfActivity(), houseDetail.getId());
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitOrder();
            }
        });
    }

    /**
     * Both requests run in the background. bindHouseInfo fills the screen at once and does not
     * wait for them.
     */
    private void loadData(){
        loadRealName();
        loadWalletState();
        bindHouseInfo();
    }

    private void bindHouseInfo() {
        ImageLoader.getInstance().displayImage(houseDetail.getMainPicUrl(), picView, ImageOptions.getLoadingOptions());
        ViewHelper.setTextSafe(titleView, houseDetail.getHouseTilte());
        // A total price that cannot be parsed stays 0, and 0 selects the "expect" layout instead
        // of the price details.
        double totalPrice = 0;
        try {
            totalPrice = Double.parseDouble(houseDetail.getTotal_price());
        }catch (Exception e){

        }
        if(totalPrice>0){
            houseInfoLayout.setVisibility(View.VISIBLE);
            expectLayout.setVisibility(View.GONE);
            String totalPriceStr = NumberUtils.formatThousands(totalPrice);
            ViewHelper.setTextSafe(totalPriceView, totalPriceStr + houseDetail.getMoney_type());

            String secondTxt = "";
            long squarePrice = 0;
            try {
                // The area is turned into a whole number with NumberUtils.ceilToLong. It is shown
                // in the subtitle and is also the divisor for the unit price below.
                double squarePriceDouble = Double.parseDouble(houseDetail.getArea());
                squarePrice = NumberUtils.ceilToLong(squarePriceDouble);
                String houseTypeStr = houseDetail.getHouse_type().getBedroom()
                        + "室" + houseDetail.getHouse_type().getHall() + "厅" + houseDetail.getHouse_type().getToilet() + "卫";
                // The room layout is left out when every count is zero or when the property
                // category is 5, 6 or 8. Example: 3 bedrooms, 2 halls and 1 toilet give "3室2厅1卫",
                // three spaces, then the area with "㎡".
                if(!"0室0厅0卫".equals(houseTypeStr) &&
                        houseDetail.getProperty_cate() != 5 &&
                        houseDetail.getProperty_cate() != 6 &&
                        houseDetail.getProperty_cate() != 8
                ){
                    secondTxt += houseTypeStr+ "   ";
                }

                // Category 8 also drops the area, so its subtitle is empty.
                secondTxt += houseDetail.getProperty_cate() != 8 ? "" + squarePrice + "㎡" : "";
            }catch (Exception e){

            }
            // If a step above threw, for example because the area could not be parsed, the
            // subtitle shows only what was built before that point, which may be empty.
            ViewHelper.setTextSafe(secondTitleView, secondTxt);

            double unitPrice = totalPrice * 10000 / squarePrice;
            long unitPriceInt = 0;
            try{
                unitPriceInt = NumberUtils.ceilToLong(unitPrice);
            }catch (Exception e){

            }
            String unitSign = "/m²";
            String unitPriceStr = houseDetail.getAverage_price() + houseDetail.getMoney_type() + unitSign;
            // The shown unit price is the average_price field plus the currency and "/m²". It is
            // blank for category 8 or when average_price is empty or "0".
            ViewHelper.setTextSafe(unitPriceView, houseDetail.getProperty_cate() == 8 || TextUtils.isEmpty(houseDetail.getAverage_price()) || "0".equals(houseDetail.getAverage_price()) ? "" : unitPriceStr);
        }else {
            houseInfoLayout.setVisibility(View.GONE);
            expectLayout.setVisibility(View.VISIBLE);
        }

        try {
            // The deposit comes from the house type and is shown with "元". If parsing fails, the
            // view keeps its previous text.
            ViewHelper.setTextSafe(payValueView, NumberUtils.formatDecimal(Double.parseDouble(houseDetail.getHouse_type().getEarnest_money())) + "元");
        }catch (Exception e){
            e.printStackTrace();
        }
        LoginEntity loginEntity = SessionManager.getInstance().getLoginEntity();
        try {
            ViewHelper.setTextSafe(companyNameView, loginEntity.getAgency().getTitle());
        }catch (Exception e){
            e.printStackTrace();
        }

        // All these steps share one try block, so a failure partway leaves the later fields unset.
        // If credentialType stays null, submitOrder asks the user to choose a type.
        try {
            phoneEdit.setText(loginEntity.getPhone());
            // The phone number comes from the login session and is locked against editing.
            phoneEdit.setEnabled(false);
            nameEdit.setText(loginEntity.getTrue_name());
            ViewHelper.setTextSafe(idNumEdit, SessionManager.getInstance().getLoginEntity().getCredential_id());
            credentialType = IdentityTypes.findIdentityType(Integer.parseInt(SessionManager.getInstance().getLoginEntity().getCredential_type()));
            ViewHelper.setTextSafe(payTypeView, credentialType.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportPageEvent(String event){
        ReportRecordHelper.getInstance().addEvent(ReportConfigs.PageOCMOrderCreate.PAGE_OCM_ORDER_CREATE, event);
    }

    private void selectCredentialType() {
        IdentityTypes.showIdentityPicker(this, new IdentityTypes.IdentityPickListener() {
            @Override
            public void onIdentitySelected(IdentityTypeItem identityTypeItem) {
                credentialType = identityTypeItem;
                applyCredentialSelection();
            }
        });

    }

    /**
     * Type 1 is the only type tied to real-name data. If either stored value is known, both fields
     * are filled and locked; otherwise they stay editable. Any other type unlocks both fields.
     * Only values that have already arrived are used.
     */
    private void applyCredentialSelection() {
        if(credentialType == null) {
            return;
        }
        ViewHelper.setTextSafe(payTypeView, credentialType.getName());
        if (credentialType.getId() == 1) {
            if(!TextUtils.isEmpty(realName) || !TextUtils.isEmpty(realIdNo)){
                nameEdit.setText(realName);
                idNumEdit.setText(realIdNo);
                nameEdit.setEnabled(false);
                idNumEdit.setEnabled(false);
            }else{
                nameEdit.setEnabled(true);
                idNumEdit.setEnabled(true);
            }
        } else {
            nameEdit.setEnabled(true);
            idNumEdit.setEnabled(true);
        }
    }

    /**
     * First source of real-name data. If it has no real record, has an empty name or ID number, or
     * the request fails, the code falls back to the wallet identity.
     */
    private void loadRealName(){
        AppEnvironment.getInstance().getEntityHelper().getUserRealDetail(new ResponseCallback<GetUserRealDetailEntityWrapper>() {
            @Override
            public void onResponse(GetUserRealDetailEntityWrapper result) {
                handleRealDetail(result);
            }

            public void handleRealDetail(GetUserRealDetailEntityWrapper entity){

                if(entity  != null && entity.getData() != null && entity.getData().getReal() != null ){
                    realName = entity.getData().getReal().getName();
                    realIdNo = entity.getData().getReal().getId_no();
                    // Partial data still triggers the fallback, which then replaces both values if
                    // it returns data.
                    if(TextUtils.isEmpty(realName) || TextUtils.isEmpty(realIdNo)){
                        loadWxWalletIdentity();
                    }
                }else{
                    loadWxWalletIdentity();
                }
            }

            @Override
            public void onErrorResponse(String errorCode, String errorStr) {
                loadWxWalletIdentity();
            }
        }, getSelfActivity());
    }

    private void loadWxWalletIdentity(){
        AppEnvironment.getInstance().getEntityHelper().getWxWalletIdentity(new ResponseCallback<GetWxWalletIdentityEntityWrapper>() {
            @Override
            public void onResponse(GetWxWalletIdentityEntityWrapper result) {
                handleWxIdentity(result);
            }

            public void handleWxIdentity(GetWxWalletIdentityEntityWrapper entity){
                // Values change only when data is present. Errors are ignored, so the values from
                // the first request stay as they were.
                if(entity.getData() != null){
                    realName = entity.getData().getName();
                    realIdNo = entity.getData().getId_card_no();
                }
            }

            @Override
            public void onErrorResponse(String errorCode, String errorStr) {
            }
        }, getSelfActivity());
    }

    private void loadWalletState(){
        AppEnvironment.getInstance().getEntityHelper().getWalletReportStatus(new ResponseCallback<GetNewWalletStateEntityWrapper>() {

            @Override
            public void onResponse(GetNewWalletStateEntityWrapper result) {
                handleWalletState(result);
            }

            public void handleWalletState(GetNewWalletStateEntityWrapper walletStateEntity){
                // walletState becomes null again if the response has no data, which turns off the
                // certification check.
                walletState = walletStateEntity.getData();
            }

            @Override
            public void onErrorResponse(String errorCode, String errorStr) {

            }
        }, getSelfActivity());
    }

    /**
     * Checks run in order and stop at the first failure, showing a toast: name, phone filled,
     * phone length, credential type, ID number.
     */
    private void submitOrder() {
        String truename = nameEdit.getText().toString();
        if(TextUtils.isEmpty(truename)) {
            ToastUtils.showToast("请输入姓名");
            return;
        }
        String phone = phoneEdit.getText().toString();
        if(TextUtils.isEmpty(phone)) {
            ToastUtils.showToast("请输入手机号码");
            return;
        }
        // Only the length is checked. A 10-character number such as "1380013800" fails, but
        // non-digit characters are not rejected.
        if(phone.length() != 11){
            ToastUtils.showToast("手机号码格式错误,请检查");
            return;
        }
        if(credentialType == null) {
            ToastUtils.showToast("请选择证件类型");
            return;
        }
        String credentialId = idNumEdit.getText().toString();
        if(TextUtils.isEmpty(credentialId)){
            ToastUtils.showToast("请输入证件号码");
            return;
        }
        // For type 1 with realname_status 0, the code opens certification with the entered name
        // and ID number under request code 100 and stops the submit here. onActivityResult picks
        // it up again.
        if(credentialType.getId() == 1){
            if(walletState != null && walletState.getRealname_status() == 0){
                reportPageEvent(ReportConfigs.PageOCMOrderCreate.EVENT_OCM_ORDER_CREATE_C_2);
                RealCerticationActivity.entryActivity4Result(getSelfActivity(), walletState, truename, credentialId, true, 100);
                return;
            }
        }

        reportPageEvent(ReportConfigs.PageOCMOrderCreate.EVENT_OCM_ORDER_CREATE_C_1);
        // The first successful submit creates the order, and later calls reuse it.
        if(createdOrder == null){
            // ensureShowing reuses the existing dialog when one is already held.
            loadingDialog = LoadingDialog.ensureShowing(getSelfActivity(), loadingDialog);
            // discount_type is passed through unchanged from the launching intent.
            String discount_type = getIntent().getStringExtra("discount_type");
            AppEnvironment.getInstance().getEntityHelper().createOrder(truename, phone, credentialType.getId(), credentialId, houseDetail.getId(), discount_type, new ResponseCallback<CreateOrderEntityWrapper>() {
                @Override
                public void onResponse(CreateOrderEntityWrapper result) {
                    handleCreatedOrder(result);
                }

                public void handleCreatedOrder(CreateOrderEntityWrapper orderEntity){
                    loadingDialog.dismiss();
                    createdOrder = orderEntity.getData();
                    // Opens the new order's detail with a true flag, which the reuse branch does
                    // not pass, then finishes so Back does not return to this form.
                    ChannelOrderDetailActivity.entryActivity(getSelfActivity(), createdOrder.getId()+"", true);
                    finish();
                }

                @Override
                public void onErrorResponse(String errorCode, String errorStr) {
                    // On failure the dialog closes and the server's message is shown. createdOrder
                    // stays null, so the next tap tries again.
                    loadingDialog.dismiss();
                    ToastUtils.showToast(errorStr);
                }
            }, getSelfActivity());
        }else{
            ChannelOrderDetailActivity.entryActivity(getSelfActivity(), createdOrder.getId() + "");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After a successful certification, the local wallet status is marked as certified so the
        // check in submitOrder passes, and the submit is rerun with the current form values. Other
        // results do nothing.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            walletState.setRealname_status(1);
            submitOrder();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Puts both extras that onCreate and submitOrder read on the intent, then starts this screen.
     */
    public static void entryActivity(Context context, HouseDetailEntity houseDetailEntity, String discount_type) {
        Intent intent = new Intent(context, ChannelCheckOrderActivity.class);
        intent.putExtra("houseDetailEntity", houseDetailEntity);
        intent.putExtra("discount_type", discount_type);
        context.startActivity(intent);
    }
}
