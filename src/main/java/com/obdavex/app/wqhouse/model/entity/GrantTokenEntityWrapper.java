/*
 * Holds a reply whose payload carries one grant token string; getData returns null before setData
 * runs, and the token stays null until its own setter runs.
 */
package com.obdavex.app.wqhouse.model.entity;

public class GrantTokenEntityWrapper extends EntityWrapper {

    private GrantTokenEntity data;

    public GrantTokenEntity getData() {
        return data;
    }

    public void setData(GrantTokenEntity data) {
        this.data = data;
    }

    public static class GrantTokenEntity {

        private String grant_token;

        public String getGrant_token() {
            return grant_token;
        }

        public void setGrant_token(String grant_token) {
            this.grant_token = grant_token;
        }
    }
}
