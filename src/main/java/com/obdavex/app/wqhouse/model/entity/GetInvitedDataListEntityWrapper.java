/*
 * Wraps a list of invited people under EntityWrapper. Each entry holds a name, a phone and a
 * creation time, all kept as strings.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class GetInvitedDataListEntityWrapper extends EntityWrapper {
    private GetInvitedDataListEntity data;

    public GetInvitedDataListEntity getData() {
        return data;
    }

    public void setData(GetInvitedDataListEntity data) {
        this.data = data;
    }

    public static class GetInvitedDataListEntity implements Serializable {
        /**
         * Null until set, which differs from an empty list, so callers must handle both cases
         * before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements Serializable {
            private String name;
            private String phone;
            /**
             * Stored as an unparsed string, so any date handling is up to the caller.
             */
            private String create_time;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
