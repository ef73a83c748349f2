/*
 * Bundles the parameters for one live session (app, building, house type, room, signature, users,
 * caller and save time) in public fields that are read and written directly, without accessors.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class LiveParamEntity implements Serializable {

    public boolean isBuildType=false;

    public int appId;
    public String buildingId;
    public boolean buildingIsPre;
    public String buildingName;
    public String houseTypeId;
    public int roomId;
    public String sign;
    public String userId;
    public String invate_user_id;
    public long saveTime;
    public String callId;
    public String fromUserId;
    public String fromUserName;
    public String fromUserIcon;
}
