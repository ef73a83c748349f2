/*
 * Carries a reply whose data is a single object with one string, code_value, while code, message
 * and isSuccess come from EntityWrapper; getData returns null if the reply holds no data object.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class CommonConfigByGroupAndCodeEntityWrapper extends EntityWrapper {
    private CommonConfigByGroupAndCodeEntity data;

    public CommonConfigByGroupAndCodeEntity getData() {
        return data;
    }

    public void setData(CommonConfigByGroupAndCodeEntity data) {
        this.data = data;
    }

    /**
     * Serializable because the wrapper is, and Java serialization of a wrapper whose data object
     * is not Serializable would throw NotSerializableException.
     */
    public static class CommonConfigByGroupAndCodeEntity implements Serializable {
        private String code_value;

        public String getCode_value() {
            return code_value;
        }

        public void setCode_value(String code_value) {
            this.code_value = code_value;
        }
    }
}
