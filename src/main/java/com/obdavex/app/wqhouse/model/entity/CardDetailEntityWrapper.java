/*
 * Holds one card record as a plain mutable object. The outer wrapper extends EntityWrapper and
 * adds a single data field of the nested CardDetailBean type. The bean stores each value in its
 * own field, with a getter and setter that pass it through unchanged. Nothing here validates,
 * converts or computes: callers fill the bean through the setters and read it back through the
 * getters. Int fields start at 0 and String or Object fields start at null until a setter runs.
 */
package com.obdavex.app.wqhouse.model.entity;

public class CardDetailEntityWrapper extends EntityWrapper {

    /**
     * Null until setData is called; getData returns this same reference, so changes made through
     * it show up in the wrapper.
     */
    private CardDetailBean data;

    public CardDetailBean getData() {
        return data;
    }

    public void setData(CardDetailBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer wrapper instance; it has only the
     * implicit no-argument constructor, and all state goes in through the setters.
     */
    public static class CardDetailBean {

        private String logo_url;
        /**
         * reduce_cost, discount and least_cost are plain ints with no unit conversion here; an
         * unset one reads as 0, the same as an explicit zero.
         */
        private int reduce_cost;
        private int discount;
        private String description;
        private String title;
        private String type;
        /**
         * effectie_time, use_time, receive_time and expire_time are kept as raw strings; no
         * parsing or ordering check happens in this class, so whatever text is set comes back
         * unchanged.
         */
        private String effectie_time;
        /**
         * id, card_id and card_box_id are separate ints; nothing here links them or checks them
         * against each other.
         */
        private int id;
        private int app_id;
        private String card_code;
        private String use_time;
        private String receive_time;
        private String expire_time;
        private int card_box_id;
        private int card_id;
        /**
         * Typed as Object, so its runtime type depends on what was passed to setCdata; read it
         * with an instanceof check before casting.
         */
        private Object cdata;
        /**
         * extend1 to extend5 are declared out of numeric order, which has no effect; each has its
         * own getter and setter.
         */
        private String extend3;
        private String extend2;
        private int user_id;
        private String extend5;
        private int least_cost;
        private String extend4;
        private String extend1;
        private String short_desc;
        /**
         * status is a bare int with no constants or range check here; 0 is both the default and a
         * value that can be set.
         */
        private int status;
        private String act_title;


        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public int getReduce_cost() {
            return reduce_cost;
        }

        public void setReduce_cost(int reduce_cost) {
            this.reduce_cost = reduce_cost;
        }

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEffectie_time() {
            return effectie_time;
        }

        public void setEffectie_time(String effectie_time) {
            this.effectie_time = effectie_time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getApp_id() {
            return app_id;
        }

        public void setApp_id(int app_id) {
            this.app_id = app_id;
        }

        public String getCard_code() {
            return card_code;
        }

        public void setCard_code(String card_code) {
            this.card_code = card_code;
        }

        public String getUse_time() {
            return use_time;
        }

        public void setUse_time(String use_time) {
            this.use_time = use_time;
        }

        public String getReceive_time() {
            return receive_time;
        }

        public void setReceive_time(String receive_time) {
            this.receive_time = receive_time;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }

        public int getCard_box_id() {
            return card_box_id;
        }

        public void setCard_box_id(int card_box_id) {
            this.card_box_id = card_box_id;
        }

        public int getCard_id() {
            return card_id;
        }

        public void setCard_id(int card_id) {
            this.card_id = card_id;
        }

        public Object getCdata() {
            return cdata;
        }

        public void setCdata(Object cdata) {
            this.cdata = cdata;
        }

        public String getExtend3() {
            return extend3;
        }

        public void setExtend3(String extend3) {
            this.extend3 = extend3;
        }

        public String getExtend2() {
            return extend2;
        }

        public void setExtend2(String extend2) {
            this.extend2 = extend2;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getExtend5() {
            return extend5;
        }

        public void setExtend5(String extend5) {
            this.extend5 = extend5;
        }

        public int getLeast_cost() {
            return least_cost;
        }

        public void setLeast_cost(int least_cost) {
            this.least_cost = least_cost;
        }

        public String getExtend4() {
            return extend4;
        }

        public void setExtend4(String extend4) {
            this.extend4 = extend4;
        }

        public String getExtend1() {
            return extend1;
        }

        public void setExtend1(String extend1) {
            this.extend1 = extend1;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public void setShort_desc(String short_desc) {
            this.short_desc = short_desc;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAct_title() {
            return act_title;
        }

        public void setAct_title(String act_title) {
            this.act_title = act_title;
        }

    }
}
