/*
 * Wraps a nested MyShareNumberEntity that declares no fields, so whatever arrives as data leaves
 * an object with no readable values.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class MyShareNumberEntityWrapper extends EntityWrapper {
    private MyShareNumberEntity data;

    public MyShareNumberEntity getData() {
        return data;
    }

    public void setData(MyShareNumberEntity data) {
        this.data = data;
    }

    public static class MyShareNumberEntity implements Serializable {
    }
}
