/*
 * Holds the detail of one listing as a plain data tree: the wrapper carries a single
 * HouseDetailEntity, which holds scalar fields plus nested records for the broker, sale status,
 * map point, layout, pictures, supporting items, features, nearby info and similar listings. Apart
 * from getters and setters, only two methods compute anything: getMainPicUrl picks one display
 * picture from pics or from the layout's pics, and getHouseTilte builds a title from area_type,
 * the region titles and title. Several nested class names appear at two levels, and inside
 * SimilarHouseEntity the short names resolve to its own copies, so the same name can stand for
 * different field types. Every nested class implements Serializable.
 */
package com.obdavex.app.wqhouse.model.entity;

import com.obdavex.app.wqhouse.util.SystemUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for a single detail record: data holds one HouseDetailEntity, whereas
 * HouseInfoEntityWrapper holds a list of the same type.
 */
public class HouseDetailEntityWrapper extends EntityWrapper {
    /**
     * Stays null until setData is called; nothing here creates a default entity, so readers must
     * check it before calling getMainPicUrl or getHouseTilte.
     */
    private HouseDetailEntity data;

    public void setData(HouseDetailEntity data) {
        this.data = data;
    }


    public HouseDetailEntity getData() {
        return data;
    }


    /**
     * The detail record itself, built on ShareEntityWrapper; the short nested type names its
     * fields use (PicsEntity, HouseTypeEntity, BrokerUserEntity and so on) resolve to the classes
     * declared directly inside it, not to the same-named classes inside SimilarHouseEntity.
     */
    public static class HouseDetailEntity extends ShareEntityWrapper implements Serializable {

        /**
         * Defaults to false; because the accessors are isTopicDetailExpand and
         * setTopicDetailExpand, the JavaBean property name is topicDetailExpand, without the is
         * prefix of the field.
         */
        private boolean isTopicDetailExpand = false;

        /**
         * Kept as a String rather than a boolean, so the value is whatever text was set; nothing
         * in this class interprets it.
         */
        public String getIs_need_pay() {
            return is_need_pay;
        }

        public void setIs_need_pay(String is_need_pay) {
            this.is_need_pay = is_need_pay;
        }

        private String is_need_pay;

        /**
         * icon_image and bar_image are returned exactly as stored; unlike the result of
         * getMainPicUrl they are not passed through SystemUtils.toAbsoluteUrl.
         */
        public String getIcon_image() {
            return icon_image;
        }

        public void setIcon_image(String icon_image) {
            this.icon_image = icon_image;
        }

        public String getBar_image() {
            return bar_image;
        }

        public void setBar_image(String bar_image) {
            this.bar_image = bar_image;
        }

        private String icon_image;
        private String bar_image;
        public boolean isTopicDetailExpand() {
            return isTopicDetailExpand;
        }

        public void setTopicDetailExpand(boolean topicDetailExpand) {
            isTopicDetailExpand = topicDetailExpand;
        }

        /**
         * 获取图片的url
         */
        public String getMainPicUrl() {
            // Prefers the first entry of pics; only when pics is null or empty does it fall back
            // to the first picture of house_type, and with neither it returns an empty string. For
            // example, pics empty and house_type.pics holding one entry gives that entry's url
            // after SystemUtils.toAbsoluteUrl. Only index 0 is ever read, so the order of the list
            // decides which picture is shown.
            if (getPics() != null && getPics().size() > 0) {
                return SystemUtils.toAbsoluteUrl(getPics().get(0).getUrl());
            } else if (getHouse_type() != null && getHouse_type().getPics() != null && getHouse_type().getPics().size() > 0) {
                return SystemUtils.toAbsoluteUrl(getHouse_type().getPics().get(0).getUrl());
            } else {
                return "";
            }
        }

