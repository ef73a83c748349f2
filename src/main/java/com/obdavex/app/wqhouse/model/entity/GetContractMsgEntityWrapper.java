/*
 * Models a response whose data part describes a contract: agency contact, building, amount, start
 * and end dates, days to expiry, a status code, a paid flag and an H5 link. Only the H5 link is
 * transformed: its getter passes the stored value through SystemUtils.toAbsoluteUrl on every read,
 * while every other accessor returns its field as set. Both classes are Serializable, so any field
 * added to the entity needs a serializable type.
 */
package com.obdavex.app.wqhouse.model.entity;

import com.obdavex.app.wqhouse.util.SystemUtils;

import java.io.Serializable;

public class GetContractMsgEntityWrapper extends EntityWrapper implements Serializable{

    private GetContractMsgEntity data;

    public GetContractMsgEntity getData() {
        return data;
    }

    public void setData(GetContractMsgEntity data) {
        this.data = data;
    }

    public static class GetContractMsgEntity implements Serializable{
        private String agency_phone;
        private int contract_status;
        private String agency_name;
        private String building_name;
        private int expire_days;
        /**
         * amount is text, so it keeps whatever formatting it was given and must be parsed before
         * it can be used in arithmetic.
         */
        private String amount;
        private String end_date;
        private String h5_url;
        private String start_date;
        /**
         * A primitive boolean, so it reads false when never set, and unset cannot be told apart
         * from unpaid.
         */
        private boolean isPayed;

        /**
         * The value passed to setH5_url is stored raw and converted on each call here. A value
         * that is set and then read back can therefore differ, and the conversion runs again on
         * every read.
         */
        public String getH5_url() {
            return SystemUtils.toAbsoluteUrl(h5_url);
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAgency_name() {
            return agency_name;
        }

        public void setAgency_name(String agency_name) {
            this.agency_name = agency_name;
        }

        public String getAgency_phone() {
            return agency_phone;
        }

        public void setAgency_phone(String agency_phone) {
            this.agency_phone = agency_phone;
        }

        public int getContract_status() {
            return contract_status;
        }

        public void setContract_status(int contract_status) {
            this.contract_status = contract_status;
        }

        public int getExpire_days() {
            return expire_days;
        }

        public void setExpire_days(int expire_days) {
            this.expire_days = expire_days;
        }

        public boolean isIsPayed() {
            return isPayed;
        }

        public void setIsPayed(boolean isPayed) {
            this.isPayed = isPayed;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }
    }
}
