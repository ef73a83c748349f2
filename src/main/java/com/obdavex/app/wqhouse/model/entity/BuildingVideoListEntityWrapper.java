/*
 * Holds a list of video entries as plain data: the wrapper adds a data field to EntityWrapper, and
 * that object pairs the list with an int total_size. Getters hand back the stored references and
 * setters replace them, with nothing checked or copied.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class BuildingVideoListEntityWrapper extends EntityWrapper {
    private BuildingVideoListEntity data;

    public BuildingVideoListEntity getData() {
        return data;
    }

    public void setData(BuildingVideoListEntity data) {
        this.data = data;
    }

    public static class BuildingVideoListEntity implements Serializable {
        private List<ListBean> list;
        /**
         * Set independently of list and not updated when the list changes, so it may differ from
         * list.size(), such as 20 against a list of 10. It reads 0 until set.
         */
        private int total_size;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getTotal_size() {
            return total_size;
        }

        public void setTotal_size(int total_size) {
            this.total_size = total_size;
        }

        public static class ListBean implements Serializable {
            private String cover;
            private String title;
            private String desc;
            private String video_tent_url;

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDesc() {
                return desc;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public String getVideo_tent_url() {
                return video_tent_url;
            }

            public void setVideo_tent_url(String video_tent_url) {
                this.video_tent_url = video_tent_url;
            }
        }
    }
}
