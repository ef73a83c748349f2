/*
 * Wraps one VerifyClientCListEntity as data: avatars, name, phone and get_time strings, plus the
 * coupon record from CouponInfoEntityWrapper. All access is plain get/set with no checks.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class VerifyClientCListEntityWrapper extends EntityWrapper {
    private VerifyClientCListEntity data;

    public VerifyClientCListEntity getData() {
        return data;
    }

    public void setData(VerifyClientCListEntity data) {
        this.data = data;
    }

    /**
     * Serializing an instance also writes card_info, so it works only while CouponInfoEntity is
     * Serializable as well.
     */
    public static class VerifyClientCListEntity implements Serializable {
        private String avatars;
        private String name;
        private String phone;
        private String get_time;
        /**
         * Reuses CouponInfoEntityWrapper's nested entity instead of copying its fields, so this
         * entity follows that class's shape; it is null when unset.
         */
        private CouponInfoEntityWrapper.CouponInfoEntity card_info;

        public String getAvatars() {
            return avatars;
        }

        public void setAvatars(String avatars) {
            this.avatars = avatars;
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

        public String getGet_time() {
            return get_time;
        }

        public void setGet_time(String get_time) {
            this.get_time = get_time;
        }

        public CouponInfoEntityWrapper.CouponInfoEntity getCard_info() {
            return card_info;
        }

        public void setCard_info(CouponInfoEntityWrapper.CouponInfoEntity card_info) {
            this.card_info = card_info;
        }
    }
}
