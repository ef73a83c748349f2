/*
 * Wraps a list of house coupons under EntityWrapper. Each coupon holds a used flag and a discount
 * type as ints, plus a title and url as strings.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class HouseCouponEntityWrapper extends EntityWrapper {
    private List<HouseCouponEntity> data;

    public List<HouseCouponEntity> getData() {
        return data;
    }

    public void setData(List<HouseCouponEntity> data) {
        this.data = data;
    }

    public static class HouseCouponEntity implements Serializable {
        /**
         * An int flag rather than a boolean, so an unset coupon reads as 0, and callers decide
         * which ints count as used.
         */
        private int is_used;
        private String discount_title;
        private String discount_url;
        /**
         * Defaults to 0 when never set, and no meaning for any value is defined here.
         */
        private int discount_type;

        public int getIs_used() {
            return is_used;
        }

        public void setIs_used(int is_used) {
            this.is_used = is_used;
        }

        public String getDiscount_title() {
            return discount_title;
        }

        public void setDiscount_title(String discount_title) {
            this.discount_title = discount_title;
        }

        public String getDiscount_url() {
            return discount_url;
        }

        public void setDiscount_url(String discount_url) {
            this.discount_url = discount_url;
        }

        public int getDiscount_type() {
            return discount_type;
        }

        public void setDiscount_type(int discount_type) {
            this.discount_type = discount_type;
        }
    }
}
