/*
 * Wraps a list of guestbook entries under EntityWrapper. Each entry holds an id, the sending user
 * as a login entity, an add date and content as strings, and the related house detail.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class GuestbookEntityWrapper extends EntityWrapper {
    /**
     * The payload is the list itself rather than a nested entity, and it stays null until set.
     */
    private List<GuestbookEntity> data;

    public List<GuestbookEntity> getData() {
        return data;
    }

    public void setData(List<GuestbookEntity> data) {
        this.data = data;
    }

    public static class GuestbookEntity implements Serializable {
        private String id;
        /**
         * Java serialization of an entry also writes this user and the house, so both referenced
         * types must be serializable too.
         */
        private LoginEntityWrapper.LoginEntity from_user;
        private String add_date;
        private String content;
        private HouseDetailEntityWrapper.HouseDetailEntity house;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public LoginEntityWrapper.LoginEntity getFrom_user() {
            return from_user;
        }

        public void setFrom_user(LoginEntityWrapper.LoginEntity from_user) {
            this.from_user = from_user;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public HouseDetailEntityWrapper.HouseDetailEntity getHouse() {
            return house;
        }

        public void setHouse(HouseDetailEntityWrapper.HouseDetailEntity house) {
            this.house = house;
        }
    }
}
