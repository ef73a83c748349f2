/*
 * Binds crowd-funding order rows to a list. Each row is a MyOrderCrowdFundingTabItem filled from
 * one entry of the order list given to the constructor. Its continue-buy button opens
 * CrowdFundingDetailActivity for that entry's id.
 */
package com.obdavex.app.wqhouse.ui.order;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obdavex.app.wqhouse.model.entity.MyOrderCrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.ui.crowdfunding.CrowdFundingDetailActivity;
import com.obdavex.app.wqhouse.ui.crowdfunding.MyOrderCrowdFundingTabItem;

import java.util.List;

public class CrowdFundingOrderAdapter extends BaseAdapter {
    private List<MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean> orderList;

    public CrowdFundingOrderAdapter(List<MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean> orderData) {
        this.orderList = orderData;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean getOrder(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions and shift whenever the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        View rtnView = null;
        if (convertView == null) {
            // A new item is built only when there is nothing to recycle. A recycled convertView
            // must already be a MyOrderCrowdFundingTabItem, because the cast below relies on it.
            rtnView = new MyOrderCrowdFundingTabItem(parent.getContext(), null);
        } else {
            rtnView = convertView;
        }

        final MyOrderCrowdFundingEntityWrapper.MyOrderCrowdFundingEntity.OrderListsBean orderItem = getOrder(position);
        MyOrderCrowdFundingTabItem item = (MyOrderCrowdFundingTabItem) rtnView;
        item.setData(orderItem);
        // The listener is replaced on every bind and captures this position's order. A recycled
        // row therefore opens the order it now shows, not the one it showed before.
        item.setOnContinueBuyClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CrowdFundingDetailActivity.entryActivity(parent.getContext(),orderItem.getId());
            }
        });
        return rtnView;
    }
}
