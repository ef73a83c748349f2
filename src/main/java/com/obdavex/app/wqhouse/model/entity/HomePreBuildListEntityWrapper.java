/*
 * Models a list reply of pre-sale listings: the wrapper keeps a List of HomePreBuildListEntity,
 * each a flat record sharing many listing fields with HomeBuildListEntity and adding a completion
 * date, preheat status, a second status code, share texts and links, a country title and an icon
 * picture. It has its own HeadPicBean and a PicsBean for picture entries; neither of these, nor
 * the entity itself, implements Serializable. Setters store values as given with no checks or
 * copies, getters return the same references, and unset numbers read as 0 or 0.0. start_date_desc
 * is the only field with a starting value, "-".
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class HomePreBuildListEntityWrapper extends EntityWrapper {

    /**
     * Null and an empty list are distinct results: getData returns null until setData runs with a
     * list.
     */
    private List<HomePreBuildListEntity> data;

    public List<HomePreBuildListEntity> getData() {
        return data;
    }

    public void setData(List<HomePreBuildListEntity> data) {
        this.data = data;
    }

    /**
     * Unlike HomeBuildListEntity, this class does not implement Serializable, so passing it to
     * ObjectOutputStream.writeObject throws NotSerializableException; adding the interface would
     * also require its nested beans and lists to be serializable.
     */
    public static class HomePreBuildListEntity {
        /**
         * Starts as "-", so a listing with no start description yields a dash rather than null; an
         * explicit setStart_date_desc(null) replaces it with null.
         */
        private String start_date_desc = "-";
        private int id;
        private int user_id;
        private int dev_user_id;
        private String name;
        private String title;
        private String address;
        /**
         * start_date and complete_date are plain strings with no parsing, stored apart from
         * start_date_desc; setting start_date never refreshes the description.
         */
        private String start_date;
        private int property;
        private String property_company;
        private double property_cost;
        private int property_cate;
        private int house_qty;
        private int building_cate;
        private String parking_space;
        private String sale_permit;
        private int area_id;
        /**
         * lng and lat accept any double with no range check; unset coordinates read as 0.0.
         */
        private double lng;
        private double lat;
        private String desc;
        private int clicked;
        private String add_date;
        private String last_upd_date;
        /**
         * Named status here, while HomeBuildListEntity uses statusX; this class keeps it separate
         * from status2 and preheat_status.
         */
        private int status;
        private String pk_project;
        private String account_id;
        private String complete_date;
        /**
         * preheat_status is a raw int code returned unchanged by getPreheat_status; nothing here
         * checks its range.
         */
        private int preheat_status;
        private String parking;
        private String sale_line;
        /**
         * house_price is numeric, while commission_award and money_type stay strings; an unset
         * price reads as 0.0, the same as a real zero.
         */
        private double house_price;
        private String group_title;
        private double volume_rate;
        private double greening_rate;
        /**
         * Uses this class's own HeadPicBean, a different type from
         * HomeBuildListEntity.HeadPicBean, so the two cannot be assigned to each other even though
         * each holds only a url.
         */
        private HeadPicBean head_pic;
        private String area_title;
        private String city_title;
        /**
         * pics holds PicsBean objects, each wrapping one url, whereas HomeBuildListEntity keeps
         * bare strings; converting between them means mapping each item through getUrl.
         */
        private List<PicsBean> pics;

        private String money_type;
        /**
         * logo_type is stored unchecked and reads as 0 when never set.
         */
        private int logo_type;
        private int status2;
        private String commission_award;
        private int area_type;

        /**
         * These two picture URLs are independent strings; either may be null while the other is
         * set.
         */
        private String building_list_pic_url;
        private String building_corner_marker_url;

        // 0=〉无虚拟样板间，1=〉有虚拟样板间
        private int virtual_reality_flag;
        // 0=〉无楼盘视频，1=〉实时视频，2=〉视频推广
        private int video_flag;
        // 视频上传方式，0=>未设置，1=>网络视频介绍，2=>APP上传
        private int video_upload_type;
        // 视频介绍封面URL
        private String video_cover;
        // 视频介绍链接URL
        private String video_link;
        // 虚拟样板间封面URL
        private String virtual_reality_cover;
        // 虚拟样板间链接URL
        private String virtual_reality_link;

        /**
         * Reuses the tag type nested in BuildDetailEntityWrapper, the same element type
         * HomeBuildListEntity uses for its tags.
         */
        private List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> characters;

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

        /**
         * The flag getters return raw ints; the cover and link URLs are stored independently, so a
         * flag of 0 does not clear them and a flag of 1 does not guarantee they are set.
         */
        public int getVirtual_reality_flag() {
            return virtual_reality_flag;
        }

        public void setVirtual_reality_flag(int virtual_reality_flag) {
            this.virtual_reality_flag = virtual_reality_flag;
        }

        public int getVideo_flag() {
            return video_flag;
        }

        public void setVideo_flag(int video_flag) {
            this.video_flag = video_flag;
        }

        public int getVideo_upload_type() {
            return video_upload_type;
        }

        /**
         * Accepts any int, not only the three documented upload codes.
         */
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
         * id is a primitive int, so an unset id reads as 0.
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

        /**
         * Returns status as stored; the class never derives it from status2 or preheat_status.
         */
        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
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

        public String getComplete_date() {
            return complete_date;
        }

        public void setComplete_date(String complete_date) {
            this.complete_date = complete_date;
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

        public double getHouse_price() {
            return house_price;
        }

        public void setHouse_price(double house_price) {
            this.house_price = house_price;
        }

        public String getGroup_title() {
            return group_title;
        }

        public void setGroup_title(String group_title) {
            this.group_title = group_title;
        }

        public HeadPicBean getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(HeadPicBean head_pic) {
            this.head_pic = head_pic;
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
         * The share fields are declared after earlier accessors, which Java allows; since they
         * have no initializers, their position does not matter. share_url and share_longurl are
         * separate strings, and nothing here derives one from the other.
         */
        private String share_title;
        private String share_content;
        private String share_url;
        private String share_longurl;

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public String getShare_longurl() {
            return share_longurl;
        }

        public void setShare_longurl(String share_longurl) {
            this.share_longurl = share_longurl;
        }

        /**
         * status2 is independent of status: setting either one leaves the other as it was.
         */
        public int getStatus2() {
            return status2;
        }

        public void setStatus2(int status2) {
            this.status2 = status2;
        }

        public String getBuilding_link() {
            return building_link;
        }

        public void setBuilding_link(String building_link) {
            this.building_link = building_link;
        }

        /**
         * building_link and view_link are declared after their accessors; both start null and stay
         * null unless set.
         */
        private String building_link;
        private String view_link;

        public String getView_link() {
            return view_link;
        }

        public void setView_link(String view_link) {
            this.view_link = view_link;
        }

        public String getMoney_type() {
            return money_type;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }

        public String getCountry_title() {
            return country_title;
        }

        public void setCountry_title(String country_title) {
            this.country_title = country_title;
        }

        /**
         * country_title has no default, so a listing that never sets it returns null.
         */
        private String country_title;

        public String getDefault_quanmin_icon_pic() {
            return default_quanmin_icon_pic;
        }

        public void setDefault_quanmin_icon_pic(String default_quanmin_icon_pic) {
            this.default_quanmin_icon_pic = default_quanmin_icon_pic;
        }

        /**
         * Holds a picture string with no default, so it is null until its setter runs.
         */
        private String default_quanmin_icon_pic;

        public int getPreheat_status() {
            return preheat_status;
        }

        public void setPreheat_status(int preheat_status) {
            this.preheat_status = preheat_status;
        }

        /**
         * Returns "-" unless a setter replaced it, so callers can display it without a null check
         * as long as nothing stored null.
         */
        public String getStart_date_desc() {
            return start_date_desc;
        }

        public void setStart_date_desc(String start_date_desc) {
            this.start_date_desc = start_date_desc;
        }

        public String getCommission_award() {
            return commission_award;
        }

        public void setCommission_award(String commission_award) {
            this.commission_award = commission_award;
        }

        public int getArea_type() {
            return area_type;
        }

        public void setArea_type(int area_type) {
            this.area_type = area_type;
        }

        /**
         * Returns the stored list itself, so changes made through the returned list alter this
         * entity.
         */
        public List<PicsBean> getPics() {
            return pics;
        }

        public void setPics(List<PicsBean> pics) {
            this.pics = pics;
        }

        public List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> getCharacters() {
            return characters;
        }

        public void setCharacters(List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> characters) {
            this.characters = characters;
        }

        /**
         * This HeadPicBean does not implement Serializable, unlike the HeadPicBean nested in
         * HomeBuildListEntity.
         */
        public static class HeadPicBean {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Has the same single url field as HeadPicBean but is a separate type; each entry in pics
         * is one PicsBean, and its url may be null.
         */
        public static class PicsBean {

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
