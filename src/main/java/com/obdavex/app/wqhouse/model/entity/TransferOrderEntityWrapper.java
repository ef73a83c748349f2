/*
 * Wraps two strings, bill_id and pay_order_url, in the EntityWrapper envelope as its data payload.
 */
package com.obdavex.app.wqhouse.model.entity;

public class TransferOrderEntityWrapper extends EntityWrapper {

    private TransferOrderEntity data;

    public TransferOrderEntity getData() {
        return data;
    }

    public void setData(TransferOrderEntity data) {
        this.data = data;
    }

    public static class TransferOrderEntity {

        /**
         * Both values are kept exactly as set; pay_order_url is neither parsed nor validated as a
         * URL, so code that opens it must first check that it is non-null.
         */
        private String bill_id;
        private String pay_order_url;

        public String getBill_id() {
            return bill_id;
        }

        public void setBill_id(String bill_id) {
            this.bill_id = bill_id;
        }

        public String getPay_order_url() {
            return pay_order_url;
        }

        public void setPay_order_url(String pay_order_url) {
            this.pay_order_url = pay_order_url;
        }
    }
}
