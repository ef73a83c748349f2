/*
 * Models the reply for an agent's refund progress: data holds one AgentRefundProgressEntity with
 * the refund codes, payment details, the house, free text and a list of SchedulesBean steps.
 * Values arrive through the setters, from fastjson or from callers, and are read back through the
 * getters. getRefund_status_str derives a display label from refund_type alone, while
 * refund_status is exposed under two getter names. Every field is plain mutable state with no
 * checks, so nulls and defaults pass straight through.
 */
package com.obdavex.app.wqhouse.model.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AgentRefundProgressEntityWrapper extends EntityWrapper {

    /**
     * Null until setData is called; holds the whole refund payload.
     */
    private AgentRefundProgressEntity data;

    public AgentRefundProgressEntity getData() {
        return data;
    }

    public void setData(AgentRefundProgressEntity data) {
        this.data = data;
    }

    public static class AgentRefundProgressEntity {

        /**
         * A primitive int, so a reply without this key leaves it at 0 rather than null.
         */
        private int house_status;
        private String refund_status;
        private String refund_type;
        private String payTime;
        private String pay_no;
        private String companyName;
        /**
         * Reuses the house detail type from HouseDetailEntityWrapper, so its shape matches the
         * house detail reply.
         */
        private HouseDetailEntityWrapper.HouseDetailEntity house;
        private String building;
        private String content;
        /**
         * Null when the reply has no schedules key, so code that iterates it needs a null check
         * first.
         */
        private List<SchedulesBean> schedules;

        public int getHouse_status() {
            return house_status;
        }

        public void setHouse_status(int house_status) {
            this.house_status = house_status;
        }

        /**
         * Builds a Chinese label from refund_type, not from refund_status: 41, 42 and 4 all give
         * "refund failed", 1 gives "under approval", 5 gives "approval failed" and 3 gives "refund
         * succeeded". For example, refund_type "42" returns the same refund-failed text as "4",
         * and "2" returns an empty string.
         */
        public String getRefund_status_str() {

            String status;

            // A switch on a String throws NullPointerException when refund_type is null, so
            // setRefund_type must have been given a value before this getter is called.
            switch (refund_type) {
                case "41":
                    status = "退款失败";
                    break;
                case "42":
                    status = "退款失败";
                    break;
                case "1":
                    status = "审批中";
                    break;
                case "5":
                    status = "审批失败";
                    break;
                case "3":
                    status = "退款成功";
                    break;
                case "4":
                    status = "退款失败";
                    break;
                // Any code not listed, including an empty string, lands here and yields an empty
                // label rather than null.
                default:
                    status = "";
                    break;
            }
            return status;
        }

        /**
         * Returns refund_status, the same value as getRefund_status; there is no separate order
         * status field.
         */
        public String getOrder_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }

        public String getPay_no() {
            return pay_no;
        }

        public void setPay_no(String pay_no) {
            this.pay_no = pay_no;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public HouseDetailEntityWrapper.HouseDetailEntity getHouse() {
            return house;
        }

        public void setHouse(HouseDetailEntityWrapper.HouseDetailEntity house) {
            this.house = house;
        }

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<SchedulesBean> getSchedules() {
            return schedules;
        }

        public void setSchedules(List<SchedulesBean> schedules) {
            this.schedules = schedules;
        }

        /**
         * One step of the refund's approval timeline. Several ids and times are typed Object, so
         * any JSON value type the reply sends can be stored, and readers must check the runtime
         * type before casting.
         */
        public static class SchedulesBean {

            private Object approval_id;
            private Object refund_id;
            private Object order_id;
            private String node;
            private Object admin_id;
            private String operation;
            /**
             * Read and written through getStatusX and setStatusX rather than through accessors
             * named after the field.
             */
            private int status;
            private Object comment;
            /**
             * An int, unlike update_time, so it stays 0 when absent; creat_time_str carries a
             * separate text form.
             */
            private int create_time;
            private Object update_time;
            private Object admin;
            private String creat_time_str;
            private Object total_refunds;
            private Object refunds;

            public Object getApproval_id() {
                return approval_id;
            }

            public void setApproval_id(Object approval_id) {
                this.approval_id = approval_id;
            }

            public Object getRefund_id() {
                return refund_id;
            }

            public void setRefund_id(Object refund_id) {
                this.refund_id = refund_id;
            }

            public Object getOrder_id() {
                return order_id;
            }

            public void setOrder_id(Object order_id) {
                this.order_id = order_id;
            }

            public String getNode() {
                return node;
            }

            public void setNode(String node) {
                this.node = node;
            }

            public Object getAdmin_id() {
                return admin_id;
            }

            public void setAdmin_id(Object admin_id) {
                this.admin_id = admin_id;
            }

            public String getOperation() {
                return operation;
            }

            public void setOperation(String operation) {
                this.operation = operation;
            }

            public int getStatusX() {
                return status;
            }

            @JSONField(name = "status") // the reply's key; the accessors' own name would be statusX
            public void setStatusX(int status) {
                this.status = status;
            }

            public Object getComment() {
                return comment;
            }

            public void setComment(Object comment) {
                this.comment = comment;
            }

            public int getCreate_time() {
                return create_time;
            }

            public void setCreate_time(int create_time) {
                this.create_time = create_time;
            }

            public Object getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(Object update_time) {
                this.update_time = update_time;
            }

            public Object getAdmin() {
                return admin;
            }

            public void setAdmin(Object admin) {
                this.admin = admin;
            }

            public String getCreat_time_str() {
                return creat_time_str;
            }

            public void setCreat_time_str(String creat_time_str) {
                this.creat_time_str = creat_time_str;
            }

            public Object getTotal_refunds() {
                return total_refunds;
            }

            public void setTotal_refunds(Object total_refunds) {
                this.total_refunds = total_refunds;
            }

            public Object getRefunds() {
                return refunds;
            }

            public void setRefunds(Object refunds) {
                this.refunds = refunds;
            }
        }
    }
}
