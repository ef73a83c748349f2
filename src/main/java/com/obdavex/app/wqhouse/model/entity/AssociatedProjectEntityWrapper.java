/*
 * Holds a list of project entries, each with an int id, a city title, an int select_type and a
 * name, as the data of an EntityWrapper subclass; the list stays null until setData.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class AssociatedProjectEntityWrapper extends EntityWrapper {
    private List<AssociatedProjectEntity> data;

    public List<AssociatedProjectEntity> getData() {
        return data;
    }

    public void setData(List<AssociatedProjectEntity> data) {
        this.data = data;
    }

    public static class AssociatedProjectEntity implements Serializable {
        /**
         * id and select_type are primitive ints, unlike the string ids in the other entities here,
         * so both read 0 when never set.
         */
        private int id;
        private String city_title;
        private int select_type;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCity_title() {
            return city_title;
        }

        public void setCity_title(String city_title) {
            this.city_title = city_title;
        }

        public int getSelect_type() {
            return select_type;
        }

        public void setSelect_type(int select_type) {
            this.select_type = select_type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
