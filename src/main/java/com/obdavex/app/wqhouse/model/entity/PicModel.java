/*
 * Holds a single url string and is Serializable on its own, without a wrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class PicModel implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
