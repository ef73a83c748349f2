package com.obdavex.app.wqhouse.ui.home.mine.invatePosterShare;

/**
 * One poster card of the invite-poster carousel. Type "2" is the QR-code card, any other type the
 * picture poster. The share text is the card's tip and the mini-program code is its code image.
 */
public class PosterItem {
    private String userName;
    private String picUrl;
    private String title;
    private String tip;
    private String codeUrl;
    private String type;

    public String getUserName() {
        return userName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTip() {
        return tip;
    }

    public String getCodeUrl() {
        return codeUrl;
    }

    public String getType() {
        return type;
    }

    public static class PosterItemBuilder {
        private PosterItem item = new PosterItem();

        public PosterItemBuilder setUserName(String userName) {
            item.userName = userName;
            return this;
        }

        public PosterItemBuilder setPicUrl(String picUrl) {
            item.picUrl = picUrl;
            return this;
        }

        public PosterItemBuilder setContent(String content) {
            item.tip = content;
            return this;
        }

        public PosterItemBuilder setMiniWxCode(String miniWxCode) {
            item.codeUrl = miniWxCode;
            return this;
        }

        public PosterItemBuilder setType(String type) {
            item.type = type;
            return this;
        }

        public PosterItem build() {
            return item;
        }
    }
}
