/*
 * Carries a broker school share reply: data is one BrokerSchoolShareEntity that extends
 * ShareEntityWrapper and adds an int id and a String is_share flag. The wrapper and its entity are
 * both Serializable, so the parsed reply can be passed on as one object.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class BrokerSchoolShareEntityWrapper extends EntityWrapper implements Serializable {

    /**
     * data : {"is_share":1,"title":"","content":"","share_pic":[""],"is_show":1,"info_url":"","id":1,"share_desc":""}
     */

    private BrokerSchoolShareEntity data;

    public BrokerSchoolShareEntity getData() {
        return data;
    }

    public void setData(BrokerSchoolShareEntity data) {
        this.data = data;
    }

    public static class BrokerSchoolShareEntity extends ShareEntityWrapper implements Serializable {
        /**
         * is_share : 1
         * title :
         * content :
         * share_pic : [""]
         * is_show : 1
         * info_url :
         * id : 1
         * share_desc : 查看更多经纪人培训官方课程
         */

        private int id;
        /**
         * Kept as a String, so a flag of 1 is read back as the text "1".
         */
        private String is_share;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getIs_share() {
            return is_share;
        }

        public void setIs_share(String is_share) {
            this.is_share = is_share;
        }
    }
}
