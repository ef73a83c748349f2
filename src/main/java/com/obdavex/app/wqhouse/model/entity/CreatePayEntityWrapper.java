/*
 * Holds one string, sign_data, inside a nested entity on an EntityWrapper subclass; it is stored
 * and returned unchanged, with no check of its content.
 */
package com.obdavex.app.wqhouse.model.entity;

public class CreatePayEntityWrapper extends EntityWrapper {

    private CreatePayEntity data;

    public CreatePayEntity getData() {
        return data;
    }

    public void setData(CreatePayEntity data) {
        this.data = data;
    }

    public static class CreatePayEntity {
        private String sign_data;

        public String getSign_data() {
            return sign_data;
        }

        public void setSign_data(String sign_data) {
            this.sign_data = sign_data;
        }
    }
}
