/*
 * Holds a crowdfunding order list response: getData yields an object with two integer counts and a
 * list of order records, each record a flat set of text and untyped values. The classes only store
 * and return values; nothing here converts, validates or derives anything, so parsing of numbers,
 * times and joined lists such as the sample's consult_avatars falls to whoever reads them. Field
 * names follow the keys of the sample payloads in the class comments, which is why they keep
 * underscores and lowercase spelling. Integer fields read as 0 and reference fields as null when
 * never set.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

/**
 * 我的订单列表
 */

public class MyOrderCrowdFundingEntityWrapper extends EntityWrapper {

    /**
     * data : {"house":1,"act":33,....}
     */

    private MyOrderCrowdFundingEntity data;

    /**
     * Returns the nested entity exactly as last passed to setData; it is null on a fresh wrapper,
     * so check it before reaching for the counts or the order list.
     */
    public MyOrderCrowdFundingEntity getData() {
        return data;
    }

    public void setData(MyOrderCrowdFundingEntity data) {
        this.data = data;
    }

    /**
     * Top-level payload of the order list: two summary counts beside the list of orders, with no
     * link enforced between the counts and the size of the list.
     */
    public static class MyOrderCrowdFundingEntity {
        /**
         * house : 1
         * act : 33
         */

        private int house;
        /**
         * Like house, this is a primitive int, so an absent value reads as 0 and can't be told
         * apart from a real zero.
         */
        private int act;


        /**
         * Null unless set; setOrderLists stores the caller's list itself, so later changes to that
         * list show up through getOrderLists.
         */
        private List<OrderListsBean> orderLists;


        public int getHouse() {
            return house;
        }

        public void setHouse(int house) {
            this.house = house;
        }

        public int getAct() {
            return act;
        }

        public void setAct(int act) {
            this.act = act;
        }

        /**
         * Returns the stored list itself, not a copy, so edits made through it change this
         * object's data; null if setOrderLists was never called.
         */
        public List<OrderListsBean> getOrderLists() {
            return orderLists;
        }

        public void setOrderLists(List<OrderListsBean> orderLists) {
            this.orderLists = orderLists;
        }

        /**
         * One order record, held as plain storage: apart from the fields typed Object, every value
         * is a String, including ones the sample shows as numbers.
         */
        public static class OrderListsBean {


            /**
             * id : 1
             * uid : 1
             * title : 测试
             * introduct : 简介
             * description : 内容
             * desc_url : 详情图集合
             * img : 封面
             * img_array : 图集合
             * city_code : 城市
             * place : 地址
             * type : 1
             * act_type : 1
             * status : 1
             * post_reason :
             * join_num : 0
             * start_time : 2015-11-04 16:20:30
             * end_time : 2017-12-24 00:00:00
             * create_time : 2017-05-02 16:20:30
             * create_uid : 1
             * consult_phone :
             * consult_avatars : 1,2,3
             * check_time : 2017-05-02 16:20:30
             * check_uid : 1
             * update_time : 2017-05-02 16:20:30
             * update_uid : 1
             * card_box_get :
             * card_get :
             * out_url :
             * out_admin_url :
             * broker_user_id : 1
             * building_id : 测试
             * house_ids : 测试
             * sign_code : 测试
             * up_time : 2017-04-01 00:00:00
             * down_time : 2017-05-01 00:00:00
             * desc_content : 内容3
             * awardstart_time : 2017-04-01 00:00:00
             * awardend_time : 2017-04-01 00:00:00
             * awardno :
             * award_order :
             * accward_sta : 3
             * award_description :
             * h5_url : 结果页面url
             * crowdfund_price : 1
             * crowdfund_num : 1
             * pro_ids : c戴看电视
             * award_time : 2017-04-01 00:00:00
             * act_desc : 测试
             * orderednum : 1
             * ordernum : 20170404306871
             * amount : 50.00
             */

