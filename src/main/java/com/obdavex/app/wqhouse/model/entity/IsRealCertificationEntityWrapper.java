/*
 * Carries an agent's identity-verification record in data: name, ID-card number, phone and a
 * numeric status. Outer and nested classes both implement Serializable, so they can be written out
 * together.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class IsRealCertificationEntityWrapper extends EntityWrapper implements Serializable {
    private IsRealCertificationEntity data;

    public IsRealCertificationEntity getData() {
        return data;
    }

    public void setData(IsRealCertificationEntity data) {
        this.data = data;
    }

    /**
     * Serializable for the same reason as the wrapper. Serializing a wrapper whose non-null data
     * is not Serializable throws NotSerializableException.
     */
    public static class IsRealCertificationEntity implements Serializable {
        /**
         * broker_name : 经纪人姓名 "broker_name"
         * broker_idcard : 经纪人身份证 "broker_idcard"
         * broker_phone : 经纪人手机号 "broker_phone"
         * status : 身份认证状态 "status"
         */


        private String broker_name;
        private String broker_idcard;
        private String broker_phone;
        /**
         * An int, so it is 0 when never set. This class does not say whether 0 is also a real
         * status code, so 0 cannot be read as unset with certainty.
         */
        private int status;

        public String getBroker_name() {
            return broker_name;
        }

        public void setBroker_name(String broker_name) {
            this.broker_name = broker_name;
        }

        public String getBroker_idcard() {
            return broker_idcard;
        }

        public void setBroker_idcard(String broker_idcard) {
            this.broker_idcard = broker_idcard;
        }

        public String getBroker_phone() {
            return broker_phone;
        }

        public void setBroker_phone(String broker_phone) {
            this.broker_phone = broker_phone;
        }

        /**
         * The accessors are named getStatusX and setStatusX although the field is status. Code
         * must call these names, and anything that finds properties by getter name sees statusX.
         */
        public int getStatusX() {
            return status;
        }

        public void setStatusX(int status) {
            this.status = status;
        }
    }
}
