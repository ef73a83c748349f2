/*
 * Models a response whose data part is a list of link records, each with an id, an outer link,
 * name and key, a type, an environment type, a status, a description and a level text. Every
 * field, id and status included, is a String, so comparisons on them are text comparisons and need
 * equals rather than ==. The list is stored and returned as the same reference, so changes a
 * caller makes to the returned list are seen through this wrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class GetH5UrlEntityWrapper extends EntityWrapper {

    /**
     * Null when no list was set, so callers must handle null separately from an empty list.
     */
    private List<GetH5UrlEntity> data;

    public List<GetH5UrlEntity> getData() {
        return data;
    }

    public void setData(List<GetH5UrlEntity> data) {
        this.data = data;
    }

    public static class GetH5UrlEntity {
        private String id;
        private String outer_link;
        private String outer_name;
        private String type;
        private String environment_type;
        private String description;
        /**
         * outer_key sits beside outer_link, so a caller can find a link by its key by scanning the
         * list; the class itself offers no lookup.
         */
        private String outer_key;
        private String status;
        private String level_val_desc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOuter_link() {
            return outer_link;
        }

        public void setOuter_link(String outer_link) {
            this.outer_link = outer_link;
        }

        public String getOuter_name() {
            return outer_name;
        }

        public void setOuter_name(String outer_name) {
            this.outer_name = outer_name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getEnvironment_type() {
            return environment_type;
        }

        public void setEnvironment_type(String environment_type) {
            this.environment_type = environment_type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getOuter_key() {
            return outer_key;
        }

        public void setOuter_key(String outer_key) {
            this.outer_key = outer_key;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getLevel_val_desc() {
            return level_val_desc;
        }

        public void setLevel_val_desc(String level_val_desc) {
            this.level_val_desc = level_val_desc;
        }
    }
}
