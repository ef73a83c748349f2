/*
 * Carries a reply whose data is a bare String rather than a nested object; it is null when absent.
 */
package com.obdavex.app.wqhouse.model.entity;

public class CreatePayOrderEntityWrapper extends EntityWrapper {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
