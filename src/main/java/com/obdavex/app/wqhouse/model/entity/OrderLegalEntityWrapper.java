/*
 * Wraps the legal text and activity result for an order in one OrderLegalEntity whose fields are
 * stored and returned unchanged through plain getters and setters. The trailing comments give what
 * the codes mean. attented and attend_activity are strings, while attented_418 is an int, so an
 * unset attented_418 reads as 0 and unset strings read as null.
 */
package com.obdavex.app.wqhouse.model.entity;

public class OrderLegalEntityWrapper extends EntityWrapper {

    private OrderLegalEntity data;

    public OrderLegalEntity getData() {
        return data;
    }

    public void setData(OrderLegalEntity data) {
        this.data = data;
    }

    public static class OrderLegalEntity {

        private String order_legal;
        private String attented;//：参加活动返回1，没参加返回0
        private String info;//：你有xxx个好友成功参加了活动
        private String group_buy_url;//：活动说明页
        private int attented_418;
        /**
         * This class accepts any string here and never checks it against the documented 1 and 2.
         */
        private String attend_activity;//: 1返回限时抢购，2返回团购，其他不显示

        public String getAttend_activity() {
            return attend_activity;
        }

        public void setAttend_activity(String attend_activity) {
            this.attend_activity = attend_activity;
        }

        public int getAttented_418() {
            return attented_418;
        }

        public void setAttented_418(int attented_418) {
            this.attented_418 = attented_418;
        }

        public String getAttented() {
            return attented;
        }

        public void setAttented(String attented) {
            this.attented = attented;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getGroup_buy_url() {
            return group_buy_url;
        }

        public void setGroup_buy_url(String group_buy_url) {
            this.group_buy_url = group_buy_url;
        }

        public String getOrder_legal() {
            return order_legal;
        }

        public void setOrder_legal(String order_legal) {
            this.order_legal = order_legal;
        }
    }
}
