/*
 * Holds a list of LoginEntityWrapper.LoginEntity items as data, reusing that entity type instead
 * of defining a new one.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class AttentionUsersByIDEntityWrapper extends EntityWrapper {
    private List<LoginEntityWrapper.LoginEntity> data;

    public List<LoginEntityWrapper.LoginEntity> getData() {
        return data;
    }

    public void setData(List<LoginEntityWrapper.LoginEntity> data) {
        this.data = data;
    }
}
