/*
 * Wraps a single access token string under EntityWrapper, nested one level down inside a
 * GetMingYuanTokenEntity payload.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class GetMingYuanTokenEntityWrapper extends EntityWrapper {
    private GetMingYuanTokenEntity data;

    public GetMingYuanTokenEntity getData() {
        return data;
    }

    public void setData(GetMingYuanTokenEntity data) {
        this.data = data;
    }

    public static class GetMingYuanTokenEntity implements Serializable {
        /**
         * Null until set. Only the raw string is kept; no expiry or format is tracked here.
         */
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
