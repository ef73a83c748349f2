/*
 * Carries a reply whose data is a list of building detail entities, reusing the nested type from
 * BuildDetailEntityWrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class AroundBuildListEntityWrapper extends EntityWrapper {

    private List<BuildDetailEntityWrapper.BuildDetailEntity> data;

    public List<BuildDetailEntityWrapper.BuildDetailEntity> getData() {
        return data;
    }

    public void setData(List<BuildDetailEntityWrapper.BuildDetailEntity> data) {
        this.data = data;
    }
}
