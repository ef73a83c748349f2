/*
 * Same shape as the integral check wrapper but a distinct type: a data object holding one int
 * is_show, which is 0 until set, reached through getData(), which returns null until setData runs.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class CheckMyBillBtnEntityWrapper extends EntityWrapper {
    private CheckMyBillBtnEntity data;

    public CheckMyBillBtnEntity getData() {
        return data;
    }

    public void setData(CheckMyBillBtnEntity data) {
        this.data = data;
    }

    public static class CheckMyBillBtnEntity implements Serializable {
        private int is_show;

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }
    }
}
