/*
 * Wraps a VideoLiveActListEntity as data, which holds a list of ListBean rows. Each row carries
 * its own id, a room_id, a building_id, a title, a cover_url and a begin_time, plus two status
 * values of different types. Everything passes through getters and setters unchanged; no field is
 * parsed or derived.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class VideoLiveActListEntityWrapper extends EntityWrapper {
    private VideoLiveActListEntity data;

    public VideoLiveActListEntity getData() {
        return data;
    }

    public void setData(VideoLiveActListEntity data) {
        this.data = data;
    }

    public static class VideoLiveActListEntity implements Serializable {
        /**
         * Null until setList; the getter returns the same list it was given, so edits made through
         * it change this entity.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * screen_status is a String while status below is an int defaulting to 0; the two are
             * independent and neither is computed from the other.
             */
            private String screen_status;
            /**
             * id, room_id and building_id are three separate identifiers; nothing here links or
             * checks them.
             */
            private String id;
            private int status;
            private String room_id;
            private String title;
            private String building_id;
            private String cover_url;
            /**
             * Kept as an unparsed String.
             */
            private String begin_time;

            public String getScreen_status() {
                return screen_status;
            }

            public void setScreen_status(String screen_status) {
                this.screen_status = screen_status;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getRoom_id() {
                return room_id;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBuilding_id() {
                return building_id;
            }

            public void setBuilding_id(String building_id) {
                this.building_id = building_id;
            }

            public String getCover_url() {
                return cover_url;
            }

            public void setCover_url(String cover_url) {
                this.cover_url = cover_url;
            }

            public String getBegin_time() {
                return begin_time;
            }

            public void setBegin_time(String begin_time) {
                this.begin_time = begin_time;
            }
        }
    }
}
