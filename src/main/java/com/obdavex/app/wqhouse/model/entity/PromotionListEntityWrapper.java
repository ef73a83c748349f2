/*
 * Holds a list of promotion records as data, each with id, title, place, image, sign code and type
 * strings, start and end times as text, two int counts and an award flag. The same type serves as
 * MessageEntity's act field.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class PromotionListEntityWrapper extends EntityWrapper {
    private List<PromotionListEntity> data;

    public List<PromotionListEntity> getData() {
        return data;
    }

    public void setData(List<PromotionListEntity> data) {
        this.data = data;
    }

    public static class PromotionListEntity implements Serializable {
        private String id;
        /**
         * signin_usernum and checkin_usernum are ints that read 0 when absent, so a zero count and
         * a missing count look the same; nothing here keeps checkin_usernum at or below
         * signin_usernum.
         */
        private int signin_usernum;
        /**
         * start_time and end_time are strings; checking whether a moment falls between them needs
         * both parsed with one known format, which this class does not fix.
         */
        private String start_time;
        private String end_time;
        private String title;
        private int checkin_usernum;
        private String place;
        private String img;
        private String sign_code;
        /**
         * type is a free string with no allowed values listed here.
         */
        private String type;
        /**
         * award is a primitive boolean, read through isAward(); unset means false.
         */
        private boolean award;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getSignin_usernum() {
            return signin_usernum;
        }

        public void setSignin_usernum(int signin_usernum) {
            this.signin_usernum = signin_usernum;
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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getCheckin_usernum() {
            return checkin_usernum;
        }

        public void setCheckin_usernum(int checkin_usernum) {
            this.checkin_usernum = checkin_usernum;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getSign_code() {
            return sign_code;
        }

        public void setSign_code(String sign_code) {
            this.sign_code = sign_code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isAward() {
            return award;
        }

        public void setAward(boolean award) {
            this.award = award;
        }
    }
}
