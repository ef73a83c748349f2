/*
 * Holds a list of award entries. The wrapper extends EntityWrapper and adds a data list of the
 * nested entity type, and each entry stores two int ids and three strings through plain getters
 * and setters. The list is stored and returned as the same reference, so edits made through
 * getData change the wrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class CheckNewAwardListEntityWrapper extends EntityWrapper {


    /**
     * Null until setData runs; an empty list and a null list are different states here.
     */
    private List<CheckNewAwardListEntity> data;

    public List<CheckNewAwardListEntity> getData() {
        return data;
    }

    public void setData(List<CheckNewAwardListEntity> data) {
        this.data = data;
    }

    public static class CheckNewAwardListEntity {

        private int gift_activity_detail_id;
        private int buildings_id;
        /**
         * gift_activity_id is a String while gift_activity_detail_id and buildings_id are ints, so
         * comparing them needs a conversion.
         */
        private String gift_activity_id;
        private String buildings_name;
        private String activity_title;

        public int getGift_activity_detail_id() {
            return gift_activity_detail_id;
        }

        public void setGift_activity_detail_id(int gift_activity_detail_id) {
            this.gift_activity_detail_id = gift_activity_detail_id;
        }

        public int getBuildings_id() {
            return buildings_id;
        }

        public void setBuildings_id(int buildings_id) {
            this.buildings_id = buildings_id;
        }

        public String getGift_activity_id() {
            return gift_activity_id;
        }

        public void setGift_activity_id(String gift_activity_id) {
            this.gift_activity_id = gift_activity_id;
        }

        public String getBuildings_name() {
            return buildings_name;
        }

        public void setBuildings_name(String buildings_name) {
            this.buildings_name = buildings_name;
        }

        public String getActivity_title() {
            return activity_title;
        }

        public void setActivity_title(String activity_title) {
            this.activity_title = activity_title;
        }
    }
}
