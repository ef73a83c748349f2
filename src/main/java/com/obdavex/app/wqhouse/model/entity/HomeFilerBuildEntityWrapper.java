/*
 * Wraps a reply whose payload is a list of full building detail records, reusing BuildDetailEntity
 * rather than defining its own row type; getData returns null until set.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class HomeFilerBuildEntityWrapper extends EntityWrapper {

    private List<BuildDetailEntityWrapper.BuildDetailEntity> data;

    public List<BuildDetailEntityWrapper.BuildDetailEntity> getData() {
        return data;
    }

    public void setData(List<BuildDetailEntityWrapper.BuildDetailEntity> data) {
        this.data = data;
    }
}
