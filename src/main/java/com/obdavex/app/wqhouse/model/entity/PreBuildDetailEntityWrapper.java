/*
 * Holds the detail record of one pre-sale building project as plain data. An outer wrapper carries
 * a single PreBuildDetailEntity, which nests small bean classes for a map point, a head picture,
 * supporting facilities, a bound broker user, and a house-type list with its characteristic tags.
 * No member computes anything: each getter returns its field and each setter overwrites it, so
 * data goes in through setters and comes out through getters. There is no required call order, and
 * an unset field reads as its Java default or the initial value in its declaration.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Adds exactly one field, data, to whatever EntityWrapper declares. Because this class is
 * Serializable, Java serialization of an instance also walks into data and every object reachable
 * from it. That only succeeds when each of those runtime objects is itself serializable.
 */
public class PreBuildDetailEntityWrapper extends EntityWrapper implements Serializable {

    /**
     * Null until setData is called, and nothing in this class creates one. A caller reading
     * getData on a fresh wrapper gets null and must check for it before calling any accessor on
     * the entity.
     */
    private PreBuildDetailEntity data;

    public PreBuildDetailEntity getData() {
        // Returns the stored reference itself, not a copy. Any change made through the returned
        // entity is seen by every other holder of this wrapper.
        return data;
    }

    public void setData(PreBuildDetailEntity data) {
        // Replaces the payload outright with no merge of old and new fields; passing null clears
        // it. The wrapper keeps the caller's object, so later edits to that object show through
        // getData.
        this.data = data;
    }

    /**
     * Flat carrier for one project's values, with no logic beyond field access. Primitive fields
     * can never be null: an absent number reads as 0 or 0.0, so a stored 0 and a missing value
     * look the same. Reference fields (strings, beans, lists) start as null unless their
     * declaration gives a value.
     */
    public static class PreBuildDetailEntity extends ShareEntityWrapper implements Serializable{

        /**
         * The id, user_id and dev_user_id fields are plain ints, so a record that never had them
         * set returns 0 from each getter. Code that treats 0 as "no id" depends on that default.
         */
        private int id;
        private int user_id;
        private int dev_user_id;
        /**
         * The name and title fields are kept side by side with no rule here tying one to the
         * other. Either may be null while the other is set.
         */
        private String name;
        private String title;
        private String address;
        /**
         * Dates are held as raw strings and never parsed in this class. Any format check,
         * time-zone handling or ordering by date is left to the code that reads them; comparing
         * the strings directly orders them only as text.
         */
        private String start_date;
        private String property_company;
        /**
         * The property_cost field is a whole int, so a fractional value cannot be stored in it.
         * The neighbouring property_cate and building_cate are ints whose meanings are not defined
         * anywhere in this class.
         */
        private int property_cost;
        private int property_cate;
        private int house_qty;
        private int building_cate;
        /**
         * Rates and the parking-space value are free text rather than numbers, so whatever string
         * is set is returned unchanged. Doing arithmetic with them needs parsing first, and a
         * non-numeric value would then fail at that point.
         */
        private String volume_rate;
        private String greening_rate;
        private String parking_space;
        private int area_id;
        /**
         * Coordinates are also kept inside MapBean at the map field. Nothing here keeps the two
         * pairs in step: after setLng(120.5) on this entity, getMap().getLng() still returns
         * whatever the map held before, or fails if map is null.
         */
        private double lng;
        private double lat;
        private String desc;
        /**
         * The clicked field is a plain int counter with no increment method here. Its value
         * changes only when setClicked overwrites it with a new total.
         */
        private int clicked;
        private String add_date;
        private String last_upd_date;
        /**
         * The status and status2 fields are independent ints with no shared check. Setting one
         * leaves the other as it was, and neither value is interpreted anywhere in this class.
         */
        private int status;
        private String pk_project;
        private String account_id;
        private String complete_date;
        private String decoration;
        private String parking;
        private String phone_code;
        private String commission_award;
        private String sale_line;
        private String sale_permit;
        /**
         * The house price is stored as a whole int, while money_type is separate text kept beside
         * it. No member combines the two into a formatted amount.
         */
        private int house_price;
        /**
         * Null until setMap is called, so getMap().getLat() on a fresh entity throws
         * NullPointerException. Callers need a null check before reading through it.
         */
        private MapBean map;
        private String group_title;
        /**
         * Wraps a single picture URL in its own small bean rather than a string. Reading the URL
         * therefore takes two steps, and head_pic itself may be null.
         */
        private HeadPicBean head_pic;
        private String area_title;
        private String city_title;
        private int status2;
        private String building_link;
        private String view_link;
        private String money_type;
        private String country_title; //项目所属国家
        private String default_quanmin_icon_pic; //默认全民营销浮窗图片
        private int preheat_status; //项目预热状态
        private String mingyuan_project_id;
        private String start_date_desc;//楼盘开盘时间描述
        /**
         * The id here and the preheat_broker_user bean below are set separately, and no code
         * checks that they agree. One may be set while the other is still 0 or null.
         */
        private int preheat_broker_user_id;//楼盘绑定经纪人的用户id
        private PreheatBrokerUserBean preheat_broker_user;//楼盘绑定的经纪人信息
        /**
         * Every list field starts as null, not as an empty list. A loop over getPics() on an unset
         * entity therefore throws NullPointerException, and callers must check for null before
         * iterating.
         */
        private List<PicModel> pics;
        /**
         * Element types for characters, activities and sale_links come from classes nested in
         * BuildDetailEntityWrapper.BuildDetailEntity. Changing those classes changes what these
         * lists can hold in both places.
         */
        private List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> characters;
        private List<BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean> activities;
        private List<PicModel> pics_build;
        private List<BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean> sale_links;
        private List<PreheatBuildingHouseTypeListBean> preheat_building_house_type_list;
        /**
         * 楼盘支持设施图片
         */
        private List<SupportingVoBean> supporting_vo;


