/*
 * Models a response whose data part reports a wallet outcome: an overall result flag, a wallet
 * code and message, whether binding a bank card succeeded and whether it was the first bind. Every
 * value is stored and returned without checks.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class GetWalletStatusEntityWrapper extends EntityWrapper implements Serializable {

    private GetWalletStatusEntity data;

    public GetWalletStatusEntity getData() {
        return data;
    }

    public void setData(GetWalletStatusEntity data) {
        this.data = data;
    }

    public static class GetWalletStatusEntity implements Serializable {
        private boolean result;
        /**
         * wallet_code is an int that reads 0 when unset, and wallet_msg is separate text; nothing
         * here ties a message to a code.
         */
        private int wallet_code;
        private String wallet_msg;
        /**
         * Its accessors use the camel-case name BindBankCardResult, while every other field keeps
         * its underscored name, so code looking for isBind_bank_card_result will not find it.
         */
        private boolean bind_bank_card_result;
        private boolean first_bind_card;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getWallet_code() {
            return wallet_code;
        }

        public void setWallet_code(int wallet_code) {
            this.wallet_code = wallet_code;
        }

        public String getWallet_msg() {
            return wallet_msg;
        }

        public void setWallet_msg(String wallet_msg) {
            this.wallet_msg = wallet_msg;
        }

        public boolean isBindBankCardResult() {
            return bind_bank_card_result;
        }

        public void setBindBankCardResult(boolean bind_bank_card_result) {
            this.bind_bank_card_result = bind_bank_card_result;
        }

        public boolean isFirst_bind_card() {
            return first_bind_card;
        }

        public void setFirst_bind_card(boolean first_bind_card) {
            this.first_bind_card = first_bind_card;
        }
    }
}
