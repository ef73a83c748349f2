package com.obdavex.app.wqhouse.ui.agent.house;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obdavex.app.wqhouse.ui.agent.order.AgentOrderCheckActivity;

/**
 * 经纪人-诚意金订单详情, opened from a house's order list and from payment messages: the order
 * check screen without the verify action.
 */
public class AgentOrderDetailActivity extends AgentOrderCheckActivity {

    public static void entryActivity(Context context, String orderId) {
        Intent intent = new Intent(context, AgentOrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
