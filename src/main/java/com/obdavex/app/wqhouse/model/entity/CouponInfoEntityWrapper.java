/*
 * Carries a reply whose data describes one coupon: display text, amounts, status, a validity
 * window, card identifiers and a nested code object. Every value except cr_code is kept as a
 * String, so amounts such as reduce_cost and discount and times such as expire_time reach callers
 * unparsed and must be converted where they are used. The wrapper's code, message and isSuccess
 * come from EntityWrapper, and data stays null if the reply carries none.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class CouponInfoEntityWrapper extends EntityWrapper {
    private CouponInfoEntity data;

    public CouponInfoEntity getData() {
        return data;
    }

    public void setData(CouponInfoEntity data) {
        this.data = data;
    }

    public static class CouponInfoEntity implements Serializable {
        private String nuser;
        private String title;
        private String logo_url;
        private String type;
        /**
         * reduce_cost and discount are strings that nothing here parses or checks against type, so
         * a null or non-numeric value reaches the caller as it came.
         */
        private String reduce_cost;
        private String short_desc;
        private String discount;
        private String status;
        /**
         * effectie_time and expire_time bound the coupon's validity as unparsed strings, so any
         * comparison between them must parse both first; string order matches time order only for
         * fixed-width formats.
         */
        private String effectie_time;
        private String expire_time;
        private String card_code;
        private String card_box_id;
        /**
         * cr_code is the only nested object and is null when the reply omits it, so
         * getCr_code().getCode() needs a null check first.
         */
        private CrCodeBean cr_code;
        private String description;

        public String getNuser() {
            return nuser;
        }

        public void setNuser(String nuser) {
            this.nuser = nuser;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getCard_code() {
            return card_code;
        }

        public void setCard_code(String card_code) {
            this.card_code = card_code;
        }

        public String getCard_box_id() {
            return card_box_id;
        }

        public void setCard_box_id(String card_box_id) {
            this.card_box_id = card_box_id;
        }

        public CrCodeBean getCr_code() {
            return cr_code;
        }

        public void setCr_code(CrCodeBean cr_code) {
            this.cr_code = cr_code;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Wraps a single code string, Serializable so that a CouponInfoEntity holding it can be
         * serialized together with the wrapper.
         */
        public static class CrCodeBean implements Serializable {
            private String code;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }
        }
    }
}
