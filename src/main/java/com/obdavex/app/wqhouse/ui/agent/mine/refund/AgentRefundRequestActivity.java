/*
 * Lets an agent submit a refund reason for one order. The commit tap rejects an empty reason with
 * a toast. submitRefund shows a loading dialog and sends the reason through addOrderRefund. On
 * success it opens the progress screen and finishes, and on error it dismisses the dialog and
 * toasts the server message so the agent can try again.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.refund;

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
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.util.ToastUtils;

public class AgentRefundRequestActivity extends BaseActivity {

    private String orderId;
    private TextView commitText;
    private EditText reasonEdit;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_refund_request);
        // Key written by entryActivity; used as the order for the submitted refund.
        this.orderId = getIntent().getStringExtra("orderId");
        this.commitText = (TextView) findViewById(R.id.txtCommit);
        this.reasonEdit = (EditText) findViewById(R.id.etRefundMsg);
        this.commitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reason = AgentRefundRequestActivity.this.reasonEdit.getText().toString();
                // TextUtils.isEmpty is true only for null or length 0, so a reason of spaces
                // passes through.
                if(TextUtils.isEmpty(reason)){
                    ToastUtils.showToast("请填写退款理由");
                    return;
                }
                submitRefund(reason);
            }
        });
    }

    private void submitRefund(String reason) {
        // Kept in a field so both callbacks can dismiss the same dialog.
        this.loadingDialog = LoadingDialog.showLoading(this.getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().addOrderRefund(orderId, reason, new ResponseCallback<EntityWrapper>() {
            @Override
            public void onResponse(EntityWrapper response) {
                AgentRefundRequestActivity.this.loadingDialog.dismiss();
                ToastUtils.showToast("退款申请已提交，请留意后续审批");
                // Progress opens before finish, so the back stack goes to this order's progress
                // rather than to this form.
                AgentRefundProgressActivity.entryActivity(AgentRefundRequestActivity.this.getSelfActivity(),AgentRefundRequestActivity.this.orderId);
                AgentRefundRequestActivity.this.finish();
            }

            @Override
            public void onErrorResponse(String code, String message) {
                AgentRefundRequestActivity.this.loadingDialog.dismiss();
                // The screen stays open with the typed reason, so the agent can resubmit.
                ToastUtils.showToast(message);
            }
        }, this.getSelfActivity());
    }

    /**
     * Starts this form with the order id under the key that onCreate reads.
     */
    public static void entryActivity(Context context, String orderId) {
        Intent intent = new Intent(context, AgentRefundRequestActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
}
