/*
 * Holds a reply whose payload pairs an integer gift activity id with a URL string; both the
 * wrapper and the nested object store whatever they are given, with no checks.
 */
package com.obdavex.app.wqhouse.model.entity;

public class GiftCardAndRedirect2UrlEntityWrapper extends EntityWrapper {

    private GiftCardAndRedirect2UrlEntity data;

    public GiftCardAndRedirect2UrlEntity getData() {
        return data;
    }

    public void setData(GiftCardAndRedirect2UrlEntity data) {
        this.data = data;
    }

    public static class GiftCardAndRedirect2UrlEntity {

        /**
         * An unset id reads as 0, so a real id of zero cannot be told apart from a missing one
         * here.
         */
        private int gift_activity_id;
        private String url;

        public int getGift_activity_id() {
            return gift_activity_id;
        }

        public void setGift_activity_id(int gift_activity_id) {
            this.gift_activity_id = gift_activity_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
