/*
 * Wraps a single object holding a list of entries, each pairing a creation time, an int type code
 * and a building id with an optional nested BuildDetailEntity.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class MyBuildBookEntityWrapper extends EntityWrapper {
    private MyBuildBookEntity data;

    public MyBuildBookEntity getData() {
        return data;
    }

    public void setData(MyBuildBookEntity data) {
        this.data = data;
    }

    public static class MyBuildBookEntity implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * type is a primitive int, so an entry built without it reads as 0 rather than null; 0
         * therefore cannot be told apart from an unset value.
         */
        public static class ListBean implements Serializable {
            private String create_time;
            private int type;
            /**
             * building_vo and building_id are kept side by side with nothing tying one to the
             * other, so either may be null while the other is set.
             */
            private BuildDetailEntityWrapper.BuildDetailEntity building_vo;
            private String building_id;

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public BuildDetailEntityWrapper.BuildDetailEntity getBuilding_vo() {
                return building_vo;
            }

            public void setBuilding_vo(BuildDetailEntityWrapper.BuildDetailEntity building_vo) {
                this.building_vo = building_vo;
            }

            public String getBuilding_id() {
                return building_id;
            }

            public void setBuilding_id(String building_id) {
                this.building_id = building_id;
            }
        }
    }
}
