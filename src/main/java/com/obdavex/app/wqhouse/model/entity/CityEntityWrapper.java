/*
 * Holds a list of city entries directly as data, unlike the wrappers whose data is a single
 * object. Each entry carries identifying text, a picture string and an int type, and its accessors
 * return and store values unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class CityEntityWrapper extends EntityWrapper {
    /**
     * Null until set, which differs from an empty list. setData keeps the caller's list itself, so
     * later changes the caller makes to it show here.
     */
    private List<CityEntity> data;

    public List<CityEntity> getData() {
        return data;
    }

    public void setData(List<CityEntity> data) {
        this.data = data;
    }

    public static class CityEntity implements Serializable {
        private String id;
        private String pic;
        private String title;
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
