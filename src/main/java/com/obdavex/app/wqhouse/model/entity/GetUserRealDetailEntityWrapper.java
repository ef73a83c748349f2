/*
 * Wraps a payload that nests one RealBean, which holds a name and an id number as strings, two
 * levels below the EntityWrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class GetUserRealDetailEntityWrapper extends EntityWrapper {
    private GetUserRealDetailEntity data;

    public GetUserRealDetailEntity getData() {
        return data;
    }

    public void setData(GetUserRealDetailEntity data) {
        this.data = data;
    }

    public static class GetUserRealDetailEntity implements Serializable {
        /**
         * Callers reach the fields through getData().getReal(), and either call can return null
         * when nothing was set.
         */
        private RealBean real;

        public RealBean getReal() {
            return real;
        }

        public void setReal(RealBean real) {
            this.real = real;
        }

        /**
         * Both fields are plain strings with no validation, so the id number keeps whatever text
         * was set.
         */
        public static class RealBean implements Serializable {
            private String name;
            private String id_no;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getId_no() {
                return id_no;
            }

            public void setId_no(String id_no) {
                this.id_no = id_no;
            }
        }
    }
}
