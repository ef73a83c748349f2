/*
 * Holds one page of a client list. data carries the total, page and size numbers plus the items
 * for that page. Each ItemsBean is one client, with name, gender, phones, project, dates and
 * status codes kept as strings and returned unchanged. Nothing here computes pages or checks that
 * the item count matches size.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class MyClientsEntityWrapper extends EntityWrapper {

    /**
     * Null until setData is called, so check it before reading the paging numbers or items.
     */
    private MyClientsEntity data;

    public MyClientsEntity getData() {
        return data;
    }

    public void setData(MyClientsEntity data) {
        this.data = data;
    }

    public static class MyClientsEntity {
        /**
         * All three paging numbers are primitive ints and read 0 when never set. A page count
         * comes from integer ceiling division: total 45 and size 20 give (45 + 20 - 1) / 20 = 3. A
         * size of 0 makes that division throw ArithmeticException.
         */
        private int total;
        private int page;
        private int size;
        /**
         * May be null, so check it before iterating. This class does not tie its length to size.
         */
        private List<ItemsBean> items;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * Every ItemsBean field is a String, including digit-like ones such as project_id and
         * latest_status, so comparisons use equals on text.
         */
        public static class ItemsBean {


            /**
             * gender : M
             * project_id : 123
             * status_desc : 客户进度描述
             * belong_status : 4
             * latest_status : 520
             * recommend_id : 5678
             */
            /**
             * 搜索推荐ID
             */
            private String recommend_id;
            /**
             * 客户名称
             */
            private String cst_name;
            /**
             * 性别 M:先生 F:女士
             */
            private String gender;
            /**
             * 楼盘集合
             */
            private String project_id;
            /**
             * 客户电话
             */
            private String cst_tels;
            /**
             * 到期时间
             */
            private String expired_datetime;
            /**
             * 创建日期
             */
            private String create_on;
            /**
             * 列表显示一级状态，详情显示二级状态
             */
            private String status_desc;
            /**
             * 4已认领 其他未认领
             */
            private String belong_status;
            /**
             * These project_name accessors sit above the field's declaration. Java allows members
             * in any order, so moving them changes nothing.
             */
            public String getProject_name() {
                return project_name;
            }

            public void setProject_name(String project_name) {
                this.project_name = project_name;
            }

            /**
             * 楼盘名称
             */
            private String project_name;

            /**
             * 最新状态编码
             */
            private String latest_status;

            public String getRecommend_id() {
                return recommend_id;
            }

            public void setRecommend_id(String recommend_id) {
                this.recommend_id = recommend_id;
            }

            public String getCst_name() {
                return cst_name;
            }

            public void setCst_name(String cst_name) {
                this.cst_name = cst_name;
            }

            /**
             * Returns the code as sent. Per the field note, M and F map to the two forms of
             * address, so display code needs a fallback for any other value or null.
             */
            public String getGender() {
                return gender;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            /**
             * Returns one String even though it can stand for several numbers. Splitting it, if
             * needed, is left to the caller.
             */
            public String getCst_tels() {
                return cst_tels;
            }

            public void setCst_tels(String cst_tels) {
                this.cst_tels = cst_tels;
            }

            /**
             * Returned as text, not as a date. String order matches time order only when every
             * value uses the same fixed-width format, so parse before comparing otherwise.
             */
            public String getExpired_datetime() {
                return expired_datetime;
            }

            public void setExpired_datetime(String expired_datetime) {
                this.expired_datetime = expired_datetime;
            }

            public String getCreate_on() {
                return create_on;
            }

            public void setCreate_on(String create_on) {
                this.create_on = create_on;
            }

            public String getStatus_desc() {
                return status_desc;
            }

            public void setStatus_desc(String status_desc) {
                this.status_desc = status_desc;
            }

            /**
             * Per the field note, only "4" means claimed. Testing with
             * "4".equals(getBelong_status()) also handles null without throwing.
             */
            public String getBelong_status() {
                return belong_status;
            }

            public void setBelong_status(String belong_status) {
                this.belong_status = belong_status;
            }

            /**
             * Returns a code like 520 from the sample as text. Keeping it as text keeps any
             * leading zeros, which int parsing would drop.
             */
            public String getLatest_status() {
                return latest_status;
            }

            public void setLatest_status(String latest_status) {
                this.latest_status = latest_status;
            }
        }
    }
}
