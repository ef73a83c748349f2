/*
 * Carries a reply whose data is a list of coupon summaries, each with an id, title, short
 * description and expiry, all as strings; code, message and isSuccess come from EntityWrapper, and
 * the list is null when absent.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class CouponListEntityWrapper extends EntityWrapper {
    private List<CouponListEntity> data;

    public List<CouponListEntity> getData() {
        return data;
    }

    public void setData(List<CouponListEntity> data) {
        this.data = data;
    }

    public static class CouponListEntity implements Serializable {
        /**
         * id is a String, so comparing two entries' ids needs equals, since == only compares
         * references.
         */
        private String id;
        private String title;
        private String short_desc;
        private String expire_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getShort_desc() {
            return short_desc;
        }

        public void setShort_desc(String short_desc) {
            this.short_desc = short_desc;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(String expire_time) {
            this.expire_time = expire_time;
        }
    }
}
