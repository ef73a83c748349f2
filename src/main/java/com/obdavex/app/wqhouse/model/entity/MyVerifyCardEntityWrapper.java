/*
 * Wraps one object holding two int totals and a list of card entries, each described by strings
 * for use time, title, card code, logo url and card box id.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class MyVerifyCardEntityWrapper extends EntityWrapper {
    private MyVerifyCardBean data;

    public MyVerifyCardBean getData() {
        return data;
    }

    public void setData(MyVerifyCardBean data) {
        this.data = data;
    }

    public static class MyVerifyCardBean implements Serializable {
        /**
         * cardtotal and ordertotal are ints that read 0 when not set; nothing here keeps cardtotal
         * equal to cardlist.size(), so cardlist may hold 3 entries while cardtotal reads 10.
         */
        private int cardtotal;
        private int ordertotal;
        /**
         * The list is returned without copying and is null when never set, which differs from an
         * empty list of zero cards.
         */
        private List<CardlistBean> cardlist;

        public int getCardtotal() {
            return cardtotal;
        }

        public void setCardtotal(int cardtotal) {
            this.cardtotal = cardtotal;
        }

        public int getOrdertotal() {
            return ordertotal;
        }

        public void setOrdertotal(int ordertotal) {
            this.ordertotal = ordertotal;
        }

        public List<CardlistBean> getCardlist() {
            return cardlist;
        }

        public void setCardlist(List<CardlistBean> cardlist) {
            this.cardlist = cardlist;
        }

        /**
         * use_time is a string, so sorting cards by it compares text, not time values, unless it
         * is parsed first.
         */
        public static class CardlistBean implements Serializable {
            private String use_time;
            private String title;
            private String card_code;
            private String logo_url;
            private String card_box_id;

            public String getUse_time() {
                return use_time;
            }

            public void setUse_time(String use_time) {
                this.use_time = use_time;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCard_code() {
                return card_code;
            }

            public void setCard_code(String card_code) {
                this.card_code = card_code;
            }

            public String getLogo_url() {
                return logo_url;
            }

            public void setLogo_url(String logo_url) {
                this.logo_url = logo_url;
            }

            public String getCard_box_id() {
                return card_box_id;
            }

            public void setCard_box_id(String card_box_id) {
                this.card_box_id = card_box_id;
            }
        }
    }
}
