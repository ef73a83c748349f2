/*
 * Wraps a protocol_id and an is_sign flag in the EntityWrapper envelope as its data payload; the
 * flag reads false and the id reads 0 until set.
 */
package com.obdavex.app.wqhouse.model.entity;

public class isUserSignProtocolEntityWrapper extends EntityWrapper {

    private isUserSignProtocolEntity data;

    public isUserSignProtocolEntity getData() {
        return data;
    }

    public void setData(isUserSignProtocolEntity data) {
        this.data = data;
    }

    public static class isUserSignProtocolEntity {

        private int protocol_id;
        private boolean is_sign;

        public int getProtocol_id() {
            return protocol_id;
        }

        public void setProtocol_id(int protocol_id) {
            this.protocol_id = protocol_id;
        }

        /**
         * The getter is named isIs_sign and the setter setIs_sign, so bean introspection pairs
         * them as one property, is_sign. Renaming either one breaks that pairing.
         */
        public boolean isIs_sign() {
            return is_sign;
        }

        public void setIs_sign(boolean is_sign) {
            this.is_sign = is_sign;
        }
    }
}
