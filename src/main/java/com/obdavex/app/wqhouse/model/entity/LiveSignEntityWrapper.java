/*
 * Wraps a payload holding an int app id and a sign string under EntityWrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class LiveSignEntityWrapper extends EntityWrapper {
    private LiveSignEntity data;

    public LiveSignEntity getData() {
        return data;
    }

    public void setData(LiveSignEntity data) {
        this.data = data;
    }

    public static class LiveSignEntity implements Serializable {
        /**
         * Primitive int, so it reads 0 when unset, and an id above Integer.MAX_VALUE would not fit
         * this type.
         */
        private int sdkappid;
        private String sign;

        public int getSdkappid() {
            return sdkappid;
        }

        public void setSdkappid(int sdkappid) {
            this.sdkappid = sdkappid;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
