/*
 * Wraps a list of entries under EntityWrapper, each pairing a string code with an int show flag.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class IconShowEntityWrapper extends EntityWrapper {
    private List<IconShowEntity> data;

    public List<IconShowEntity> getData() {
        return data;
    }

    public void setData(List<IconShowEntity> data) {
        this.data = data;
    }

    public static class IconShowEntity implements Serializable {
        private String code;
        /**
         * An int rather than a boolean, so an entry whose flag was never set reads as 0, and
         * callers decide how each int is handled.
         */
        private int is_show;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }
    }
}
