/*
 * Holds a response whose data part is two integer totals, amounts added and amounts reduced,
 * placed beside the fields inherited from EntityWrapper and read through getData.
 */
package com.obdavex.app.wqhouse.model.entity;

public class MyIntegralStatEntityWrapper extends EntityWrapper {


    /**
     * Stays null until setData runs, so callers should check getData before reading the totals.
     */
    private MyIntegralStatEntity data;

    public MyIntegralStatEntity getData() {
        return data;
    }

    public void setData(MyIntegralStatEntity data) {
        this.data = data;
    }

    public static class MyIntegralStatEntity {

        /**
         * add_amount : 0
         * reduce_amount : 0
         */

        private int add_amount;
        private int reduce_amount;

        public int getAdd_amount() {
            return add_amount;
        }

        public void setAdd_amount(int add_amount) {
            this.add_amount = add_amount;
        }

        public int getReduce_amount() {
            return reduce_amount;
        }

        public void setReduce_amount(int reduce_amount) {
            this.reduce_amount = reduce_amount;
        }
    }
}
