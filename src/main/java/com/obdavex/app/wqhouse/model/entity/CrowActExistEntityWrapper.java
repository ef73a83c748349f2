/*
 * Carries one boolean in a nested entity under an EntityWrapper subclass; the field isExist has
 * the getter isIsExist and reads false until setIsExist is called.
 */
package com.obdavex.app.wqhouse.model.entity;

public class CrowActExistEntityWrapper extends EntityWrapper {

    private CrowActExistEntity data;

    public CrowActExistEntity getData() {
        return data;
    }

    public void setData(CrowActExistEntity data) {
        this.data = data;
    }

    public static class CrowActExistEntity {

        private boolean isExist;

        public boolean isIsExist() {
            return isExist;
        }

        public void setIsExist(boolean isExist) {
            this.isExist = isExist;
        }
    }
}
