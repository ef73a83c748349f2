/*
 * Carries one nested object, holding a single url string, as the wrapper's data; getData() returns
 * null until setData() fills it, so callers check it before reading the url.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class LoginCodeEntityWrapper extends EntityWrapper {
    private LoginCodeEntity data;

    public LoginCodeEntity getData() {
        return data;
    }

    public void setData(LoginCodeEntity data) {
        this.data = data;
    }

    public static class LoginCodeEntity implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
