/*
 * Carries a reply whose data is an AreaShareInfoBean, a ShareEntityWrapper subclass that adds no
 * fields.
 */
package com.obdavex.app.wqhouse.model.entity;

public class AreaShareInfoEntityWrapper extends EntityWrapper {

    private AreaShareInfoBean data;

    public AreaShareInfoBean getData() {
        return data;
    }

    public void setData(AreaShareInfoBean data) {
        this.data = data;
    }

    public static class AreaShareInfoBean extends ShareEntityWrapper {
    }
}