        /*******************配置信息**********************/
        /**
         * 楼盘列表logo 类型
         */
        private int logo_type;
        /**
         * 楼盘列表logo
         */
        private String building_list_pic_url;
        private String building_corner_marker_url;//楼盘列表角标链接
        private String building_banner_url;//楼盘详情顶部banner图片链接
        private String house_type_banner_url;//楼盘户型banner图片链接
        private int building_star_switch;//楼盘点赞开关
        private String video_tent_url;//帐篷视频图片url
        /**
         * Explicitly set to 0, which is also the Java default for an int. The same holds for
         * video_upload_type, price_mold and video_flag, so these initialisers do not change what a
         * fresh instance returns.
         */
        private int virtual_reality_flag = 0;
        private int video_upload_type = 0; //上传视频方式
        private int price_mold = 0; //是否开启售价网签单价全民经纪留资表单
        /**
         * Starts as an empty string rather than null, so until a setter runs, callers can call
         * string methods on it without a null check. A later set with null puts null back. The
         * area_mold_str field follows the same rule.
         */
        private String price_mold_str = "";//售价网签单价全民经纪留资表单说明
        private String area_mold_str = "";//售价户型面积全民经纪留资表单说明
        /**
         * The video link and cover are separate strings from video_flag. No member here derives
         * the flag from whether the link is present, so the three can disagree.
         */
        private String video_link;//视频链接
        private String video_cover;//视频封面链接
        private int video_flag=0;//楼盘视频状态，0无视频; 1有视频
        /**
         * The 3D cover and link are plain strings, independent of virtual_reality_flag above.
         * Setting one never changes the others.
         */
        private String virtual_reality_cover;//3D全景封面链接
        private String virtual_reality_link;//3D全景外部链接
        /**
         * 面积类型
         */
        private int area_type;

        public int getLogo_type() {
            return logo_type;
        }

        /**
         * Like every setter in this entity, stores the argument with no range or validity check.
         * Any int, including negative values, is accepted and returned unchanged by the getter.
         */
        public void setLogo_type(int logo_type) {
            this.logo_type = logo_type;
        }