        /**
         * 获取标题
         */
        public String getHouseTilte() {
            // area_type 2 selects country_title, any other value selects area_title, and the
            // chosen region is joined to title with a middle dot. For example area_type 2,
            // country_title "A" and title "B" give "A·B"; with area_type 1 the area_title is used
            // instead. A null part shows up as the text null, because Java string concatenation
            // converts null that way.
            return (getArea_type() == 2 ? getCountry_title() : getArea_title()) + "·" + getTitle();
        }

        /**
         * A double defaulting to 0.0, unlike price, total_price and average_price, which are kept
         * as Strings.
         */
        private double market_price;

        public double getMarket_price() {
            return market_price;
        }

        public void setMarket_price(double market_price) {
            this.market_price = market_price;
        }

        /**
         * Defaults to the string "0" until setStatus2 is called; getStatus and getStatus2 both
         * return this field, and with no setStatus method the JavaBean property status has a
         * getter only.
         */
        private String status2 = "0";

        public String getStatus() {
            return status2;
        }

        public void setStatus2(String status2) {
            this.status2 = status2;
        }


        /**
         * 是否关注
         */
        private boolean isAttention;

        /**
         * With the getter isAttention and the setter setAttention, the JavaBean property is
         * attention; the field starts false.
         */
        public boolean isAttention() {
            return isAttention;
        }

        public void setAttention(boolean attention) {
            isAttention = attention;
        }

        /**
         * 均价
         */
        private String average_price;

        /**
         * Kept as a String like price and total_price, so no arithmetic is done on it here.
         */
        public String getAverage_price() {
            return average_price;
        }

        public void setAverage_price(String average_price) {
            this.average_price = average_price;
        }

        private String vendible_time;

        public String getVendible_time() {
            return vendible_time;
        }

        public void setVendible_time(String vendible_time) {
            this.vendible_time = vendible_time;
        }


        private String reservationed;

        public String getReservationed() {
            return reservationed;
        }

        public void setReservationed(String reservationed) {
            this.reservationed = reservationed;
        }

        //楼盘区域
        private String area_title;

        public String getArea_title() {
            return area_title;
        }

        public void setArea_title(String area_title) {
            this.area_title = area_title;
        }

        /**
         * Starts at 0 and changes only through setTotal_size; nothing in this class derives it
         * from the size of any list.
         */
        private int total_size = 0;

        public int getTotal_size() {
            return total_size;
        }

        public void setTotal_size(int total_size) {
            this.total_size = total_size;
        }

        /**
         * An int defaulting to 0; this class does not tie it to virtual_reality_cover or
         * virtual_reality_link, which are set separately.
         */
        private int virtual_reality_flag;

        public int getVirtual_reality_flag() {
            return virtual_reality_flag;
        }

        public void setVirtual_reality_flag(int virtual_reality_flag) {
            this.virtual_reality_flag = virtual_reality_flag;
        }

        /**
         * Starts at 0; setAttention does not touch it, so the boolean flag and this count are kept
         * in step only by whoever sets them.
         */
        private int attention_count = 0;

        public int getAttention_count() {
            return attention_count;
        }

        public void setAttention_count(int attention_count) {
            this.attention_count = attention_count;
        }

        /**
         * Uses HouseDetailEntity.PicsEntity; getMainPicUrl never reads this list, only pics and
         * house_type.pics.
         */
        private List<PicsEntity> building_pics;

        public List<PicsEntity> getBuilding_pics() {
            return building_pics;
        }

        public void setBuilding_pics(List<PicsEntity> building_pics) {
            this.building_pics = building_pics;
        }

        /**
         * 楼盘详情描述
         */
        private String building_desc;

        public String getBuilding_desc() {
            return building_desc;
        }

        public void setBuilding_desc(String building_desc) {
            this.building_desc = building_desc;
        }

        /**
         * 是否有电梯
         */
        private String is_elevator_room;

        /**
         * A String rather than a boolean, so callers compare its text; no interpretation happens
         * here.
         */
        public String getIs_elevator_room() {
            return is_elevator_room;
        }

        public void setIs_elevator_room(String is_elevator_room) {
            this.is_elevator_room = is_elevator_room;
        }

