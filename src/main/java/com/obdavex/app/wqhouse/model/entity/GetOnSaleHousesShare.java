/*
 * Models a response whose data part is a ShareEntityWrapper, which is stored and returned by
 * reference.
 */
package com.obdavex.app.wqhouse.model.entity;

public class GetOnSaleHousesShare extends EntityWrapper {

    private ShareEntityWrapper data;

    public ShareEntityWrapper getData() {
        return data;
    }

    public void setData(ShareEntityWrapper data) {
        this.data = data;
    }

}
