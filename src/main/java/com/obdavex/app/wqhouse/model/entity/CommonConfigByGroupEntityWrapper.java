/*
 * Carries a reply whose data is a list of entries, each pairing a code_content string with a url,
 * with code, message and isSuccess from EntityWrapper; an absent list leaves getData returning
 * null rather than an empty list.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class CommonConfigByGroupEntityWrapper extends EntityWrapper {
    private List<CommonConfigByGroupEntity> data;

    public List<CommonConfigByGroupEntity> getData() {
        return data;
    }

    public void setData(List<CommonConfigByGroupEntity> data) {
        this.data = data;
    }

    /**
     * Each list element must stay Serializable, or serializing the wrapper with its list fails.
     */
    public static class CommonConfigByGroupEntity implements Serializable {
        private String code_content;
        private String url;

        public String getCode_content() {
            return code_content;
        }

        public void setCode_content(String code_content) {
            this.code_content = code_content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