        /**
         * 房源详情描述
         */
        private String house_desc;

        public String getHouse_desc() {
            return house_desc;
        }

        public void setHouse_desc(String house_desc) {
            this.house_desc = house_desc;
        }

        /**
         * VR全貌
         */
        private String virtual_reality_cover;

        public String getVirtual_reality_cover() {
            return virtual_reality_cover;
        }

        public void setVirtual_reality_cover(String virtual_reality_cover) {
            this.virtual_reality_cover = virtual_reality_cover;
        }

        /**
         * 全景链接
         */
        private String virtual_reality_link;

        /**
         * Returned as stored; no URL conversion is applied to the cover or the link.
         */
        public String getVirtual_reality_link() {
            return virtual_reality_link;
        }

        public void setVirtual_reality_link(String virtual_reality_link) {
            this.virtual_reality_link = virtual_reality_link;
        }

        /**
         * 售楼许可证
         */
        private String house_sale_permit;

        public String getHouse_sale_permit() {
            return house_sale_permit;
        }

        public void setHouse_sale_permit(String house_sale_permit) {
            this.house_sale_permit = house_sale_permit;
        }

        /**
         * 楼盘 物业类型
         */
        private int property_type;

        /**
         * property_type is an int kept apart from property_cate and property_cate_str; no method
         * here relates the three.
         */
        public int getProperty_type() {
            return property_type;
        }

        public void setProperty_type(int property_type) {
            this.property_type = property_type;
        }

        private String country_title;

        /**
         * Read by getHouseTilte in place of area_title only when area_type is 2.
         */
        public String getCountry_title() {
            return country_title;
        }

        public void setCountry_title(String country_title) {
            this.country_title = country_title;
        }

        private int area_type;

        /**
         * Only the value 2 has meaning in this class: getHouseTilte then uses country_title; every
         * other value, including the default 0, makes it use area_title.
         */
        public int getArea_type() {
            return area_type;
        }

        public void setArea_type(int area_type) {
            this.area_type = area_type;
        }

        private String money_type;

        public String getMoney_type() {
            return money_type;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }

        /**
         * Separate from building_id and building; each has its own setter, and this class never
         * copies one into another.
         */
        private String belong_building;   //楼盘id

        public String getBelong_building() {
            return belong_building;
        }

        public void setBelong_building(String belong_building) {
            this.belong_building = belong_building;
        }

        private String building;   //楼栋id

        public String getBuilding() {
            return building;
        }

        public void setBuilding(String building) {
            this.building = building;
        }

        /**
         * The element type is declared in BuildDetailEntityWrapper, so this record reuses that
         * class's activity shape rather than defining its own.
         */
        private List<BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean> activities;
        public List<BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean> getActivities() {
            return activities;
        }

        public void setActivities(List<BuildDetailEntityWrapper.BuildDetailEntity.ActivityBean> activities) {
            this.activities = activities;
        }

         private String property_cate_str;//物业类型

        public String getProperty_cate_str() {
            return property_cate_str;
        }

        public void setProperty_cate_str(String property_cate_str) {
            this.property_cate_str = property_cate_str;
        }

        /**
         * The numeric id and the text in property_cate_str are set independently; nothing in this
         * class keeps them consistent.
         */
        private int property_cate;//物业类型ID

        public int getProperty_cate() {
            return property_cate;
        }

        public void setProperty_cate(int property_cate) {
            this.property_cate = property_cate;
        }

        private String complete_date;//建成日期

        public String getComplete_date() {
            return complete_date;
        }

        public void setComplete_date(String complete_date) {
            this.complete_date = complete_date;
        }

        private int property;//产权年限
        public int getProperty() {
            return property;
        }

        public void setProperty(int property) {
            this.property = property;
        }

        /**
         * A double defaulting to 0.0 until set, while most other money values on this record are
         * Strings.
         */
        private double property_cost;//物业费
        public double getProperty_cost() {
            return property_cost;
        }

