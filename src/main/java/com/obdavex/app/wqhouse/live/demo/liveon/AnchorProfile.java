/*
 * Plain mutable holder with public fields and no behaviour or validation.
 */
package com.obdavex.app.wqhouse.live.demo.liveon;

/**
 * 主播资料卡：用户id、昵称与头像。
 */
public class AnchorProfile {
    public String userId;
    public String nickname;
    public String avatar;
}
