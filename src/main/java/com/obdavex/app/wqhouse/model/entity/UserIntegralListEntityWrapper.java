/*
 * Wraps a UserIntegralListEntity as data, which in turn holds a list of ListBean rows. Each row
 * has a remark, a creation time string, and two ints, amount and type. Values pass through getters
 * and setters unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class UserIntegralListEntityWrapper extends EntityWrapper {
    private UserIntegralListEntity data;

    public UserIntegralListEntity getData() {
        return data;
    }

    public void setData(UserIntegralListEntity data) {
        this.data = data;
    }

    public static class UserIntegralListEntity implements Serializable {
        /**
         * Null until setList; the getter hands back the same list reference it was given.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String remark;
            private String create_time;
            /**
             * amount and type are independent ints that default to 0; nothing here uses type to
             * adjust amount, for instance its sign.
             */
            private int amount;
            private int type;

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }
    }
}