        public void setProperty_cost(double property_cost) {
            this.property_cost = property_cost;
        }

        public String getStatus2() {
            return status2;
        }

        /**
         * One group of nearby information: an int type, a title and a list of text lines; nothing
         * here maps type values to meanings, and content is null until set.
         */
        public static class NearbyInfoBean implements Serializable {

            private int type;
            private String title;//标题
            private List<String> content;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getContent() {
                return content;
            }

            public void setContent(List<String> content) {
                this.content = content;
            }
        }

        /**
         * Resolves to HouseDetailEntity.BrokerUserEntity, not to the identically shaped class
         * nested in SimilarHouseEntity.
         */
        private BrokerUserEntity broker_user;
        private SaleStatusEntity sale_status;
        /**
         * Defaults to the string "0", not null, until setArea is called, whereas
         * SimilarHouseEntity.area has no default.
         */
        private String area = "0";//面积
        /**
         * Holds coordinates as two Strings in MapEntity; null until setMap is called.
         */
        private MapEntity map;
        private String price;//售价
        /**
         * Resolves to HouseDetailEntity.HouseTypeEntity, whose room counts are ints and whose pics
         * list is the fallback source for getMainPicUrl.
         */
        private HouseTypeEntity house_type;
        private String total_price;//总价
        private String floor;//楼层
        private String renovation;//装修
        /**
         * When non-null and non-empty, its first entry supplies getMainPicUrl ahead of
         * house_type.pics.
         */
        private List<PicsEntity> pics;
        private String clicked;//访问次数
        private String collectioned;//收藏次数
        private String address;//地址
        /**
         * Each SupportingEntity keeps its pictures as SupportingEntity.PicsEntity, a different
         * class from the PicsEntity used by pics and building_pics.
         */
        private List<SupportingEntity> supporting;
        /**
         * Items use SimilarHouseEntity's own nested types, so a similar listing's broker, sale
         * status, layout and pictures are not the same classes as this record's.
         */
        private List<SimilarHouseEntity> similar_house;
        /**
         * Resolves to HouseDetailEntity.CharacteristicEntity, which has red_mark_status; the
         * CharacteristicEntity inside SimilarHouseEntity lacks it.
         */
        private List<CharacteristicEntity> characteristic;
        /**
         * A single String, not a list, unlike the picture fields.
         */
        private String videos;
        private List<HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean> nearby_info;

        public List<HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean> getNearby_info() {
            return nearby_info;
        }

        public void setNearby_info(List<HouseDetailEntityWrapper.HouseDetailEntity.NearbyInfoBean> nearby_info) {
            this.nearby_info = nearby_info;
        }

        private String id;//ID
        private String title;//标题

        private String building_id;
        private String building_name;//楼盘名称
        private String community;//小区名称
        /**
         * score and unit_con_area are typed Object, so any value set is held as is; readers must
         * check the runtime type before casting.
         */
        private Object score;//评分
        private String guestbooked;//到访次数
        private Object unit_con_area;//建筑面积
        private String start_date;//入伙日期
        private String ordered;//预定次数
        private String payed;//成交次数

        /**
         * Layout of this listing; bedroom, hall and toilet are ints defaulting to 0, unlike
         * SimilarHouseEntity.HouseTypeEntity, which holds them as Strings, and its pics list is
         * read by getMainPicUrl when the record's own pics give nothing.
         */
        public static class HouseTypeEntity implements Serializable {
            private int id;
            private List<PicsEntity> pics;
            private int bedroom;
            private int hall;
            private int toilet;
            /*朝向*/
            private String orientation;
            /**
             * Kept as a String; nothing here converts it to a number.
             */
            private String earnest_money;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public List<PicsEntity> getPics() {
                return pics;
            }

            public void setPics(List<PicsEntity> pics) {
                this.pics = pics;
            }

            public void setBedroom(int bedroom) {
                this.bedroom = bedroom;
            }

