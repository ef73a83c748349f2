/*
 * Holds one activity record as the data of an EntityWrapper subclass. ActivityInfoEntity carries
 * share texts and links, timing and place strings, contact numbers, a follow flag, an image list,
 * a card list and a broker object borrowed from EventEntityWrapper. Every member is a plain field
 * with a getter and a setter, so the object stores exactly what is set into it and does no checks,
 * parsing or conversion. Nested objects are Serializable so the whole record can go through Java
 * serialization as long as each non-null nested object is serializable as well.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class ActivityInfoEntityWrappter extends EntityWrapper {
    /**
     * Null until setData is called; getData returns this same reference, so changes made through
     * the returned object show up in the wrapper.
     */
    private ActivityInfoEntity data;

    public ActivityInfoEntity getData() {
        return data;
    }

    public void setData(ActivityInfoEntity data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
     * removing or renaming a field makes earlier serialized forms unreadable.
     */
    public static class ActivityInfoEntity implements Serializable {
        /**
         * Field names keep their snake_case form; any name-based mapping of this class sees
         * exactly these names, so renaming a field changes what it binds to and the getter and
         * setter names with it.
         */
        private String building_id;
        private String share_title;
        private String share_content;
        private String share_wxtimeline_title;
        private String share_sms_content;
        private String share_url;
        private String share_longurl;
        private String img;
        private String consult_phone;
        /**
         * Primitive boolean: when never set it reads false, so an unset flag and an explicit false
         * look the same to isAttention.
         */
        private boolean attention;
        private String title;
        /**
         * start_time and end_time are raw strings with no parsing or ordering check here, so an
         * end before the start is stored as given and comparing or formatting them is left to the
         * caller.
         */
        private String start_time;
        private String end_time;
        private String place;
        /**
         * Null until set; the getter hands back the stored list itself, so callers must check for
         * null and any edit to the returned list changes this object.
         */
        private List<Img_arrayEntity> img_array;
        /**
         * Same rule as img_array: null until set and returned without copying, so a null check
         * comes before iterating the cards.
         */
        private List<CardBoxBean> card_box;
        /**
         * Its type is nested in EventEntityWrapper.EventEntity, so changes to that class change
         * this field too; serializing this object with a non-null broker needs BrokerBean to be
         * serializable.
         */
        private EventEntityWrapper.EventEntity.BrokerBean broker;
        private String desc_url;
        private String phone;

        public String getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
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

        public String getConsult_phone() {
            return consult_phone;
        }

        public void setConsult_phone(String consult_phone) {
            this.consult_phone = consult_phone;
        }

        /**
         * Uses the is-prefix that JavaBeans conventions give boolean getters, so tools following
         * those conventions read the property as attention.
         */
        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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

        public List<CardBoxBean> getCard_box() {
            return card_box;
        }

        public void setCard_box(List<CardBoxBean> card_box) {
            this.card_box = card_box;
        }

        public EventEntityWrapper.EventEntity.BrokerBean getBroker() {
            return broker;
        }

        public void setBroker(EventEntityWrapper.EventEntity.BrokerBean broker) {
            this.broker = broker;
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

        /**
         * One entry of card_box; all fourteen fields are strings, including reduce_cost, discount
         * and the time fields, so amounts and dates stay unparsed text and arithmetic needs
         * parsing first, which throws on null or non-numeric values.
         */
        public static class CardBoxBean implements Serializable {
            private String card_box_id;
            private String description;
            private String nuser;
            private String logo_url;
            private String title;
            private String type;
            private String reduce_cost;
            private String short_desc;
            private String discount;
            private String effectie_time;
            private String expire_time;
            private String card_status;
            private String begin_time;
            /**
             * Separate from the outer entity's end_time even though the name is the same; each
             * card keeps its own value.
             */
            private String end_time;

            public String getCard_box_id() {
                return card_box_id;
            }

            public void setCard_box_id(String card_box_id) {
                this.card_box_id = card_box_id;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getNuser() {
                return nuser;
            }

            public void setNuser(String nuser) {
                this.nuser = nuser;
            }

            public String getLogo_url() {
                return logo_url;
            }

            public void setLogo_url(String logo_url) {
                this.logo_url = logo_url;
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

            public String getReduce_cost() {
                return reduce_cost;
            }

            public void setReduce_cost(String reduce_cost) {
                this.reduce_cost = reduce_cost;
            }

            public String getShort_desc() {
                return short_desc;
            }

            public void setShort_desc(String short_desc) {
                this.short_desc = short_desc;
            }

            public String getDiscount() {
                return discount;
            }

            public void setDiscount(String discount) {
                this.discount = discount;
            }

            public String getEffectie_time() {
                return effectie_time;
            }

            public void setEffectie_time(String effectie_time) {
                this.effectie_time = effectie_time;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public String getCard_status() {
                return card_status;
            }

            public void setCard_status(String card_status) {
                this.card_status = card_status;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }
        }

        /**
         * Wraps a single url string so each entry of img_array is an object rather than a bare
         * string; a null url is stored as is.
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
