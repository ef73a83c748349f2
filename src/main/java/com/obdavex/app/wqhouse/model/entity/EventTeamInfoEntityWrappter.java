/*
 * Carries a team-event detail payload under EntityWrapper: one EventTeamInfoEntity with a broker,
 * title, start and end times, place, image list, schedule list and sign-up status. All members are
 * unchecked fields with getters and setters, so unset values stay null. Its nested types reuse
 * names found in EventTeamEntityWrapper but are separate classes.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class EventTeamInfoEntityWrappter extends EntityWrapper {
    private EventTeamInfoEntity data;

    public EventTeamInfoEntity getData() {
        return data;
    }

    public void setData(EventTeamInfoEntity data) {
        this.data = data;
    }

    /**
     * Java serialization of this entity also writes the broker and every image and schedule entry.
     * Both nested classes implement Serializable, but the broker's type must be serializable as
     * well.
     */
    public static class EventTeamInfoEntity implements Serializable {
        private EventEntityWrapper.EventEntity.BrokerBean broker;
        private String title;
        private String start_time;
        private String end_time;
        private String place;
        private List<Img_arrayEntity> img_array;
        /**
         * Null until set. The list is stored and returned by reference, so callers iterate the
         * entries in the order they were set.
         */
        private List<ScheduleBean> schedule;
        private String signup_status;

        public EventEntityWrapper.EventEntity.BrokerBean getBroker() {
            return broker;
        }

        public void setBroker(EventEntityWrapper.EventEntity.BrokerBean broker) {
            this.broker = broker;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public List<Img_arrayEntity> getImg_array() {
            return img_array;
        }

        public void setImg_array(List<Img_arrayEntity> img_array) {
            this.img_array = img_array;
        }

        public List<ScheduleBean> getSchedule() {
            return schedule;
        }

        public void setSchedule(List<ScheduleBean> schedule) {
            this.schedule = schedule;
        }

        public String getSignup_status() {
            return signup_status;
        }

        public void setSignup_status(String signup_status) {
            this.signup_status = signup_status;
        }

        public static class Img_arrayEntity implements Serializable {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One schedule entry as two strings. Its time is kept as text, so any parsing or ordering
         * is left to the caller.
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
