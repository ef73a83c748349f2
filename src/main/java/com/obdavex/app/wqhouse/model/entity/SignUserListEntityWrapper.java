/*
 * Wraps a list of SignUserListBean rows as data. Each row is a flat bean of eight String fields: a
 * picture, name, phone, creation time, status, a credential type and id, and an id. Getters and
 * setters pass values through unchanged. Because status and create_time are Strings, any
 * comparison, sorting or date handling is left to the caller.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class SignUserListEntityWrapper extends EntityWrapper {
    /**
     * Null until setData is called, which is not the same as an empty list; code that iterates it
     * has to check for null first.
     */
    private List<SignUserListBean> data;

    public List<SignUserListBean> getData() {
        return data;
    }

    public void setData(List<SignUserListBean> data) {
        this.data = data;
    }

    /**
     * Holds only String fields, so serializing a row depends on no other type.
     */
    public static class SignUserListBean implements Serializable {
        private String pic;
        private String name;
        private String phone;
        private String create_time;
        private String status;
        private String credential_type;
        private String credential_id;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
