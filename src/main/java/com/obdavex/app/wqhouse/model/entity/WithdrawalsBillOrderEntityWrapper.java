/*
 * Wraps one string, wallet_home_url, in the EntityWrapper envelope as data; both data and the URL
 * stay null until set.
 */
package com.obdavex.app.wqhouse.model.entity;

public class WithdrawalsBillOrderEntityWrapper extends EntityWrapper {

    private WithdrawalsBillOrderEntity data;

    public WithdrawalsBillOrderEntity getData() {
        return data;
    }

    public void setData(WithdrawalsBillOrderEntity data) {
        this.data = data;
    }

    public static class WithdrawalsBillOrderEntity {

        /**
         * Stored exactly as given, with no URL parsing or validation.
         */
        private String wallet_home_url;

        public String getWallet_home_url() {
            return wallet_home_url;
        }

        public void setWallet_home_url(String wallet_home_url) {
            this.wallet_home_url = wallet_home_url;
        }
    }
}
