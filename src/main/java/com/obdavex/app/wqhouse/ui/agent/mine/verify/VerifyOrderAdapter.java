/*
 * Shows each verified deposit order as its order number, taken from the order id, and a state
 * label chosen from its refund status.
 */
package com.obdavex.app.wqhouse.ui.agent.mine.verify;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.MyVerifyOrderEntityWrapper.MyVerifyOrderBean.OrderlistBean;
import com.obdavex.app.wqhouse.util.ViewHelper;

import java.util.List;

/**
 * Rows of the deposit orders the agent has verified (AgentVerifyOrderListFragment). Refund status
 * "4" is the refund case that the list's click sends to the refund progress page.
 */
public class VerifyOrderAdapter extends BaseAdapter {

    private List<OrderlistBean> orders;

    public VerifyOrderAdapter(List<OrderlistBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled row is given. Both texts are rewritten on every
        // call, so a recycled row never shows an earlier order.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_agent_verify_order, null);
        }
        OrderlistBean order = orders.get(position);
        ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtOrderNo), "订单号：" + order.getId());
        // Only refund status "4" gives 退款. Any other value, including null, gives 已核销, because the
        // string literal is the receiver of equals.
        ViewHelper.setTextSafe((TextView) convertView.findViewById(R.id.txtState),
                "4".equals(order.getRefund_status()) ? "退款" : "已核销");
        return convertView;
    }
}
