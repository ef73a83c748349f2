/*
 * Holds a list of booking records. Each MyBookEntity carries a status, reservation and order
 * numbers, an add date, a nested UserEntity and a house entity typed from
 * HouseDetailEntityWrapper. Values go in through the setters; readers then walk from the list to
 * each record and on to its user and house. Every accessor only stores or returns a reference,
 * with no checks and no copies.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class MyBookEntityWrapper extends EntityWrapper {
    /**
     * Null until setData is called. An empty list and null are different cases, and callers must
     * handle both.
     */
    private List<MyBookEntity> data;

    public void setData(List<MyBookEntity> data) {
        this.data = data;
    }

    public List<MyBookEntity> getData() {
        return data;
    }

    public static class MyBookEntity {
        private String id;//: "mdl34nl24ncv2kmmflk1lsds5",
        /**
         * status is a String code, with 1, 2 and 3 listed beside it. Compare it with equals, and
         * treat anything else, including null, as unknown.
         */
        private String status;//: "1/2/3",
        private String reservation_no;//"reservation_no": "xxxxxx"
        private String order_no;//": "xxxxxx"
        private String add_date;//": "xxxxxx"
        private UserEntity user;//": "xxxxxx"
        /**
         * Reuses the nested HouseDetailEntity type from HouseDetailEntityWrapper, so any change to
         * that class changes what this field holds.
         */
        private HouseDetailEntityWrapper.HouseDetailEntity house;//": "xxxxxx"

        public void setId(String id) {
            this.id = id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setReservation_no(String reservation_no) {
            this.reservation_no = reservation_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setHouse(HouseDetailEntityWrapper.HouseDetailEntity house) {
            this.house = house;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getReservation_no() {
            return reservation_no;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getAdd_date() {
            return add_date;
        }

        /**
         * Returns null when no user was set, so check it before reading the user's fields.
         */
        public UserEntity getUser() {
            return user;
        }

        public HouseDetailEntityWrapper.HouseDetailEntity getHouse() {
            return house;
        }

        /**
         * UserEntity keeps id and uid as two independent strings. Setting one does not change the
         * other.
         */
        public static class UserEntity {
            private String id;
            private String uid;
            private String role;
            private String phone;
            private String pic;
            private String name;

            public void setId(String id) {
                this.id = id;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setRole(String role) {
                this.role = role;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getRole() {
                return role;
            }

            public String getPhone() {
                return phone;
            }

            public String getPic() {
                return pic;
            }

            public String getName() {
                return name;
            }
        }
    }
}
