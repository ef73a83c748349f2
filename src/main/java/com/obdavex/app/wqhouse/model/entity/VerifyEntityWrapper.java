/*
 * Wraps a single int, consume_status, in the EntityWrapper envelope under data; the nested
 * VideoTalkPushByIdEntity holds only that value.
 */
package com.obdavex.app.wqhouse.model.entity;

public class VerifyEntityWrapper extends EntityWrapper {

    private VideoTalkPushByIdEntity data;

    public VideoTalkPushByIdEntity getData() {
        return data;
    }

    public void setData(VideoTalkPushByIdEntity data) {
        this.data = data;
    }

    public static class VideoTalkPushByIdEntity {

        /**
         * Defaults to 0 when never set, so a 0 cannot be told apart from a missing status.
         */
        private int consume_status;

        public int getConsume_status() {
            return consume_status;
        }

        public void setConsume_status(int consume_status) {
            this.consume_status = consume_status;
        }
    }
}
