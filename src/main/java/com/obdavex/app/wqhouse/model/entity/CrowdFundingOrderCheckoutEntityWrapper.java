/*
 * Carries the reply to a crowdfunding checkout: data holds only an id string, null when the reply
 * has none, while code, message and isSuccess come from EntityWrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class CrowdFundingOrderCheckoutEntityWrapper extends EntityWrapper {
    private CrowdFundingOrderCheckoutEntity data;

    public CrowdFundingOrderCheckoutEntity getData() {
        return data;
    }

    public void setData(CrowdFundingOrderCheckoutEntity data) {
        this.data = data;
    }

    public static class CrowdFundingOrderCheckoutEntity implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
