/*
 * Wraps a single int status as the data of an EntityWrapper subclass.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class AttentionEntityWrapper extends EntityWrapper {
    private AttentionEntity data;

    public AttentionEntity getData() {
        return data;
    }

    public void setData(AttentionEntity data) {
        this.data = data;
    }

    public static class AttentionEntity implements Serializable {
        /**
         * Primitive int, so an unset status reads 0 and matches an explicit 0.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
