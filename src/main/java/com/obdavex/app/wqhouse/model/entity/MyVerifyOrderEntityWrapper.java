/*
 * Wraps one object with the same two int totals as MyVerifyCardBean and a list of order entries,
 * each holding a refund status, a refund type and an id as strings.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class MyVerifyOrderEntityWrapper extends EntityWrapper {
    private MyVerifyOrderBean data;

    public MyVerifyOrderBean getData() {
        return data;
    }

    public void setData(MyVerifyOrderBean data) {
        this.data = data;
    }

    public static class MyVerifyOrderBean implements Serializable {
        /**
         * Both totals are ints defaulting to 0; neither is checked against orderlist.size(), so
         * they can disagree with the list they come with.
         */
        private int cardtotal;
        private int ordertotal;
        /**
         * orderlist is null, not empty, when never set.
         */
        private List<OrderlistBean> orderlist;

        public int getCardtotal() {
            return cardtotal;
        }

        public void setCardtotal(int cardtotal) {
            this.cardtotal = cardtotal;
        }

        public int getOrdertotal() {
            return ordertotal;
        }

        public void setOrdertotal(int ordertotal) {
            this.ordertotal = ordertotal;
        }

        public List<OrderlistBean> getOrderlist() {
            return orderlist;
        }

        public void setOrderlist(List<OrderlistBean> orderlist) {
            this.orderlist = orderlist;
        }

        /**
         * refund_status and refund_type are independent strings; nothing here requires one to be
         * set when the other is, so either may be null.
         */
        public static class OrderlistBean implements Serializable {
            private String refund_status;
            private String refund_type;
            private String id;

            public String getRefund_status() {
                return refund_status;
            }

            public void setRefund_status(String refund_status) {
                this.refund_status = refund_status;
            }

            public String getRefund_type() {
                return refund_type;
            }

            public void setRefund_type(String refund_type) {
                this.refund_type = refund_type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
