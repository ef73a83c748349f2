/*
 * Models a response whose data part is one protocol record: a title, extended content, a protocol
 * URL, a local path, an image list and fields recording creation, update and deletion. The wrapper
 * and the record both implement Serializable, and serializing the wrapper also serializes the
 * record, so any field added to the record needs a serializable type. Every accessor reads or
 * writes its field directly, with no checks or conversion.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class GetBrokerProtocolEntityWrapper extends EntityWrapper implements Serializable {

    private GetBrokerProtocolEntity data;

    public GetBrokerProtocolEntity getData() {
        return data;
    }

    public void setData(GetBrokerProtocolEntity data) {
        this.data = data;
    }

    public static class GetBrokerProtocolEntity implements Serializable {
        private String protocol_title;
        private String protocol_extend_content;
        private int id;
        private String protocol_url;
        /**
         * Nothing in this class fills local_path from protocol_url or the other way round, so the
         * two must be set separately.
         */
        private String local_path;
        /**
         * Creation and update times are kept as strings, so no date parsing or time-zone handling
         * happens here.
         */
        private String create_time;
        private int create_user_id;
        private int update_user_id;
        private String update_time;
        /**
         * is_deleted is an int rather than a boolean, so a value that was never set and an
         * explicit 0 read back the same.
         */
        private int is_deleted;
        /**
         * images_list is a single String, not a list, so splitting it into separate items is left
         * to the caller.
         */
        private String images_list;

        public String getProtocol_title() {
            return protocol_title;
        }

        public void setProtocol_title(String protocol_title) {
            this.protocol_title = protocol_title;
        }

        public String getProtocol_extend_content() {
            return protocol_extend_content;
        }

        public void setProtocol_extend_content(String protocol_extend_content) {
            this.protocol_extend_content = protocol_extend_content;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getProtocol_url() {
            return protocol_url;
        }

        public void setProtocol_url(String protocol_url) {
            this.protocol_url = protocol_url;
        }

        public String getLocal_path() {
            return local_path;
        }

        public void setLocal_path(String local_path) {
            this.local_path = local_path;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getCreate_user_id() {
            return create_user_id;
        }

        public void setCreate_user_id(int create_user_id) {
            this.create_user_id = create_user_id;
        }

        public int getUpdate_user_id() {
            return update_user_id;
        }

        public void setUpdate_user_id(int update_user_id) {
            this.update_user_id = update_user_id;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public int getIs_deleted() {
            return is_deleted;
        }

        public void setIs_deleted(int is_deleted) {
            this.is_deleted = is_deleted;
        }

        public String getImages_list() {
            return images_list;
        }

        public void setImages_list(String images_list) {
            this.images_list = images_list;
        }
    }
}
