/*
 * Shows the contract twice: first right away from the copy stored in SessionManager, then again
 * when getContractMsg answers, and that answer also replaces the stored copy. If the request
 * fails, a toast appears and the stored copy stays on screen. The renew link always acts on the
 * contract shown last.
 */
package com.obdavex.app.wqhouse.ui.home.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.SessionManager;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.GetContractMsgEntityWrapper;
import com.obdavex.app.wqhouse.ui.common.NormalWebActivity;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;
import com.obdavex.app.wqhouse.widget.NormalTitleBar;

/**
 * The agency's cooperation contract: agency, building, term, amount and days left, from the
 * contract message stored at login and refreshed here. "Renew" opens the contract's H5 page.
 */
public class ContractValidActivity extends BaseActivity {

    private TextView agencyText;
    private TextView buildingText;
    private TextView dateText;
    private TextView amountText;
    private TextView stateText;
    private TextView renewText;
    /**
     * Set by every showContract call, even a call with null, and read by the renew handler when
     * tapped.
     */
    private GetContractMsgEntityWrapper.GetContractMsgEntity contract;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_valid);
        NormalTitleBar titleBar = (NormalTitleBar) findViewById(R.id.titleBar);
        agencyText = (TextView) findViewById(R.id.txtAgencyName);
        buildingText = (TextView) findViewById(R.id.txtBuildingName);
        dateText = (TextView) findViewById(R.id.txtDate);
        amountText = (TextView) findViewById(R.id.txtAmount);
        stateText = (TextView) findViewById(R.id.txtState);
        renewText = (TextView) findViewById(R.id.txtRenew);
        titleBar.setTitle("合同续签");

        renewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a contract with a non-empty H5 URL has been shown.
                if (contract != null && !TextUtils.isEmpty(contract.getH5_url())) {
                    NormalWebActivity.enterActivity(getSelfActivity(), "合同续签", contract.getH5_url(), true);
                }
            }
        });

        // The stored copy is shown first so the screen is filled while the request is still
        // running; if that copy is null, nothing is shown yet.
        showContract(SessionManager.getInstance().getContractMsgEntity());
        AppEnvironment.getInstance().getEntityHelper().getContractMsg(new ResponseCallback<GetContractMsgEntityWrapper>() {
            @Override
            public void onResponse(GetContractMsgEntityWrapper response) {
                // The fresh copy is stored before it is shown, so other screens that read
                // SessionManager get it as well.
                SessionManager.getInstance().setContractMsgEntity(response.getData());
                showContract(response.getData());
            }

            @Override
            public void onErrorResponse(String errorCode, String errorMsg) {
                ToastUtils.showToast(errorMsg);
            }
        }, getSelfActivity());
    }

    private void showContract(GetContractMsgEntityWrapper.GetContractMsgEntity entity) {
        // Assigned before the null check, so a null contract clears the renew target while the old
        // text stays on screen.
        contract = entity;
        if (entity == null) {
            return;
        }
        ViewHelper.setTextSafe(agencyText, entity.getAgency_name());
        ViewHelper.setTextSafe(buildingText, entity.getBuilding_name());
        // Start date A and end date B show as "A 至 B".
        ViewHelper.setTextSafe(dateText, entity.getStart_date() + " 至 " + entity.getEnd_date());
        ViewHelper.setTextSafe(amountText, entity.getAmount());
        // Status 5 is a valid contract (login reminds about every other status).
        if (entity.getContract_status() == 5) {
            // With 30 days left, this reads "合同有效，剩余30天".
            ViewHelper.setTextSafe(stateText, "合同有效，剩余" + entity.getExpire_days() + "天");
        } else {
            ViewHelper.setTextSafe(stateText, "合同即将到期或已失效，请尽快续签");
        }
    }

    public static void entryActivity(Context context) {
        context.startActivity(new Intent(context, ContractValidActivity.class));
    }
}