            private String uid;
            /**
             * id and uid are both strings here although the sample shows plain numbers; compare
             * them with equals, since two equal ids can be different String objects.
             */
            private String id;
            private String title;
            private String introduct;
            private String description;
            private String desc_url;
            private String img;
            private String img_array;
            private String city_code;
            private String place;
            /**
             * type, act_type and status are codes kept as text, so checks must compare strings,
             * e.g. "1".equals(getStatus()); comparing against the int 1 cannot match, and calling
             * equals on a null getStatus() throws NullPointerException.
             */
            private String type;
            private String act_type;
            private String status;
            private String post_reason;
            /**
             * join_num is a count kept as text, "0" in the sample; Integer.parseInt turns that
             * into 0, while a null or non-digit value makes parseInt throw NumberFormatException.
             */
            private String join_num;
            /**
             * Times are kept as the raw text from the payload and nothing here parses them; text
             * in the fixed-width year-month-day hour:minute:second shape of the sample sorts in
             * the same order as the times it encodes, other shapes need parsing first.
             */
            private String start_time;
            private String end_time;
            private String create_time;
            private String create_uid;
            private String consult_phone;
            /**
             * Fields typed Object accept a value of any type through their setters, so code
             * reading them must test for null and for the runtime type before casting;
             * consult_avatars appears in the sample as comma-joined text, but the field does not
             * require that shape.
             */
            private Object consult_avatars;
            private Object check_time;
            private Object check_uid;
            private String update_time;
            private String update_uid;
            private Object card_box_get;
            private Object card_get;
            private Object out_url;
            private Object out_admin_url;
            /**
             * broker_user_id, building_id, house_ids and sign_code stay as text, and no format is
             * checked when they are set.
             */
            private String broker_user_id;
            private String building_id;
            private String house_ids;
            private String sign_code;
            private String up_time;
            private String down_time;
            private String desc_content;
            /**
             * The award window is two more text times; nothing here checks that awardstart_time
             * comes before awardend_time.
             */
            private String awardstart_time;
            private String awardend_time;
            private String awardno;
            /**
             * award_order is untyped like the other Object fields and is empty in the sample, so a
             * reader must handle null as well as any type.
             */
            private Object award_order;
            /**
             * Spelled as in the sample key; its value is a text code, handled with string equality
             * like status.
             */
            private String accward_sta;
            private String award_description;
            private String h5_url;
            /**
             * Price and count for the crowdfunding are text; e.g. a price of "1" and a count of
             * "1" must go through Integer.parseInt or BigDecimal before they can be multiplied,
             * and parsing fails on a null or non-numeric value.
             */
            private String crowdfund_price;
            private String crowdfund_num;
            /**
             * pro_ids and award_time are untyped although the sample shows text for both, so
             * reading them as String needs an instanceof check first.
             */
            private Object pro_ids;
            private Object award_time;
            private String act_desc;
            /**
             * The field name is all lowercase while its accessors are getOrderedNum and
             * setOrderedNum, so code that maps by field name and code that maps by bean property
             * use different names, orderednum and orderedNum.
             */
            private String orderednum;
            /**
             * ordernum holds the order number as text, which keeps long digit strings intact; the
             * sample's fourteen digits would not fit in an int.
             */
            private String ordernum;
            /**
             * The sample amount "50.00" keeps two decimals as text; new BigDecimal("50.00")
             * preserves them, while Double.parseDouble gives 50.0 and drops the scale.
             */
            private String amount;

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getIntroduct() {
                return introduct;
            }

