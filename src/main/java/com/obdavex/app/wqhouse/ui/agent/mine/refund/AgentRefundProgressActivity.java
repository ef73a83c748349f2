/*
 * Shows the refund progress of one order, whose id arrives as the "orderId" intent extra. loadData
 * asks the entity helper for the refund schedule and switches the ViewMulSwitcher between loading,
 * content and error. On success it stores the payload in order, then bindData fills the header and
 * house fields and calls bindSchedules. bindSchedules rebuilds the timeline rows and refreshes the
 * remind banner. The reload listener and the sold-confirm callback both run loadData again, so
 * each refresh redraws every view from a new response, and order is the state that the click
 * handler and the bind methods share.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.AgentRefundProgressEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.ui.agent.order.SoldConfirmDialogHelper;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.NumberUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AgentRefundProgressActivity extends BaseActivity {

    private TextView orderNoText;
    private TextView refundStateText;
    private TextView failTipText;
    private LinearLayout progressLayout;
    private TextView houseNameText;
    private TextView refundProjectText;
    private TextView refundTotalText;
    private TextView companyNameText;
    private TextView payTimeText;
    private LinearLayout actionLayout;
    private TextView soldText;
    private TextView verificationText;
    private ViewMulSwitcher switcher;
    /**
     * Payload of the last successful response; it stays null until the first onResponse, and
     * bindData, bindSchedules and the sold click all read it.
     */
    private AgentRefundProgressEntityWrapper.AgentRefundProgressEntity order;
    private String orderId;
    private AgentRefundRemindItem remindItem;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_refund_progress);
        // Same key that entryActivity writes; the id is reused for the request and for the remind
        // banner.
        this.orderId = getIntent().getStringExtra("orderId");
        this.orderNoText = (TextView) findViewById(R.id.txtOrderNo);
        this.refundStateText = (TextView) findViewById(R.id.txtRefundState);
        this.failTipText = (TextView) findViewById(R.id.txtFailTip);
        this.progressLayout = (LinearLayout) findViewById(R.id.viewProgress);
        this.houseNameText = (TextView) findViewById(R.id.txtHouseName);
        this.refundProjectText = (TextView) findViewById(R.id.txtRefundProject);
        this.refundTotalText = (TextView) findViewById(R.id.txtRefundTotal);
        this.companyNameText = (TextView) findViewById(R.id.txtCompanyName);
        this.payTimeText = (TextView) findViewById(R.id.txtPayTime);
        this.actionLayout = (LinearLayout) findViewById(R.id.viewAction);
        this.soldText = (TextView) findViewById(R.id.txtSold);
        this.verificationText = (TextView) findViewById(R.id.txtVerification);
        // Custom banner view from the layout; bindSchedules refreshes it with the order's refund
        // status and type.
        remindItem = (AgentRefundRemindItem) findViewById(R.id.agentRefundRemindItem);
        this.switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        // Tapping reload from the error state repeats the whole fetch and bind cycle.
        this.switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        this.soldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the house id and pay number from the loaded order; the dialog's callback
                // reloads, so the state text and the sold button reflect the change.
                SoldConfirmDialogHelper.showSoldConfirm(getSelfActivity(), order.getHouse().getId(), order.getPay_no(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData();
                    }
                });
            }
        });
        // Runs only after every view is looked up, because both callbacks touch them.
        this.loadData();
    }

    private void loadData() {
        // Loading shows first; onResponse swaps to content and onErrorResponse swaps to the error
        // view and toasts the server message.
        this.switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getRefundSchedule(this.orderId, new ResponseCallback<AgentRefundProgressEntityWrapper>() {
            @Override
            public void onResponse(AgentRefundProgressEntityWrapper response) {
                AgentRefundProgressActivity.this.switcher.showContent();
                // Replace order before binding, since bindData reads only this field and never the
                // response.
                AgentRefundProgressActivity.this.order = response.getData();
                AgentRefundProgressActivity.this.bindData();
            }

            @Override
            public void onErrorResponse(String code, String message) {
                AgentRefundProgressActivity.this.switcher.showError();
                ToastUtils.showToast(message);
            }
        }, this.getSelfActivity());
    }

    /**
     * Copies the order's fields into the views through setTextSafe, then sets the fail tip and the
     * sold button state.
     */
    private void bindData() {
        ViewHelper.setTextSafe(this.orderNoText, this.order.getPay_no());
        ViewHelper.setTextSafe(this.refundStateText, this.order.getRefund_status_str());
        ViewHelper.setTextSafe(this.failTipText, this.order.getContent());

        // Visibility follows a null check, not emptiness: content "" keeps the tip visible but
        // blank.
        if(this.order.getContent()!=null){
            failTipText.setVisibility(View.VISIBLE);
        }else {
            failTipText.setVisibility(View.GONE);
        }
        bindSchedules();
        // A missing house falls back to an empty title rather than failing.
        String houseTltile = this.order.getHouse() == null ? "" : this.order.getHouse().getTitle();
        ViewHelper.setTextSafe(this.houseNameText, houseTltile);
        ViewHelper.setTextSafe(this.refundProjectText, this.order.getBuilding());

        // The price string is parsed to a double, formatted with thousands separators, and the
        // money type is appended with no separator; a missing house shows "-".
        String refundTotal = this.order.getHouse() == null ? "-" : NumberUtils.formatThousandsDecimal(
                NumberUtils.parseDoubleOrZero(this.order.getHouse().getTotal_price()))
                + this.order.getHouse().getMoney_type();
        ViewHelper.setTextSafe(this.refundTotalText, refundTotal);
        ViewHelper.setTextSafe(this.companyNameText, this.order.getCompanyName());
        ViewHelper.setTextSafe(this.payTimeText, this.order.getPayTime());
        // The sold button is enabled only when house_status is exactly 1; every other value
        // disables it.
        int houseStatus = this.order.getHouse_status();
        if (houseStatus == 1) {
            soldText.setEnabled(true);
        } else {
            soldText.setEnabled(false);
        }
    }

    private void bindSchedules() {
        // Cleared first so a reload does not stack new rows under the old ones.
        this.progressLayout.removeAllViews();
        List<AgentRefundProgressEntityWrapper.AgentRefundProgressEntity.SchedulesBean> schedules = this.order.getSchedules();
        String orderStatus=this.order.getOrder_status();

        //订单状态1按2处理
        if("1".equals(orderStatus)){
            // Only the local copy passed to the rows changes; order keeps its raw status.
            orderStatus="2";
        }

        String refund_type=this.order.getRefund_type();

        // localReason is always "" here, so the banner's codeSix branch, which needs "3", is never
        // taken from this screen.
        this.remindItem.refresh(this.order.getRefund_status(), this.order.getRefund_type(), this.orderId, "");
        // Posted on every successful bind, reloads included, so subscribers to ORDER_CHANGE
        // refresh after each fetch.
        EventBus.getDefault().post(new EventBusObject("ORDER_CHANGE"));
        // A null or empty list leaves the timeline empty.
        if (schedules != null && schedules.size() > 0) {
            for (int i = 0; i < schedules.size(); i++) {
                AgentRefundProgressItem item = new AgentRefundProgressItem(this);
                // The first and last flags hide the connector above the top row and below the
                // bottom row; a single schedule sets both to true.
                item.bind(i == 0, i == (schedules.size() - 1), schedules.get(i),orderStatus,refund_type);
                this.progressLayout.addView(item);
            }
        }
    }

    /**
     * Starts this screen with the order id under the key that onCreate reads.
     */
    public static void entryActivity(Context context, String orderId) {
        Intent intent = new Intent(context, AgentRefundProgressActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }
}
