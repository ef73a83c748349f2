/*
 * Carries a reply whose data describes one crowdfunding item: images, title, timing, counts and
 * prices, the attached broker, share texts and links, and the orders placed. It reuses types from
 * other wrappers: broker is EventEntityWrapper.EventEntity.BrokerBean, and each order row embeds a
 * LoginEntityWrapper.LoginEntity. Its nested OrderArray serves both as the single award_array
 * entry and as the element of the order_array list. CrowdFundingEntity is itself reused as the act
 * field of CrowdFundingOrderDetailEntityWrapper, so changing a field here changes that reply's
 * shape too.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class CrowdFundingEntityWrapper extends EntityWrapper {
    private CrowdFundingEntity data;

    public CrowdFundingEntity getData() {
        return data;
    }

    public void setData(CrowdFundingEntity data) {
        this.data = data;
    }

    /**
     * Every scalar value except accward_sta and attention is a String; those two primitives read 0
     * and false when the reply omits them.
     */
    public static class CrowdFundingEntity implements Serializable {
        private String img;
        /**
         * No meaning is given to accward_sta's values in this class; an omitted key leaves it at
         * 0, so 0 cannot separate an absent value from a sent one.
         */
        private int accward_sta;
        private String title;
        private String end_time;
        /**
         * ordernum and crowdfund_num are Strings, so any arithmetic on them needs parsing first,
         * and Integer.parseInt throws NumberFormatException on null or empty text.
         */
        private String ordernum;
        private String crowdfund_num;
        private String award_time;
        /**
         * award_array is a single OrderArray, not a list, though it shares its type with the
         * elements of order_array; it is null when the reply has no award entry.
         */
        private OrderArray award_array;
        private String awardno;
        /**
         * crowdfund_price arrives as text, so its format, decimal places included, is whatever the
         * reply sends; parsing it as a double would round, e.g. 0.1 + 0.2 gives
         * 0.30000000000000004.
         */
        private String crowdfund_price;
        /**
         * broker reuses EventEntity.BrokerBean, so a field added there also appears here, and it
         * must stay Serializable because this entity is.
         */
        private EventEntityWrapper.EventEntity.BrokerBean broker;
        /**
         * attention is a primitive boolean, so an absent key reads as false.
         */
        private boolean attention;
        private String introduct;
        private String act_desc;
        private String awardstart_time;
        private String awardend_time;
        private String place;
        private String award_description;
        /**
         * order_array is null rather than empty when omitted, so guard it before iterating or
         * calling size().
         */
        private List<OrderArray> order_array;
        /**
         * img_array holds ImgArrayBean entries apart from the single img string; both may be
         * present, and nothing here keeps them in step.
         */
        private List<ImgArrayBean> img_array;
        /**
         * The share_* strings are independent texts and links with no fallback between them here,
         * so a missing share_wxtimeline_title stays null even when share_title is set.
         */
        private String share_title;
        private String share_content;
        private String share_wxtimeline_title;
        private String share_sms_content;
        private String share_url;
        private String share_longurl;
        private String h5_url;
        /**
         * limit is a String, so any numeric check against it needs parsing; it is null when
         * omitted.
         */
        private String limit;
        /**
         * start_time and end_time are separate unparsed strings, so ordering them requires parsing
         * both.
         */
        private String start_time;
        private String status;
        private String id;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getAccward_sta() {
            return accward_sta;
        }

        public void setAccward_sta(int accward_sta) {
            this.accward_sta = accward_sta;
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

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public String getCrowdfund_num() {
            return crowdfund_num;
        }

        public void setCrowdfund_num(String crowdfund_num) {
            this.crowdfund_num = crowdfund_num;
        }

        public String getAward_time() {
            return award_time;
        }

        public void setAward_time(String award_time) {
            this.award_time = award_time;
        }

        public OrderArray getAward_array() {
            return award_array;
        }

        public void setAward_array(OrderArray award_array) {
            this.award_array = award_array;
        }

        public String getAwardno() {
            return awardno;
        }

        public void setAwardno(String awardno) {
            this.awardno = awardno;
        }

        public String getCrowdfund_price() {
            return crowdfund_price;
        }

        public void setCrowdfund_price(String crowdfund_price) {
            this.crowdfund_price = crowdfund_price;
        }

        public EventEntityWrapper.EventEntity.BrokerBean getBroker() {
            return broker;
        }

        public void setBroker(EventEntityWrapper.EventEntity.BrokerBean broker) {
            this.broker = broker;
        }

        public boolean isAttention() {
            return attention;
        }

        public void setAttention(boolean attention) {
            this.attention = attention;
        }

        public String getIntroduct() {
            return introduct;
        }

        public void setIntroduct(String introduct) {
            this.introduct = introduct;
        }

        public String getAct_desc() {
            return act_desc;
        }

        public void setAct_desc(String act_desc) {
            this.act_desc = act_desc;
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

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getAward_description() {
            return award_description;
        }

        public void setAward_description(String award_description) {
            this.award_description = award_description;
        }

        public List<OrderArray> getOrder_array() {
            return order_array;
        }

        public void setOrder_array(List<OrderArray> order_array) {
            this.order_array = order_array;
        }

        public List<ImgArrayBean> getImg_array() {
            return img_array;
        }

        public void setImg_array(List<ImgArrayBean> img_array) {
            this.img_array = img_array;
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

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getLimit() {
            return limit;
        }

        public void setLimit(String limit) {
            this.limit = limit;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * ImgArrayBean holds one url per image in img_array; it is a distinct type from
         * EventEntity.Img_arrayEntity though both carry only a url, so a list of one cannot be
         * assigned to a list of the other.
         */
        public static class ImgArrayBean implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * OrderArray holds one order row: contact and identity fields, a count, location, time and
         * payment number. It is used both in order_array and as award_array, so a change here
         * affects both.
         */
        public static class OrderArray implements Serializable {
            /**
             * user embeds LoginEntityWrapper.LoginEntity, which must be Serializable for this row
             * to serialize; it is null when the row has no user object.
             */
            private LoginEntityWrapper.LoginEntity user;
            private String mobile;
            /**
             * num and times are separate String fields, and neither is parsed or checked here.
             */
            private String num;
            private String city;
            private String ip;
            private String time;
            private String pay_no;
            private String times;
            private String name;
            /**
             * credential_type and credential_id travel as a pair of strings, and nothing here
             * checks that one is set when the other is.
             */
            private String credential_type;
            private String credential_id;
            private String url;
            private String id;

            public LoginEntityWrapper.LoginEntity getUser() {
                return user;
            }

            public void setUser(LoginEntityWrapper.LoginEntity user) {
                this.user = user;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public String getIp() {
                return ip;
            }

            public void setIp(String ip) {
                this.ip = ip;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getPay_no() {
                return pay_no;
            }

            public void setPay_no(String pay_no) {
                this.pay_no = pay_no;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCredential_type() {
                return credential_type;
            }

            public void setCredential_type(String credential_type) {
                this.credential_type = credential_type;
            }

            public String getCredential_id() {
                return credential_id;
            }

            public void setCredential_id(String credential_id) {
                this.credential_id = credential_id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
    }
}
