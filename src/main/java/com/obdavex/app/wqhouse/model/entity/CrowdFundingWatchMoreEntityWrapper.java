/*
 * Extends EntityWrapper with a data list of
 * CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray items, stored and returned as the same
 * reference; the list is null until setData runs.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class CrowdFundingWatchMoreEntityWrapper extends EntityWrapper {


    private List<CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray> data;

    public List<CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray> getData() {
        return data;
    }

    public void setData(List<CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray> data) {
        this.data = data;
    }


}
