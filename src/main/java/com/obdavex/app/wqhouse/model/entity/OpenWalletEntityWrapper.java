/*
 * Holds a response whose data part carries a single url string, reached as
 * getData().getPwd_set_url().
 */
package com.obdavex.app.wqhouse.model.entity;

public class OpenWalletEntityWrapper extends EntityWrapper {

    /**
     * Null until setData runs, so that chained call throws NullPointerException on a wrapper with
     * no data.
     */
    private OpenWalletEntity data;

    public OpenWalletEntity getData() {
        return data;
    }

    public void setData(OpenWalletEntity data) {
        this.data = data;
    }

    public static class OpenWalletEntity{


        /**
         * pwd_set_url : 钱包密码设置页面地址
         */

        private String pwd_set_url;

        public String getPwd_set_url() {
            return pwd_set_url;
        }

        public void setPwd_set_url(String pwd_set_url) {
            this.pwd_set_url = pwd_set_url;
        }
    }
}
