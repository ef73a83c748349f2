/*
 * Models a response whose data part has the current integral balance as an int and two URL
 * strings, one for the mall and one for the rules. The URLs are returned exactly as set, without
 * the SystemUtils.toAbsoluteUrl conversion that GetContractMsgEntity applies to its H5 link.
 */
package com.obdavex.app.wqhouse.model.entity;

public class GetMyIntegralEntityWrapper extends EntityWrapper {

    private GetMyIntegralEntity data;

    public GetMyIntegralEntity getData() {
        return data;
    }

    public void setData(GetMyIntegralEntity data) {
        this.data = data;
    }

    public static class GetMyIntegralEntity {
        private String jifen_mall_url;
        /**
         * present_balance reads 0 when unset, which looks the same as a real zero balance.
         */
        private int present_balance;
        private String integral_rule_url;

        public String getIntegral_rule_url() {
            return integral_rule_url;
        }

        public void setIntegral_rule_url(String integral_rule_url) {
            this.integral_rule_url = integral_rule_url;
        }

        public String getJifen_mall_url() {
            return jifen_mall_url;
        }

        public void setJifen_mall_url(String jifen_mall_url) {
            this.jifen_mall_url = jifen_mall_url;
        }

        public int getPresent_balance() {
            return present_balance;
        }

        public void setPresent_balance(int present_balance) {
            this.present_balance = present_balance;
        }
    }
}
