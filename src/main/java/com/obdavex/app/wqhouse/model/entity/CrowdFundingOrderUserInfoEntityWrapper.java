/*
 * Holds name, mobile, credential_type, credential_id and award_agree as five strings in a nested
 * entity, reached through the data field of an EntityWrapper subclass; each value passes through
 * its getter and setter unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

public class CrowdFundingOrderUserInfoEntityWrapper extends EntityWrapper {



    private CrowdFundingOrderUserInfoEntity data;

    public CrowdFundingOrderUserInfoEntity getData() {
        return data;
    }

    public void setData(CrowdFundingOrderUserInfoEntity data) {
        this.data = data;
    }

    public static class CrowdFundingOrderUserInfoEntity {

        private String name;
        /**
         * mobile is kept as a String, so leading zeros or a plus sign are preserved; no format
         * check happens here.
         */
        private String mobile;
        /**
         * credential_type is text rather than an enum, so any value is accepted and compared as a
         * string.
         */
        private String credential_type;
        private String credential_id;
        /**
         * award_agree is a String rather than a boolean, so it holds whatever text was set, or
         * null if it was never set.
         */
        private String award_agree;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCredential_type() {
            return credential_type;
        }

        public void setCredential_type(String credential_type) {
            this.credential_type = credential_type;
        }

        public String getCredential_id() {
            return credential_id;
        }

        public void setCredential_id(String credential_id) {
            this.credential_id = credential_id;
        }

        public String getAward_agree() {
            return award_agree;
        }

        public void setAward_agree(String award_agree) {
            this.award_agree = award_agree;
        }
    }
}
