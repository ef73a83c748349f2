/*
 * Holds a list of ad entries as the data of an EntityWrapper subclass. Each AdEntity stores an
 * open type, link and id strings, share texts, a picture, a title and a share marker, all set and
 * returned unchanged with no defaults beyond Java's own.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class AdEntityWrapper extends EntityWrapper {
    /**
     * Null until setData; a missing list and an empty list are different states, so callers should
     * check for both before reading entries.
     */
    private List<AdEntity> data;

    public List<AdEntity> getData() {
        return data;
    }

    public void setData(List<AdEntity> data) {
        this.data = data;
    }

    /**
     * Serializable with no serialVersionUID, so the runtime-derived id changes whenever the set of
     * fields changes.
     */
    public static class AdEntity implements Serializable {
        /**
         * Primitive int: reads 0 if never set, so an unset open type can't be told apart from an
         * explicit 0.
         */
        private int open_type;
        private String ext_id;
        private String url;
        private String id;
        private String share_title;
        private String share_content;
        private String share_url;
        private String share_longurl;
        private String share_wxtimeline_title;
        private String pic;
        private String title;
        /**
         * Kept as a string, not a boolean, so whatever text is set comes back unchanged and
         * callers compare the text themselves.
         */
        private String is_share;

        public int getOpen_type() {
            return open_type;
        }

        public void setOpen_type(int open_type) {
            this.open_type = open_type;
        }

        public String getExt_id() {
            return ext_id;
        }

        public void setExt_id(String ext_id) {
            this.ext_id = ext_id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_longurl() {
            return share_longurl;
        }

        public void setShare_longurl(String share_longurl) {
            this.share_longurl = share_longurl;
        }

        public String getShare_wxtimeline_title() {
            return share_wxtimeline_title;
        }

        public void setShare_wxtimeline_title(String share_wxtimeline_title) {
            this.share_wxtimeline_title = share_wxtimeline_title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIs_share() {
            return is_share;
        }

        public void setIs_share(String is_share) {
            this.is_share = is_share;
        }
    }
}
