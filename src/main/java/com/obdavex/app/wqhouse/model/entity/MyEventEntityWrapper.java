/*
 * Wraps one object whose list holds entries that each contain just a nested EventEntity under the
 * name act, so reading an event takes getData().getList().get(i).getAct(), with null possible at
 * every step.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class MyEventEntityWrapper extends EntityWrapper {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * ListBean adds no fields of its own beyond act.
         */
        public static class ListBean implements Serializable {
            private EventEntityWrapper.EventEntity act;

            public EventEntityWrapper.EventEntity getAct() {
                return act;
            }

            public void setAct(EventEntityWrapper.EventEntity act) {
                this.act = act;
            }
        }
    }
}
