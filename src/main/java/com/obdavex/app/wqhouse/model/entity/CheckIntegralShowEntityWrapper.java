/*
 * Wraps one int is_show value in a data object on top of EntityWrapper. is_show reads 0 until set,
 * and data stays null until setData runs, so getData() needs a null check first.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class CheckIntegralShowEntityWrapper extends EntityWrapper {
    private CheckIntegralShowEntity data;

    public CheckIntegralShowEntity getData() {
        return data;
    }

    public void setData(CheckIntegralShowEntity data) {
        this.data = data;
    }

    public static class CheckIntegralShowEntity implements Serializable {
        private int is_show;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }
    }
}
