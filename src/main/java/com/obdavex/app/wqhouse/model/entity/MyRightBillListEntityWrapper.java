/*
 * Holds a list of orders for one user: getData returns an entity with the user name, an
 * account-open flag kept as text, and a list of order records. Each order record mixes int codes,
 * text identifiers, untyped Object fields and time strings, all stored without conversion or
 * checks. Primitive int fields read as 0 when never set, so a 0 cannot be told from a missing
 * value, while text, Object and list fields read as null.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class MyRightBillListEntityWrapper extends EntityWrapper {

    /**
     * Null until setData runs; user_name, the flag and the order list are all reached through it.
     */
    private MyRightBillListEntity data;

    public MyRightBillListEntity getData() {
        return data;
    }

    public void setData(MyRightBillListEntity data) {
        this.data = data;
    }

    /**
     * Wraps the flag, the user name and the order list as plain storage, with no defaults beyond
     * Java's own.
     */
    public static class MyRightBillListEntity {


        /**
         * user_name :
         * is_open_account : F
         * quanyi_order_list : [{"id":1,"quanyi_order_no":"2017071297263678","title":"一线首页延子凭证","uid":1227,"name":"","phone":"","credential_type":1,"credential_id":"","amount":"88.00","select_room_no":null,"yanzi_act_id":12,"project_id":"1","recognizenum":1,"recognizecode":null,"status":1,"order_status":1,"customer_status":-1,"recharge_bill_id":"0","bill_id":null,"account_no":"","wallet_id":"","push_status":1,"push_num":1,"push_error_msg":null,"xuanfang_time_str":"2017-07-12 12:36:28","pay_time_str":"2017-07-12 12:37:00","shifang_time_str":"2017-07-12 13:00:00","zhuangding_time_str":"2017-07-12  13:00:00","create_time_str":"2017-07-12 12:37:00","update_time_str":"2017-07-12 12:36:28"}]
         */
        private String is_open_account;
        /**
         * Kept by reference: setQuanyi_order_list stores the caller's list and
         * getQuanyi_order_list returns that same list, so edits on either side are seen by both.
         */
        private List<QuanyiOrderListBean> quanyi_order_list;
        private String user_name;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * The flag is a String, "F" in the sample, so tests must compare text, e.g.
         * "F".equals(getIs_open_account()); writing getIs_open_account().equals("F") throws
         * NullPointerException when the flag is null.
         */
        public String getIs_open_account() {
            return is_open_account;
        }

        public void setIs_open_account(String is_open_account) {
            this.is_open_account = is_open_account;
        }

        public List<QuanyiOrderListBean> getQuanyi_order_list() {
            return quanyi_order_list;
        }

        public void setQuanyi_order_list(List<QuanyiOrderListBean> quanyi_order_list) {
            this.quanyi_order_list = quanyi_order_list;
        }

        /**
         * One order record; its getters and setters follow the same order as the fields.
         */
        public static class QuanyiOrderListBean {
            /**
             * id : 1
             * quanyi_order_no : 2017071297263678
             * title : 一线首页延子凭证
             * uid : 1227
             * name :
             * phone :
             * credential_type : 1
             * credential_id :
             * amount : 88.00
             * select_room_no : null
             * yanzi_act_id : 12
             * project_id : 1
             * recognizenum : 1
             * recognizecode : null
             * status : 1
             * order_status : 1
             * customer_status : -1
             * recharge_bill_id : 0
             * bill_id : null
             * account_no :
             * wallet_id :
             * push_status : 1
             * push_num : 1
             * push_error_msg : null
             * xuanfang_time_str : 2017-07-12 12:36:28
             * pay_time_str : 2017-07-12 12:37:00
             * shifang_time_str : 2017-07-12 13:00:00
             * zhuangding_time_str : 2017-07-12  13:00:00
             * create_time_str : 2017-07-12 12:37:00
             * update_time_str : 2017-07-12 12:36:28
             */

            private int id;
            /**
             * The order number is text; the sample's sixteen digits would not fit an int, and text
             * also keeps any leading zeros.
             */
            private String quanyi_order_no;
            private String title;
            private int uid;
            private String name;
            private String phone;
            private int credential_type;
            private String credential_id;
            /**
             * amount is text, "88.00" in the sample; new BigDecimal("88.00") keeps both decimals,
             * where Double.parseDouble gives 88.0.
             */
            private String amount;
            /**
             * select_room_no, recognizecode, bill_id and push_error_msg are untyped and null in
             * the sample, so a reader must null-check and test the type before using them.
             */
            private Object select_room_no;
            private int yanzi_act_id;
            private String project_id;
            private int recognizenum;
            private Object recognizecode;
            /**
             * status, order_status and customer_status are ints; the sample's customer_status of
             * -1 shows negative codes appear, while a value never set reads as 0, not -1.
             */
            private int status;
            private int order_status;
            private int customer_status;
            /**
             * recharge_bill_id is text while bill_id is untyped; the sample gives "0" for one and
             * null for the other, so the two need different checks.
             */
            private String recharge_bill_id;
            private Object bill_id;
            private String account_no;
            private String wallet_id;
            /**
             * push_status and push_num are ints that read as 0 if never set.
             */
            private int push_status;
            private int push_num;
            private Object push_error_msg;
            /**
             * The six *_time_str fields carry times as already formatted text and are returned as
             * stored; the sample's zhuangding_time_str has two spaces between date and time, so a
             * strict single-space parse pattern would reject it.
             */
            private String xuanfang_time_str;
            private String pay_time_str;
            private String shifang_time_str;
            private String zhuangding_time_str;
            private String create_time_str;
            private String update_time_str;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getQuanyi_order_no() {
                return quanyi_order_no;
            }

            public void setQuanyi_order_no(String quanyi_order_no) {
                this.quanyi_order_no = quanyi_order_no;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getCredential_type() {
                return credential_type;
            }

            public void setCredential_type(int credential_type) {
                this.credential_type = credential_type;
            }

            public String getCredential_id() {
                return credential_id;
            }

            public void setCredential_id(String credential_id) {
                this.credential_id = credential_id;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public Object getSelect_room_no() {
                return select_room_no;
            }

            public void setSelect_room_no(Object select_room_no) {
                this.select_room_no = select_room_no;
            }

            public int getYanzi_act_id() {
                return yanzi_act_id;
            }

            public void setYanzi_act_id(int yanzi_act_id) {
                this.yanzi_act_id = yanzi_act_id;
            }

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public int getRecognizenum() {
                return recognizenum;
            }

            public void setRecognizenum(int recognizenum) {
                this.recognizenum = recognizenum;
            }

            public Object getRecognizecode() {
                return recognizecode;
            }

            public void setRecognizecode(Object recognizecode) {
                this.recognizecode = recognizecode;
            }

            /**
             * The accessors for status are named getStatusX and setStatusX, so a bean-property
             * view of this class sees a property statusX, while the field and the sample key are
             * status.
             */
            public int getStatusX() {
                return status;
            }

            public void setStatusX(int status) {
                this.status = status;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            /**
             * Returns the raw int code; with the sample value -1, a check such as
             * getCustomer_status() > 0 is false.
             */
            public int getCustomer_status() {
                return customer_status;
            }

            public void setCustomer_status(int customer_status) {
                this.customer_status = customer_status;
            }

            public String getRecharge_bill_id() {
                return recharge_bill_id;
            }

            public void setRecharge_bill_id(String recharge_bill_id) {
                this.recharge_bill_id = recharge_bill_id;
            }

            public Object getBill_id() {
                return bill_id;
            }

            public void setBill_id(Object bill_id) {
                this.bill_id = bill_id;
            }

            public String getAccount_no() {
                return account_no;
            }

            public void setAccount_no(String account_no) {
                this.account_no = account_no;
            }

            public String getWallet_id() {
                return wallet_id;
            }

            public void setWallet_id(String wallet_id) {
                this.wallet_id = wallet_id;
            }

            public int getPush_status() {
                return push_status;
            }

            public void setPush_status(int push_status) {
                this.push_status = push_status;
            }

            public int getPush_num() {
                return push_num;
            }

            public void setPush_num(int push_num) {
                this.push_num = push_num;
            }

            public Object getPush_error_msg() {
                return push_error_msg;
            }

            public void setPush_error_msg(Object push_error_msg) {
                this.push_error_msg = push_error_msg;
            }

            public String getXuanfang_time_str() {
                return xuanfang_time_str;
            }

            public void setXuanfang_time_str(String xuanfang_time_str) {
                this.xuanfang_time_str = xuanfang_time_str;
            }

            public String getPay_time_str() {
                return pay_time_str;
            }

            public void setPay_time_str(String pay_time_str) {
                this.pay_time_str = pay_time_str;
            }

            public String getShifang_time_str() {
                return shifang_time_str;
            }

            public void setShifang_time_str(String shifang_time_str) {
                this.shifang_time_str = shifang_time_str;
            }

            public String getZhuangding_time_str() {
                return zhuangding_time_str;
            }

            public void setZhuangding_time_str(String zhuangding_time_str) {
                this.zhuangding_time_str = zhuangding_time_str;
            }

            public String getCreate_time_str() {
                return create_time_str;
            }

            public void setCreate_time_str(String create_time_str) {
                this.create_time_str = create_time_str;
            }

            public String getUpdate_time_str() {
                return update_time_str;
            }

            public void setUpdate_time_str(String update_time_str) {
                this.update_time_str = update_time_str;
            }
        }
    }
}
