/*
 * Models a list reply of property listings: the wrapper keeps a List of HomeBuildListEntity, each
 * a flat record of ids, text, dates kept as strings, prices, coordinates, media links, and nested
 * picture and tag data. Setters store whatever they get without checks or copies, and getters hand
 * back the same references, so a list fetched through getData or getPics can be changed in place
 * by the caller. Numeric fields default to 0 or 0.0 when never set, and reference fields default
 * to null; area_mold_str is the one exception, starting as an empty string. The listing and its
 * head picture type implement Serializable, so a whole entity can be written as one
 * Java-serialized object.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class HomeBuildListEntityWrapper extends EntityWrapper {

    /**
     * The list reference is kept as given, so null and an empty list are different results, and
     * code iterating getData has to check for null first.
     */
    private List<HomeBuildListEntity> data;

    public List<HomeBuildListEntity> getData() {
        return data;
    }

    public void setData(List<HomeBuildListEntity> data) {
        this.data = data;
    }

    /**
     * Implements Serializable with no declared serialVersionUID, so the JVM computes one from the
     * class shape; adding, removing or retyping a field changes it, and older serialized forms
     * then fail to read back with InvalidClassException. Writing succeeds only if every
     * non-transient field value is serializable at runtime: head_pic uses the serializable
     * HeadPicBean, while the pics and characters lists, and each CharacterBean inside characters,
     * must also be serializable, or writeObject throws NotSerializableException.
     */
    public static class HomeBuildListEntity implements Serializable {

        private int id;
        private int user_id;
        private int dev_user_id;
        private String name;
        private String title;
        private String address;
        /**
         * start_date, add_date and last_upd_date are plain strings, so no date parsing or
         * validation happens here, and comparing them with compareTo orders them by text, not by
         * time.
         */
        private String start_date;
        private int property;
        private String property_company;
        /**
         * property_cost is a double, so fractional amounts keep their fraction but follow binary
         * floating-point rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double property_cost;
        private int property_cate;
        private int house_qty;
        private int building_cate;
        private String parking_space;
        private String sale_permit;
        private int area_id;
        /**
         * lng and lat take any double with no range check, so values outside -180..180 or -90..90
         * are kept as given; an unset pair reads as 0.0, 0.0.
         */
        private double lng;
        private double lat;
        private String desc;
        private String add_date;
        private String last_upd_date;
        /**
         * Named statusX here, while HomePreBuildListEntity uses status, so code handling both
         * kinds must call getStatusX on this type and getStatus on the other.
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
         * volume_rate and greening_rate are raw doubles with no scale applied here, so whether
         * 0.35 or 35 is stored depends entirely on what the setter receives.
         */
        private double volume_rate;
        private double greening_rate;
        private String area_title;
        private String city_title;
        private String group_title;
        private int clicked;
        /**
         * house_price is numeric, while commission_award and money_type stay strings; an unset
         * price reads as 0.0, the same as a real zero price.
         */
        private double house_price;
        /**
         * head_pic may stay null, so reading the picture URL needs a null check on getHead_pic
         * before calling getUrl.
         */
        private HeadPicBean head_pic;
        /**
         * Here pics is a list of bare URL strings, unlike HomePreBuildListEntity, whose pics holds
         * PicsBean objects.
         */
        private List<String> pics;
        // 区分楼盘类型 0 普通楼盘 1 认筹楼盘 2 境外楼盘
        private int logo_type;
        private String commission_award;
        private int area_type;
        private String money_type;
        private String building_list_pic_url;
        private String building_corner_marker_url;
        /**
         * price_mold and price_mold_str are independent fields: setting one never updates the
         * other, so code that changes the code must also set the matching text.
         */
        private int price_mold;
        private String price_mold_str;
        /**
         * Starts as an empty string, so getArea_mold_str returns "" rather than null when never
         * set; calling setArea_mold_str(null) still stores null.
         */
        private String area_mold_str = "";
        // 0=〉无虚拟样板间，1=〉有虚拟样板间
        private int virtual_reality_flag;
        //   0=〉无楼盘视频，1=〉实时视频，2=〉视频推广
        private int video_flag;
        /**
         * 视频上传方式，0=>未设置，1=>网络视频介绍，2=>APP上传
         */
        private int video_upload_type;
        /**
         * 视频介绍封面URL
         */
        private String video_cover;
        /**
         * 视频介绍链接URL
         */
        private String video_link;
        /**
         * 虚拟样板间封面URL
         */
        private String virtual_reality_cover;
        /**
         * 虚拟样板间链接URL
         */
        private String virtual_reality_link;

        /**
         * 楼盘特色标签
         */
        private List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> characters;

        /**
         * Returns the raw int unchecked, so values outside the three listed codes pass through as
         * they are, and an unset field reads as 0.
         */
        public int getLogo_type() {
            return logo_type;
        }

        public void setLogo_type(int logo_type) {
            this.logo_type = logo_type;
        }

        public String getBuilding_list_pic_url() {
            return building_list_pic_url;
        }

        public void setBuilding_list_pic_url(String building_list_pic_url) {
            this.building_list_pic_url = building_list_pic_url;
        }

        public String getBuilding_corner_marker_url() {
            return building_corner_marker_url;
        }

        public void setBuilding_corner_marker_url(String building_corner_marker_url) {
            this.building_corner_marker_url = building_corner_marker_url;
        }

        public int getPrice_mold() {
            return price_mold;
        }

        public void setPrice_mold(int price_mold) {
            this.price_mold = price_mold;
        }

        public String getPrice_mold_str() {
            return price_mold_str;
        }

        public void setPrice_mold_str(String price_mold_str) {
            this.price_mold_str = price_mold_str;
        }

        public String getArea_mold_str() {
            return area_mold_str;
        }

        public void setArea_mold_str(String area_mold_str) {
            this.area_mold_str = area_mold_str;
        }

        public int getVirtual_reality_flag() {
            return virtual_reality_flag;
        }

        /**
         * Stores any int without checking it against the two documented codes, and setting 0 does
         * not clear virtual_reality_cover or virtual_reality_link.
         */
        public void setVirtual_reality_flag(int virtual_reality_flag) {
            this.virtual_reality_flag = virtual_reality_flag;
        }

        public int getVideo_flag() {
            return video_flag;
        }

        /**
         * setVideo_flag and setVideo_upload_type both accept any int, and the video cover and link
         * fields keep their values whatever the flags hold, so the flags have to be read before
         * the URLs are relied on.
         */
        public void setVideo_flag(int video_flag) {
            this.video_flag = video_flag;
        }

        public int getVideo_upload_type() {
            return video_upload_type;
        }

        public void setVideo_upload_type(int video_upload_type) {
            this.video_upload_type = video_upload_type;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(String video_cover) {
            this.video_cover = video_cover;
        }

        public String getVideo_link() {
            return video_link;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        public String getVirtual_reality_cover() {
            return virtual_reality_cover;
        }

        public void setVirtual_reality_cover(String virtual_reality_cover) {
            this.virtual_reality_cover = virtual_reality_cover;
        }

        public String getVirtual_reality_link() {
            return virtual_reality_link;
        }

        public void setVirtual_reality_link(String virtual_reality_link) {
            this.virtual_reality_link = virtual_reality_link;
        }

        /**
         * area_type is an int kept apart from area_id, area_title and city_title; no setter here
         * derives one of these from another.
         */
        public int getArea_type() {
            return area_type;
        }

        public void setArea_type(int area_type) {
            this.area_type = area_type;
        }

        public String getMoney_type() {
            return money_type;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }


        /**
         * commission_award is kept as text, so any arithmetic on it needs the caller to parse it
         * first.
         */
        public String getCommission_award() {
            return commission_award;
        }

        public void setCommission_award(String commission_award) {
            this.commission_award = commission_award;
        }

        public String getGroup_title() {
            return group_title;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public double getHouse_price() {
            return house_price;
        }

        public void setHouse_price(double house_price) {
            this.house_price = house_price;
        }

        /**
         * id is a primitive int, so a listing with no id set reads as 0 and cannot be told apart
         * by id from one whose id really is 0.
         */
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

        public double getVolume_rate() {
            return volume_rate;
        }

        public void setVolume_rate(double volume_rate) {
            this.volume_rate = volume_rate;
        }

        public double getGreening_rate() {
            return greening_rate;
        }

        public void setGreening_rate(double greening_rate) {
            this.greening_rate = greening_rate;
        }

        /**
         * clicked is stored exactly as given; nothing in this class increments or resets it.
         */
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

        /**
         * pics_build is a single string separate from the pics list; this class never splits it or
         * fills pics from it.
         */
        public String getPics_build() {
            return pics_build;
        }

        public void setPics_build(String pics_build) {
            this.pics_build = pics_build;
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

        public HeadPicBean getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(HeadPicBean head_pic) {
            this.head_pic = head_pic;
        }

        /**
         * Returns the stored list itself, so adding to or clearing the returned list changes this
         * entity's contents.
         */
        public List<String> getPics() {
            return pics;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
        }

        /**
         * Reuses the tag type nested in BuildDetailEntityWrapper, so any change to that class also
         * changes the shape of every listing here.
         */
        public List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> getCharacters() {
            return characters;
        }

        public void setCharacters(List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> characters) {
            this.characters = characters;
        }

        /**
         * Implements Serializable because it is the type of head_pic; without that, serializing a
         * listing whose head_pic is non-null would throw NotSerializableException.
         */
        public static class HeadPicBean implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

    }
}
