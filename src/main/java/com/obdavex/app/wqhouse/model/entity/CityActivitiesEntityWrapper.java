/*
 * Holds one page of activity records. The wrapper extends EntityWrapper with a single data field,
 * and its CityActivitiesEntity keeps the paging counters current_index, total_size, total_page and
 * page_size beside a list of ListBean items. Each ListBean stores one activity's values in its own
 * field, with a getter and setter that pass them through unchanged, so no paging math or
 * consistency check is done here. Both nested classes implement Serializable, so an entity and its
 * list can go through Java object serialization together when the List implementation is
 * serializable.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class CityActivitiesEntityWrapper extends EntityWrapper {


    /**
     * Null until setData runs; getData hands back this same object, not a copy.
     */
    private CityActivitiesEntity data;

    public CityActivitiesEntity getData() {
        return data;
    }

    public void setData(CityActivitiesEntity data) {
        this.data = data;
    }

    /**
     * Implements Serializable without a serialVersionUID, so Java computes one from the class
     * shape; adding, removing or retyping a field changes it, and instances serialized earlier
     * then fail to read back.
     */
    public static class CityActivitiesEntity implements Serializable{

        /**
         * The four paging counters are stored as given, and nothing here derives one from another
         * or checks them against each other. If total_size is 45 and page_size is 10, total_page
         * still reads as whatever was set, or 0 if it was never set.
         */
        private int current_index;
        private int total_size;
        private int total_page;
        private int page_size;
        /**
         * Null until setList runs, so code that iterates it must handle both null and empty; it is
         * returned by reference, so adding items through getList changes this entity.
         */
        private List<ListBean> list;

        public int getCurrent_index() {
            return current_index;
        }

        /**
         * Accepts any int, including a negative one or one past total_page; no clamping is
         * applied.
         */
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

        /**
         * Takes any value, even 0; nothing in this class divides by page_size, so 0 causes no
         * error here.
         */
        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Stores the caller's list reference directly, so later changes the caller makes to that
         * list are visible here.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested and Serializable like its parent; its serialVersionUID is computed the
         * same way, so field changes here also break reading copies serialized earlier.
         */
        public static class ListBean implements Serializable{

            /**
             * Int fields in this bean, such as id, city_code, type, act_type, status and join_num,
             * default to 0, so a record whose value was never set reads the same as one set to 0.
             */
            private int id;
            private String title;
            private String introduct;
            /**
             * desc_url and h5_url are plain strings, and nothing here checks that either is well
             * formed, while out_url and out_admin_url are typed Object instead.
             */
            private String desc_url;
            private String img;
            /**
             * img_array is a single String, not a list; this class does no splitting, so callers
             * get back exactly the text that was set.
             */
            private String img_array;
            /**
             * city_code and city_code_rel are two separate ints; nothing here keeps them equal.
             */
            private int city_code;
            private String place;
            /**
             * type, act_type and status are bare ints with no named constants or range check in
             * this class.
             */
            private int type;
            private int act_type;
            private int status;
            private String post_reason;
            /**
             * join_num has no upper bound tied to limit_num; it can exceed limit_num without any
             * error here.
             */
            private int join_num;
            /**
             * 开始时间
             */
            private String start_time;
            /**
             * 结束时间
             */
            private String end_time;
            /**
             * create_time, update_time, up_time, down_time and the other String time fields are
             * kept as raw text with no parsing, so their format is whatever was set.
             */
            private String create_time;
            private int create_uid;
            private String consult_phone;
            /**
             * The Object-typed fields, such as consult_avatars, check_time, check_uid,
             * card_box_get, card_get, out_url and out_admin_url, accept any value and default to
             * null, so a reader has to check the runtime type with instanceof before casting.
             */
            private Object consult_avatars;
            private Object check_time;
            private Object check_uid;
            private String update_time;
            private int update_uid;
            private Object card_box_get;
            private Object card_get;
            private Object out_url;
            private Object out_admin_url;
            /**
             * broker_user_id, create_uid and update_uid are ints while check_uid is Object, so
             * these ids are not all read the same way.
             */
            private int broker_user_id;
            private int building_id;
            private String sign_code;
            /**
             * awardstart_time and awardend_time are Strings while award_time is an Object, so code
             * that reads them together has to handle the different types.
             */
            private String awardstart_time;
            private String awardend_time;
            private Object awardno;
            private Object award_order;
            /**
             * accward_sta is a String rather than an int like status and act_type, so any
             * comparison on it is done on text.
             */
            private String accward_sta;
            private String award_description;
            /**
             * desc_content, award_description and introduct are free text kept exactly as set.
             */
            private String desc_content;
            /**
             * fail_push and success_push are strings stored as given; this class does not choose
             * between them.
             */
            private String fail_push;
            private String success_push;
            private String h5_url;
            /**
             * crowdfund_price, crowdfund_num and limit_num are independent ints with no
             * cross-check; for example, crowdfund_num 12 with limit_num 10 is stored as is.
             */
            private int crowdfund_price;
            private int crowdfund_num;
            private int limit_num;
            private Object urgent_down_time;
            private Object award_time;
            /**
             * nuser is an int with no range check and defaults to 0.
             */
            private int nuser;
            /**
             * phone and phone_code are separate strings, as is consult_phone above; none of them
             * is validated or reformatted here.
             */
            private String phone;
            private String phone_code;
            /**
             * order_num is Object while the crowdfund counts above are int, so it may hold a
             * different runtime type; check it before casting.
             */
            private Object order_num;
            private String up_time;
            private String down_time;
            /**
             * building_title and building_name are strings held beside the int building_id;
             * nothing here ties the name to the id.
             */
            private String building_title;
            private String building_name;
            private int city_code_rel;
            private String city_name;
            /**
             * crowdfund_status and success_fail are typed Object, unlike the int status field, so
             * their runtime type depends on what was set.
             */
            private Object crowdfund_status;
            private Object success_fail;
            /**
             * offline_begintime is a raw String like the other time fields, with no link to
             * start_time or end_time enforced.
             */
            private String offline_begintime;

            public int getId() {
                return id;
            }

            public void setId(int id) {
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

            public int getCity_code() {
                return city_code;
            }

            public void setCity_code(int city_code) {
                this.city_code = city_code;
            }

            public String getPlace() {
                return place;
            }

            public void setPlace(String place) {
                this.place = place;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getAct_type() {
                return act_type;
            }

            public void setAct_type(int act_type) {
                this.act_type = act_type;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getPost_reason() {
                return post_reason;
            }

            public void setPost_reason(String post_reason) {
                this.post_reason = post_reason;
            }

            public int getJoin_num() {
                return join_num;
            }

            public void setJoin_num(int join_num) {
                this.join_num = join_num;
            }

            /**
             * Returns the stored text as is, or null if setStart_time never ran.
             */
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

            public int getCreate_uid() {
                return create_uid;
            }

            public void setCreate_uid(int create_uid) {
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

            public int getUpdate_uid() {
                return update_uid;
            }

            public void setUpdate_uid(int update_uid) {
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

            public int getBroker_user_id() {
                return broker_user_id;
            }

            public void setBroker_user_id(int broker_user_id) {
                this.broker_user_id = broker_user_id;
            }

            public int getBuilding_id() {
                return building_id;
            }

            public void setBuilding_id(int building_id) {
                this.building_id = building_id;
            }

            public String getSign_code() {
                return sign_code;
            }

            public void setSign_code(String sign_code) {
                this.sign_code = sign_code;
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

            public String getDesc_content() {
                return desc_content;
            }

            public void setDesc_content(String desc_content) {
                this.desc_content = desc_content;
            }

            public String getFail_push() {
                return fail_push;
            }

            public void setFail_push(String fail_push) {
                this.fail_push = fail_push;
            }

            public String getSuccess_push() {
                return success_push;
            }

            public void setSuccess_push(String success_push) {
                this.success_push = success_push;
            }

            public String getH5_url() {
                return h5_url;
            }

            public void setH5_url(String h5_url) {
                this.h5_url = h5_url;
            }

            public int getCrowdfund_price() {
                return crowdfund_price;
            }

            public void setCrowdfund_price(int crowdfund_price) {
                this.crowdfund_price = crowdfund_price;
            }

            public int getCrowdfund_num() {
                return crowdfund_num;
            }

            public void setCrowdfund_num(int crowdfund_num) {
                this.crowdfund_num = crowdfund_num;
            }

            public int getLimit_num() {
                return limit_num;
            }

            public void setLimit_num(int limit_num) {
                this.limit_num = limit_num;
            }

            public Object getUrgent_down_time() {
                return urgent_down_time;
            }

            public void setUrgent_down_time(Object urgent_down_time) {
                this.urgent_down_time = urgent_down_time;
            }

            public Object getAward_time() {
                return award_time;
            }

            public void setAward_time(Object award_time) {
                this.award_time = award_time;
            }

            public int getNuser() {
                return nuser;
            }

            public void setNuser(int nuser) {
                this.nuser = nuser;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getPhone_code() {
                return phone_code;
            }

            public void setPhone_code(String phone_code) {
                this.phone_code = phone_code;
            }

            public Object getOrder_num() {
                return order_num;
            }

            public void setOrder_num(Object order_num) {
                this.order_num = order_num;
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

            public String getBuilding_title() {
                return building_title;
            }

            public void setBuilding_title(String building_title) {
                this.building_title = building_title;
            }

            public String getBuilding_name() {
                return building_name;
            }

            public void setBuilding_name(String building_name) {
                this.building_name = building_name;
            }

            public int getCity_code_rel() {
                return city_code_rel;
            }

            public void setCity_code_rel(int city_code_rel) {
                this.city_code_rel = city_code_rel;
            }

            public String getCity_name() {
                return city_name;
            }

            public void setCity_name(String city_name) {
                this.city_name = city_name;
            }

            public Object getCrowdfund_status() {
                return crowdfund_status;
            }

            public void setCrowdfund_status(Object crowdfund_status) {
                this.crowdfund_status = crowdfund_status;
            }

            public Object getSuccess_fail() {
                return success_fail;
            }

            public void setSuccess_fail(Object success_fail) {
                this.success_fail = success_fail;
            }

            public String getOffline_begintime() {
                return offline_begintime;
            }

            public void setOffline_begintime(String offline_begintime) {
                this.offline_begintime = offline_begintime;
            }
        }
    }
}
