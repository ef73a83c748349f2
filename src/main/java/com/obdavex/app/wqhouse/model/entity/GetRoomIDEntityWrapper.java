/*
 * Models a response whose data part holds a single roomno string. Both getData and getRoomno can
 * return null, so callers need two null checks.
 */
package com.obdavex.app.wqhouse.model.entity;

public class GetRoomIDEntityWrapper extends EntityWrapper {

    private GetRoomIDEntity data;

    public GetRoomIDEntity getData() {
        return data;
    }

    public void setData(GetRoomIDEntity data) {
        this.data = data;
    }

    public static class GetRoomIDEntity {
        private String roomno;

        public String getRoomno() {
            return roomno;
        }

        public void setRoomno(String roomno) {
            this.roomno = roomno;
        }
    }
}
