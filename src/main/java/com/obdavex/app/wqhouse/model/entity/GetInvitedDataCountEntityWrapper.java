/*
 * Models a response whose data part holds invitation counts: how many have opened a wallet and how
 * many have not, a bind-card count, a reward amount and commission level texts. The wallet counts
 * are ints, the reward amount and the commission switch are strings, and the bind-card count is a
 * bare Object.
 */
package com.obdavex.app.wqhouse.model.entity;

public class GetInvitedDataCountEntityWrapper extends EntityWrapper {

    private GetInvitedDataCountEntity data;

    public GetInvitedDataCountEntity getData() {
        return data;
    }

    public void setData(GetInvitedDataCountEntity data) {
        this.data = data;
    }

    public static class GetInvitedDataCountEntity {
        private int no_open_wallet_num;
        private int open_wallet_num;
        /**
         * commission_level_tab_switch is a String, so any on or off test on it is a text
         * comparison made by the caller.
         */
        private String commission_level_tab_switch;
        private String commission_level_desc;
        /**
         * Starts as the text 0.0, so before anything sets it the getter returns that string rather
         * than null. A later set with null does replace it, so code that displays it should still
         * handle null.
         */
        private String reward_amount_local = "0.0";

        /**
         * Typed Object, so whatever was stored comes back unchanged and may be a number, a string
         * or null; check its runtime type before using it as a count.
         */
        private Object bind_card_num;

        public String getCommission_level_desc() {
            return commission_level_desc;
        }

        public void setCommission_level_desc(String commission_level_desc) {
            this.commission_level_desc = commission_level_desc;
        }

        public String getCommission_level_tab_switch() {
            return commission_level_tab_switch;
        }

        public void setCommission_level_tab_switch(String commission_level_tab_switch) {
            this.commission_level_tab_switch = commission_level_tab_switch;
        }

        public String getReward_amount_local() {
            return reward_amount_local;
        }

        public void setReward_amount_local(String reward_amount_local) {
            this.reward_amount_local = reward_amount_local;
        }

        public int getNo_open_wallet_num() {
            return no_open_wallet_num;
        }

        public void setNo_open_wallet_num(int no_open_wallet_num) {
            this.no_open_wallet_num = no_open_wallet_num;
        }

        public int getOpen_wallet_num() {
            return open_wallet_num;
        }

        public void setOpen_wallet_num(int open_wallet_num) {
            this.open_wallet_num = open_wallet_num;
        }

        public Object getBind_card_num() {
            return bind_card_num;
        }

        public void setBind_card_num(Object bind_card_num) {
            this.bind_card_num = bind_card_num;
        }
    }
}
