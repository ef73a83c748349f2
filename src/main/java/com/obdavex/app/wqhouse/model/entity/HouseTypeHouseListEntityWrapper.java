/*
 * Carries a list whose items reuse
 * BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean, so they share that layout
 * record's house-entry shape; data is null until setData.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class HouseTypeHouseListEntityWrapper extends EntityWrapper {
    private List<BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean> data;  //户型房源列表

    public List<BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean> getData() {
        return data;
    }

    public void setData(List<BuildTypeDetailEntityWrapper.BuildTypeDetailEntity.HouseListBean> data) {
        this.data = data;
    }
}
