/*
 * Wraps one DataBean holding a single url string; data is null until set, so getData().getUrl()
 * needs a null check on the outer call.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class MyExamUrlEntityWrapper extends EntityWrapper {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
