/*
 * Holds a list of EventEntityWrapper.EventEntity items as data, reusing that type rather than
 * declaring its own.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class AttentionEventEntityWrapper extends EntityWrapper {
    private List<EventEntityWrapper.EventEntity> data;

    public List<EventEntityWrapper.EventEntity> getData() {
        return data;
    }

    public void setData(List<EventEntityWrapper.EventEntity> data) {
        this.data = data;
    }
}
