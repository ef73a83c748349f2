/*
 * Carries a building poster reply: data holds one BuildPosterEntity with two string URLs,
 * wx_code_url and the poster share picture URL. Both are stored and returned unchanged, with no
 * validation.
 */
package com.obdavex.app.wqhouse.model.entity;

public class BuildPosterEntityWrapper extends EntityWrapper {


    /**
     * wx_code_url :
     * 海报url
     * playbill_share_pic_url
     */

    private BuildPosterEntity data;

    public BuildPosterEntity getData() {
        return data;
    }

    public void setData(BuildPosterEntity data) {
        this.data = data;
    }

    /**
     * Both fields stay null when the reply omits them, so check each one before loading its URL.
     */
    public static class BuildPosterEntity {

        private String wx_code_url;
        private String playbill_share_pic_url;

        public String getWx_code_url() {
            return wx_code_url;
        }

        public void setWx_code_url(String wx_code_url) {
            this.wx_code_url = wx_code_url;
        }

        public String getPlaybill_share_pic_url() {
            return playbill_share_pic_url;
        }

        public void setPlaybill_share_pic_url(String playbill_share_pic_url) {
            this.playbill_share_pic_url = playbill_share_pic_url;
        }
    }
}
