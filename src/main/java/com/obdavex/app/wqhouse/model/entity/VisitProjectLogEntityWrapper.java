/*
 * Wraps a VisitProjectLogEntity as data: a count and a list of VisitListBean rows, each holding
 * only an image url.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class VisitProjectLogEntityWrapper extends EntityWrapper {
    private VisitProjectLogEntity data;

    public VisitProjectLogEntity getData() {
        return data;
    }

    public void setData(VisitProjectLogEntity data) {
        this.data = data;
    }

    public static class VisitProjectLogEntity implements Serializable {
        /**
         * num is stored separately from visitList and never recomputed, so num 5 alongside a
         * two-item list is kept as set.
         */
        private int num;
        private List<VisitListBean> visitList;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<VisitListBean> getVisitList() {
            return visitList;
        }

        public void setVisitList(List<VisitListBean> visitList) {
            this.visitList = visitList;
        }

        /**
         * Carries a single img_url string; an unset row reads null.
         */
        public static class VisitListBean implements Serializable {
            private String img_url;

            public String getImg_url() {
                return img_url;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }
        }
    }
}
