/*
 * Holds a list of deal summaries, one MyDealDetailEntity per entry. Each entry has an area ID,
 * country name and country code. It carries money totals as preformatted strings, a visit count
 * and a red-packet currency flag as ints, plus a currency name, a description and a URL. The
 * accessors store and return values unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class MyDealDetailEntityWrapper extends EntityWrapper {

    /**
     * Null until setData is called. Entries stay in the order of the list that was set; nothing
     * sorts or groups them.
     */
    private List<MyDealDetailEntity> data;

    public List<MyDealDetailEntity> getData() {
        return data;
    }

    public void setData(List<MyDealDetailEntity> data) {
        this.data = data;
    }

    public static class MyDealDetailEntity {
        /**
         * country_name : 中国
         * country_code : CN
         * area_id : 1
         * grant_red_mark : 1
         * grant_total_sum_str : 3305654.00
         * count_visit_sum : 69
         * contract_total_sum_str : 533522.00
         * order_total_sum_str : 641204.00
         * my_deal_data_desc : 我的成交数，我的订单
         */

        private int area_id;//区域ID
        private String country_name;//国家名称
        private String country_code;//国家Code
        /**
         * An int flag that reads 0 when never set. This class does not define which codes it
         * takes.
         */
        private int grant_red_mark;//红包货币标识
        /**
         * The _str totals are text such as 3305654.00 in the sample, so they keep two decimals for
         * display. For arithmetic, new BigDecimal keeps the exact value; it throws
         * NullPointerException on null and NumberFormatException on malformed text.
         */
        private String grant_total_sum_str;//": "累计红包",
        /**
         * A plain int count, for example 69 in the sample, and 0 when never set.
         */
        private int count_visit_sum;// : "过来客数",
        private String contract_total_sum_str;//": "累计签约金额",
        private String order_total_sum_str;//": "累计成交金额"
        /**
         * currency_name, my_deal_data_desc and my_deal_data_url are stored and returned as given,
         * and stay null if never set.
         */
        private String currency_name;
        private String my_deal_data_desc;
        private String my_deal_data_url;

        /**
         * area_id is an int, so an absent value reads 0 rather than null. Callers cannot tell 0
         * from unset.
         */
        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getCountry_code() {
            return country_code;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public int getGrant_red_mark() {
            return grant_red_mark;
        }

        public void setGrant_red_mark(int grant_red_mark) {
            this.grant_red_mark = grant_red_mark;
        }

        public String getGrant_total_sum_str() {
            return grant_total_sum_str;
        }

        public void setGrant_total_sum_str(String grant_total_sum_str) {
            this.grant_total_sum_str = grant_total_sum_str;
        }

        public int getCount_visit_sum() {
            return count_visit_sum;
        }

        public void setCount_visit_sum(int count_visit_sum) {
            this.count_visit_sum = count_visit_sum;
        }

        public String getContract_total_sum_str() {
            return contract_total_sum_str;
        }

        public void setContract_total_sum_str(String contract_total_sum_str) {
            this.contract_total_sum_str = contract_total_sum_str;
        }

        public String getOrder_total_sum_str() {
            return order_total_sum_str;
        }

        public void setOrder_total_sum_str(String order_total_sum_str) {
            this.order_total_sum_str = order_total_sum_str;
        }

        /**
         * The URL, currency and description accessors come out of field order. Java ignores member
         * order, so they can be rearranged freely.
         */
        public String getMy_deal_data_url() {
            return my_deal_data_url;
        }

        public void setMy_deal_data_url(String my_deal_data_url) {
            this.my_deal_data_url = my_deal_data_url;
        }

        public String getCurrency_name() {
            return currency_name;
        }

        public void setCurrency_name(String currency_name) {
            this.currency_name = currency_name;
        }

        public String getMy_deal_data_desc() {
            return my_deal_data_desc;
        }

        public void setMy_deal_data_desc(String my_deal_data_desc) {
            this.my_deal_data_desc = my_deal_data_desc;
        }
    }
}
