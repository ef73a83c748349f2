/*
 * Wraps one UnityPromotionEntity as data: a flat activity record with title, place, images, status
 * codes, share texts and a time window, plus a nested building record, an image list and a gift
 * record. Two of the nested types are borrowed from BuildDetailEntityWrapper and
 * EventEntityWrapper, so this class's shape follows theirs. Every member is a plain field with a
 * pass-through getter and setter; there is no derived value, no validation and no required order
 * of calls.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class UnityPromotionEntityWrapper extends EntityWrapper {
    private UnityPromotionEntity data;

    public UnityPromotionEntity getData() {
        return data;
    }

    public void setData(UnityPromotionEntity data) {
        this.data = data;
    }

    /**
     * Java serialization of an instance also writes building_vo, each img_array element and
     * act_gift_rel_vo, so it works only while those types are Serializable too; ActGiftRelVoBean
     * below is.
     */
    public static class UnityPromotionEntity implements Serializable {
        private String phone;
        /**
         * Holds the nested entity of BuildDetailEntityWrapper itself, so a field added there is
         * reachable here with no change to this class.
         */
        private BuildDetailEntityWrapper.BuildDetailEntity building_vo;
        /**
         * Kept as the raw String; nothing here parses it into a color value, so a malformed value
         * only surfaces where it gets converted.
         */
        private String backgroud_color;
        private String title;
        /**
         * Element type comes from EventEntityWrapper; an unset list is null, not empty.
         */
        private List<EventEntityWrapper.EventEntity.Img_arrayEntity> img_array;
        private String place;
        /**
         * As an int it defaults to 0 when never set, so an absent value and a real 0 read the
         * same; signup_status and act_status_code behave alike.
         */
        private int gift_status;
        /**
         * Null when no gift record has been set; the getter does not substitute an empty bean.
         */
        private ActGiftRelVoBean act_gift_rel_vo;
        private String desc_url;
        private int signup_status;
        /**
         * signup_time and sign_time are separate fields with their own accessors; getSignup_time
         * and getSign_time never fall back to each other.
         */
        private String signup_time;
        private String sign_time;
        private int act_status_code;
        /**
         * The share fields start here and are all independent Strings; an unset
         * share_wxtimeline_title or share_sms_content does not fall back to share_title or
         * share_content.
         */
        private String share_title;
        private String share_content;
        private String share_wxtimeline_title;
        private String share_sms_content;
        /**
         * share_url and share_longurl are stored separately; neither is derived from the other.
         */
        private String share_url;
        private String share_longurl;
        /**
         * A single image string held apart from img_array; nothing keeps the two consistent.
         */
        private String img;
        /**
         * start_time, down_time and end_time stay unparsed Strings, and no check orders them, so
         * for example an end_time earlier than start_time is stored as given.
         */
        private String start_time;
        private String down_time;
        private String end_time;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * Returns the stored reference, not a copy, so edits to the returned building record show
         * through this entity.
         */
        public BuildDetailEntityWrapper.BuildDetailEntity getBuilding_vo() {
            return building_vo;
        }

        public void setBuilding_vo(BuildDetailEntityWrapper.BuildDetailEntity building_vo) {
            this.building_vo = building_vo;
        }

        public String getBackgroud_color() {
            return backgroud_color;
        }

        public void setBackgroud_color(String backgroud_color) {
            this.backgroud_color = backgroud_color;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Likewise returns the list itself; adding to it changes this entity's img_array.
         */
        public List<EventEntityWrapper.EventEntity.Img_arrayEntity> getImg_array() {
            return img_array;
        }

        public void setImg_array(List<EventEntityWrapper.EventEntity.Img_arrayEntity> img_array) {
            this.img_array = img_array;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public int getGift_status() {
            return gift_status;
        }

        public void setGift_status(int gift_status) {
            this.gift_status = gift_status;
        }

        public ActGiftRelVoBean getAct_gift_rel_vo() {
            return act_gift_rel_vo;
        }

        public void setAct_gift_rel_vo(ActGiftRelVoBean act_gift_rel_vo) {
            this.act_gift_rel_vo = act_gift_rel_vo;
        }

        public String getDesc_url() {
            return desc_url;
        }

        public void setDesc_url(String desc_url) {
            this.desc_url = desc_url;
        }

        public int getSignup_status() {
            return signup_status;
        }

        public void setSignup_status(int signup_status) {
            this.signup_status = signup_status;
        }

        public String getSignup_time() {
            return signup_time;
        }

        public void setSignup_time(String signup_time) {
            this.signup_time = signup_time;
        }

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public int getAct_status_code() {
            return act_status_code;
        }

        public void setAct_status_code(int act_status_code) {
            this.act_status_code = act_status_code;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_wxtimeline_title() {
            return share_wxtimeline_title;
        }

        public void setShare_wxtimeline_title(String share_wxtimeline_title) {
            this.share_wxtimeline_title = share_wxtimeline_title;
        }

        public String getShare_sms_content() {
            return share_sms_content;
        }

        public void setShare_sms_content(String share_sms_content) {
            this.share_sms_content = share_sms_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_longurl() {
            return share_longurl;
        }

        public void setShare_longurl(String share_longurl) {
            this.share_longurl = share_longurl;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getDown_time() {
            return down_time;
        }

        public void setDown_time(String down_time) {
            this.down_time = down_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        /**
         * Gift details, all six values Strings; exchange_begin_time and exchange_end_time are
         * neither parsed nor compared, so the exchange window is only as valid as the values
         * stored.
         */
        public static class ActGiftRelVoBean implements Serializable {
            private String gift_pic;
            private String gift_name;
            private String act_additional_note;
            private String exchange_begin_time;
            private String exchange_end_time;
            private String act_note;

            public String getGift_pic() {
                return gift_pic;
            }

            public void setGift_pic(String gift_pic) {
                this.gift_pic = gift_pic;
            }

            public String getGift_name() {
                return gift_name;
            }

            public void setGift_name(String gift_name) {
                this.gift_name = gift_name;
            }

            public String getAct_additional_note() {
                return act_additional_note;
            }

            public void setAct_additional_note(String act_additional_note) {
                this.act_additional_note = act_additional_note;
            }

            public String getExchange_begin_time() {
                return exchange_begin_time;
            }

            public void setExchange_begin_time(String exchange_begin_time) {
                this.exchange_begin_time = exchange_begin_time;
            }

            public String getExchange_end_time() {
                return exchange_end_time;
            }

            public void setExchange_end_time(String exchange_end_time) {
                this.exchange_end_time = exchange_end_time;
            }

            public String getAct_note() {
                return act_note;
            }

            public void setAct_note(String act_note) {
                this.act_note = act_note;
            }
        }
    }
}
