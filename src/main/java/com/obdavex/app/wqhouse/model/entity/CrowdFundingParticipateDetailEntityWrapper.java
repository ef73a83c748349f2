/*
 * Carries a reply whose data is a list of order rows, reusing
 * CrowdFundingOrderDetailEntity.OrderListBean so both replies share one row type; the list is null
 * when absent.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class CrowdFundingParticipateDetailEntityWrapper extends EntityWrapper {
    private List<CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean> data;

    public List<CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean> getData() {
        return data;
    }

    public void setData(List<CrowdFundingOrderDetailEntityWrapper.CrowdFundingOrderDetailEntity.OrderListBean> data) {
        this.data = data;
    }
}
