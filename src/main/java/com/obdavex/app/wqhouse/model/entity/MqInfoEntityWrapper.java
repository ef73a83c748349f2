/*
 * Carries message-queue connection details in data: server address, account, password and an
 * expiry value. Each is stored and returned unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

public class MqInfoEntityWrapper extends EntityWrapper {
    /**
     * Null until setData is called, so callers need a null check before using the connection
     * fields.
     */
    private MqInfoEntity data;

    public MqInfoEntity getData() {
        return data;
    }

    public void setData(MqInfoEntity data) {
        this.data = data;
    }

    public static class MqInfoEntity {
        /*"mqip": "mq服务地址。",
        "account": "mq账号，用于连接mq服务。（本接口返回的account表示IM消息系统的用户ID）",
                "password": "mq密码，用于连接mq服务。"*/
        private int expiretime;
        private String mqip;
        private String account;
        private String password;

        public int getExpiretime() {
            return expiretime;
        }

        public void setExpiretime(int expiretime) {
            this.expiretime = expiretime;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getMqip() {
            return mqip;
        }

        public void setMqip(String mqip) {
            this.mqip = mqip;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
