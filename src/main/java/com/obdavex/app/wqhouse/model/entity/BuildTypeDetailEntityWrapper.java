/*
 * Carries one house-type detail record. The outer wrapper extends EntityWrapper and holds a single
 * BuildTypeDetailEntity in its data field. That entity holds scalar attributes and preformatted
 * strings. It also holds nested lists of HouseListBean, CharacteristicListBean, PicModel and
 * BrokerUserListBean, and one BuildingVoBean. Every member is a plain field with a getter and
 * setter. Nothing validates, converts or derives values, so a caller only has to set a field
 * before reading it. Data moves one way: a populated entity is set into the wrapper and read back
 * through the getters.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Adds only the data slot to whatever EntityWrapper already holds. Reading the payload therefore
 * means calling getData and then the entity's getters.
 */
public class BuildTypeDetailEntityWrapper extends EntityWrapper {

    /**
     * Null until setData is called. A caller must null-check getData before going into the entity.
     */
    private BuildTypeDetailEntity data;

    /**
     * Returns the stored reference itself, so changes made through it also change the object held
     * here.
     */
    public BuildTypeDetailEntity getData() {
        return data;
    }

    /**
     * Keeps the reference it is given with no copy and no null check. Passing null clears the
     * payload.
     */
    public void setData(BuildTypeDetailEntity data) {
        this.data = data;
    }

    /**
     * Extends ShareEntityWrapper, so it inherits that type's state along with its own fields. It
     * implements Serializable, so Java serialization writes every non-transient field it reaches,
     * including the lists and the Object fields. Any value put into them must itself be
     * serializable at write time, or writeObject throws NotSerializableException.
     */
    public static class BuildTypeDetailEntity extends ShareEntityWrapper implements Serializable {

        /**
         * Every int field here defaults to 0 when it is never set. A reader cannot tell an absent
         * value from an explicit zero: an id that was never assigned reads back as 0.
         */
        private int id;
        private int building_id;
        private int user_id;
        private String title;
        private String nc_title;
        private int bid;
        /**
         * Kept as a String next to sale_amount_str further down. No conversion happens here, so a
         * numeric value has to be parsed by the caller, and the parse can fail.
         */
        private String sale_amount;
        /**
         * Declared as Object, so it can hold a value of any runtime type, or null. A reader has to
         * check the type with instanceof before casting, or risk a ClassCastException.
         */
        private Object community;
        private String pics;
        /**
         * A primitive int, so values are limited to -2147483648 through 2147483647. A larger
         * number cannot be stored here without overflow.
         */
        private int price;
        /**
         * A double, unlike bld_area below, which is a String. The two can disagree, and no code
         * keeps them in step.
         */
        private double area;
        private int unit_con_area;

        private int bedroom;
        private int hall;
        private int toilet;
        private String orientation;

        private String add_date;
        private String last_upd_date;
        /**
         * Accessed through getStatusX and setStatusX rather than getStatus and setStatus.
         * Bean-introspection tools therefore report a property named statusX, while tools that
         * read fields directly see status.
         */
        private int status;
        private int building_star_switch;
        private String property_cate_str;
        private String video_link;
        private String video_tent_url;
        private String video_cover;
        private int video_flag;
        private int video_upload_type;


        /**
         * An int flag, not a boolean. Any integer can be stored, and 0 is what reads back when
         * nothing was set.
         */
        private int is_main_house_type;

        private String bld_area;
        private String characteristic;
        private String pk_room;
        private String highlight_characteristic;
        private int property_cate;
        private String floor_type;
        private String comments;
        private String virtual_reality_link;
        private String virtual_reality_cover;
        private int sort_id;

        private String house_type_banner_url;

        /**
         * These three fields are ready-made display strings. They are not computed from price,
         * area or sale_amount anywhere here, so changing a number does not update its string.
         */
        private String market_price_str;
        private String total_price_str;
        private String sale_amount_str;

        /**
         * A list of plain strings, separate from the single comments String above. Neither is
         * derived from the other.
         */
        private List<String> comment_list;
        /**
         * Typed as BuildingVoBean, an empty subclass of BuildDetailEntity, so it carries exactly
         * the parent's state.
         */
        private BuildingVoBean building_vo;

