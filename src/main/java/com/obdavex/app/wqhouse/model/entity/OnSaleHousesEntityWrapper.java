/*
 * Holds a response whose data is a list of house detail entities, reusing the HouseDetailEntity
 * type nested in HouseDetailEntityWrapper instead of declaring its own.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class OnSaleHousesEntityWrapper extends EntityWrapper{

    private List<HouseDetailEntityWrapper.HouseDetailEntity> data;

    public List<HouseDetailEntityWrapper.HouseDetailEntity> getData() {
        return data;
    }

    public void setData(List<HouseDetailEntityWrapper.HouseDetailEntity> data) {
        this.data = data;
    }
}
