/*
 * Holds one page of a levelled earnings detail list: getData returns the page entity, which
 * carries four paging integers and a list of ListBean rows. Values are stored exactly as set, and
 * no method computes one paging number from another. Row amounts and times stay as text, while
 * level is an int.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class MyOrderLevelDetailEntityWrapper extends EntityWrapper {

    /**
     * Null on a new wrapper until setData is called, so getData().getList() throws
     * NullPointerException before then.
     */
    private MyOrderLevelDetailEntity data;

    public MyOrderLevelDetailEntity getData() {
        return data;
    }

    public void setData(MyOrderLevelDetailEntity data) {
        this.data = data;
    }

    /**
     * One page of results; current_index, total_size, total_page and page_size are ints, so any
     * that were never set read as 0.
     */
    public static class MyOrderLevelDetailEntity {

        /**
         * current_index : 1
         * total_size : 4
         * total_page : 1
         * page_size : 10
         * list : [{"level_id":"f341700a1e05471597c53ca233a8959f","level":1,"batch_no":"0d928fe5dd20112ce8962d33f7abb268","level_batch_no":"0d928fe5dd20112ce8962d33f7abb268","level_amount":8,"broker_name":"管家1","broker_phone":"","broker_create_time":"2017 - 06 - 30","pay_status":"成功","pay_time":"2017 - 06 - 30","currency_name":"元宝"}]
         */

        private int current_index;
        /**
         * total_page is stored rather than derived; for the sample's 4 rows at 10 per page, (4 +
         * 10 - 1) / 10 = 1 page, which matches, but nothing here checks it, and a caller
         * recomputing it must guard against a page_size of 0.
         */
        private int total_size;
        private int total_page;
        private int page_size;
        /**
         * Rows of the current page, null when never set; nothing here ties the list's size to
         * page_size or total_size.
         */
        private List<ListBean> list;

        public int getCurrent_index() {
            return current_index;
        }

        public void setCurrent_index(int current_index) {
            this.current_index = current_index;
        }

        public int getTotal_size() {
            return total_size;
        }

        public void setTotal_size(int total_size) {
            this.total_size = total_size;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One earnings row; id and commission_qmyx_order_id are declared apart from the rest, next
         * to their accessors, but behave like the other text fields.
         */
        public static class ListBean {
            /**
             * id : 收益表id
             * level_id : f341700a1e05471597c53ca233a8959f
             * commission_qmyx_order_id : 权益订单id
             * level : 1
             * batch_no : 0d928fe5dd20112ce8962d33f7abb268
             * level_batch_no : 0d928fe5dd20112ce8962d33f7abb268
             * level_amount : 8
             * broker_name : 管家1
             * broker_phone :
             * broker_create_time : 2017 -06 -30
             * pay_status : 成功
             * pay_time : 2017 -06 -30
             * currency_name : 元宝
             */

            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            private String commission_qmyx_order_id;

            public String getCommission_qmyx_order_id() {
                return commission_qmyx_order_id;
            }

            public void setCommission_qmyx_order_id(String commission_qmyx_order_id) {
                this.commission_qmyx_order_id = commission_qmyx_order_id;
            }

            /**
             * level is the only int in the row, so a missing level reads as 0; every other field
             * is text.
             */
            private int level;
            private String batch_no;
            private String level_batch_no;
            /**
             * level_amount is text although the sample shows a bare 8, so summing rows needs each
             * value parsed first, e.g. "8" and "12" give 8 + 12 = 20 only after Integer.parseInt
             * or BigDecimal.
             */
            private String level_amount;
            private String broker_name;
            private String broker_phone;
            /**
             * broker_create_time and pay_time keep the raw text, inner spaces included as in the
             * sample; nothing here parses them.
             */
            private String broker_create_time;
            private String pay_status;
            private String pay_time;
            private String currency_name;

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public String getBatch_no() {
                return batch_no;
            }

            public void setBatch_no(String batch_no) {
                this.batch_no = batch_no;
            }

            public String getLevel_batch_no() {
                return level_batch_no;
            }

            public void setLevel_batch_no(String level_batch_no) {
                this.level_batch_no = level_batch_no;
            }

            public String getLevel_amount() {
                return level_amount;
            }

            public void setLevel_amount(String level_amount) {
                this.level_amount = level_amount;
            }

            public String getBroker_name() {
                return broker_name;
            }

            public void setBroker_name(String broker_name) {
                this.broker_name = broker_name;
            }

            public String getBroker_phone() {
                return broker_phone;
            }

            public void setBroker_phone(String broker_phone) {
                this.broker_phone = broker_phone;
            }

            public String getBroker_create_time() {
                return broker_create_time;
            }

            public void setBroker_create_time(String broker_create_time) {
                this.broker_create_time = broker_create_time;
            }

            public String getPay_status() {
                return pay_status;
            }

            public void setPay_status(String pay_status) {
                this.pay_status = pay_status;
            }

            public String getPay_time() {
                return pay_time;
            }

            public void setPay_time(String pay_time) {
                this.pay_time = pay_time;
            }

            public String getCurrency_name() {
                return currency_name;
            }

            public void setCurrency_name(String currency_name) {
                this.currency_name = currency_name;
            }
        }
    }
}