        /**
         * Null unless set, and never replaced with an empty list. A loop over getHouse_list needs
         * a null check first.
         */
        private List<HouseListBean> house_list;
        /**
         * Elements are BrokerUserListBean, which adds nothing to AgentListEntity, so each element
         * can be used wherever an AgentListEntity is expected.
         */
        private List<BrokerUserListBean> broker_user_list;
        private int virtual_reality_flag;
        /**
         * Held as a primitive int, so an unset deposit and a zero deposit both read back as 0.
         */
        private int earnest_money; //缴纳定金

        /**
         * Stored alongside the single pics String. The list and the string are separate fields,
         * and neither is filled from the other.
         */
        private List<PicModel> pic_list;


        /**
         * Holds CharacteristicListBean entries, separate from the characteristic and
         * highlight_characteristic strings above.
         */
        private List<CharacteristicListBean> characteristic_list;


        /**
         * Returns the string as stored. It is not built from any numeric field in this class.
         */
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

        public String getHouse_type_banner_url() {
            return house_type_banner_url;
        }

        public void setHouse_type_banner_url(String house_type_banner_url) {
            this.house_type_banner_url = house_type_banner_url;
        }

        public String getSale_amount_str() {
            return sale_amount_str;
        }

        public void setSale_amount_str(String sale_amount_str) {
            this.sale_amount_str = sale_amount_str;
        }

        public int getBuilding_star_switch() {
            return building_star_switch;
        }

        public void setBuilding_star_switch(int building_star_switch) {
            this.building_star_switch = building_star_switch;
        }

