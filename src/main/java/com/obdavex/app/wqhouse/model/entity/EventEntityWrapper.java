/*
 * Carries a reply whose data describes one event: broker, images, title, times, place, status in
 * two forms, join counts and money totals, plus the kind string. BrokerBean is reused as the
 * broker of CrowdFundingEntityWrapper.CrowdFundingEntity, so its fields shape both replies. Status
 * arrives both as the act_status string and the act_status_code int, and join counts both as
 * strings and as the int join_num; nothing here keeps the paired forms consistent.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class EventEntityWrapper extends EntityWrapper {
    private EventEntity data;

    public EventEntity getData() {
        return data;
    }

    public void setData(EventEntity data) {
        this.data = data;
    }

    public static class EventEntity implements Serializable {
        private BrokerBean broker;
        private String img;
        private String title;
        private String end_time;
        /**
         * my_join_num, my_total_money, user_join_num and user_total_money are Strings, so sums or
         * comparisons need parsing, and Integer.parseInt throws NumberFormatException on null or
         * empty text.
         */
        private String my_join_num;
        private String my_total_money;
        private String user_join_num;
        private String user_total_money;
        private String create_time;
        /**
         * act_status and act_status_code are stored independently; an omitted code reads 0, which
         * this class cannot tell apart from a sent 0.
         */
        private String act_status;
        private int act_status_code;
        /**
         * join_num is a primitive int, unlike the String join counts above, so an absent value
         * reads as 0.
         */
        private int join_num;
        /**
         * start_time and end_time are unparsed strings, so ordering them means parsing both.
         */
        private String start_time;
        private String place;
        private String id;
        /**
         * img_array holds Img_arrayEntity entries alongside the single img and is null when
         * omitted.
         */
        private List<Img_arrayEntity> img_array;
        /** What a followed row is: "activities", "promotions" or "crowdfundings". */
        private String kind;

        public BrokerBean getBroker() {
            return broker;
        }

        public void setBroker(BrokerBean broker) {
            this.broker = broker;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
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

        public String getMy_join_num() {
            return my_join_num;
        }

        public void setMy_join_num(String my_join_num) {
            this.my_join_num = my_join_num;
        }

        public String getMy_total_money() {
            return my_total_money;
        }

        public void setMy_total_money(String my_total_money) {
            this.my_total_money = my_total_money;
        }

        public String getUser_join_num() {
            return user_join_num;
        }

        public void setUser_join_num(String user_join_num) {
            this.user_join_num = user_join_num;
        }

        public String getUser_total_money() {
            return user_total_money;
        }

        public void setUser_total_money(String user_total_money) {
            this.user_total_money = user_total_money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getAct_status() {
            return act_status;
        }

        public void setAct_status(String act_status) {
            this.act_status = act_status;
        }

        public int getAct_status_code() {
            return act_status_code;
        }

        public void setAct_status_code(int act_status_code) {
            this.act_status_code = act_status_code;
        }

        public int getJoin_num() {
            return join_num;
        }

        public void setJoin_num(int join_num) {
            this.join_num = join_num;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<Img_arrayEntity> getImg_array() {
            return img_array;
        }

        public void setImg_array(List<Img_arrayEntity> img_array) {
            this.img_array = img_array;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        /**
         * BrokerBean carries pic, name, phone and id as strings, and it is Serializable because
         * both EventEntity and CrowdFundingEntity hold it inside serializable wrappers.
         */
        public static class BrokerBean implements Serializable {
            private String pic;
            private String name;
            /**
             * phone is kept as a String, so leading zeros or a plus sign survive, which converting
             * it to a number would lose.
             */
            private String phone;
            private String id;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Img_arrayEntity holds one url and is a distinct type from
         * CrowdFundingEntity.ImgArrayBean, so a list of one cannot be passed where a list of the
         * other is expected.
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
