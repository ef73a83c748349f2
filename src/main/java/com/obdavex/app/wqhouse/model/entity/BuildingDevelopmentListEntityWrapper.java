/*
 * Holds a list of dated text entries as plain data: the wrapper adds a data field to
 * EntityWrapper, and that object's single list holds the entries. Getters return the stored
 * references and setters replace them without copying; data and list are null until set.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class BuildingDevelopmentListEntityWrapper extends EntityWrapper {
    private BuildingDevelopmentListEntity data;

    public BuildingDevelopmentListEntity getData() {
        return data;
    }

    public void setData(BuildingDevelopmentListEntity data) {
        this.data = data;
    }

    public static class BuildingDevelopmentListEntity implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            /**
             * Kept as a String, so ordering entries by it compares text, which matches time order
             * only when every value uses the same fixed-width format.
             */
            private String update_time;
            private String title;
            private String content;

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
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