        public int getBid() {
            return bid;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public String getVideo_tent_url() {
            return video_tent_url;
        }

        public void setVideo_tent_url(String video_tent_url) {
            this.video_tent_url = video_tent_url;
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
            this.video_flag = video_flag;
        }

        public int getVideo_upload_type() {
            return video_upload_type;
        }

        public void setVideo_upload_type(int video_upload_type) {
            this.video_upload_type = video_upload_type;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBuilding_id() {
            return building_id;
        }

        public void setBuilding_id(int building_id) {
            this.building_id = building_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getNc_title() {
            return nc_title;
        }

        public void setNc_title(String nc_title) {
            this.nc_title = nc_title;
        }


        /**
         * Returns the untyped value as stored. Callers that expect a particular type must check
         * with instanceof before casting.
         */
        public Object getCommunity() {
            return community;
        }

        public void setCommunity(Object community) {
            this.community = community;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        /**
         * Reads 0 when unset, for example when a record was created without a price.
         */
        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        /**
         * Because the field is a primitive int, this getter cannot return null. A record that
         * never had a deposit set returns 0 here.
         */
        public int getEarnest_money() {
            return earnest_money;
        }

        public void setEarnest_money(int earnest_money) {
            this.earnest_money = earnest_money;
        }

        /**
         * Returns the double as stored, with no rounding. Any formatting for display is the
         * caller's job.
         */
        public double getArea() {
            return area;
        }

        public void setArea(double area) {
            this.area = area;
        }

        public int getUnit_con_area() {
            return unit_con_area;
        }

        public void setUnit_con_area(int unit_con_area) {
            this.unit_con_area = unit_con_area;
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


        public String getOrientation() {
            return orientation;
        }

        public void setOrientation(String orientation) {
            this.orientation = orientation;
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
         * The accessor name ends in X while the field is status. Code that looks this value up by
         * the property name status will not find this pair.
         */
        public int getStatusX() {
            return status;
        }

        /**
         * Writes the same status field that getStatusX reads. No other accessor in this class
         * touches it.
         */
        public void setStatusX(int status) {
            this.status = status;
        }


        public String getPk_room() {
            return pk_room;
        }

        public void setPk_room(String pk_room) {
            this.pk_room = pk_room;
        }


        /**
         * Returns the raw int, so a caller decides what counts as set. For example, 1 and 2 are
         * both non-zero and would pass a check for non-zero.
         */
        public int getIs_main_house_type() {
            return is_main_house_type;
        }

        public void setIs_main_house_type(int is_main_house_type) {
            this.is_main_house_type = is_main_house_type;
        }

        public String getSale_amount() {
            return sale_amount;
        }

        public void setSale_amount(String sale_amount) {
            this.sale_amount = sale_amount;
        }

        public String getBld_area() {
            return bld_area;
        }

        public void setBld_area(String bld_area) {
            this.bld_area = bld_area;
        }

        public String getCharacteristic() {
            return characteristic;
        }

        public void setCharacteristic(String characteristic) {
            this.characteristic = characteristic;
        }

        public String getHighlight_characteristic() {
            return highlight_characteristic;
        }

        public void setHighlight_characteristic(String highlight_characteristic) {
            this.highlight_characteristic = highlight_characteristic;
        }

        public int getProperty_cate() {
            return property_cate;
        }

        public void setProperty_cate(int property_cate) {
            this.property_cate = property_cate;
        }

        public String getProperty_cate_str() {
            return property_cate_str;
        }

        public void setProperty_cate_str(String property_cate_str) {
            this.property_cate_str = property_cate_str;
        }

        public String getFloor_type() {
            return floor_type;
        }

        public void setFloor_type(String floor_type) {
            this.floor_type = floor_type;
        }

        public String getComments() {
            return comments;
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public String getVirtual_reality_link() {
            return virtual_reality_link;
        }

        public void setVirtual_reality_link(String virtual_reality_link) {
            this.virtual_reality_link = virtual_reality_link;
        }

        public String getVirtual_reality_cover() {
            return virtual_reality_cover;
        }

        public void setVirtual_reality_cover(String virtual_reality_cover) {
            this.virtual_reality_cover = virtual_reality_cover;
        }

        public int getSort_id() {
            return sort_id;
        }

        public void setSort_id(int sort_id) {
            this.sort_id = sort_id;
        }

        /**
         * May return null. Everything inherited from BuildDetailEntity is reached through this
         * object, so a null check comes first.
         */
        public BuildingVoBean getBuilding_vo() {
            return building_vo;
        }

        public void setBuilding_vo(BuildingVoBean building_vo) {
            this.building_vo = building_vo;
        }


        public int getVirtual_reality_flag() {
            return virtual_reality_flag;
        }

        public void setVirtual_reality_flag(int virtual_reality_flag) {
            this.virtual_reality_flag = virtual_reality_flag;
        }

        /**
         * Hands out the live list. Adding to or removing from the result changes this entity's own
         * comment_list.
         */
        public List<String> getComment_list() {
            return comment_list;
        }

        /**
         * Stores the caller's list reference. Later changes the caller makes to that list show
         * through getComment_list.
         */
        public void setComment_list(List<String> comment_list) {
            this.comment_list = comment_list;
        }

        /**
         * Returns the internal list reference, or null if it was never set. Nothing wraps it as
         * unmodifiable.
         */
        public List<HouseListBean> getHouse_list() {
            return house_list;
        }

        /**
         * Keeps the caller's list by reference, with no copy and no filtering of null elements.
         */
        public void setHouse_list(List<HouseListBean> house_list) {
            this.house_list = house_list;
        }

        /**
         * Returns the stored list directly. Its elements have the full AgentListEntity shape
         * through inheritance.
         */
        public List<BrokerUserListBean> getBroker_user_list() {
            return broker_user_list;
        }

        public void setBroker_user_list(List<BrokerUserListBean> broker_user_list) {
            this.broker_user_list = broker_user_list;
        }


        /**
         * Returns the same list object that was last passed to setCharacteristic_list, or null.
         */
        public List<CharacteristicListBean> getCharacteristic_list() {
            return characteristic_list;
        }

        public void setCharacteristic_list(List<CharacteristicListBean> characteristic_list) {
            this.characteristic_list = characteristic_list;
        }


        /**
         * Returns the stored PicModel list without copying it. Changes made through it affect this
         * entity.
         */
        public List<PicModel> getPic_list() {
            return pic_list;
        }

        public void setPic_list(List<PicModel> pic_list) {
            this.pic_list = pic_list;
        }

        /**
         * A nested, Serializable value type for one entry of house_list. Like its enclosing class
         * it is only fields, getters and setters. Unset ints read 0, unset Strings and Objects
         * read null, and no value depends on another.
         */
        public static class HouseListBean implements Serializable {

            /**
             * Unset, this reads 0, the same default every other int field in this class has.
             */
            private int id;
            private int user_id;
            private int dev_user_id;
            private int broker_user_id;
            private int building_id;
            private int house_type_id;
            private String title;
            private int property_cate;
            private String virtual_reality_link;
            private String virtual_reality_cover;

            private String house_corner_marker_url;

            private int label_id;
            /**
             * Declared as Object, so its runtime type is not fixed here. Readers must check it
             * with instanceof before casting.
             */
            private Object videos;
            /**
             * Each price field here is an int, which caps it at 2147483647. total_price, further
             * down, is a String instead.
             */
            private int price;
            private int comm_price;
            private int market_price;
            private int market_comm_price;
            /**
             * Kept as a String while the neighbouring prices are ints. Arithmetic with them needs
             * an explicit parse, which fails on a non-numeric value.
             */
            private String total_price;
            /**
             * An int, separate from the enclosing entity's earnest_money. The two fields are not
             * linked, and setting one leaves the other unchanged.
             */
            private int earnest_price;
            private String sale_area;
            private String floor;
            private int allow_payed;
            private int renovation;
            private String add_date;
            private int clicked;
            private int ordered;
            private int payed;
            private int collectioned;
            private int guestbooked;
            private int star;
            private int score;
            /**
             * Object-typed, so it may hold any type or null. Serializing this bean requires that
             * value to be serializable.
             */
            private Object similar;
            private int sort_weight;
            private String last_upd_date;
            /**
             * Exposed only through getStatusX and setStatusX, the same pattern as the enclosing
             * class.
             */
            private int status;
            private String post_reason;
            private int sale_status;
            private int lock_uid;
            private String lock_time;
            private String visible_time;
            private String vendible_time;
            private String pk_house;
            private String name;
            /**
             * Several time fields are Object while others, such as add_date and lock_time, are
             * Strings. Each must be read with the type it is actually declared as.
             */
            private Object audit_time;
            private String building;
            private Object deliver_time;
            private Object propertylimit_time;
            private Object estate_fee;
            private int property;
            /**
             * The only double in this bean. Unset, it reads 0.0.
             */
            private double property_cost;
            private Object complete_date;
            private String new_complete_date;
            private int property_type;
            private Object districtcity;
            private Object country;
            /**
             * These four execute_ fields are independent ints. Nothing here computes a total price
             * from a unit price or checks that they agree.
             */
            private int execute_price;
            private int execute_totalprice;
            private int execute_face_price;
            private int execute_face_totalprice;
            private String house_sale_permit;
            /**
             * An int flag rather than a boolean, so any integer can be stored. It reads 0 when
             * unset.
             */
            private int is_elevator_room;
            private String house_desc;
            private String pics;


            public String getHouse_corner_marker_url() {
                return house_corner_marker_url;
            }

            public void setHouse_corner_marker_url(String house_corner_marker_url) {
                this.house_corner_marker_url = house_corner_marker_url;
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

            public int getBroker_user_id() {
                return broker_user_id;
            }

            public void setBroker_user_id(int broker_user_id) {
                this.broker_user_id = broker_user_id;
            }

            public int getBuilding_id() {
                return building_id;
            }

            public void setBuilding_id(int building_id) {
                this.building_id = building_id;
            }

            public int getHouse_type_id() {
                return house_type_id;
            }

            public void setHouse_type_id(int house_type_id) {
                this.house_type_id = house_type_id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getProperty_cate() {
                return property_cate;
            }

            public void setProperty_cate(int property_cate) {
                this.property_cate = property_cate;
            }

            public String getVirtual_reality_link() {
                return virtual_reality_link;
            }

            public void setVirtual_reality_link(String virtual_reality_link) {
                this.virtual_reality_link = virtual_reality_link;
            }

            public String getVirtual_reality_cover() {
                return virtual_reality_cover;
            }

            public void setVirtual_reality_cover(String virtual_reality_cover) {
                this.virtual_reality_cover = virtual_reality_cover;
            }

            public int getLabel_id() {
                return label_id;
            }

            public void setLabel_id(int label_id) {
                this.label_id = label_id;
            }

            /**
             * Returns whatever object was stored, with no cast or conversion.
             */
            public Object getVideos() {
                return videos;
            }

            public void setVideos(Object videos) {
                this.videos = videos;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public int getComm_price() {
                return comm_price;
            }

            public void setComm_price(int comm_price) {
                this.comm_price = comm_price;
            }

            public int getMarket_price() {
                return market_price;
            }

            public void setMarket_price(int market_price) {
                this.market_price = market_price;
            }

            public int getMarket_comm_price() {
                return market_comm_price;
            }

            public void setMarket_comm_price(int market_comm_price) {
                this.market_comm_price = market_comm_price;
            }

            /**
             * Returns the String unchanged. It is not kept consistent with price or market_price.
             */
            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public int getEarnest_price() {
                return earnest_price;
            }

            public void setEarnest_price(int earnest_price) {
                this.earnest_price = earnest_price;
            }

            public String getSale_area() {
                return sale_area;
            }

            public void setSale_area(String sale_area) {
                this.sale_area = sale_area;
            }

            public String getFloor() {
                return floor;
            }

            public void setFloor(String floor) {
                this.floor = floor;
            }

            public int getAllow_payed() {
                return allow_payed;
            }

            public void setAllow_payed(int allow_payed) {
                this.allow_payed = allow_payed;
            }

            public int getRenovation() {
                return renovation;
            }

            public void setRenovation(int renovation) {
                this.renovation = renovation;
            }

            public String getAdd_date() {
                return add_date;
            }

            public void setAdd_date(String add_date) {
                this.add_date = add_date;
            }

            public int getClicked() {
                return clicked;
            }

            public void setClicked(int clicked) {
                this.clicked = clicked;
            }

            public int getOrdered() {
                return ordered;
            }

            public void setOrdered(int ordered) {
                this.ordered = ordered;
            }

            public int getPayed() {
                return payed;
            }

            public void setPayed(int payed) {
                this.payed = payed;
            }

            public int getCollectioned() {
                return collectioned;
            }

            public void setCollectioned(int collectioned) {
                this.collectioned = collectioned;
            }

            public int getGuestbooked() {
                return guestbooked;
            }

            public void setGuestbooked(int guestbooked) {
                this.guestbooked = guestbooked;
            }

            public int getStar() {
                return star;
            }

            public void setStar(int star) {
                this.star = star;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public Object getSimilar() {
                return similar;
            }

            public void setSimilar(Object similar) {
                this.similar = similar;
            }

            public int getSort_weight() {
                return sort_weight;
            }

            public void setSort_weight(int sort_weight) {
                this.sort_weight = sort_weight;
            }

            public String getLast_upd_date() {
                return last_upd_date;
            }

            public void setLast_upd_date(String last_upd_date) {
                this.last_upd_date = last_upd_date;
            }

            /**
             * Reads the field named status. Its name differs from the accessor's, as in the
             * enclosing class.
             */
            public int getStatusX() {
                return status;
            }

            /**
             * Writes the status field. No range check is made, so any int is accepted.
             */
            public void setStatusX(int status) {
                this.status = status;
            }

            public String getPost_reason() {
                return post_reason;
            }

            public void setPost_reason(String post_reason) {
                this.post_reason = post_reason;
            }

            public int getSale_status() {
                return sale_status;
            }

            public void setSale_status(int sale_status) {
                this.sale_status = sale_status;
            }

            public int getLock_uid() {
                return lock_uid;
            }

            public void setLock_uid(int lock_uid) {
                this.lock_uid = lock_uid;
            }

            public String getLock_time() {
                return lock_time;
            }

            public void setLock_time(String lock_time) {
                this.lock_time = lock_time;
            }

            public String getVisible_time() {
                return visible_time;
            }

            public void setVisible_time(String visible_time) {
                this.visible_time = visible_time;
            }

            public String getVendible_time() {
                return vendible_time;
            }

            public void setVendible_time(String vendible_time) {
                this.vendible_time = vendible_time;
            }

            public String getPk_house() {
                return pk_house;
            }

            public void setPk_house(String pk_house) {
                this.pk_house = pk_house;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Returns an untyped value. A caller that expects a date or a String must check the
             * runtime type first.
             */
            public Object getAudit_time() {
                return audit_time;
            }

            public void setAudit_time(Object audit_time) {
                this.audit_time = audit_time;
            }

            public String getBuilding() {
                return building;
            }

            public void setBuilding(String building) {
                this.building = building;
            }

            public Object getDeliver_time() {
                return deliver_time;
            }

            public void setDeliver_time(Object deliver_time) {
                this.deliver_time = deliver_time;
            }

            public Object getPropertylimit_time() {
                return propertylimit_time;
            }

            public void setPropertylimit_time(Object propertylimit_time) {
                this.propertylimit_time = propertylimit_time;
            }

            public Object getEstate_fee() {
                return estate_fee;
            }

            public void setEstate_fee(Object estate_fee) {
                this.estate_fee = estate_fee;
            }

            public int getProperty() {
                return property;
            }

            public void setProperty(int property) {
                this.property = property;
            }

            /**
             * Returns the raw double, so an unset value and an explicit 0.0 look the same.
             */
            public double getProperty_cost() {
                return property_cost;
            }

            public void setProperty_cost(double property_cost) {
                this.property_cost = property_cost;
            }

            public Object getComplete_date() {
                return complete_date;
            }

            public void setComplete_date(Object complete_date) {
                this.complete_date = complete_date;
            }

            public String getNew_complete_date() {
                return new_complete_date;
            }

            public void setNew_complete_date(String new_complete_date) {
                this.new_complete_date = new_complete_date;
            }

            public int getProperty_type() {
                return property_type;
            }

            public void setProperty_type(int property_type) {
                this.property_type = property_type;
            }

            /**
             * Object-typed and possibly null. Reading it needs a type check before any cast.
             */
            public Object getDistrictcity() {
                return districtcity;
            }

            public void setDistrictcity(Object districtcity) {
                this.districtcity = districtcity;
            }

            public Object getCountry() {
                return country;
            }

            public void setCountry(Object country) {
                this.country = country;
            }

            public int getExecute_price() {
                return execute_price;
            }

            public void setExecute_price(int execute_price) {
                this.execute_price = execute_price;
            }

            public int getExecute_totalprice() {
                return execute_totalprice;
            }

            public void setExecute_totalprice(int execute_totalprice) {
                this.execute_totalprice = execute_totalprice;
            }

            public int getExecute_face_price() {
                return execute_face_price;
            }

            public void setExecute_face_price(int execute_face_price) {
                this.execute_face_price = execute_face_price;
            }

            public int getExecute_face_totalprice() {
                return execute_face_totalprice;
            }

            public void setExecute_face_totalprice(int execute_face_totalprice) {
                this.execute_face_totalprice = execute_face_totalprice;
            }


            /**
             * Returns the stored String, or null when it was never set.
             */
            public String getHouse_sale_permit() {
                return house_sale_permit;
            }

            public void setHouse_sale_permit(String house_sale_permit) {
                this.house_sale_permit = house_sale_permit;
            }

            public int getIs_elevator_room() {
                return is_elevator_room;
            }

            public void setIs_elevator_room(int is_elevator_room) {
                this.is_elevator_room = is_elevator_room;
            }

            public String getHouse_desc() {
                return house_desc;
            }

            public void setHouse_desc(String house_desc) {
                this.house_desc = house_desc;
            }

            /**
             * A single String, separate from the enclosing entity's pics and pic_list. Setting one
             * does not change the others.
             */
            public String getPics() {
                return pics;
            }

            public void setPics(String pics) {
                this.pics = pics;
            }
        }

        /**
         * A small Serializable bean for one entry of characteristic_list. It holds an id, a title,
         * a boolean display flag and an int mark status.
         */
        public static class CharacteristicListBean implements Serializable {

            private int id;
            private String title;
            /**
             * A primitive boolean, so an unset value reads false.
             */
            private boolean is_show;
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
             * Named isIs_show because it is a boolean getter for the field is_show. Bean
             * introspection maps this name back to the property is_show.
             */
            public boolean isIs_show() {
                return is_show;
            }

            /**
             * Stores the flag directly. The only possible values are true and false.
             */
            public void setIs_show(boolean is_show) {
                this.is_show = is_show;
            }

            /**
             * An int and not a boolean, so any integer can be stored. It reads 0 when unset.
             */
            public int getRed_mark_status() {
                return red_mark_status;
            }

            public void setRed_mark_status(int red_mark_status) {
                this.red_mark_status = red_mark_status;
            }
        }

        /**
         * Declares no members of its own, so an instance carries exactly the state and accessors
         * of AgentListEntity. Whether it can be serialized follows from that parent type.
         */
        public static class BrokerUserListBean extends AgentListEntityWrapper.AgentListEntity {
        }

        /**
         * An empty subclass of BuildDetailEntity. The building_vo field takes this type, and its
         * whole shape comes from that parent.
         */
        public static class BuildingVoBean extends BuildDetailEntityWrapper.BuildDetailEntity {
        }
    }
}
