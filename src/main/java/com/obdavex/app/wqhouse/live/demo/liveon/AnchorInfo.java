/*
 * Plain field holder; LiveEngineImpl keys remote views by its userId.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

/**
 * 房间内的一位主播：用户id、昵称、头像与其推流地址。
 */
public class AnchorInfo {
    public String userId;
    public String userName;
    public String userAvatar;
    public String streamUrl;
}
