/*
 * Carries a reply whose data holds the user, building, picture, room and call fields of a share
 * command. All identifiers are strings; only isBuild is a primitive int, so it reads 0 when the
 * reply omits it. The pics list holds PicModel objects, which must be Serializable for the wrapper
 * to serialize with a non-empty list.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class CreateShareWordCommandEntityWrapper extends EntityWrapper {
    private CreateShareWordCommandEntity data;

    public CreateShareWordCommandEntity getData() {
        return data;
    }

    public void setData(CreateShareWordCommandEntity data) {
        this.data = data;
    }

    public static class CreateShareWordCommandEntity implements Serializable {
        private String fromUserId;
        /**
         * pics is null, not empty, when the reply omits it, so iterate only after a null check.
         */
        private List<PicModel> pics;
        private String buildingName;
        private String buildId;
        private String toUserId;
        private String toUserIcon;
        private String toUserName;
        /**
         * isBuild is an int flag rather than a boolean; an absent key leaves 0, so 0 cannot tell a
         * missing value from an explicit 0.
         */
        private int isBuild;
        /**
         * roomId and callId are plain strings with no check that either is set, and both are null
         * when absent.
         */
        private String roomId;
        private String callId;

        public String getFromUserId() {
            return fromUserId;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public List<PicModel> getPics() {
            return pics;
        }

        public void setPics(List<PicModel> pics) {
            this.pics = pics;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public void setBuildingName(String buildingName) {
            this.buildingName = buildingName;
        }

        public String getBuildId() {
            return buildId;
        }

        public void setBuildId(String buildId) {
            this.buildId = buildId;
        }

        public String getToUserId() {
            return toUserId;
        }

        public void setToUserId(String toUserId) {
            this.toUserId = toUserId;
        }

        public String getToUserIcon() {
            return toUserIcon;
        }

        public void setToUserIcon(String toUserIcon) {
            this.toUserIcon = toUserIcon;
        }

        public String getToUserName() {
            return toUserName;
        }

        public void setToUserName(String toUserName) {
            this.toUserName = toUserName;
        }

        public int getIsBuild() {
            return isBuild;
        }

        public void setIsBuild(int isBuild) {
            this.isBuild = isBuild;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getCallId() {
            return callId;
        }

        public void setCallId(String callId) {
            this.callId = callId;
        }
    }
}
