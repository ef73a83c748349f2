/*
 * Its data is a bare string list; the setter keeps the caller's list reference and the getter
 * returns that same list.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class SchemeListEntityWrapper extends EntityWrapper {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
