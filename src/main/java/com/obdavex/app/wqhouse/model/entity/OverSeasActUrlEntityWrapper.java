/*
 * Same shape as the other url wrappers of this package: one nested object with a single url
 * string, reached through getData().getUrl() after checking data for null.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class OverSeasActUrlEntityWrapper extends EntityWrapper {
    private OverSeasActUrlEntity data;

    public OverSeasActUrlEntity getData() {
        return data;
    }

    public void setData(OverSeasActUrlEntity data) {
        this.data = data;
    }

    public static class OverSeasActUrlEntity implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
