/*
 * Serializable holder for a chat participant's details: the user's name, avatar image, avatar
 * phone, house id and two banner fields, each read and written through its own getter and setter.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class ChatUser implements Serializable {

    private String userName;

    private String avatarImg;

    private String houseId;

    private String banner_type;

    private String banner_param;

    private String avatarPhone;

    public String getAvatarPhone() {
        return this.avatarPhone;
    }

    public void setAvatarPhone(String avatarPhone) {
        this.avatarPhone = avatarPhone;
    }

    public String getBanner_param() {
        return this.banner_param;
    }

    public void setBanner_param(String paramString) {
        this.banner_param = paramString;
    }

    public String getBanner_type() {
        return this.banner_type;
    }

    public void setBanner_type(String bannertype) {
        this.banner_type = bannertype;
    }

    public String getHouseId() {
        return this.houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getUserName() {
        // Returns an empty string instead of null so callers can use the name directly; the other
        // getters except getAvatarImg return the stored value as is, which may be null.
        return userName == null ? "" : userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarImg() {
        return avatarImg == null ? "" : avatarImg;
    }

    public void setAvatarImg(String avatarImg) {
        this.avatarImg = avatarImg;
    }
}
