/*
 * Holds the reply describing an arranged property consultant: data is one ArrangeConsultantEntity
 * with identity, contact details, mini-shop details and several int flags. The entity is
 * Serializable, so once built it can be passed whole through Java serialization. Its int flags
 * default to 0 when a key is absent, which matters because bind_status is described only for 1 and
 * 2, and on_duty treats 0 as no.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;

public class ArrangeConsultantEntityWrapper extends EntityWrapper {

    private ArrangeConsultantEntity data;

    public ArrangeConsultantEntity getData() {
        return data;
    }

    public void setData(ArrangeConsultantEntity data) {
        this.data = data;
    }

    /**
     * A plain field holder with no validation; every setter stores its argument as given, null
     * strings included.
     */
    public static class ArrangeConsultantEntity implements Serializable {

        /**
         * bind_status  房推小程店铺激活状态  1：已被激活。2：未被激活。设置文案为置业顾问已被激活。
         * on_duty  0 否 || 1 是   值为1:试用期智能顾问(需判空 置业顾问列表仅支持当前值为1的数据点击)
         */
        private int on_duty;
        /**
         * When the reply omits this key the value stays 0, which matches neither the activated
         * value 1 nor the not-activated value 2 described above.
         */
        private int bind_status;
        /**
         * A primitive int, so an absent id reads as 0 rather than null.
         */
        private int id;
        private String phone;
        private String email;
        private String pic;
        private String name;
        private String true_name;
        /**
         * Typed Object, so whatever JSON type the reply uses for the count is kept as is; check it
         * with instanceof before treating it as a number.
         */
        private Object customer_count;
        /**
         * The mini_shop fields are all strings, the creation time included, so no date parsing
         * happens here.
         */
        private String mini_shop_id;
        private String mini_shop_create_time;
        private String mini_shop_user_pic;
        private String mini_shop_user_name;
        private String business_id;
        /*
        签到是开关 1为开 0为关
         */
        private int building_star_switch;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTrue_name() {
            return true_name;
        }

        public void setTrue_name(String true_name) {
            this.true_name = true_name;
        }

        public Object getCustomer_count() {
            return customer_count;
        }

        public void setCustomer_count(Object customer_count) {
            this.customer_count = customer_count;
        }

        public String getMini_shop_id() {
            return mini_shop_id;
        }

        public void setMini_shop_id(String mini_shop_id) {
            this.mini_shop_id = mini_shop_id;
        }

        public String getMini_shop_create_time() {
            return mini_shop_create_time;
        }

        public void setMini_shop_create_time(String mini_shop_create_time) {
            this.mini_shop_create_time = mini_shop_create_time;
        }

        public String getMini_shop_user_pic() {
            return mini_shop_user_pic;
        }

        public void setMini_shop_user_pic(String mini_shop_user_pic) {
            this.mini_shop_user_pic = mini_shop_user_pic;
        }

        public String getMini_shop_user_name() {
            return mini_shop_user_name;
        }

        public void setMini_shop_user_name(String mini_shop_user_name) {
            this.mini_shop_user_name = mini_shop_user_name;
        }

        public String getBusiness_id() {
            return business_id;
        }

        public void setBusiness_id(String business_id) {
            this.business_id = business_id;
        }

        public int getBind_status() {
            return bind_status;
        }

        public void setBind_status(int bind_status) {
            this.bind_status = bind_status;
        }

        public int getOn_duty() {
            return on_duty;
        }

        public void setOn_duty(int on_duty) {
            this.on_duty = on_duty;
        }

        public int getBuilding_star_switch() {
            return building_star_switch;
        }

        public void setBuilding_star_switch(int building_star_switch) {
            this.building_star_switch = building_star_switch;
        }
    }
}
