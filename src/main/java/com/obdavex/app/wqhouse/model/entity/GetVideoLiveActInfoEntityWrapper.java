/*
 * Wraps details of one video live activity under EntityWrapper: begin and end times and a cover
 * url as strings, plus a show count as a double.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class GetVideoLiveActInfoEntityWrapper extends EntityWrapper {
    private GetVideoLiveActInfoEntity data;

    public GetVideoLiveActInfoEntity getData() {
        return data;
    }

    public void setData(GetVideoLiveActInfoEntity data) {
        this.data = data;
    }

    public static class GetVideoLiveActInfoEntity implements Serializable {
        /**
         * Times are unparsed strings, so comparing begin_time with end_time requires the caller to
         * parse them first.
         */
        private String begin_time;
        private String end_time;
        private String cover_url;
        /**
         * Declared as a double, so it can hold fractions and reads 0.0 when never set. Showing it
         * as a whole count needs rounding or a cast.
         */
        private double show_num;

        public String getBegin_time() {
            return begin_time;
        }

        public void setBegin_time(String begin_time) {
            this.begin_time = begin_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getCover_url() {
            return cover_url;
        }

        public void setCover_url(String cover_url) {
            this.cover_url = cover_url;
        }

        public double getShow_num() {
            return show_num;
        }

        public void setShow_num(double show_num) {
            this.show_num = show_num;
        }
    }
}
