/*
 * Carries one order's details. The wrapper adds a single OrderDetailEntity to what EntityWrapper
 * holds. That entity stores payer, listing, timing, refund and consume fields, plus a nested
 * house, a schedule list and a broker record. Most getters return the stored value unchanged, but
 * a few turn coded strings or ints into Chinese display labels. Callers read raw codes through
 * getStatus, getIs_rob and getConsume_status, and readable text through getStatusStr,
 * getIs_robStr, getConsume_statusStr, getRefund and getAttend_group_buy. Every setter stores its
 * argument with no checks or conversion.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

/**
 * Adds only the data field to EntityWrapper; getData returns null until setData has been called.
 */
public class OrderDetailEntityWrapper extends EntityWrapper {

    private OrderDetailEntity data;

    /**
     * Returns the same instance that was passed to setData, so changes made through it show up in
     * this wrapper.
     */
    public OrderDetailEntity getData() {
        return data;
    }

    public void setData(OrderDetailEntity data) {
        this.data = data;
    }

    /**
     * Order record whose amounts, times and codes are mostly held as strings exactly as given, so
     * parsing and formatting are left to the caller.
     */
    public static class OrderDetailEntity extends ShareEntityWrapper {

        /**
         * Identifiers are Strings, so they compare as text; for example "10" and "010" count as
         * different ids here.
         */
        private String id;
        private String pay_no;
        private String tp_type;
        private String user_id;
        /**
         * The broker record keeps its own agency_id, and nothing in this class checks that the two
         * match.
         */
        private String agency_id;
        //预定金额
        private String amount;
        //房源名称
        private String agency_title;
        private String tp_trade_no;
        //客户名称
        private String name;
        private String mobile;
        private String credential_type;
        private String credential_id;
        /**
         * Nested house detail, typed as the inner entity of HouseDetailEntityWrapper rather than
         * as that wrapper itself; it stays null unless setHouse is called.
         */
        private HouseDetailEntityWrapper.HouseDetailEntity house;
        //订单创建时间
        private String create_time;
        /**
         * The time fields are independent strings with no parsing, and no order among create_time,
         * pay_time, cencal_time, fail_time and end_time is enforced.
         */
        private String pay_time;
        private String cencal_time;
        private String fail_time;
        //status订单状态
        private String status;
        //是否抢房
        private String is_rob;
        private String end_time;

        /**
         * Title and time pairs kept in the order they were set; the field is null when never set,
         * so iterate only after a null check.
         */
        private List<ScheduleBean> schedule;

        //核销时间
        private String consume_time;
        //核销状态
        private int consume_status;
        //房源状态
        private int house_status;
        /**
         * Broker linked to the order; it is null unless setBroker_user is called.
         */
        private Broker_userBean broker_user;
        //房源鉴权 1：湾区置业法律确权
        private int property_cate;
        //立即退款 1表示时间到了，0表示未到
        private String refund_type;
        //退款进度
        private String refund_status;
        //退款时间
        private String refund_time;
        //退款状态 0待退款 1退款中 2已退款 3退款失败
        private String refund;

        private String title_tips;

        //是否参与活动
        private String attend_activity;

        //是否参与团购
        private String attend_group_buy;

        private String legal_contract;//合同

        public String getLegal_contract() {
            return legal_contract;
        }

        public void setLegal_contract(String legal_contract) {
            this.legal_contract = legal_contract;
        }

        public String getTitle_tips() {
            return title_tips;
        }

        public void setTitle_tips(String title_tips) {
            this.title_tips = title_tips;
        }

        public String getAttend_activity() {
            return attend_activity;
        }

        public void setAttend_activity(String attend_activity) {
            this.attend_activity = attend_activity;
        }

        /**
         * Returns a label instead of the stored flag. Exactly "1" gives the
         * can-join-group-discount text, and anything else, including null, gives the cannot text.
         * The raw value passed to setAttend_group_buy therefore cannot be read back through this
         * getter.
         */
        public String getAttend_group_buy() {
            if ("1".equals(attend_group_buy)) {
                return "可享受参团优惠";
            } else {
                return "不可享受参团优惠";
            }
        }

        public void setAttend_group_buy(String attend_group_buy) {
            this.attend_group_buy = attend_group_buy;
        }

        public int getProperty_cate() {
            return property_cate;
        }

        public void setProperty_cate(int property_cate) {
            this.property_cate = property_cate;
        }

        public String getRefund_type() {
            return refund_type;
        }

