/*
 * Carries one page of building entries inside the EntityWrapper envelope.
 * SurroundingBuildListEntity holds the paging counters and that page's list of HomeBuildListEntity
 * items. The counters are independent ints stored as given, so nothing here keeps total_page
 * consistent with total_size and page_size.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class SurroundingBuildListEntityWrapper extends EntityWrapper {

    private SurroundingBuildListEntity data;

    public SurroundingBuildListEntity getData() {
        return data;
    }

    public void setData(SurroundingBuildListEntity data) {
        this.data = data;
    }

    public static class SurroundingBuildListEntity {

        /**
         * Whether current_index counts from 0 or 1 is not fixed here, and all four counters read 0
         * when never set.
         */
        private int current_index;
        private int total_size;
        private int total_page;
        private int page_size;
        /**
         * Null until set, so callers must treat a missing list and an empty page as separate
         * cases.
         */
        private List<HomeBuildListEntityWrapper.HomeBuildListEntity> list;

        public int getCurrent_index() {
            return current_index;
        }

        public void setCurrent_index(int current_index) {
            this.current_index = current_index;
        }

        public int getTotal_size() {
            return total_size;
        }

        public void setTotal_size(int total_size) {
            this.total_size = total_size;
        }

        public int getTotal_page() {
            return total_page;
        }

        public void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        public int getPage_size() {
            return page_size;
        }

        public void setPage_size(int page_size) {
            this.page_size = page_size;
        }

        public List<HomeBuildListEntityWrapper.HomeBuildListEntity> getList() {
            return list;
        }

        public void setList(List<HomeBuildListEntityWrapper.HomeBuildListEntity> list) {
            this.list = list;
        }
    }
}
