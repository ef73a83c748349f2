/*
 * Holds a list of HouseDetailEntityWrapper.HouseDetailEntity items as data; the list is null until
 * setData is called.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class AttentionHouseEntityWrapper extends EntityWrapper {
    private List<HouseDetailEntityWrapper.HouseDetailEntity> data;

    public List<HouseDetailEntityWrapper.HouseDetailEntity> getData() {
        return data;
    }

    public void setData(List<HouseDetailEntityWrapper.HouseDetailEntity> data) {
        this.data = data;
    }
}
