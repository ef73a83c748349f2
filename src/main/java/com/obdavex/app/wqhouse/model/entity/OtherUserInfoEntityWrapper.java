/*
 * Wraps one object with a name and an image url, both strings that are null until set, so a caller
 * showing them needs null checks on the outer data and on each field.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class OtherUserInfoEntityWrapper extends EntityWrapper {
    private OtherUserInfoEntity data;

    public OtherUserInfoEntity getData() {
        return data;
    }

    public void setData(OtherUserInfoEntity data) {
        this.data = data;
    }

    public static class OtherUserInfoEntity implements Serializable {
        private String name;
        private String img_url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
