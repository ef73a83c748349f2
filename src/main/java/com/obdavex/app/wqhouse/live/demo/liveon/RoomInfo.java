package com.obdavex.app.wqhouse.live.demo.liveon;

/**
 * 直播间信息：房间号、标题、封面与房主id。
 */
public class RoomInfo {
    public String roomId;
    public String title;
    public String cover;
    public String hostId;
}
