/*
 * Holds a reply whose payload is one nested object carrying a single wallet home URL string;
 * getData returns null until setData runs.
 */
package com.obdavex.app.wqhouse.model.entity;

public class GetWalletUrlEntityWrapper extends EntityWrapper {

    private GetWalletUrlEntity data;

    public GetWalletUrlEntity getData() {
        return data;
    }

    public void setData(GetWalletUrlEntity data) {
        this.data = data;
    }

    /**
     * The URL field starts null and stays null until its setter runs, so callers opening it need a
     * null check.
     */
    public static class GetWalletUrlEntity {

        private String wallet_home_url;

        public String getWallet_home_url() {
            return wallet_home_url;
        }

        public void setWallet_home_url(String wallet_home_url) {
            this.wallet_home_url = wallet_home_url;
        }
    }
}
