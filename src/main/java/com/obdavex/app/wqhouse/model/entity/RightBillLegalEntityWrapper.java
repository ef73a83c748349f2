/*
 * Wraps one legal text string in RightBillLegalEntity; the wrapper adds only the data field to
 * EntityWrapper, and legal is stored and returned exactly as given.
 */
package com.obdavex.app.wqhouse.model.entity;

public class RightBillLegalEntityWrapper extends EntityWrapper {

    private RightBillLegalEntity data;

    public RightBillLegalEntity getData() {
        return data;
    }

    public void setData(RightBillLegalEntity data) {
        this.data = data;
    }

    public static class RightBillLegalEntity {

        private String legal;

        public String getLegal() {
            return legal;
        }

        public void setLegal(String legal) {
            this.legal = legal;
        }
    }
}
