/*
 * Holds one team-event record as the data payload of an EntityWrapper, in a single
 * EventTeamInfoEntity. That entity carries a title, start and end times, a place, sharing texts
 * and links, a sign-up status, a join count, an image list, a house list, a broker and a building.
 * Every member is a plain field with a getter and setter, and no method checks or converts a
 * value. Strings, lists and objects therefore stay null, and the int and boolean stay 0 and false,
 * until a setter fills them. Callers read everything through getData() and must check that result
 * for null first.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class EventTeamEntityWrapper extends EntityWrapper {
    /**
     * Null until setData runs. getData returns this same reference, so changes made through it are
     * seen by every holder of the wrapper.
     */
    private EventTeamInfoEntity data;

    public EventTeamInfoEntity getData() {
        return data;
    }

    public void setData(EventTeamInfoEntity data) {
        this.data = data;
    }

    /**
     * Shares its simple name with EventTeamInfoEntityWrappter.EventTeamInfoEntity but is a
     * separate type, and neither can be assigned to the other, so code must name the outer class
     * to pick one. It declares no serialVersionUID, so adding, removing or retyping a field
     * changes the computed one and stops older Java-serialized copies from being read.
     */
    public static class EventTeamInfoEntity implements Serializable {
        /**
         * Java serialization of this entity also writes the broker, the house entries and
         * building_vo, so their types must be serializable too or writing fails with
         * NotSerializableException.
         */
        private EventEntityWrapper.EventEntity.BrokerBean broker;
        private String share_title;
        private String share_content;
        private String share_wxtimeline_title;
        private String share_sms_content;
        private String share_url;
        private String share_longurl;
        private String img;
        private String start_time;
        /**
         * Primitive, so an unset value reads as false rather than null.
         */
        private boolean attention;
        private String signup_status;
        private String title;
        private String end_time;
        /**
         * Defaults to 0 when never set, and as a plain int it cannot tell zero apart from unset.
         */
        private int join_num;
        private String place;
        /**
         * The getter and setter pass this list by reference with no copy, so a caller that
         * modifies the returned list changes this entity.
         */
        private List<Img_arrayEntity> img_array;
        private List<HouseDetailEntityWrapper.HouseDetailEntity> house;
        private String desc_url;
        private String phone;
        private HomeBuildListEntityWrapper.HomeBuildListEntity building_vo;

        public EventEntityWrapper.EventEntity.BrokerBean getBroker() {
            return broker;
        }

        public void setBroker(EventEntityWrapper.EventEntity.BrokerBean broker) {
            this.broker = broker;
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

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public String getSignup_status() {
            return signup_status;
        }

        public void setSignup_status(String signup_status) {
            this.signup_status = signup_status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public int getJoin_num() {
            return join_num;
        }

        public void setJoin_num(int join_num) {
            this.join_num = join_num;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public List<Img_arrayEntity> getImg_array() {
            return img_array;
        }

        public void setImg_array(List<Img_arrayEntity> img_array) {
            this.img_array = img_array;
        }

        public List<HouseDetailEntityWrapper.HouseDetailEntity> getHouse() {
            return house;
        }

        public void setHouse(List<HouseDetailEntityWrapper.HouseDetailEntity> house) {
            this.house = house;
        }

        public String getDesc_url() {
            return desc_url;
        }

        public void setDesc_url(String desc_url) {
            this.desc_url = desc_url;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public HomeBuildListEntityWrapper.HomeBuildListEntity getBuilding_vo() {
            return building_vo;
        }

        public void setBuilding_vo(HomeBuildListEntityWrapper.HomeBuildListEntity building_vo) {
            this.building_vo = building_vo;
        }

        /**
         * Holds a single url per image. It is distinct from the same-named nested class in
         * EventTeamInfoEntityWrappter, so a list of one cannot be assigned to a list of the other.
         */
        public static class Img_arrayEntity implements Serializable {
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
