/*
 * Wraps a single userSign string in the EntityWrapper envelope; both data and userSign are null
 * until set, and the string's content is never checked.
 */
package com.obdavex.app.wqhouse.model.entity;

public class TIMUserSigEntityWrapper extends EntityWrapper {

    private TIMUserSigEntity data;

    public TIMUserSigEntity getData() {
        return data;
    }

    public void setData(TIMUserSigEntity data) {
        this.data = data;
    }

    public static class TIMUserSigEntity {

        private String userSign;

        public String getUserSign() {
            return userSign;
        }

        public void setUserSign(String userSign) {
            this.userSign = userSign;
        }
    }
}
