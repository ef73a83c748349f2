/*
 * Wraps one RightBillDetailEntity as its data: a title, an image string and a description. The
 * wrapper adds only the data field to EntityWrapper, and each getter returns exactly what its
 * setter stored, with no default or check, so an unset value reads null.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class RightBillDetailEntityWrapper extends EntityWrapper {
    private RightBillDetailEntity data;

    public RightBillDetailEntity getData() {
        return data;
    }

    public void setData(RightBillDetailEntity data) {
        this.data = data;
    }

    /**
     * The three strings are independent; nothing here ties the image to the title or the
     * description.
     */
    public static class RightBillDetailEntity implements Serializable {
        private String title;
        private String img;
        private String description;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
