/*
 * Carries the reply to an order creation: data holds an id behind a getter plus eight public
 * payment fields that are read and written directly, with no accessors.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class CreateOrderEntityWrapper extends EntityWrapper {
    private CreateOrderEntity data;

    public CreateOrderEntity getData() {
        return data;
    }

    public void setData(CreateOrderEntity data) {
        this.data = data;
    }

    public static class CreateOrderEntity implements Serializable {
        /**
         * id is the one private field here, reached only through getId and setId.
         */
        private String id;
        /** The payment order that OrderDetailActivity hands to RfPay as JSON (payMinishopOrder's reply). */
        public String pay_channel, app_id, partner_id, prepay_id, package_str, noncestr, timestamp, sign;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
