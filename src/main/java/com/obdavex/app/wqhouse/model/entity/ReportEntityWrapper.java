/*
 * Wraps one ReportEntity as its data, and that entity holds only a url string; both classes are
 * bare get/set beans with no checks, so anything never set reads null.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class ReportEntityWrapper extends EntityWrapper {
    private ReportEntity data;

    public ReportEntity getData() {
        return data;
    }

    public void setData(ReportEntity data) {
        this.data = data;
    }

    public static class ReportEntity implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
