/*
 * Models a response whose data part has a protocol URL plus a sign-level commission text and its
 * own URL, all three strings returned exactly as set. The wrapper and the entity are Serializable,
 * so any field added needs a serializable type.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class GetProtocolByTypeEntityWrapper extends EntityWrapper implements Serializable {

    private GetProtocolByTypeEntity data;

    public GetProtocolByTypeEntity getData() {
        return data;
    }

    public void setData(GetProtocolByTypeEntity data) {
        this.data = data;
    }

    public static class GetProtocolByTypeEntity implements Serializable {
        private String protocol_url;
        /**
         * sign_level_commission and sign_level_commission_url are set separately, so either one
         * can be null while the other is present.
         */
        private String sign_level_commission;
        private String sign_level_commission_url;

        public String getProtocol_url() {
            return protocol_url;
        }

        public void setProtocol_url(String protocol_url) {
            this.protocol_url = protocol_url;
        }

        public String getSign_level_commission() {
            return sign_level_commission;
        }

        public void setSign_level_commission(String sign_level_commission) {
            this.sign_level_commission = sign_level_commission;
        }

        public String getSign_level_commission_url() {
            return sign_level_commission_url;
        }

        public void setSign_level_commission_url(String sign_level_commission_url) {
            this.sign_level_commission_url = sign_level_commission_url;
        }
    }
}
