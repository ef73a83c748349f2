/*
 * Carries one room record inside the EntityWrapper envelope: who started it, the call and room
 * identifiers, the room status, online counts, timing strings, the linked building and the list of
 * online users. All of it sits in VideoTalkStatInfoEntity as private fields with plain getters and
 * setters. No method derives or checks one field from another, so the values stay consistent only
 * if whoever fills the object keeps them so.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class VideoTalkStatInfoEntityWrapper extends EntityWrapper {

    private VideoTalkStatInfoEntity data;

    public VideoTalkStatInfoEntity getData() {
        return data;
    }

    public void setData(VideoTalkStatInfoEntity data) {
        this.data = data;
    }

    public static class VideoTalkStatInfoEntity {

        private int id;
        private String call_id;
        private int from_user_id;
        private String from_user_name;
        private String from_user_icon;
        /**
         * room_id and room_id_serial_number are separate strings set on their own; nothing here
         * builds one from the other.
         */
        private String room_id;
        private String room_id_serial_number;
        /**
         * A bare int with no allowed values enforced; it reads 0 when unset.
         */
        private int room_status;
        /**
         * online_num, total_online_num and the size of online_user_list_array are each set
         * independently, so online_num can read 3 while the list holds 2 entries; code that
         * displays both should choose one source.
         */
        private int online_num;
        private int total_online_num;
        /**
         * stay_time and online_time are strings, not numbers, so any arithmetic needs parsing
         * first, and null must be handled when they are unset.
         */
        private String stay_time;
        private String online_time;
        private int build_id;
        /**
         * An int rather than a boolean, so callers compare it against a number, and the setter
         * accepts any int.
         */
        private int is_build;
        private String building_name;
        /**
         * create_time and update_time are raw strings with no format check, and no ordering
         * between them is enforced.
         */
        private String create_time;
        private String update_time;
        private List<String> online_user_list_array;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCall_id() {
            return call_id;
        }

        public void setCall_id(String call_id) {
            this.call_id = call_id;
        }

        public int getFrom_user_id() {
            return from_user_id;
        }

        public void setFrom_user_id(int from_user_id) {
            this.from_user_id = from_user_id;
        }

        public String getFrom_user_name() {
            return from_user_name;
        }

        public void setFrom_user_name(String from_user_name) {
            this.from_user_name = from_user_name;
        }

        public String getFrom_user_icon() {
            return from_user_icon;
        }

        public void setFrom_user_icon(String from_user_icon) {
            this.from_user_icon = from_user_icon;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_id_serial_number() {
            return room_id_serial_number;
        }

        public void setRoom_id_serial_number(String room_id_serial_number) {
            this.room_id_serial_number = room_id_serial_number;
        }

        public int getRoom_status() {
            return room_status;
        }

        public void setRoom_status(int room_status) {
            this.room_status = room_status;
        }

        public int getOnline_num() {
            return online_num;
        }

        public void setOnline_num(int online_num) {
            this.online_num = online_num;
        }

        /**
         * Returns the stored list itself, so edits through it change this object; it is null until
         * set.
         */
        public List<String> getOnline_user_list_array() {
            return online_user_list_array;
        }

        public void setOnline_user_list_array(List<String> online_user_list_array) {
            this.online_user_list_array = online_user_list_array;
        }

        public int getTotal_online_num() {
            return total_online_num;
        }

        public void setTotal_online_num(int total_online_num) {
            this.total_online_num = total_online_num;
        }

        public String getStay_time() {
            return stay_time;
        }

        public void setStay_time(String stay_time) {
            this.stay_time = stay_time;
        }

        public String getOnline_time() {
            return online_time;
        }

        public void setOnline_time(String online_time) {
            this.online_time = online_time;
        }

        public int getBuild_id() {
            return build_id;
        }

        public void setBuild_id(int build_id) {
            this.build_id = build_id;
        }

        public int getIs_build() {
            return is_build;
        }

        public void setIs_build(int is_build) {
            this.is_build = is_build;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

    }
}
