/*
 * Carries a list of HouseDetailEntity records in data, reusing the detail type from
 * HouseDetailEntityWrapper; data stays null until setData.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class HouseInfoEntityWrapper extends EntityWrapper {
    private List<HouseDetailEntityWrapper.HouseDetailEntity> data;

    public void setData(List<HouseDetailEntityWrapper.HouseDetailEntity> data) {
        this.data = data;
    }

    public List<HouseDetailEntityWrapper.HouseDetailEntity> getData() {
        return data;
    }
}