        public void setRefund_type(String refund_type) {
            this.refund_type = refund_type;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public String getRefund_time() {
            return refund_time;
        }

        public void setRefund_time(String refund_time) {
            this.refund_time = refund_time;
        }

        /**
         * Maps the refund code to its label by string equality. Putting the literal first means a
         * null code does not throw. For example, "2" yields the refunded label, while null, "" or
         * "4" fall through every branch and keep the "-" placeholder.
         */
        public String getRefund() {
            String refundStr = "-";
            if ("0".equals(refund)) {
                refundStr = "待退款";
            } else if ("1".equals(refund)) {
                refundStr = "退款中";
            } else if ("2".equals(refund)) {
                refundStr = "已退款";
            } else if ("3".equals(refund)) {
                refundStr = "退款失败";
            }
            return refundStr;
        }

        public void setRefund(String refund) {
            this.refund = refund;
        }

        public int getHouse_status() {
            return house_status;
        }

        public void setHouse_status(int house_status) {
            this.house_status = house_status;
        }

        public String getAgency_title() {
            return agency_title;
        }

        public void setAgency_title(String agency_title) {
            this.agency_title = agency_title;
        }

        public Broker_userBean getBroker_user() {
            return broker_user;
        }

        public void setBroker_user(Broker_userBean broker_user) {
            this.broker_user = broker_user;
        }

        public String getConsume_time() {
            return consume_time;
        }

        public void setConsume_time(String consume_time) {
            this.consume_time = consume_time;
        }

        /**
         * Raw int code; getConsume_statusStr builds its label from this method rather than from
         * the field.
         */
        public int getConsume_status() {
            return consume_status;
        }

        /**
         * Treats any nonzero status, negative ones included, as consumed, so 1 and -1 both give
         * the consumed label. Only 0, which is also the int default when the status was never set,
         * gives not-consumed.
         */
        public String getConsume_statusStr() {
            if (getConsume_status() != 0) {
                return "已核销";
            } else {
                return "未核销";
            }
        }

        public void setConsume_status(int consume_status) {
            this.consume_status = consume_status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPay_no() {
            return pay_no;
        }

        public void setPay_no(String pay_no) {
            this.pay_no = pay_no;
        }

        public String getTp_type() {
            return tp_type;
        }

        public void setTp_type(String tp_type) {
            this.tp_type = tp_type;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getAgency_id() {
            return agency_id;
        }

        public void setAgency_id(String agency_id) {
            this.agency_id = agency_id;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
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

        /**
         * Returns the stored house reference itself, so edits made by the caller change this
         * order's house.
         */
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

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getCencal_time() {
            return cencal_time;
        }

        public void setCencal_time(String cencal_time) {
            this.cencal_time = cencal_time;
        }

        public String getFail_time() {
            return fail_time;
        }

        public void setFail_time(String fail_time) {
            this.fail_time = fail_time;
        }

        /**
         * Raw status code as it was set; getStatusStr turns it into a label.
         */
        public String getStatus() {
            return status;
        }

        /**
         * status订单状态
         */
        public String getStatusStr() {

            // Starts at the unknown label so codes other than -1, 1, 2 and 3 keep it; for example
            // "3" yields the order-expired text and "0" stays unknown.
            String message = "未知";

            // Switching on a String dereferences it, so status must be set before this call; a
            // null status throws NullPointerException instead of returning the unknown label.
            switch (getStatus()) {
                case "-1":
                    message = "取消订单";
                    break;
                case "1":
                    message = "支付成功";
                    break;
                case "2":
                    message = "等待支付";
                    break;
                case "3":
                    message = "订单失效";
                    break;
                default:
                    break;
            }

            return message;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_rob() {
            return is_rob;
        }

        /**
         * Same pattern as getStatusStr for the rob flag: "0" to "3" give the initial,
         * rob-succeeded, rob-failed and purchase-succeeded labels, and any other code keeps
         * unknown. The switch has no default branch, which has the same effect. A null is_rob
         * throws NullPointerException at the switch.
         */
        public String getIs_robStr() {
            String message = "未知";

            switch (getIs_rob()) {
                case "0":
                    message = "初始化";
                    break;
                case "1":
                    message = "抢房成功";
                    break;
                case "2":
                    message = "抢房失败";
                    break;
                case "3":
                    message = "购房成功";
                    break;
            }

            return message;
        }

        public void setIs_rob(String is_rob) {
            this.is_rob = is_rob;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made by the caller alter
         * this order's schedule.
         */
        public List<ScheduleBean> getSchedule() {
            return schedule;
        }

        public void setSchedule(List<ScheduleBean> schedule) {
            this.schedule = schedule;
        }

        /**
         * One timeline entry; title and time are both plain strings, and this class imposes no
         * ordering on them.
         */
        public static class ScheduleBean{

            private String title;
            private String time;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * Broker attached to the order; all seven fields are strings, including id, uid and
         * agency_id, and each is stored and returned unchanged.
         */
        public static class Broker_userBean {

            private String id;
            private String uid;
            private String agency_id;
            private String role;
            private String phone;
            private String pic;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getAgency_id() {
                return agency_id;
            }

            public void setAgency_id(String agency_id) {
                this.agency_id = agency_id;
            }

            public String getRole() {
                return role;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
