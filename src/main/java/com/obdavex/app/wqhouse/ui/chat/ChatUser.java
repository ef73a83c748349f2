package com.obdavex.app.wqhouse.ui.chat;

import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ChatUser implements Serializable {

    private String avatarName;//经纪人信息
    private String userName;//客户信息
    private String avatarImg;//经纪人图像信息
    private String userImg;//客户图像信息
    private String banner_type;//banner类型
    private String banner_param;//banner参数
    private String userPhone;//客户电话
    private String avatarPhone;//经纪人电话
    private String avatarId = "";//经纪人id
    private String userId = "";//客户id

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarImg() {
        return avatarImg;
    }

    public void setAvatarImg(String avatarImg) {
        this.avatarImg = avatarImg;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(String banner_type) {
        this.banner_type = banner_type;
    }

    public String getBanner_param() {
        return banner_param;
    }

    public void setBanner_param(String banner_param) {
        this.banner_param = banner_param;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getAvatarPhone() {
        return avatarPhone;
    }

    public void setAvatarPhone(String avatarPhone) {
        this.avatarPhone = avatarPhone;
    }

    public String getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(String avatarId) {
        this.avatarId = avatarId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    private static String toStr(Object o) {
        return o == null ? "" : "" + o;
    }

    public static ChatUser resetCharUser(ChatUser c, Map<String, Object> user, EMMessage message) {
        if (user == null) {
            user = new HashMap<>();
        }
        if (c == null) {
            c = new ChatUser();
        }
        c.setAvatarName((String) user.get("avatarName"));
        if (TextUtils.isEmpty(c.getAvatarName())) {
            c.setAvatarName(EaseChatHelper.getInstance().getUserId().equals(message.getFrom()) ? message.getTo() : message.getFrom());
            c.setAvatarId(EaseChatHelper.getInstance().getUserId().equals(message.getFrom()) ? message.getTo() : message.getFrom());
            c.setAvatarImg("");
            c.setAvatarPhone("");
            c.setUserName(EaseChatHelper.getInstance().getUserId().equals(message.getFrom()) ? message.getFrom() : message.getTo());
            c.setUserId(EaseChatHelper.getInstance().getUserId().equals(message.getFrom()) ? message.getFrom() : message.getTo());
            c.setUserImg("");
            c.setUserPhone("");
            c.setBanner_type("");
            c.setBanner_param("");
        } else {
            c.setAvatarName(toStr(user.get("avatarName")));
            c.setAvatarImg(toStr(user.get("avatarImg")));
            c.setAvatarPhone(toStr(user.get("avatarPhone")));
            c.setAvatarId(toStr(user.get("avatarId")));
            c.setUserId(toStr(user.get("userId")));
            c.setUserName(toStr(user.get("userName")));
            c.setUserImg(toStr(user.get("userImg")));
            c.setUserPhone(toStr(user.get("userPhone")));
            c.setBanner_type(toStr(user.get("banner_type")));
            c.setBanner_param(toStr(user.get("banner_param")));
        }
        if (TextUtils.isEmpty(c.getAvatarId())) c.setAvatarId(c.getAvatarName());
        if (TextUtils.isEmpty(c.getUserId())) c.setUserId(c.getUserName());
        if (EaseChatHelper.getInstance().getUserId().equals(c.getAvatarId())) {
            c = changeCharUser(c);
        }
        return c;
    }

    public static ChatUser changeCharUser(ChatUser c) {
        ChatUser cs = new ChatUser();
        cs.setUserName(c.getAvatarName());
        cs.setUserImg(c.getAvatarImg());
        cs.setUserPhone(c.getAvatarPhone());
        cs.setUserId(c.getAvatarId());
        cs.setAvatarId(c.getUserId());
        cs.setAvatarName(c.getUserName());
        cs.setAvatarImg(c.getUserImg());
        cs.setAvatarPhone(c.getUserPhone());
        cs.setBanner_param(c.getBanner_param());
        cs.setBanner_type(c.getBanner_type());
        return cs;
    }

    @Override
    public String toString() {
        String chatUser = "{";
        chatUser += "\"avatarName\":\"" + avatarName + "\"";
        chatUser += ",";
        chatUser += "\"userName\":\"" + userName + "\"";
        chatUser += ",";
        chatUser += "\"avatarImg\":\"" + avatarImg + "\"";
        chatUser += ",";
        chatUser += "\"userImg\":\"" + userImg + "\"";
        chatUser += ",";
        chatUser += "\"banner_type\":\"" + banner_type + "\"";
        chatUser += ",";
        chatUser += "\"banner_param\":\"" + banner_param + "\"";
        chatUser += ",";
        chatUser += "\"userId\":\"" + userId + "\"";
        chatUser += ",";
        chatUser += "\"avatarId\":\"" + avatarId + "\"";
        chatUser += ",";
        chatUser += "\"userPhone\":\"" + userPhone + "\"";
        chatUser += ",";
        chatUser += "\"avatarPhone\":\"" + avatarPhone + "\"";
        chatUser += "}";
        return chatUser;
    }


}
