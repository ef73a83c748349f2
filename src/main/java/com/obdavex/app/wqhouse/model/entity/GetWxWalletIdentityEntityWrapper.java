/*
 * Wraps one payload holding a name and an ID card number, both strings, under EntityWrapper.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class GetWxWalletIdentityEntityWrapper extends EntityWrapper {
    private GetWxWalletIdentityEntity data;

    public GetWxWalletIdentityEntity getData() {
        return data;
    }

    public void setData(GetWxWalletIdentityEntity data) {
        this.data = data;
    }

    public static class GetWxWalletIdentityEntity implements Serializable {
        /**
         * Both fields stay null until set and are stored as given, with no check of format or
         * length.
         */
        private String name;
        private String id_card_no;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId_card_no() {
            return id_card_no;
        }

        public void setId_card_no(String id_card_no) {
            this.id_card_no = id_card_no;
        }
    }
}
