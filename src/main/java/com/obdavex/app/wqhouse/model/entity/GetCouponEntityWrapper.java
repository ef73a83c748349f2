/*
 * Models a response whose data part is a GetCouponEntity, which inherits everything from
 * ShareEntityWrapper and adds only an integer act_card_id.
 */
package com.obdavex.app.wqhouse.model.entity;

public class GetCouponEntityWrapper extends EntityWrapper {

    private GetCouponEntity data;

    public GetCouponEntity getData() {
        return data;
    }

    public void setData(GetCouponEntity data) {
        this.data = data;
    }

    public static class GetCouponEntity extends ShareEntityWrapper{
        /**
         * An int, so it reads 0 when no value was set.
         */
        private int act_card_id;

        public int getAct_card_id() {
            return act_card_id;
        }

        public void setAct_card_id(int act_card_id) {
            this.act_card_id = act_card_id;
        }
    }
}
