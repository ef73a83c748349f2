/*
 * Keeps a string-to-integer map as data; a missing key gives null, which throws
 * NullPointerException if unboxed into an int.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.HashMap;

public class MsgUnReadDataEntityWrapper extends EntityWrapper {
    private HashMap<String, Integer> data;

    public HashMap<String, Integer> getData() {
        return data;
    }

    public void setData(HashMap<String, Integer> data) {
        this.data = data;
    }
}
