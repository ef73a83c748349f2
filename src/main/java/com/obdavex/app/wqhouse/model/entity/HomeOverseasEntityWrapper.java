/*
 * Wraps a listing reply by reusing HomeBuildListEntity as its row type, so this reply and the home
 * list reply share one field set and one set of getters.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class HomeOverseasEntityWrapper extends EntityWrapper {
    private List<HomeBuildListEntityWrapper.HomeBuildListEntity> data;

    public List<HomeBuildListEntityWrapper.HomeBuildListEntity> getData() {
        return data;
    }

    public void setData(List<HomeBuildListEntityWrapper.HomeBuildListEntity> data) {
        this.data = data;
    }
}
