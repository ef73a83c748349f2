package com.obdavex.app.wqhouse.live.demo.liveon;

/**
 * 登录直播SDK的身份：应用id、用户id、签名、昵称与头像。
 */
public class LoginInfo {
    public long sdkAppId;
    public String userId;
    public String userSig;
    public String userName;
    public String userAvatar;
}
