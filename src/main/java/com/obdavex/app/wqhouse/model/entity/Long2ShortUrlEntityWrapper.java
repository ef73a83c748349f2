/*
 * Wraps one nested object whose only field is a url string; callers read it as getData().getUrl(),
 * which needs a null check on getData() first since data starts null.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class Long2ShortUrlEntityWrapper extends EntityWrapper {
    private Long2ShortUrlEntity data;

    public Long2ShortUrlEntity getData() {
        return data;
    }

    public void setData(Long2ShortUrlEntity data) {
        this.data = data;
    }

    public static class Long2ShortUrlEntity implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
