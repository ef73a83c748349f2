/*
 * Wraps a single yes/no flag; the getter is named isIs_exist because the field is is_exist, and a
 * flag that was never set reads false.
 */
package com.obdavex.app.wqhouse.model.entity;

public class OverseaActExistEntityWrapper extends EntityWrapper {

    private OverseaActExistEntity data;

    public OverseaActExistEntity getData() {
        return data;
    }

    public void setData(OverseaActExistEntity data) {
        this.data = data;
    }

    public static class OverseaActExistEntity {

        private boolean is_exist;

        public boolean isIs_exist() {
            return is_exist;
        }

        public void setIs_exist(boolean is_exist) {
            this.is_exist = is_exist;
        }
    }
}
