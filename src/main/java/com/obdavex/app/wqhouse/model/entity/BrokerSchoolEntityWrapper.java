/*
 * Holds one response payload as plain data: the wrapper adds a single data field on top of
 * EntityWrapper, and that object holds several lists of ItemBean, a banner list of
 * AdEntityWrapper.AdEntity, and one text flag. Nothing is computed here. Each getter returns the
 * stored reference and each setter replaces it, so a list handed out is the live one, and changes
 * made to it show in the entity. All fields are null until set, so callers must check getData()
 * and each list before walking it.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class BrokerSchoolEntityWrapper extends EntityWrapper {
    private BrokerSchoolEntity data;

    public BrokerSchoolEntity getData() {
        return data;
    }

    public void setData(BrokerSchoolEntity data) {
        this.data = data;
    }

    /**
     * A static nested class, so it needs no wrapper instance and can be built on its own. Java
     * serialization of a full instance also writes the AdEntity elements held in banner, so that
     * element type must be serializable for the write to succeed.
     */
    public static class BrokerSchoolEntity implements Serializable {
        private List<ItemBean> icon_list;
        private List<ItemBean> broker_user_moment_list;
        /**
         * Kept as a String, unlike the int is_show flags in the check entities, so it must be
         * compared as text, and it reads null rather than a default value when never set.
         */
        private String is_recommended_read_share;
        private List<AdEntityWrapper.AdEntity> banner;
        private List<ItemBean> prolem_anser_list;
        private List<ItemBean> guide_list;

        public List<ItemBean> getIcon_list() {
            return icon_list;
        }

        public void setIcon_list(List<ItemBean> icon_list) {
            this.icon_list = icon_list;
        }

        public List<ItemBean> getBroker_user_moment_list() {
            return broker_user_moment_list;
        }

        public void setBroker_user_moment_list(List<ItemBean> broker_user_moment_list) {
            this.broker_user_moment_list = broker_user_moment_list;
        }

        public String getIs_recommended_read_share() {
            return is_recommended_read_share;
        }

        public void setIs_recommended_read_share(String is_recommended_read_share) {
            this.is_recommended_read_share = is_recommended_read_share;
        }

        public List<AdEntityWrapper.AdEntity> getBanner() {
            return banner;
        }

        public void setBanner(List<AdEntityWrapper.AdEntity> banner) {
            this.banner = banner;
        }

        public List<ItemBean> getProlem_anser_list() {
            return prolem_anser_list;
        }

        public void setProlem_anser_list(List<ItemBean> prolem_anser_list) {
            this.prolem_anser_list = prolem_anser_list;
        }

        public List<ItemBean> getGuide_list() {
            return guide_list;
        }

        public void setGuide_list(List<ItemBean> guide_list) {
            this.guide_list = guide_list;
        }

        public static class ItemBean implements Serializable {
            private String code;
            private String is_share;
            private String url;
            private String pic;
            private String title;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getIs_share() {
                return is_share;
            }

            public void setIs_share(String is_share) {
                this.is_share = is_share;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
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
        }
    }
}
