/*
 * Carries a single name string inside a data object on top of EntityWrapper. Both data and name
 * are null until their setters run, so getData().getName() throws NullPointerException on an unset
 * wrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class BuildingInfoEntityWrapper extends EntityWrapper {
    private BuildingInfoEntity data;

    public BuildingInfoEntity getData() {
        return data;
    }

    public void setData(BuildingInfoEntity data) {
        this.data = data;
    }

    public static class BuildingInfoEntity implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
