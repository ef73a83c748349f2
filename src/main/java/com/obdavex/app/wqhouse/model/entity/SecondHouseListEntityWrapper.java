/*
 * Carries one listing record (a named project with address, property-management, planning,
 * location, status and media details, plus its houses, pictures and feature strings) inside the
 * shared EntityWrapper envelope. The outer class adds only the data slot. SecondHouseListEntity
 * holds the fields and, through ShareEntityWrapper, the share fields too, so one object can feed
 * both a listing view and a share action. Every member is a private field with a plain getter and
 * setter, and nothing here validates, converts or derives values, so whatever a caller or binder
 * stores is returned unchanged.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class SecondHouseListEntityWrapper extends EntityWrapper {

    /**
     * Stays null until setData is called, and getData returns it as is, so callers must check for
     * null before reading any nested field.
     */
    private SecondHouseListEntity data;

    public SecondHouseListEntity getData() {
        return data;
    }

    public void setData(SecondHouseListEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer SecondHouseListEntityWrapper instance.
     * It inherits the nine share fields and Serializable from ShareEntityWrapper, so a listing can
     * be passed wherever a ShareEntityWrapper is expected.
     */
    public static class SecondHouseListEntity extends ShareEntityWrapper{

        /**
         * Primitive ints such as id, user_id and dev_user_id default to 0 when never set, so a 0
         * read back cannot be told apart from an explicit 0.
         */
        private int id;
        private int user_id;
        private int dev_user_id;
        private String name;
        private String title;
        private String address;
        /**
         * start_date, add_date and last_upd_date are kept as raw strings with no parsing or format
         * check, so any date comparison or sort must parse them first and handle null.
         */
        private String start_date;
        private int property;
        private String property_company;
        /**
         * Held as a double, so a cost such as 2.5 keeps its fraction; an unset cost reads 0.0.
         */
        private double property_cost;
        private int property_cate;
        private int house_qty;
        private int building_cate;
        /**
         * volume_rate and greening_rate are ints, so only whole numbers fit; a rate such as 2.5
         * cannot be stored unless the caller rounds it first.
         */
        private int volume_rate;
        private int greening_rate;
        private String parking_space;
        private String sale_permit;
        private int area_id;
        /**
         * lng and lat default to 0.0 when absent, which is itself a valid coordinate, so the
         * values alone cannot tell a missing location from one at 0,0.
         */
        private double lng;
        private double lat;
        private String desc;
        private int clicked;
        private String add_date;
        private String last_upd_date;
        /**
         * A bare int with no allowed set of values enforced; the setter accepts any int.
         */
        private int statusX;
        private String pk_project;
        private String account_id;
        private String decoration;
        private String parking;
        private String sale_line;
        private String sale_link;
        private String pics_build;
        /**
         * house_num and house_qty are separate counts, and neither is tied to the size of the
         * houses list; each is set on its own, so the three can disagree.
         */
        private int house_num;
        private String area_title;
        private String city_title;
        /**
         * houses, pics and characters stay null until set, unlike the primitive fields, so any
         * loop over them must check for null first.
         */
        private List<HouseDetailEntityWrapper.HouseDetailEntity> houses;
        private List<PicModel> pics;
        private List<String> characters;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public int getDev_user_id() {
            return dev_user_id;
        }

        public void setDev_user_id(int dev_user_id) {
            this.dev_user_id = dev_user_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }

        public String getProperty_company() {
            return property_company;
        }

        public void setProperty_company(String property_company) {
            this.property_company = property_company;
        }

        public double getProperty_cost() {
            return property_cost;
        }

        public void setProperty_cost(double property_cost) {
            this.property_cost = property_cost;
        }

        public int getProperty_cate() {
            return property_cate;
        }

        public void setProperty_cate(int property_cate) {
            this.property_cate = property_cate;
        }

        public int getHouse_qty() {
            return house_qty;
        }

        public void setHouse_qty(int house_qty) {
            this.house_qty = house_qty;
        }

        public int getBuilding_cate() {
            return building_cate;
        }

        public void setBuilding_cate(int building_cate) {
            this.building_cate = building_cate;
        }

        public int getVolume_rate() {
            return volume_rate;
        }

        public void setVolume_rate(int volume_rate) {
            this.volume_rate = volume_rate;
        }

        public int getGreening_rate() {
            return greening_rate;
        }

        public void setGreening_rate(int greening_rate) {
            this.greening_rate = greening_rate;
        }

        public String getParking_space() {
            return parking_space;
        }

        public void setParking_space(String parking_space) {
            this.parking_space = parking_space;
        }

        public String getSale_permit() {
            return sale_permit;
        }

        public void setSale_permit(String sale_permit) {
            this.sale_permit = sale_permit;
        }

        public int getArea_id() {
            return area_id;
        }

        public void setArea_id(int area_id) {
            this.area_id = area_id;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getClicked() {
            return clicked;
        }

        public void setClicked(int clicked) {
            this.clicked = clicked;
        }

        public String getAdd_date() {
            return add_date;
        }

        public void setAdd_date(String add_date) {
            this.add_date = add_date;
        }

        public String getLast_upd_date() {
            return last_upd_date;
        }

        public void setLast_upd_date(String last_upd_date) {
            this.last_upd_date = last_upd_date;
        }

        public int getStatusX() {
            return statusX;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }

        public String getPk_project() {
            return pk_project;
        }

        public void setPk_project(String pk_project) {
            this.pk_project = pk_project;
        }

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getDecoration() {
            return decoration;
        }

        public void setDecoration(String decoration) {
            this.decoration = decoration;
        }

        public String getParking() {
            return parking;
        }

        public void setParking(String parking) {
            this.parking = parking;
        }

        public String getSale_line() {
            return sale_line;
        }

        public void setSale_line(String sale_line) {
            this.sale_line = sale_line;
        }

        public String getSale_link() {
            return sale_link;
        }

        public void setSale_link(String sale_link) {
            this.sale_link = sale_link;
        }

        public String getPics_build() {
            return pics_build;
        }

        public void setPics_build(String pics_build) {
            this.pics_build = pics_build;
        }

        public int getHouse_num() {
            return house_num;
        }

        public void setHouse_num(int house_num) {
            this.house_num = house_num;
        }

        public String getArea_title() {
            return area_title;
        }

        public void setArea_title(String area_title) {
            this.area_title = area_title;
        }

        public String getCity_title() {
            return city_title;
        }

        public void setCity_title(String city_title) {
            this.city_title = city_title;
        }

        /**
         * Returns the stored list reference, not a copy, so edits made through the returned list
         * change this object for every holder of it.
         */
        public List<HouseDetailEntityWrapper.HouseDetailEntity> getHouses() {
            return houses;
        }

        /**
         * Keeps the caller's list instead of copying it, so later changes the caller makes to that
         * list show through getHouses.
         */
        public void setHouses(List<HouseDetailEntityWrapper.HouseDetailEntity> houses) {
            this.houses = houses;
        }

        public List<PicModel> getPics() {
            return pics;
        }

        /**
         * Like setHouses, stores the given list reference as is, so the caller and this object
         * share one list.
         */
        public void setPics(List<PicModel> pics) {
            this.pics = pics;
        }

        public List<String> getCharacters() {
            return characters;
        }

        /**
         * Order and duplicates are kept exactly as in the given list, since nothing here sorts,
         * filters or copies it.
         */
        public void setCharacters(List<String> characters) {
            this.characters = characters;
        }


    }
}
