/*
 * Carries four values, limit_num, num, ordernum and pay, as strings in a nested entity under an
 * EntityWrapper subclass, with plain getters and setters.
 */
package com.obdavex.app.wqhouse.model.entity;

public class CrowdFundingValuesEntityWrapper extends EntityWrapper {

    private CrowdFundingValuesEntity data;

    public CrowdFundingValuesEntity getData() {
        return data;
    }

    public void setData(CrowdFundingValuesEntity data) {
        this.data = data;
    }

    public static class CrowdFundingValuesEntity {

        /**
         * All four fields are Strings even where they look numeric, so arithmetic needs parsing
         * first: Integer.parseInt on "10" gives 10, and a null or non-numeric value throws
         * NumberFormatException.
         */
        private String limit_num;
        private String num;
        private String ordernum;
        private String pay;

        public String getLimit_num() {
            return limit_num;
        }

        public void setLimit_num(String limit_num) {
            this.limit_num = limit_num;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getOrdernum() {
            return ordernum;
        }

        public void setOrdernum(String ordernum) {
            this.ordernum = ordernum;
        }

        public String getPay() {
            return pay;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }
    }
}
