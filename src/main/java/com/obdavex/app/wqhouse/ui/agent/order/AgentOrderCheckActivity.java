/*
 * Loads one deposit order by its id, fills the detail views from it, and lets the agent dial the
 * buyer or verify the order. onCreate reads the order id and the show_action flag from the intent,
 * wires the reload, call and verify clicks, then starts loadOrder. Each successful load stores the
 * order in a field and runs bindOrder, which also decides whether the verify button is visible.
 * Verifying sends the stored order's pay_no, then posts ORDER_CHANGE on EventBus and loads the
 * order again, so the screen shows the new consume state.
 */
package com.obdavex.app.wqhouse.ui.agent.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obdavex.app.wqhouse.BaseActivity;
import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.AppEnvironment;
import com.obdavex.app.wqhouse.model.callback.ResponseCallback;
import com.obdavex.app.wqhouse.model.entity.EventBusObject;
import com.obdavex.app.wqhouse.model.entity.OrderDetailEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.VerifyEntityWrapper;
import com.obdavex.app.wqhouse.ui.widget.LoadingDialog;
import com.obdavex.app.wqhouse.ui.widget.ViewMulSwitcher;
import com.obdavex.app.wqhouse.util.SystemUtils;
import com.obdavex.app.wqhouse.util.ToastUtils;
import com.obdavex.app.wqhouse.util.ViewHelper;

import de.greenrobot.event.EventBus;

/**
 * 经纪人-诚意金订单核销: shows one deposit order (getOrderDetail) and, when opened with showAction
 * and the order is not consumed yet, verifies it (verifyOrder with its pay_no). The verified-order
 * list opens it without the action.
 */
public class AgentOrderCheckActivity extends BaseActivity {

    private ViewMulSwitcher switcher;
    private TextView verifyButton;
    private String orderId;
    private boolean showAction;
    /**
     * Null until the first load succeeds, and replaced on every successful reload. The call button
     * checks it for null; verifyOrder reads it directly, relying on the verify button being shown
     * only by bindOrder.
     */
    private OrderDetailEntityWrapper.OrderDetailEntity order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_id");
        // Defaults to false, so an intent without show_action opens the read-only form.
        showAction = getIntent().getBooleanExtra("show_action", false);
        setContentView(R.layout.activity_agent_order_check);
        switcher = (ViewMulSwitcher) findViewById(R.id.viewMulSwitcher);
        verifyButton = (TextView) findViewById(R.id.txtVerify);
        // The switcher's retry action repeats the same load for the same order id.
        switcher.setOnReloadingListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrder();
            }
        });
        findViewById(R.id.ivCall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null) {
                    SystemUtils.dialPhone(getSelfActivity(), order.getMobile());
                }
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyOrder();
            }
        });
        loadOrder();
    }

    private void loadOrder() {
        // The loading state comes first. The callback then switches to either the content or the
        // error view, so each load ends in one of them.
        switcher.showLoading();
        AppEnvironment.getInstance().getEntityHelper().getOrderDetail(orderId, new ResponseCallback<OrderDetailEntityWrapper>() {
            @Override
            public void onResponse(OrderDetailEntityWrapper response) {
                switcher.showContent();
                order = response.getData();
                bindOrder();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                switcher.showError();
                ToastUtils.showToast(msg);
            }
        }, getSelfActivity());
    }

    private void bindOrder() {
        // A missing house gives an empty title instead of a failed call.
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtHouseTitle), order.getHouse() != null ? order.getHouse().getHouseTilte() : "");
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtOrderNo), "订单号：" + order.getPay_no());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtAmount), "诚意金：" + order.getAmount());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtState), order.getStatusStr());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtName), "购买人：" + order.getName());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtPhone), "联系电话：" + order.getMobile());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtIdCard), "证件号码：" + order.getCredential_id());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtOrderTime), "下单时间：" + order.getCreate_time());
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtPayTime), "支付时间：" + order.getPay_time());
        // The consume time is appended only for a non-zero consume status. With status 0 the label
        // is just the status string; otherwise it is that string, a space and the consume time.
        ViewHelper.setTextSafe((TextView) findViewById(R.id.txtConsumeState), order.getConsume_statusStr()
                + (order.getConsume_status() != 0 ? " " + order.getConsume_time() : ""));
        // The button shows only when the screen was opened with the action and the order is
        // unconsumed. After a successful verify, the reload rebinds and hides it once the server
        // reports a non-zero status.
        verifyButton.setVisibility(showAction && order.getConsume_status() == 0 ? View.VISIBLE : View.GONE);
    }

    private void verifyOrder() {
        final LoadingDialog loadingDialog = LoadingDialog.showLoading(getSelfActivity());
        AppEnvironment.getInstance().getEntityHelper().verifyOrder(order.getPay_no(), new ResponseCallback<VerifyEntityWrapper>() {
            @Override
            public void onResponse(VerifyEntityWrapper response) {
                loadingDialog.dismiss();
                ToastUtils.showToast("核销成功");
                // Lets other screens that listen for ORDER_CHANGE refresh. The reload that follows
                // updates this screen.
                EventBus.getDefault().post(new EventBusObject("ORDER_CHANGE"));
                loadOrder();
            }

            @Override
            public void onErrorResponse(String code, String msg) {
                loadingDialog.dismiss();
                ToastUtils.showToast(msg);
            }
        }, getSelfActivity());
    }

    public static void entryActivity(Context context, String orderId, boolean showAction) {
        Intent intent = new Intent(context, AgentOrderCheckActivity.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("show_action", showAction);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
