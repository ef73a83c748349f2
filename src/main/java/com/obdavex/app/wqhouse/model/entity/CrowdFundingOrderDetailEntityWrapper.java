/*
 * Carries a reply whose data describes crowdfunding orders: the crowdfunding item itself in act,
 * contact and credential fields, an amount and order count, and a list of order rows. act reuses
 * CrowdFundingEntityWrapper.CrowdFundingEntity, and OrderListBean is the element type of
 * CrowdFundingParticipateDetailEntityWrapper's data list, so field changes in either spread to
 * those replies.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class CrowdFundingOrderDetailEntityWrapper extends EntityWrapper {
    private CrowdFundingOrderDetailEntity data;

    public CrowdFundingOrderDetailEntity getData() {
        return data;
    }

    public void setData(CrowdFundingOrderDetailEntity data) {
        this.data = data;
    }

    public static class CrowdFundingOrderDetailEntity implements Serializable {
        /**
         * act is a full CrowdFundingEntity that includes its own order_array; that list and
         * orderlist_array below are distinct lists of different element types.
         */
        private CrowdFundingEntityWrapper.CrowdFundingEntity act;
        /**
         * amount and ordernum are Strings, and nothing here checks them against totals derived
         * from orderlist_array.
         */
        private String amount;
        private String ordernum;
        private String name;
        private String mobile;
        /**
         * credential_type and credential_id repeat the same-named fields of
         * CrowdFundingEntityWrapper.CrowdFundingEntity.OrderArray as separate copies that nothing
         * keeps in sync.
         */
        private String credential_type;
        private String credential_id;
        /**
         * orderlist_array is null when omitted, so check it before iterating.
         */
        private List<OrderListBean> orderlist_array;

        public CrowdFundingEntityWrapper.CrowdFundingEntity getAct() {
            return act;
        }

        public void setAct(CrowdFundingEntityWrapper.CrowdFundingEntity act) {
            this.act = act;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCredential_type() {
            return credential_type;
        }

        public void setCredential_type(String credential_type) {
            this.credential_type = credential_type;
        }

        public String getCredential_id() {
            return credential_id;
        }

        public void setCredential_id(String credential_id) {
            this.credential_id = credential_id;
        }

        public List<OrderListBean> getOrderlist_array() {
            return orderlist_array;
        }

        public void setOrderlist_array(List<OrderListBean> orderlist_array) {
            this.orderlist_array = orderlist_array;
        }

        /**
         * OrderListBean is one order row; all values are Strings except numbers, a list of
         * strings, so amounts and times need parsing by callers.
         */
        public static class OrderListBean implements Serializable {
            private String status;
            /**
             * time and create_time are two separate strings, and nothing here defines how they
             * differ.
             */
            private String time;
            private String create_time;
            /**
             * refund is a String whose values are not interpreted here.
             */
            private String refund;
            /**
             * numbers is a List<String> that is null when absent, and nothing in this class ties
             * its size to num.
             */
            private List<String> numbers;
            private String num;
            private String amount;
            private String id;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getRefund() {
                return refund;
            }

            public void setRefund(String refund) {
                this.refund = refund;
            }

            public List<String> getNumbers() {
                return numbers;
            }

            public void setNumbers(List<String> numbers) {
                this.numbers = numbers;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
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
