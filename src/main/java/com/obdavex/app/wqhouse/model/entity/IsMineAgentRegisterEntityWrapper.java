/*
 * Keeps the agent record returned in data: name, phone, ID and a store-owner flag. Each value is
 * stored and returned unchanged by plain accessors.
 */
package com.obdavex.app.wqhouse.model.entity;

/**
 * 是否注册经纪人接口返回包装类
 */

public class IsMineAgentRegisterEntityWrapper extends EntityWrapper {
    /**
     * Null until setData is called, so callers must check it before reading the agent fields.
     */
    private IsMineAgentRegisterEntity data;

    public IsMineAgentRegisterEntity getData() {
        return data;
    }

    public void setData(IsMineAgentRegisterEntity data) {
        this.data = data;
    }

    public static class IsMineAgentRegisterEntity {
        private String broker_name;//":"经纪人姓名",
        private String broker_tel;//":"经纪人电话",
        private String broker_id;//":"经纪人ID",
        /**
         * A primitive boolean, so it reads false when never set. A missing value and an explicit
         * false look the same.
         */
        private boolean is_store_owner;//":"是否是店主"

        public String getBroker_name() {
            return broker_name;
        }

        public void setBroker_name(String broker_name) {
            this.broker_name = broker_name;
        }

        public String getBroker_tel() {
            return broker_tel;
        }

        public void setBroker_tel(String broker_tel) {
            this.broker_tel = broker_tel;
        }

        public String getBroker_id() {
            return broker_id;
        }

        public void setBroker_id(String broker_id) {
            this.broker_id = broker_id;
        }

        /**
         * Named isIs_store_owner because the boolean getter adds the is prefix to the field name
         * is_store_owner.
         */
        public boolean isIs_store_owner() {
            return is_store_owner;
        }

        public void setIs_store_owner(boolean is_store_owner) {
            this.is_store_owner = is_store_owner;
        }
    }
}
