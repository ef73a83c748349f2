/*
 * Wraps the reply to an add action whose only payload is a single id string, which stays null
 * until set.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class AddBookEntityWrapper extends EntityWrapper {
    private AddBookEntity data;

    public AddBookEntity getData() {
        return data;
    }

    public void setData(AddBookEntity data) {
        this.data = data;
    }

    /**
     * Serializable holder of that one id.
     */
    public static class AddBookEntity implements Serializable {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
