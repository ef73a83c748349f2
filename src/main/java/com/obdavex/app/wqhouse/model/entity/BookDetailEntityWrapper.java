/*
 * Holds one booking record as the data of an EntityWrapper subclass: the related
 * HouseDetailEntity, an id, a schedule list of title and time pairs, four date strings and a
 * status string. All values are stored and returned unchanged, with no parsing of dates or status.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class BookDetailEntityWrapper extends EntityWrapper {
    private BookDetailEntity data;

    public BookDetailEntity getData() {
        return data;
    }

    public void setData(BookDetailEntity data) {
        this.data = data;
    }

    public static class BookDetailEntity implements Serializable {
        /**
         * Reuses HouseDetailEntity, so serializing a booking with a non-null house needs that
         * class to be serializable.
         */
        private HouseDetailEntityWrapper.HouseDetailEntity house;
        private String id;
        /**
         * Null until set; the getter returns the stored list itself, so order and contents are
         * whatever the setter received.
         */
        private List<ScheduleBean> schedule;
        /**
         * add_date, broker_read_date, check_date and cancel_date are independent strings; nothing
         * here enforces their order, and any may be null.
         */
        private String add_date;
        private String broker_read_date;
        private String check_date;
        private String cancel_date;
        /**
         * status is text, not a number, so comparisons must use equals rather than ==.
         */
        private String status;

        public HouseDetailEntityWrapper.HouseDetailEntity getHouse() {
            return house;
        }

        public void setHouse(HouseDetailEntityWrapper.HouseDetailEntity house) {
            this.house = house;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public List<ScheduleBean> getSchedule() {
            return schedule;
        }

        public void setSchedule(List<ScheduleBean> schedule) {
            this.schedule = schedule;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public String getBroker_read_date() {
            return broker_read_date;
        }

        public void setBroker_read_date(String broker_read_date) {
            this.broker_read_date = broker_read_date;
        }

        public String getCheck_date() {
            return check_date;
        }

        public void setCheck_date(String check_date) {
            this.check_date = check_date;
        }

        public String getCancel_date() {
            return cancel_date;
        }

        public void setCancel_date(String cancel_date) {
            this.cancel_date = cancel_date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Each entry pairs a title with a time string, both stored as given.
         */
        public static class ScheduleBean implements Serializable {
            private String title;
            private String time;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
