/*
 * Wraps an order result made of an authorization URL and an order number, both strings stored and
 * returned unchanged, in a single RightBillOrderEntity behind getData and setData.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class RightBillOrderEntityWrapper extends EntityWrapper {

    private RightBillOrderEntity data;

    public RightBillOrderEntity getData() {
        return data;
    }

    public void setData(RightBillOrderEntity data) {
        this.data = data;
    }

    /**
     * Implements Serializable, and both its fields are Strings, so a whole instance can pass
     * through Java serialization.
     */
    public static class RightBillOrderEntity implements Serializable {

        private String charge_grant_auth_url;
        private String quanyi_order_no;

        public String getCharge_grant_auth_url() {
            return charge_grant_auth_url;
        }

        public void setCharge_grant_auth_url(String charge_grant_auth_url) {
            this.charge_grant_auth_url = charge_grant_auth_url;
        }

        public String getQuanyi_order_no() {
            return quanyi_order_no;
        }

        public void setQuanyi_order_no(String quanyi_order_no) {
            this.quanyi_order_no = quanyi_order_no;
        }
    }
}
