/*
 * Carries wallet status in data: an open result, the wallet home-page URL and whether a bank card
 * is bound. Both classes implement Serializable, so a wrapper and its nested data can go through
 * Java serialization together.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class IsOpenWalletEntityWrapper extends EntityWrapper implements Serializable {
    private IsOpenWalletEntity data;

    public IsOpenWalletEntity getData() {
        return data;
    }

    public void setData(IsOpenWalletEntity data) {
        this.data = data;
    }

    /**
     * Must stay Serializable. Serializing a wrapper whose non-null data is not Serializable throws
     * NotSerializableException.
     */
    public static class IsOpenWalletEntity implements Serializable {
        /**
         * result and bind_bank_card_result are primitives, so both read false when never set.
         * Callers cannot tell that apart from a real false.
         */
        private boolean result;
        private String wallet_home_url;//":"钱包首页H5",
        private boolean bind_bank_card_result;//":"是否绑定银行卡"

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public String getWallet_home_url() {
            return wallet_home_url;
        }

        public void setWallet_home_url(String wallet_home_url) {
            this.wallet_home_url = wallet_home_url;
        }

        public boolean isBind_bank_card_result() {
            return bind_bank_card_result;
        }

        public void setBind_bank_card_result(boolean bind_bank_card_result) {
            this.bind_bank_card_result = bind_bank_card_result;
        }
    }

}
