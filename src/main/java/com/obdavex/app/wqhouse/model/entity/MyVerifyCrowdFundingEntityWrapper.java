/*
 * Holds a summary of verified crowdfunding activity: getData returns three integer totals and a
 * list of order records, each with an id, title, payment number, consume time and image. Values
 * are stored as set, with nothing derived or checked.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

/**
 * 我的订单列表
 */

public class MyVerifyCrowdFundingEntityWrapper extends EntityWrapper {

    /**
     * data : {"cardtotal": 1,//福卡
     * * "ordertotal":3,//购买的总订单数
     * "acttotal":2,//参与活动总次数
     * "orderLists":[...]}//参与活动集合
     */

    private MyVerifyCrowdFundingEntity data;

    public MyVerifyCrowdFundingEntity getData() {
        return data;
    }

    public void setData(MyVerifyCrowdFundingEntity data) {
        this.data = data;
    }

    public static class MyVerifyCrowdFundingEntity {

        /**
         * cardtotal : 1
         * ordertotal : 3
         * acttotal : 2
         * orderLists : [{"id":"309","crowdfund_id":"310","crowdfund_name":"红包是一个哒哒大","activityfull_id":"309","activity_name":"1级活动","status":"2","pay_no":"201711305255042","consume_time":"2017-11-30 18:22:23","img":""}]
         */

        private int ordertotal;
        /**
         * The three totals are ints kept apart from the list; none is computed from orderLists,
         * and each reads as 0 when never set.
         */
        private int cardtotal;
        private int acttotal;
        /**
         * Null until set, and held by reference, so edits through getOrderLists change this
         * object's list.
         */
        private List<OrderListsBean> orderLists;

        public int getOrdertotal() {
            return ordertotal;
        }

        public void setOrdertotal(int ordertotal) {
            this.ordertotal = ordertotal;
        }

        public int getActtotal() {
            return acttotal;
        }

        public void setActtotal(int acttotal) {
            this.acttotal = acttotal;
        }

        public int getCardtotal() {
            return cardtotal;
        }

        public void setCardtotal(int cardtotal) {
            this.cardtotal = cardtotal;
        }

        public List<OrderListsBean> getOrderLists() {
            return orderLists;
        }

        public void setOrderLists(List<OrderListsBean> orderLists) {
            this.orderLists = orderLists;
        }

        /**
         * Keeps five text values per record; keys in the sample list entry above with no matching
         * field, such as crowdfund_name, have no accessor here.
         */
        public static class OrderListsBean {
            /**
             * id : 309
             * title : 红包是一个哒哒大
             * pay_no : 201711305255042
             * consume_time : 2017-11-30 18:22:23
             * img :
             */

            private String id;


            /**
             * All five fields are text, including pay_no and consume_time, which stay unparsed;
             * the sample's fifteen-digit pay_no would not fit an int.
             */
            private String title;
            private String pay_no;
            private String consume_time;
            private String img;
            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public String getConsume_time() {
                return consume_time;
            }

            public void setConsume_time(String consume_time) {
                this.consume_time = consume_time;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }
    }
}
