/*
 * Holds the data for a poster-sharing screen. One PosterShareEntity carries reward, wallet and
 * card counters, invitation texts and links, a mini-program code, and a list of SharePicListBean
 * entries. Each entry describes one shareable picture with its text, image, QR code and share
 * links. Every getter returns its field unchanged and every setter stores its argument with no
 * checks. Counts therefore default to 0, and the strings and the list default to null when never
 * set.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class PosterShareEntityWrapper extends EntityWrapper {

    private PosterShareEntity data;

    public PosterShareEntity getData() {
        return data;
    }

    public void setData(PosterShareEntity data) {
        this.data = data;
    }

    /**
     * reward_amount_local arrives already formatted with thousands separators and two decimals,
     * for example 10,000.00. It is kept as a String for display and cannot be parsed as a plain
     * number until the commas are removed.
     */
    public static class PosterShareEntity {

        /**
         * 奖励金额（格式：10,000.00）
         */
        private String reward_amount_local;

        /**
         * 是否显示佣金等级tab页
         */
        private String commission_level_tab_switch;

        /**
         * 已绑卡的用户数
         */
        private int bind_card_num;

        /**
         * 邀请引导页地址
         */
        private String invitation_guide_url;

        /**
         * 邀请引导文字
         */
        private String invited_broker_user_text;

        /**
         * 未开通钱包用户数
         */
        private int no_open_wallet_num;

        /**
         * 已开通钱包用户数
         */
        private int open_wallet_num;

        private String share_pic_title;
        private String user_name;
        /**
         * Null when never set; each element is one picture option, and the list keeps the order in
         * which it was set.
         */
        private List<SharePicListBean> share_pic_list;


        /**
         * 小程序码
         */
        private String mini_wx_code;


        public String getMini_wx_code() {
            return mini_wx_code;
        }

        public void setMini_wx_code(String mini_wx_code) {
            this.mini_wx_code = mini_wx_code;
        }

        public String getReward_amount_local() {
            return reward_amount_local;
        }

        public void setReward_amount_local(String reward_amount_local) {
            this.reward_amount_local = reward_amount_local;
        }

        /**
         * The tab switch is a String, not a boolean, so this class does not fix which text means
         * the tab is shown.
         */
        public String getCommission_level_tab_switch() {
            return commission_level_tab_switch;
        }

        public void setCommission_level_tab_switch(String commission_level_tab_switch) {
            this.commission_level_tab_switch = commission_level_tab_switch;
        }

        /**
         * The counts are ints, so an absent count reads as 0 and looks the same as a real zero.
         */
        public int getBind_card_num() {
            return bind_card_num;
        }

        public void setBind_card_num(int bind_card_num) {
            this.bind_card_num = bind_card_num;
        }

        public String getInvitation_guide_url() {
            return invitation_guide_url;
        }

        public void setInvitation_guide_url(String invitation_guide_url) {
            this.invitation_guide_url = invitation_guide_url;
        }

        public String getInvited_broker_user_text() {
            return invited_broker_user_text;
        }

        public void setInvited_broker_user_text(String invited_broker_user_text) {
            this.invited_broker_user_text = invited_broker_user_text;
        }

        /**
         * The no-wallet and open-wallet counts are independent ints; nothing here keeps them
         * consistent with each other or with bind_card_num.
         */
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

        public String getShare_pic_title() {
            return share_pic_title;
        }

        public void setShare_pic_title(String share_pic_title) {
            this.share_pic_title = share_pic_title;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        /**
         * Returns the stored list itself rather than a copy, so changes made by the caller show up
         * here.
         */
        public List<SharePicListBean> getShare_pic_list() {
            return share_pic_list;
        }

        public void setShare_pic_list(List<SharePicListBean> share_pic_list) {
            this.share_pic_list = share_pic_list;
        }

        /**
         * One picture option; id is an int, while type is a free string that this class never
         * validates.
         */
        public static class SharePicListBean {

            private int id;
            private String pic_share_content;
            private String pic_url;
            private String qrcode_url;
            private String share_url;
            private String type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getPic_share_content() {
                return pic_share_content;
            }

            public void setPic_share_content(String pic_share_content) {
                this.pic_share_content = pic_share_content;
            }

            public String getPic_url() {
                return pic_url;
            }

            public void setPic_url(String pic_url) {
                this.pic_url = pic_url;
            }

            public String getQrcode_url() {
                return qrcode_url;
            }

            public void setQrcode_url(String qrcode_url) {
                this.qrcode_url = qrcode_url;
            }

            public String getShare_url() {
                return share_url;
            }

            public void setShare_url(String share_url) {
                this.share_url = share_url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
