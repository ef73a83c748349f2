/*
 * Reuses the list-item type QuanyiOrderListBean from MyRightBillListEntityWrapper as the payload
 * here, so any field change made there also changes this response.
 */
package com.obdavex.app.wqhouse.model.entity;

/**
 * 获取银联支付状态接口
 */
public class RightBillOrderStateEntityWrapper extends EntityWrapper {

    private MyRightBillListEntityWrapper.MyRightBillListEntity.QuanyiOrderListBean data;

    public MyRightBillListEntityWrapper.MyRightBillListEntity.QuanyiOrderListBean getData() {
        return data;
    }

    public void setData(MyRightBillListEntityWrapper.MyRightBillListEntity.QuanyiOrderListBean data) {
        this.data = data;
    }
}
