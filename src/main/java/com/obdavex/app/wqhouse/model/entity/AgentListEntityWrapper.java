/*
 * Holds one page of agent entries, a list of ListBean items plus a total_size count, as the data
 * of an EntityWrapper subclass. Nothing here ties total_size to list.size(): a list of 10 entries
 * with total_size 35 is stored exactly as given.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class AgentListEntityWrapper extends EntityWrapper {
    private AgentListEntity data;

    public AgentListEntity getData() {
        return data;
    }

    public void setData(AgentListEntity data) {
        this.data = data;
    }

    public static class AgentListEntity implements Serializable {
        /**
         * Null until set and returned without copying, so callers check for null before iterating.
         */
        private List<ListBean> list;
        /**
         * Primitive int: reads 0 when never set, the same as an explicit total of 0.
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
            private String mini_shop_user_pic;
            private String mini_shop_user_name;
            /**
             * on_duty is an int flag stored as given; 0 is also the value it holds when never set.
             */
            private int on_duty;
            private String id;
            private String phone;

            public String getMini_shop_user_pic() {
                return mini_shop_user_pic;
            }

            public void setMini_shop_user_pic(String mini_shop_user_pic) {
                this.mini_shop_user_pic = mini_shop_user_pic;
            }

            public String getMini_shop_user_name() {
                return mini_shop_user_name;
            }

            public void setMini_shop_user_name(String mini_shop_user_name) {
                this.mini_shop_user_name = mini_shop_user_name;
            }

            public int getOn_duty() {
                return on_duty;
            }

            public void setOn_duty(int on_duty) {
                this.on_duty = on_duty;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }
        }
    }
}