        public String getBuilding_list_pic_url() {
            return building_list_pic_url;
        }

        public void setBuilding_list_pic_url(String building_list_pic_url) {
            // Overwrites the stored URL as given. An empty or null string is kept as is, so
            // display code has to decide what to show in that case.
            this.building_list_pic_url = building_list_pic_url;
        }

        public String getBuilding_corner_marker_url() {
            return building_corner_marker_url;
        }

        public void setBuilding_corner_marker_url(String building_corner_marker_url) {
            this.building_corner_marker_url = building_corner_marker_url;
        }

        public String getBuilding_banner_url() {
            return building_banner_url;
        }

        public void setBuilding_banner_url(String building_banner_url) {
            this.building_banner_url = building_banner_url;
        }

        public String getHouse_type_banner_url() {
            return house_type_banner_url;
        }

        public void setHouse_type_banner_url(String house_type_banner_url) {
            this.house_type_banner_url = house_type_banner_url;
        }

        public int getBuilding_star_switch() {
            return building_star_switch;
        }

        public void setBuilding_star_switch(int building_star_switch) {
            this.building_star_switch = building_star_switch;
        }

        public String getVideo_tent_url() {
            return video_tent_url;
        }

        public void setVideo_tent_url(String video_tent_url) {
            this.video_tent_url = video_tent_url;
        }

        public int getVirtual_reality_flag() {
            return virtual_reality_flag;
        }

        public void setVirtual_reality_flag(int virtual_reality_flag) {
            // The flag is stored as given. Nothing here limits it to 0 and 1 or links it to
            // virtual_reality_link and virtual_reality_cover.
            this.virtual_reality_flag = virtual_reality_flag;
        }

        public int getVideo_upload_type() {
            return video_upload_type;
        }

        public void setVideo_upload_type(int video_upload_type) {
            this.video_upload_type = video_upload_type;
        }

        public int getPrice_mold() {
            return price_mold;
        }

