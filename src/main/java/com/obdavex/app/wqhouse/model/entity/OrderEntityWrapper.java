/*
 * Holds a list of order records as data, each with a nested user and house, a creation time, a
 * status and an id. The OrderEntity type is reused by MessageEntity for both its payment and order
 * fields.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class OrderEntityWrapper extends EntityWrapper {
    private List<OrderEntity> data;

    public List<OrderEntity> getData() {
        return data;
    }

    public void setData(List<OrderEntity> data) {
        this.data = data;
    }

    public static class OrderEntity implements Serializable {
        /**
         * user is the full LoginEntity, so each order carries a whole user record, not only an id;
         * it and house are null unless filled.
         */
        private LoginEntityWrapper.LoginEntity user;
        /**
         * create_time is text; comparing orders by it compares strings.
         */
        private String create_time;
        private HouseDetailEntityWrapper.HouseDetailEntity house;
        private String status;
        private String id;

        public LoginEntityWrapper.LoginEntity getUser() {
            return user;
        }

        public void setUser(LoginEntityWrapper.LoginEntity user) {
            this.user = user;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public HouseDetailEntityWrapper.HouseDetailEntity getHouse() {
            return house;
        }

        public void setHouse(HouseDetailEntityWrapper.HouseDetailEntity house) {
            this.house = house;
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
    }
}
