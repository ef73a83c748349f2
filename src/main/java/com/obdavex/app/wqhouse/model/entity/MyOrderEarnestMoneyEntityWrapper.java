/*
 * Wraps one object holding an int named house and a list of order entries, each with a nested
 * house record, a creation time, an amount, status strings and an id. All scalar values on the
 * entries are strings, so callers parse them before any arithmetic or comparison.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class MyOrderEarnestMoneyEntityWrapper extends EntityWrapper {
    private MyOrderEarnestMoneyEntity data;

    public MyOrderEarnestMoneyEntity getData() {
        return data;
    }

    public void setData(MyOrderEarnestMoneyEntity data) {
        this.data = data;
    }

    public static class MyOrderEarnestMoneyEntity implements Serializable {
        /**
         * This house is an int at the outer level, while each OrderListsBean has a house field of
         * type HouseDetailEntity; the shared name refers to different kinds of value.
         */
        private int house;
        private List<OrderListsBean> orderLists;

        public int getHouse() {
            return house;
        }

        public void setHouse(int house) {
            this.house = house;
        }

        public List<OrderListsBean> getOrderLists() {
            return orderLists;
        }

        public void setOrderLists(List<OrderListsBean> orderLists) {
            this.orderLists = orderLists;
        }

        public static class OrderListsBean implements Serializable {
            private HouseDetailEntityWrapper.HouseDetailEntity house;
            private String create_time;
            /**
             * amount is text, so summing entries needs parsing, for example new
             * BigDecimal("12.50").add(new BigDecimal("7.50")) gives 20.00; a null or non-numeric
             * amount makes the constructor throw.
             */
            private String amount;
            private String refund_status;
            /**
             * refund_status, is_rob and status are all strings with no set of allowed values held
             * here, so checks against them rely on string equality.
             */
            private String is_rob;
            private String status;
            private String id;

            public HouseDetailEntityWrapper.HouseDetailEntity getHouse() {
                return house;
            }

            public void setHouse(HouseDetailEntityWrapper.HouseDetailEntity house) {
                this.house = house;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getRefund_status() {
                return refund_status;
            }

            public void setRefund_status(String refund_status) {
                this.refund_status = refund_status;
            }

            public String getIs_rob() {
                return is_rob;
            }

            public void setIs_rob(String is_rob) {
                this.is_rob = is_rob;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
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
