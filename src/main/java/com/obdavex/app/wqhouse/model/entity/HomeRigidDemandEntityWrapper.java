/*
 * Carries a list in data whose items reuse HomeBuildListEntityWrapper.HomeBuildListEntity, so
 * these results share that item shape; data stays null until setData is called.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class HomeRigidDemandEntityWrapper extends EntityWrapper {
    private List<HomeBuildListEntityWrapper.HomeBuildListEntity> data;   //首页实体

    public List<HomeBuildListEntityWrapper.HomeBuildListEntity> getData() {
        return data;
    }

    public void setData(List<HomeBuildListEntityWrapper.HomeBuildListEntity> data) {
        this.data = data;
    }
}
