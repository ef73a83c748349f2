/*
 * Holds a response whose payload is a list of activity records. Each record carries the activity's
 * texts, images, codes, times, counts, prices and award details. The outer class keeps that list
 * in data, next to whatever EntityWrapper adds. Each IsCongratulationEntity is a plain holder: its
 * getters return exactly what its setters stored. Nothing here is validated, converted or derived,
 * so numbers, codes and times stay as strings, and several fields are typed Object, which leaves
 * their meaning to the caller.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class IsCongratulationEntityWrapper extends EntityWrapper {

    /**
     * Null until setData is called. getData returns this same list reference, so changes made
     * through the returned list are seen by every holder of this wrapper.
     */
    private List<IsCongratulationEntity> data;

    public List<IsCongratulationEntity> getData() {
        return data;
    }

    public void setData(List<IsCongratulationEntity> data) {
        this.data = data;
    }

    /**
     * Extends ShareEntityWrapper, so an activity can be passed wherever that type is accepted. Of
     * the accessors below, only getImg and setImg override inherited ones.
     */
    public static class IsCongratulationEntity extends ShareEntityWrapper {
        /**
         * Kept as a String even when it holds digits, so compare it with equals, not as a number.
         */
        private String id; //活动ID
        private String title; //活动标题
        private String introduct;//活动说明
        private String description;//描述
        private String desc_url;//图文详情URL
        private String img;//活动首图（新闻图，大图）
        /**
         * img_array is a single String, not a list. This class does not fix its layout, so any
         * splitting is up to the reader.
         */
        private String img_array;//活动图片列表
        private String city_code;//城市代码
        private String place;//地点（到区域级别）
        /**
         * type, act_type and status are String codes, so checks must use equals with "1", "2" and
         * so on. Comparing with == against a literal compares references, and comparing with an
         * int does not compile.
         */
        private String type; //1社区经理，2联合招聘，3社区宴
        private String act_type;//活动类型,1公共活动，2内部活动,3宴会报名活动, 4宴会新闻类
        private String status;//活动状态（1未开始报名，2已经开始报名，3活动已经结束，4取消...）
        private String post_reason;//活动发起方（总部/直属/分销）
        /**
         * join_num is numeric text. Integer.parseInt throws NumberFormatException on null, empty
         * or non-digit text, so guard before parsing.
         */
        private String join_num;//参与人数
        /**
         * start_time, end_time and the other String time fields are stored as received. Nothing
         * here checks that start comes before end.
         */
        private String start_time;//活动开始时间
        private String end_time;//活动结束时间
        private String create_time;//活动创建时间
        private String create_uid;//活动创建人id
        private String consult_phone;//咨询电话
        /**
         * The Object-typed fields (consult_avatars, check_time, check_uid, card_box_get, card_get,
         * out_url, out_admin_url, awardno, pro_ids, award_time, order_num) hold whatever was set,
         * of any type or null. Test with instanceof before casting, or a ClassCastException
         * follows.
         */
        private Object consult_avatars;//图片
        private Object check_time;//活动审核时间
        private Object check_uid;//活动审核人id
        private String update_time;//活动更新时间
        private String update_uid;//活动更新人id
        private Object card_box_get;//卡片合集图
        private Object card_get;//可获取卡片
        private Object out_url;//外部详情使用
        private Object out_admin_url;//"外部管理使用",
        private String broker_user_id;//经理用户ID
        private String building_id;//楼盘ID
        private String house_ids;//楼盘状态ID集合
        private String sign_code;//签到
        private String up_time;//上架时间
        private String down_time;//下架时间
        private String desc_content;//详情文字可为空
        private String awardstart_time;//领奖开始时间
        private String awardend_time;//	领奖结束时间
        private Object awardno; //卡片号
        private String award_order; //排序
        private String accward_sta;//是否领取奖品
        private String award_description;//	奖品说明
        private String h5_url;//活动详情页
        /**
         * crowdfund_price, crowdfund_num and amount below are text, not numbers. Parse them before
         * any arithmetic, and handle null and empty values first.
         */
        private String crowdfund_price;//众筹价格
        private String crowdfund_num;//众筹人数
        private Object pro_ids;//产品ID集合
        private Object  award_time;//领奖时间
        private String act_desc;//活动详情
        /**
         * order_num (Object) and ordernum (String) are two separate fields with separate
         * accessors. Setting one leaves the other unchanged.
         */
        private Object order_num;//订单数量
        private String ordernum;//购买的数量
        private String amount;//购买的金额
        private String uid;
        private String pic;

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

        /**
         * Overrides the inherited getter, so code holding a ShareEntityWrapper reference reads
         * this class's own img field.
         */
        @Override
        public String getImg() {
            return img;
        }

        /**
         * Paired with the override above. If only one of the two were overridden, setting through
         * the inherited setter and reading through this getter could touch different fields.
         */
        @Override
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

        /**
         * Returns the raw code string, or null when it was never set. No code is mapped to a
         * meaning here.
         */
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

        /**
         * Returns the code as stored. Callers that branch on status must also handle null and
         * codes outside those listed beside the field.
         */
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

        /**
         * Declared as Object, so the value may be of any type or null. Callers must check the type
         * before using it.
         */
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

        /**
         * Returns one String even though it stands for a set of IDs. Any splitting into single IDs
         * is done by the caller.
         */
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

        public Object getAwardno() {
            return awardno;
        }

        public void setAwardno(Object awardno) {
            this.awardno = awardno;
        }

        public String getAward_order() {
            return award_order;
        }

        public void setAward_order(String award_order) {
            this.award_order = award_order;
        }

        /**
         * Returns the flag as text rather than a boolean, so a test for a claimed award compares
         * strings.
         */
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

        /**
         * Returned unparsed. A price summed as double can lose exact decimal cents, so BigDecimal
         * keeps values like 0.10 exact.
         */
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

        /**
         * Unlike awardstart_time and awardend_time, this time is typed Object, so it cannot be
         * treated as a String without a type check.
         */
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

        /**
         * Returns the Object-typed order_num. getOrdernum below returns the separate String
         * ordernum.
         */
        public Object getOrder_num() {
            return order_num;
        }

        public void setOrder_num(Object order_num) {
            this.order_num = order_num;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        /**
         * Returns the amount text exactly as set. Nothing rounds it or checks its format.
         */
        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * uid and pic are plain String fields with no conversion. Both stay null until their
         * setters are called.
         */
        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }
    }
}