        public void setPrice_mold(int price_mold) {
            // The price_mold flag and the two explanation strings are set independently. Turning
            // the flag on does not fill price_mold_str or area_mold_str, and turning it off does
            // not clear them.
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

        public String getVideo_link() {
            return video_link;
        }

        public void setVideo_link(String video_link) {
            this.video_link = video_link;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(String video_cover) {
            this.video_cover = video_cover;
        }

        public int getVideo_flag() {
            return video_flag;
        }

        public void setVideo_flag(int video_flag) {
            // Storing 1 here does not require video_link to be set, and clearing the link does not
            // reset this flag. Callers relying on the flag should set both together.
            this.video_flag = video_flag;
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

        public int getArea_type() {
            return area_type;
        }

        public void setArea_type(int area_type) {
            this.area_type = area_type;
        }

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

        public String getProperty_company() {
            return property_company;
        }

        public void setProperty_company(String property_company) {
            this.property_company = property_company;
        }

        public int getProperty_cost() {
            return property_cost;
        }

        public void setProperty_cost(int property_cost) {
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

        public String getVolume_rate() {
            return volume_rate;
        }

        public void setVolume_rate(String volume_rate) {
            this.volume_rate = volume_rate;
        }

        public String getGreening_rate() {
            return greening_rate;
        }

        public void setGreening_rate(String greening_rate) {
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
            // Changes only this entity's own longitude. The copy held by map keeps its old value
            // until setMap or map.setLng is called separately.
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

        public String getPhone_code() {
            return phone_code;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        public String getCommission_award() {
            return commission_award;
        }

        public void setCommission_award(String commission_award) {
            this.commission_award = commission_award;
        }

        public String getSale_line() {
            return sale_line;
        }

        public void setSale_line(String sale_line) {
            this.sale_line = sale_line;
        }

        public int getHouse_price() {
            return house_price;
        }

        public void setHouse_price(int house_price) {
            this.house_price = house_price;
        }

        public MapBean getMap() {
            return map;
        }

        public void setMap(MapBean map) {
            // Keeps the caller's MapBean instance itself. Later edits through that instance show
            // up in getMap, and passing null removes the map.
            this.map = map;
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

        public String getDefault_quanmin_icon_pic() {
            return default_quanmin_icon_pic;
        }

        public void setDefault_quanmin_icon_pic(String default_quanmin_icon_pic) {
            this.default_quanmin_icon_pic = default_quanmin_icon_pic;
        }

        public int getPreheat_status() {
            return preheat_status;
        }

        public void setPreheat_status(int preheat_status) {
            this.preheat_status = preheat_status;
        }

        public String getMingyuan_project_id() {
            return mingyuan_project_id;
        }

        public void setMingyuan_project_id(String mingyuan_project_id) {
            this.mingyuan_project_id = mingyuan_project_id;
        }

        public String getStart_date_desc() {
            return start_date_desc;
        }

        public void setStart_date_desc(String start_date_desc) {
            this.start_date_desc = start_date_desc;
        }

        public int getPreheat_broker_user_id() {
            return preheat_broker_user_id;
        }

        public void setPreheat_broker_user_id(int preheat_broker_user_id) {
            this.preheat_broker_user_id = preheat_broker_user_id;
        }

        public PreheatBrokerUserBean getPreheat_broker_user() {
            return preheat_broker_user;
        }

        public void setPreheat_broker_user(PreheatBrokerUserBean preheat_broker_user) {
            // Replaces the broker bean without touching preheat_broker_user_id. To keep the two
            // consistent, set both in the same update.
            this.preheat_broker_user = preheat_broker_user;
        }

        public List<PicModel> getPics() {
            return pics;
        }

        /**
         * Stores the caller's list reference, not a copy. For example, calling setPics(list) and
         * then list.add(p) makes getPics() include p as well, and the same sharing applies to
         * every list setter in this file.
         */
        public void setPics(List<PicModel> pics) {
            this.pics = pics;
        }

        public List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> getCharacters() {
            return characters;
        }

        public void setCharacters(List<BuildDetailEntityWrapper.BuildDetailEntity.CharacterBean> characters) {
            this.characters = characters;
        }

        public List<BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean> getActivities() {
            return activities;
        }

        public void setActivities(List<BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean> activities) {
            this.activities = activities;
        }

        public List<PicModel> getPics_build() {
            return pics_build;
        }

        public void setPics_build(List<PicModel> pics_build) {
            this.pics_build = pics_build;
        }

        public List<BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean> getSale_links() {
            return sale_links;
        }

        public void setSale_links(List<BuildDetailEntityWrapper.BuildDetailEntity.SaleLinksBean> sale_links) {
            this.sale_links = sale_links;
        }

        public List<PreheatBuildingHouseTypeListBean> getPreheat_building_house_type_list() {
            return preheat_building_house_type_list;
        }

        public void setPreheat_building_house_type_list(List<PreheatBuildingHouseTypeListBean> preheat_building_house_type_list) {
            this.preheat_building_house_type_list = preheat_building_house_type_list;
        }

        public List<SupportingVoBean> getSupporting_vo() {
            return supporting_vo;
        }

        public void setSupporting_vo(List<SupportingVoBean> supporting_vo) {
            // Accepts null or an empty list alike. Code reading getSupporting_vo must handle both
            // cases, since nothing normalises one to the other.
            this.supporting_vo = supporting_vo;
        }

        /**
         * One supporting-facility entry with an id, title, text and its own picture list. Like the
         * outer entity, its pics list is null until set and is held by reference.
         */
        public static class SupportingVoBean implements Serializable {

            private int id;
            private String content;
            private String title;
            private List<PicModel> pics;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<PicModel> getPics() {
                return pics;
            }

            public void setPics(List<PicModel> pics) {
                this.pics = pics;
            }

        }

        /**
         * Holds only a URL string, which stays null until setUrl is called. Callers get a null URL
         * if the bean exists but was never filled.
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

        /**
         * A standalone coordinate pair with 0.0 as the default for both values. A never-set
         * MapBean therefore reads as latitude 0.0 and longitude 0.0, which cannot be told apart
         * from a real point at those values.
         */
        public static class MapBean implements Serializable {

            private double lng;
            private double lat;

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
        }

        /**
         * Flat user record bound to the project. Several of its fields are typed Object, so they
         * accept any value, including numbers, strings or null. Readers must check the runtime
         * type before casting, and a wrong cast throws ClassCastException.
         */
        public static class PreheatBrokerUserBean implements Serializable {

            private int id;
            private int uid;
            private int role;
            private int type;
            private String phone;
            /**
             * Each Object-typed field in this bean is stored and returned as is. If one holds a
             * value that is not Serializable, Java serialization of the enclosing wrapper throws
             * NotSerializableException.
             */
            private Object rfuid;
            private int agency_id;
            private String email;
            private Object referral_code;
            private int lock_room;
            private int building_id;
            private String weixin;
            private String pic;
            private String passwd;
            private String name;
            private String create_date;
            private String last_login_date;
            private String last_upd_time;
            private Object point;
            private String ua;
            private int status;
            private int easemob_status;
            private Object credential_type;
            private Object credential_id;
            private Object true_name;
            private int old_agency_id;
            private String invitation_code;
            private int invited_by;
            private String channel_source;
            /**
             * Here bid is an Object, while PreheatBuildingHouseTypeListBean declares its own bid
             * as an int. Values are therefore not interchangeable between the two beans without
             * conversion.
             */
            private Object bid;
            private Object reg_pk_project;
            private Object reg_city_code;
            private Object reg_media_type;
            private Object reg_push_dc;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public int getRole() {
                return role;
            }

            public void setRole(int role) {
                this.role = role;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public Object getRfuid() {
                return rfuid;
            }

            public void setRfuid(Object rfuid) {
                // Stores whatever object is passed, with no type check. The getter hands back the
                // same reference, so the caller decides what type it must be.
                this.rfuid = rfuid;
            }

            public int getAgency_id() {
                return agency_id;
            }

            public void setAgency_id(int agency_id) {
                this.agency_id = agency_id;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public Object getReferral_code() {
                return referral_code;
            }

            public void setReferral_code(Object referral_code) {
                this.referral_code = referral_code;
            }

            public int getLock_room() {
                return lock_room;
            }

            public void setLock_room(int lock_room) {
                this.lock_room = lock_room;
            }

            public int getBuilding_id() {
                return building_id;
            }

            public void setBuilding_id(int building_id) {
                this.building_id = building_id;
            }

            public String getWeixin() {
                return weixin;
            }

            public void setWeixin(String weixin) {
                this.weixin = weixin;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getPasswd() {
                return passwd;
            }

            public void setPasswd(String passwd) {
                this.passwd = passwd;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCreate_date() {
                return create_date;
            }

            public void setCreate_date(String create_date) {
                this.create_date = create_date;
            }

            public String getLast_login_date() {
                return last_login_date;
            }

            public void setLast_login_date(String last_login_date) {
                this.last_login_date = last_login_date;
            }

            public String getLast_upd_time() {
                return last_upd_time;
            }

            public void setLast_upd_time(String last_upd_time) {
                this.last_upd_time = last_upd_time;
            }

            public Object getPoint() {
                return point;
            }

            public void setPoint(Object point) {
                this.point = point;
            }

            public String getUa() {
                return ua;
            }

            public void setUa(String ua) {
                this.ua = ua;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getEasemob_status() {
                return easemob_status;
            }

            public void setEasemob_status(int easemob_status) {
                this.easemob_status = easemob_status;
            }

            public Object getCredential_type() {
                return credential_type;
            }

            public void setCredential_type(Object credential_type) {
                this.credential_type = credential_type;
            }

            public Object getCredential_id() {
                return credential_id;
            }

            public void setCredential_id(Object credential_id) {
                this.credential_id = credential_id;
            }

            public Object getTrue_name() {
                return true_name;
            }

            public void setTrue_name(Object true_name) {
                this.true_name = true_name;
            }

            public int getOld_agency_id() {
                return old_agency_id;
            }

            public void setOld_agency_id(int old_agency_id) {
                this.old_agency_id = old_agency_id;
            }

            public String getInvitation_code() {
                return invitation_code;
            }

            public void setInvitation_code(String invitation_code) {
                this.invitation_code = invitation_code;
            }

            public int getInvited_by() {
                return invited_by;
            }

            public void setInvited_by(int invited_by) {
                this.invited_by = invited_by;
            }

            public String getChannel_source() {
                return channel_source;
            }

            public void setChannel_source(String channel_source) {
                this.channel_source = channel_source;
            }

            public Object getBid() {
                return bid;
            }

            public void setBid(Object bid) {
                this.bid = bid;
            }

            public Object getReg_pk_project() {
                return reg_pk_project;
            }

            public void setReg_pk_project(Object reg_pk_project) {
                this.reg_pk_project = reg_pk_project;
            }

            public Object getReg_city_code() {
                return reg_city_code;
            }

            public void setReg_city_code(Object reg_city_code) {
                this.reg_city_code = reg_city_code;
            }

            public Object getReg_media_type() {
                return reg_media_type;
            }

            public void setReg_media_type(Object reg_media_type) {
                this.reg_media_type = reg_media_type;
            }

            public Object getReg_push_dc() {
                return reg_push_dc;
            }

            public void setReg_push_dc(Object reg_push_dc) {
                this.reg_push_dc = reg_push_dc;
            }
        }

        /**
         * One house-type entry for a pre-sale project. It mixes numeric room counts, free-text
         * areas and prices, a picture list and a list of characteristic tags. Every list starts as
         * null and is stored by reference.
         */
        public static class PreheatBuildingHouseTypeListBean implements Serializable {

            private int id;
            /**
             * An int, so an unset entry reads 0. No code here checks it against the outer entity's
             * id.
             */
            private int bid;
            private String title;
            private String area;
            /**
             * Room counts are separate ints. A three-bedroom, two-hall, one-toilet type reads 3, 2
             * and 1 from getBedroom, getHall and getToilet, while an entry never filled reads 0,
             * 0, 0.
             */
            private int bedroom;
            private int hall;
            private int toilet;
            private String sale_amount;
            /**
             * Starts as an empty string while area starts as null. The two area fields therefore
             * behave differently for null checks on a fresh instance.
             */
            private String bld_area = "";
            /**
             * Text here, whereas the outer entity's property_cate is an int. Moving a value
             * between them needs explicit conversion.
             */
            private String property_cate;
            private String property_cate_str;
            private int sort;
            private List<PicModel> pic_list;
            /**
             * An int here, while CharacteristicListBean declares its own is_show as a boolean. The
             * two flags follow different types and accessor names.
             */
            private int is_show;
            private String create_time;
            private String update_time;
            /**
             * Plain strings with no structure. The list is null until set, and duplicates or empty
             * strings are kept exactly as supplied.
             */
            private List<String> comment_list;
            private List<CharacteristicListBean> characteristic_list;
            private String total_price_str; //售价
            private String market_price_str; //网签价
            private String house_type_corner_marker_url; //户型列表角标url
            /**
             * Starts as an empty string while sale_amount starts as null. Callers reading both on
             * a fresh instance see "" from one and null from the other.
             */
            private String sale_amount_str = "";
            private String orientation; //朝向

            public String getTotal_price_str() {
                return total_price_str;
            }

            public void setTotal_price_str(String total_price_str) {
                this.total_price_str = total_price_str;
            }

            public String getMarket_price_str() {
                return market_price_str;
            }

            public void setMarket_price_str(String market_price_str) {
                this.market_price_str = market_price_str;
            }

            public String getHouse_type_corner_marker_url() {
                return house_type_corner_marker_url;
            }

            public void setHouse_type_corner_marker_url(String house_type_corner_marker_url) {
                this.house_type_corner_marker_url = house_type_corner_marker_url;
            }

            public String getSale_amount_str() {
                return sale_amount_str;
            }

            public void setSale_amount_str(String sale_amount_str) {
                // Stores the given string without checking it against sale_amount, total_price_str
                // or market_price_str. The several price texts can disagree.
                this.sale_amount_str = sale_amount_str;
            }

            public String getOrientation() {
                return orientation;
            }

            public void setOrientation(String orientation) {
                this.orientation = orientation;
            }

            public List<String> getComment_list() {
                return comment_list;
            }

            public void setComment_list(List<String> comment_list) {
                // Keeps the caller's list itself. Adding to that list afterwards changes what
                // getComment_list returns.
                this.comment_list = comment_list;
            }

            public List<CharacteristicListBean> getCharacteristic_list() {
                return characteristic_list;
            }

            public void setCharacteristic_list(List<CharacteristicListBean> characteristic_list) {
                // Stores the list reference as given, so entries can be added or removed through
                // it later. An empty list and null are both accepted and kept distinct.
                this.characteristic_list = characteristic_list;
            }

            public String getSale_amount() {
                return sale_amount;
            }

            public void setSale_amount(String sale_amount) {
                this.sale_amount = sale_amount;
            }

            public int getBedroom() {
                return bedroom;
            }

            public void setBedroom(int bedroom) {
                this.bedroom = bedroom;
            }

            public int getHall() {
                return hall;
            }

            public void setHall(int hall) {
                this.hall = hall;
            }

            public int getToilet() {
                return toilet;
            }

            public void setToilet(int toilet) {
                this.toilet = toilet;
            }

            public String getBld_area() {
                return bld_area;
            }

            public void setBld_area(String bld_area) {
                this.bld_area = bld_area;
            }

            public String getProperty_cate() {
                return property_cate;
            }

            public void setProperty_cate(String property_cate) {
                this.property_cate = property_cate;
            }

            public String getProperty_cate_str() {
                return property_cate_str;
            }

            public void setProperty_cate_str(String property_cate_str) {
                this.property_cate_str = property_cate_str;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getBid() {
                return bid;
            }

            public void setBid(int bid) {
                this.bid = bid;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public List<PicModel> getPic_list() {
                return pic_list;
            }

            public void setPic_list(List<PicModel> pic_list) {
                // The picture list is held by reference, like every list setter in this file.
                // Passing null clears it, and later changes to a passed list show through
                // getPic_list.
                this.pic_list = pic_list;
            }

            public int getIs_show() {
                return is_show;
            }

            public void setIs_show(int is_show) {
                this.is_show = is_show;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getUpdate_time() {
                return update_time;
            }

            public void setUpdate_time(String update_time) {
                this.update_time = update_time;
            }

            /**
             * One characteristic tag on a house type, with an id, title, visibility flag and
             * red-mark status. Nested inside the house-type bean and serializable with it.
             */
            public static class CharacteristicListBean implements Serializable {
                private int id;
                private String title;
                /**
                 * A boolean, so an unset tag reads false. That makes a tag hidden by default,
                 * unlike the int is_show of the enclosing bean, which reads 0.
                 */
                private boolean is_show;
                /**
                 * 红色角标状态
                 */
                private int red_mark_status;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                /**
                 * Named with the is prefix that bean conventions use for boolean getters. Combined
                 * with the field name, that gives isIs_show rather than getIs_show.
                 */
                public boolean isIs_show() {
                    return is_show;
                }

                public void setIs_show(boolean is_show) {
                    this.is_show = is_show;
                }

                public int getRed_mark_status() {
                    return red_mark_status;
                }

                public void setRed_mark_status(int red_mark_status) {
                    // Stores any int with no range check. An unset tag reads 0, and this value is
                    // independent of is_show.
                    this.red_mark_status = red_mark_status;
                }
            }
        }

    }
}
