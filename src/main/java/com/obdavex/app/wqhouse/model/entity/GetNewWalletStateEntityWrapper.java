/*
 * Models a response whose data part describes wallet and real-name state. It holds flags for
 * reporting and for whether a real-name check is needed, the real-name status, open and bound-card
 * flags for the old and new wallets, is_open_wx_wallet, and a declaration text with its H5 link.
 * Every flag is an int rather than a boolean. Both classes are Serializable, so any field added
 * needs a serializable type.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class GetNewWalletStateEntityWrapper extends EntityWrapper implements Serializable {

    private GetNewWalletStateEntity data;

    public GetNewWalletStateEntity getData() {
        return data;
    }

    public void setData(GetNewWalletStateEntity data) {
        this.data = data;
    }

    public static class GetNewWalletStateEntity implements Serializable {
        /**
         * is_report and is_need_real are ints, so 0 stands for both unset and an explicit 0.
         */
        private int is_report;
        private int is_need_real;
        /**
         * realname_status is the only field here that starts at -1 instead of 0, so a status that
         * was never set can be told apart from one set to 0; the other int flags cannot make that
         * distinction.
         */
        private int realname_status = -1;
        private String real_name_auth_doc_link; //实名认证声明H5跳转地址
        private String real_name_declare; //实名认证声明字段内容
        /**
         * The wallet flags are independent ints, and nothing here keeps them consistent with one
         * another. For example, is_new_wallet_bindcard can be 1 while is_open_new_wallet is 0.
         */
        private int is_new_wallet_bindcard;
        private int is_old_wallet_bindcard;
        private int is_open_new_wallet;
        private int is_open_wx_wallet;

        public int getIs_open_wx_wallet() {
            return is_open_wx_wallet;
        }

        public void setIs_open_wx_wallet(int is_open_wx_wallet) {
            this.is_open_wx_wallet = is_open_wx_wallet;
        }

        public int getIs_open_new_wallet() {
            return is_open_new_wallet;
        }

        public void setIs_open_new_wallet(int is_open_new_wallet) {
            this.is_open_new_wallet = is_open_new_wallet;
        }

        public int getIs_new_wallet_bindcard() {
            return is_new_wallet_bindcard;
        }

        public void setIs_new_wallet_bindcard(int is_new_wallet_bindcard) {
            this.is_new_wallet_bindcard = is_new_wallet_bindcard;
        }

        public int getIs_old_wallet_bindcard() {
            return is_old_wallet_bindcard;
        }

        public void setIs_old_wallet_bindcard(int is_old_wallet_bindcard) {
            this.is_old_wallet_bindcard = is_old_wallet_bindcard;
        }

        public int getIs_report() {
            return is_report;
        }

        public void setIs_report(int is_report) {
            this.is_report = is_report;
        }

        public int getIs_need_real() {
            return is_need_real;
        }

        public void setIs_need_real(int is_need_real) {
            this.is_need_real = is_need_real;
        }

        public int getRealname_status() {
            return realname_status;
        }

        public void setRealname_status(int realname_status) {
            this.realname_status = realname_status;
        }

        public String getReal_name_auth_doc_link() {
            return real_name_auth_doc_link;
        }

        public void setReal_name_auth_doc_link(String real_name_auth_doc_link) {
            this.real_name_auth_doc_link = real_name_auth_doc_link;
        }

        public String getReal_name_declare() {
            return real_name_declare;
        }

        public void setReal_name_declare(String real_name_declare) {
            this.real_name_declare = real_name_declare;
        }
    }
}
