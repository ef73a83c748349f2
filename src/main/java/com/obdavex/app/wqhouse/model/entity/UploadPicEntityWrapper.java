/*
 * Wraps one UploadPicEntity, a single url, as data; it has the same shape as ReportEntityWrapper
 * but is a distinct type, so neither can stand in for the other.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class UploadPicEntityWrapper extends EntityWrapper {
    private UploadPicEntity data;

    public UploadPicEntity getData() {
        return data;
    }

    public void setData(UploadPicEntity data) {
        this.data = data;
    }

    public static class UploadPicEntity implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
