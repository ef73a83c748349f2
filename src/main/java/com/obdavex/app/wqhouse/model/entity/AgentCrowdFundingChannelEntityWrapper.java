/*
 * Holds one record as the data of an EntityWrapper subclass: payment number, titles and a count,
 * the related CrowdFundingEntity under act, creation, payment and consume times, the holder's
 * name, mobile and credential fields, and a consume status. Every field is a string or that nested
 * object, stored and returned unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class AgentCrowdFundingChannelEntityWrapper extends EntityWrapper {
    private AgentCrowdFundingChannelEntity data;

    public AgentCrowdFundingChannelEntity getData() {
        return data;
    }

    public void setData(AgentCrowdFundingChannelEntity data) {
        this.data = data;
    }

    /**
     * No serialVersionUID is declared, so serialized forms depend on the exact field set of this
     * class.
     */
    public static class AgentCrowdFundingChannelEntity implements Serializable {
        private String pay_no;
        private String title;
        private String pro_name;
        /**
         * num is a string, so counts arrive as text and need parsing before arithmetic;
         * Integer.parseInt throws on null or non-numeric text.
         */
        private String num;
        /**
         * Its type comes from CrowdFundingEntityWrapper, so that class's fields travel with this
         * one; Java serialization of this entity needs CrowdFundingEntity to be serializable
         * whenever act is non-null.
         */
        private CrowdFundingEntityWrapper.CrowdFundingEntity act;
        /**
         * create_time, pay_time and consume_time are raw strings with no parsing or ordering
         * check, and any of them may be null independently of the others.
         */
        private String create_time;
        private String pay_time;
        private String name;
        private String mobile;
        /**
         * credential_type and credential_id are separate strings; nothing here keeps them
         * consistent, so code that sets one should set the other.
         */
        private String credential_type;
        private String credential_id;
        private String consume_time;
        private String consume_status;

        public String getPay_no() {
            return pay_no;
        }

        public void setPay_no(String pay_no) {
            this.pay_no = pay_no;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPro_name() {
            return pro_name;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public CrowdFundingEntityWrapper.CrowdFundingEntity getAct() {
            return act;
        }

        public void setAct(CrowdFundingEntityWrapper.CrowdFundingEntity act) {
            this.act = act;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCredential_type() {
            return credential_type;
        }

        public void setCredential_type(String credential_type) {
            this.credential_type = credential_type;
        }

        public String getCredential_id() {
            return credential_id;
        }

        public void setCredential_id(String credential_id) {
            this.credential_id = credential_id;
        }

        public String getConsume_time() {
            return consume_time;
        }

        public void setConsume_time(String consume_time) {
            this.consume_time = consume_time;
        }

        public String getConsume_status() {
            return consume_status;
        }

        public void setConsume_status(String consume_status) {
            this.consume_status = consume_status;
        }
    }
}
