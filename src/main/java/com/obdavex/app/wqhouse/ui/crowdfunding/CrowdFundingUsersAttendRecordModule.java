/*
 * Hosts the list of participation record rows. bindRecords rebuilds the container each time,
 * creating one record item per order. Each item gets the activity entity, its award number as the
 * lucky number and this module's status.
 */
package com.obdavex.app.wqhouse.ui.crowdfunding;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.obdavex.app.wqhouse.R;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingEntityWrapper;
import com.obdavex.app.wqhouse.model.entity.CrowdFundingOrderDetailEntityWrapper;

import java.util.List;

/**
 * 众筹购买订单详情参与记录模块
 */
public class CrowdFundingUsersAttendRecordModule extends FrameLayout {

    private LinearLayout listContainer;

    public CrowdFundingUsersAttendRecordModule(Context context) {
        super(context);
        initViews();
    }

    public CrowdFundingUsersAttendRecordModule(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {

        View.inflate(getContext(), R.layout.module_crowd_funding_users_attend_record, this);

        listContainer = (LinearLayout) findViewById(R.id.viewCrowdFundingUsersAttendRecordItem);
    }

    /**
     * Stays null unless setStatus is called, and then no item treats its unpaid order as payable.
     */
    private String status;// 为 "0" 时记录子项目显示付款按钮

    private String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Clearing first makes repeated binds replace the rows instead of adding to them. The entity
     * must be non-null because its award number is read even when the list is empty.
     */
    public void bindRecords(List<CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean> orderList, CrowdFundingEntityWrapper.CrowdFundingEntity crowdFundingEntity) {

        listContainer.removeAllViews();

        String luckyNo = crowdFundingEntity.getAwardno();

        // A null or empty list leaves the container empty.
        if (orderList != null && orderList.size() > 0) {
            for (CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean order : orderList) {
                CrowdFundingUsersAttendRecordItem item = new CrowdFundingUsersAttendRecordItem(getContext());

                item.bindOrder(order, crowdFundingEntity, luckyNo, getStatus());

                listContainer.addView(item);
            }
        }
    }
}