            public void setIntroduct(String introduct) {
                this.introduct = introduct;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getDesc_url() {
                return desc_url;
            }

            public void setDesc_url(String desc_url) {
                this.desc_url = desc_url;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getImg_array() {
                return img_array;
            }

            public void setImg_array(String img_array) {
                this.img_array = img_array;
            }

            public String getCity_code() {
                return city_code;
            }

            public void setCity_code(String city_code) {
                this.city_code = city_code;
            }

            public String getPlace() {
                return place;
            }

            public void setPlace(String place) {
                this.place = place;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getAct_type() {
                return act_type;
            }

            public void setAct_type(String act_type) {
                this.act_type = act_type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPost_reason() {
                return post_reason;
            }

            public void setPost_reason(String post_reason) {
                this.post_reason = post_reason;
            }

            public String getJoin_num() {
                return join_num;
            }

            public void setJoin_num(String join_num) {
                this.join_num = join_num;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCreate_uid() {
                return create_uid;
            }

            public void setCreate_uid(String create_uid) {
                this.create_uid = create_uid;
            }

            public String getConsult_phone() {
                return consult_phone;
            }

            public void setConsult_phone(String consult_phone) {
                this.consult_phone = consult_phone;
            }

            public Object getConsult_avatars() {
                return consult_avatars;
            }

            public void setConsult_avatars(Object consult_avatars) {
                this.consult_avatars = consult_avatars;
            }

            public Object getCheck_time() {
                return check_time;
            }

            public void setCheck_time(Object check_time) {
                this.check_time = check_time;
            }

            public Object getCheck_uid() {
                return check_uid;
            }

            public void setCheck_uid(Object check_uid) {
                this.check_uid = check_uid;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getUpdate_uid() {
                return update_uid;
            }

            public void setUpdate_uid(String update_uid) {
                this.update_uid = update_uid;
            }

            public Object getCard_box_get() {
                return card_box_get;
            }

            public void setCard_box_get(Object card_box_get) {
                this.card_box_get = card_box_get;
            }

            public Object getCard_get() {
                return card_get;
            }

            public void setCard_get(Object card_get) {
                this.card_get = card_get;
            }

            public Object getOut_url() {
                return out_url;
            }

            public void setOut_url(Object out_url) {
                this.out_url = out_url;
            }

            public Object getOut_admin_url() {
                return out_admin_url;
            }

            public void setOut_admin_url(Object out_admin_url) {
                this.out_admin_url = out_admin_url;
            }

            public String getBroker_user_id() {
                return broker_user_id;
            }

            public void setBroker_user_id(String broker_user_id) {
                this.broker_user_id = broker_user_id;
            }

            public String getBuilding_id() {
                return building_id;
            }

            public void setBuilding_id(String building_id) {
                this.building_id = building_id;
            }

            public String getHouse_ids() {
                return house_ids;
            }

            public void setHouse_ids(String house_ids) {
                this.house_ids = house_ids;
            }

            public String getSign_code() {
                return sign_code;
            }

            public void setSign_code(String sign_code) {
                this.sign_code = sign_code;
            }

            public String getUp_time() {
                return up_time;
            }

            public void setUp_time(String up_time) {
                this.up_time = up_time;
            }

            public String getDown_time() {
                return down_time;
            }

            public void setDown_time(String down_time) {
                this.down_time = down_time;
            }

            public String getDesc_content() {
                return desc_content;
            }

            public void setDesc_content(String desc_content) {
                this.desc_content = desc_content;
            }

            public String getAwardstart_time() {
                return awardstart_time;
            }

            public void setAwardstart_time(String awardstart_time) {
                this.awardstart_time = awardstart_time;
            }

            public String getAwardend_time() {
                return awardend_time;
            }

            public void setAwardend_time(String awardend_time) {
                this.awardend_time = awardend_time;
            }

            public String getAwardno() {
                return awardno;
            }

            public void setAwardno(String awardno) {
                this.awardno = awardno;
            }

            public Object getAward_order() {
                return award_order;
            }

            public void setAward_order(Object award_order) {
                this.award_order = award_order;
            }

            public String getAccward_sta() {
                return accward_sta;
            }

            public void setAccward_sta(String accward_sta) {
                this.accward_sta = accward_sta;
            }

            public String getAward_description() {
                return award_description;
            }

            public void setAward_description(String award_description) {
                this.award_description = award_description;
            }

            public String getH5_url() {
                return h5_url;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }

            public String getCrowdfund_price() {
                return crowdfund_price;
            }

            public void setCrowdfund_price(String crowdfund_price) {
                this.crowdfund_price = crowdfund_price;
            }

            public String getCrowdfund_num() {
                return crowdfund_num;
            }

            public void setCrowdfund_num(String crowdfund_num) {
                this.crowdfund_num = crowdfund_num;
            }

            public Object getPro_ids() {
                return pro_ids;
            }

            public void setPro_ids(Object pro_ids) {
                this.pro_ids = pro_ids;
            }

            public Object getAward_time() {
                return award_time;
            }

            public void setAward_time(Object award_time) {
                this.award_time = award_time;
            }

            public String getAct_desc() {
                return act_desc;
            }

            public void setAct_desc(String act_desc) {
                this.act_desc = act_desc;
            }

            public String getOrderedNum() {
                return orderednum;
            }

            public void setOrderedNum(String orderedNum) {
                this.orderednum = orderedNum;
            }

            public String getOrdernum() {
                return ordernum;
            }

            public void setOrdernum(String ordernum) {
                this.ordernum = ordernum;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            /**
             * Holds a single url string; its accessors do no checking, so a null or empty url is
             * stored as given.
             */
            public static class Img_Array {
                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
