/*
 * Extends EntityWrapper with one data field that reuses the nested
 * AgentListEntityWrapper.AgentListEntity type; the field is null until setData runs.
 */
package com.obdavex.app.wqhouse.model.entity;

public class ConsultantByHouseTypeEntityWrapper extends EntityWrapper {


    private AgentListEntityWrapper.AgentListEntity data;

    public AgentListEntityWrapper.AgentListEntity getData() {
        return data;
    }

    public void setData(AgentListEntityWrapper.AgentListEntity data) {
        this.data = data;
    }


}
