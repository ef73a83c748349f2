/*
 * Carries a display title and an int status in a nested entity held by the data field of an
 * EntityWrapper subclass; both values pass through their getters and setters unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

public class CheckNameAndOacodeEntityWrapper extends EntityWrapper {

    private CheckNameAndOacodeEntity data;

    public CheckNameAndOacodeEntity getData() {
        return data;
    }

    public void setData(CheckNameAndOacodeEntity data) {
        this.data = data;
    }

    public static class CheckNameAndOacodeEntity {

        private String show_title;
        /**
         * Reads as 0 when setShow_status has never been called.
         */
        private int show_status;

        public String getShow_title() {
            return show_title;
        }

        public void setShow_title(String show_title) {
            this.show_title = show_title;
        }

        public int getShow_status() {
            return show_status;
        }

        public void setShow_status(int show_status) {
            this.show_status = show_status;
        }
    }
}
