/*
 * Uses a ShareEntityWrapper as its data payload, so one wrapper type nests another.
 */
package com.obdavex.app.wqhouse.model.entity;

public class InviteRegisterEntityWrapper extends EntityWrapper {
    private ShareEntityWrapper data;

    public ShareEntityWrapper getData() {
        return data;
    }

    public void setData(ShareEntityWrapper data) {
        this.data = data;
    }
}
