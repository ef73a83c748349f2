/*
 * Wraps an XiBaoEntity as data, which holds a list of ListBean rows; each row pairs a broker_name
 * with a content string. Values pass through getters and setters unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class XiBaoEntityWrapper extends EntityWrapper {
    private XiBaoEntity data;

    public XiBaoEntity getData() {
        return data;
    }

    public void setData(XiBaoEntity data) {
        this.data = data;
    }

    public static class XiBaoEntity implements Serializable {
        /**
         * Null until setList is called; the getter returns that same list reference.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * broker_name and content are set separately; nothing requires both.
         */
        public static class ListBean implements Serializable {
            private String broker_name;
            private String content;

            public String getBroker_name() {
                return broker_name;
            }

            public void setBroker_name(String broker_name) {
                this.broker_name = broker_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