            public void setHall(int hall) {
                this.hall = hall;
            }

            public void setToilet(int toilet) {
                this.toilet = toilet;
            }

            public void setOrientation(String orientation) {
                this.orientation = orientation;
            }


            public String getEarnest_money() {
                return earnest_money;
            }

            public void setEarnest_money(String earnest_money) {
                this.earnest_money = earnest_money;
            }

            public int getBedroom() {
                return bedroom;
            }

            public int getHall() {
                return hall;
            }

            public int getToilet() {
                return toilet;
            }

            public String getOrientation() {
                return orientation;
            }
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public void setBroker_user(BrokerUserEntity broker_user) {
            this.broker_user = broker_user;
        }

        public void setBuilding_id(String building_id) {
            this.building_id = building_id;
        }

        public void setBuilding_name(String building_name) {
            this.building_name = building_name;
        }

        public void setSale_status(SaleStatusEntity sale_status) {
            this.sale_status = sale_status;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setTotal_price(String total_price) {
            this.total_price = total_price;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setUnit_con_area(Object unit_con_area) {
            this.unit_con_area = unit_con_area;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        public void setRenovation(String renovation) {
            this.renovation = renovation;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public void setClicked(String clicked) {
            this.clicked = clicked;
        }

        public void setOrdered(String ordered) {
            this.ordered = ordered;
        }

        public void setPayed(String payed) {
            this.payed = payed;
        }

        public void setCollectioned(String collectioned) {
            this.collectioned = collectioned;
        }

        public void setGuestbooked(String guestbooked) {
            this.guestbooked = guestbooked;
        }

        public void setScore(Object score) {
            this.score = score;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setMap(MapEntity map) {
            this.map = map;
        }

        public void setHouse_type(HouseTypeEntity house_type) {
            this.house_type = house_type;
        }

        public void setPics(List<PicsEntity> pics) {
            this.pics = pics;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public void setSupporting(List<SupportingEntity> supporting) {
            this.supporting = supporting;
        }

        public void setCharacteristic(List<CharacteristicEntity> characteristic) {
            this.characteristic = characteristic;
        }

        public void setSimilar_house(List<SimilarHouseEntity> similar_house) {
            this.similar_house = similar_house;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCommunity() {
            return community;
        }

        public BrokerUserEntity getBroker_user() {
            return broker_user;
        }

        public String getBuilding_id() {
            return building_id;
        }

        public String getBuilding_name() {
            return building_name;
        }

        public SaleStatusEntity getSale_status() {
            return sale_status;
        }

        public String getPrice() {
            return price;
        }

        public String getTotal_price() {
            return total_price;
        }

        public String getArea() {
            return area;
        }

        public Object getUnit_con_area() {
            return unit_con_area;
        }

        public String getFloor() {
            return floor;
        }

        public String getRenovation() {
            return renovation;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getClicked() {
            return clicked;
        }

        public String getOrdered() {
            return ordered;
        }

        public String getPayed() {
            return payed;
        }

        public String getCollectioned() {
            return collectioned;
        }

        public String getGuestbooked() {
            return guestbooked;
        }

        public Object getScore() {
            return score;
        }

        public String getAddress() {
            return address;
        }

        public MapEntity getMap() {
            return map;
        }

        public HouseTypeEntity getHouse_type() {
            return house_type;
        }

        public List<PicsEntity> getPics() {
            return pics;
        }

        public String getVideos() {
            return videos;
        }

        public List<SupportingEntity> getSupporting() {
            return supporting;
        }

        public List<CharacteristicEntity> getCharacteristic() {
            return characteristic;
        }

        public List<SimilarHouseEntity> getSimilar_house() {
            return similar_house;
        }

        /**
         * One supporting item with a title, text, visibility flag and pictures; the accessor
         * isIs_show makes the JavaBean property name is_show.
         */
        public static class SupportingEntity implements Serializable {
            private String title;
            private String content;
            private boolean is_show;
            private List<PicsEntity> pics;
            private int id;

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setIs_show(boolean is_show) {
                this.is_show = is_show;
            }

            public void setPics(List<PicsEntity> pics) {
                this.pics = pics;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public boolean isIs_show() {
                return is_show;
            }

            public List<PicsEntity> getPics() {
                return pics;
            }

            /**
             * Same shape as HouseDetailEntity.PicsEntity but a distinct class, so an instance of
             * one cannot be put into a list typed for the other.
             */
            public static class PicsEntity implements Serializable {
                private String url;

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getUrl() {
                    return url;
                }
            }
        }

        /**
         * A compact record for another listing; inside it, BrokerUserEntity, SaleStatusEntity,
         * HouseTypeEntity, PicsEntity and CharacteristicEntity resolve to its own nested classes,
         * which shadow the outer ones of the same names.
         */
        public static class SimilarHouseEntity implements Serializable {
            private String area;
            private String area_title;
            private String average_price;
            private BrokerUserEntity broker_user;
            private List<CharacteristicEntity> characteristic;
            private String clicked;
            private String collectioned;
            private DeveloperEntity developer;
            /**
             * Typed Object here, while the outer record's guestbooked is a String, so the two
             * cannot be copied across without a conversion.
             */
            private Object guestbooked;
            private HouseTypeEntity house_type;
            private String id;
            private String ordered;
            private String payed;
            private List<PicsEntity> pics;
            private SaleStatusEntity sale_status;
            private Object score;
            private String title;
            private String total_price;

            public String getAverage_price() {
                return average_price;
            }

            public void setAverage_price(String average_price) {
                this.average_price = average_price;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setBroker_user(BrokerUserEntity broker_user) {
                this.broker_user = broker_user;
            }

            public void setArea_title(String area_title) {
                this.area_title = area_title;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public void setClicked(String clicked) {
                this.clicked = clicked;
            }

            public void setOrdered(String ordered) {
                this.ordered = ordered;
            }

            public void setPayed(String payed) {
                this.payed = payed;
            }

            public void setCollectioned(String collectioned) {
                this.collectioned = collectioned;
            }

            public void setGuestbooked(Object guestbooked) {
                this.guestbooked = guestbooked;
            }

            public void setScore(Object score) {
                this.score = score;
            }

            public void setSale_status(SaleStatusEntity sale_status) {
                this.sale_status = sale_status;
            }

            public void setHouse_type(HouseTypeEntity house_type) {
                this.house_type = house_type;
            }

            public void setDeveloper(DeveloperEntity developer) {
                this.developer = developer;
            }

            public void setPics(List<PicsEntity> pics) {
                this.pics = pics;
            }

            public void setCharacteristic(List<CharacteristicEntity> characteristic) {
                this.characteristic = characteristic;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public BrokerUserEntity getBroker_user() {
                return broker_user;
            }

            public String getArea_title() {
                return area_title;
            }

            public String getTotal_price() {
                return total_price;
            }

            public String getArea() {
                return area;
            }

            public String getClicked() {
                return clicked;
            }

            public String getOrdered() {
                return ordered;
            }

            public String getPayed() {
                return payed;
            }

            public String getCollectioned() {
                return collectioned;
            }

            public Object getGuestbooked() {
                return guestbooked;
            }

            public Object getScore() {
                return score;
            }

            public SaleStatusEntity getSale_status() {
                return sale_status;
            }

            public HouseTypeEntity getHouse_type() {
                return house_type;
            }

            public DeveloperEntity getDeveloper() {
                return developer;
            }

            public List<PicsEntity> getPics() {
                return pics;
            }

            public List<CharacteristicEntity> getCharacteristic() {
                return characteristic;
            }

            /**
             * Field for field the same as HouseDetailEntity.BrokerUserEntity yet a separate class;
             * moving data between them means copying each field.
             */
            public static class BrokerUserEntity implements Serializable {
                private String role;
                private String phone;
                private String id;
                private String name;
                private String uid;
                private String pic;

                public void setRole(String role) {
                    this.role = role;
                }

                public void setPhone(String phone) {
                    this.phone = phone;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }

                public void setPic(String pic) {
                    this.pic = pic;
                }

                public String getRole() {
                    return role;
                }

                public String getPhone() {
                    return phone;
                }

                public String getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getUid() {
                    return uid;
                }

                public String getPic() {
                    return pic;
                }
            }

            public static class SaleStatusEntity implements Serializable {
                private String id;
                private String title;

                public void setId(String id) {
                    this.id = id;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }
            }

            /**
             * Room counts are Strings here, and there is no id, pics, orientation or
             * earnest_money, so code written for the outer HouseTypeEntity does not apply to it.
             */
            public static class HouseTypeEntity implements Serializable {
                private String bedroom;
                private String toilet;
                private String hall;

                public void setBedroom(String bedroom) {
                    this.bedroom = bedroom;
                }

                public void setToilet(String toilet) {
                    this.toilet = toilet;
                }

                public void setHall(String hall) {
                    this.hall = hall;
                }

                public String getBedroom() {
                    return bedroom;
                }

                public String getToilet() {
                    return toilet;
                }

                public String getHall() {
                    return hall;
                }
            }

            /**
             * Only similar listings carry a developer record; the outer detail record has no such
             * field.
             */
            public static class DeveloperEntity implements Serializable {
                private String id;
                private String logo;

                public void setId(String id) {
                    this.id = id;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getId() {
                    return id;
                }

                public String getLogo() {
                    return logo;
                }
            }

            public static class PicsEntity implements Serializable {
                private String url;

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getUrl() {
                    return url;
                }
            }

            /**
             * Lacks the red_mark_status field of the outer CharacteristicEntity; the id is an int
             * and the flag reads through isIs_show.
             */
            public static class CharacteristicEntity implements Serializable {
                private String title;
                private boolean is_show;
                private int id;

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setIs_show(boolean is_show) {
                    this.is_show = is_show;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public boolean isIs_show() {
                    return is_show;
                }
            }
        }

        /**
         * The url is held as stored; among the methods here, only getMainPicUrl converts it with
         * SystemUtils.toAbsoluteUrl.
         */
        public static class PicsEntity implements Serializable {
            private String url;

            public void setUrl(String url) {
                this.url = url;
            }


            public String getUrl() {
                return url;
            }
        }


        /**
         * Feature tag for the detail record; red_mark_status is an int defaulting to 0, and
         * nothing in this class gives its values a meaning.
         */
        public static class CharacteristicEntity implements Serializable {
            private int id;
            private String title;
            private boolean is_show;
            private int red_mark_status;

            public int getRed_mark_status() {
                return red_mark_status;
            }

            public void setRed_mark_status(int red_mark_status) {
                this.red_mark_status = red_mark_status;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setIs_show(boolean is_show) {
                this.is_show = is_show;
            }

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public boolean isIs_show() {
                return is_show;
            }
        }

        /**
         * Coordinates are Strings, so callers must parse them before numeric use; this class does
         * not check that they are present or numeric.
         */
        public static class MapEntity implements Serializable {
            private String lng;
            private String lat;

            public void setLng(String lng) {
                this.lng = lng;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public String getLat() {
                return lat;
            }
        }

        /**
         * Both id and title are Strings, so the status is compared by text rather than as a
         * number.
         */
        public static class SaleStatusEntity implements Serializable {
            private String id;
            private String title;

            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }

        /**
         * id and uid are separate fields, each set on its own; phone and pic are returned as
         * stored without conversion.
         */
        public static class BrokerUserEntity implements Serializable {
            private String role;
            private String phone;
            private String id;
            private String name;
            private String uid;
            private String pic;

            public void setRole(String role) {
                this.role = role;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            public String getRole() {
                return role;
            }

            public String getPhone() {
                return phone;
            }

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUid() {
                return uid;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
