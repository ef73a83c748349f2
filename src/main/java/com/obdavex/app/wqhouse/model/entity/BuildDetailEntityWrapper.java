/*
 * Carries the detail of one building as a tree of plain data objects. The wrapper adds a single
 * data field to EntityWrapper, and that object holds scalar facts, media links, share texts, a
 * location and nested bean lists, some of which nest further beans of their own. No method
 * computes anything: each getter returns the stored value or live reference, and each setter
 * overwrites it without copying or checking. References start as null and numbers as 0 or 0.0, so
 * a real zero cannot be told from a value never set, and each list needs a null check before
 * iteration.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class BuildDetailEntityWrapper extends EntityWrapper {
    /**
     * Null until setData runs, and every reader of the fields below goes through this reference
     * first, so getData() must be checked before chaining calls such as getData().getPics().
     */
    private BuildDetailEntity data;

    public BuildDetailEntity getData() {
        return data;
    }

    public void setData(BuildDetailEntity data) {
        this.data = data;
    }

    /**
     * Static nested, so no wrapper instance is needed to create one. It implements Serializable
     * but declares no serialVersionUID, so the JVM derives one from the class shape. Adding,
     * removing or retyping any field below changes that value, and bytes written by Java
     * serialization before such a change will no longer read back.
     */
    public static class BuildDetailEntity implements Serializable {
        /**
         * Kept as a String while the counts and flags beside it are int, so comparisons on it are
         * textual and null marks absence.
         */
        private String id;
        /**
         * An int code that no code here interprets. Because 0 is both its default and a possible
         * real value, an unset code and an explicit 0 look the same.
         */
        private int logo_type;
        /**
         * Stored as text rather than a number, so no arithmetic is done on it here, and it is
         * handed back exactly as set.
         */
        private String commission_award;
        private int area_type;
        private String pk_project;
        private String title;
        private String area_title;
        /**
         * Like the other int status fields here, this reads 0 until set, so a caller testing it
         * against 0 treats a missing value and an explicit 0 alike.
         */
        private int preheat_status;
        private String start_date_desc;
        /**
         * This string sits beside the int price_mold, and this class never keeps the two in step:
         * setting one leaves the other unchanged, so whoever fills the entity must keep them
         * consistent.
         */
        private String price_mold_str;
        /**
         * The only price held as a double. It is 0.0 when unset, and, being binary floating point,
         * it may not hold a decimal amount exactly; for example, 0.1 is stored as an
         * approximation.
         */
        private double house_price;
        /**
         * Free text carried alongside house_price; nothing here ties the two together.
         */
        private String money_type;
        private String area_mold_str;
        private int price_mold;
        private String building_list_pic_url;
        /**
         * pics and pics_build are two separate lists of the same PicModel type, and head_pic is a
         * single PicModel held apart from both. Setting one never updates the others.
         */
        private List<PicModel> pics;
        private PicModel head_pic;
        private String building_corner_marker_url;
        /**
         * The cover and link are plain strings paired with the int virtual_reality_flag. This
         * class does not check that a link is present when the flag is nonzero, or the reverse.
         */
        private String virtual_reality_cover;
        private String virtual_reality_link;
        private int virtual_reality_flag;
        /**
         * The video flag, cover, link and upload type are likewise independent fields.
         * video_tent_url further down is a separate string again and is not derived from
         * video_link.
         */
        private int video_flag;
        private String video_cover;
        private String video_link;
        private int video_upload_type;
        /**
         * The CharacterBean items held here share their shape with
         * HouseTypeBean.CharacteristicListBean but are a distinct type, so one list cannot be
         * assigned to the other without copying each item.
         */
        private List<CharacterBean> characters;
        private String address;
        /**
         * lat and lng read 0.0 until set, so the pair (0.0, 0.0) may mean either an unset location
         * or that real point.
         */
        private double lat;
        private double lng;
        private int building_star_switch;
        private String name;
        private String sale_line;
        /**
         * The building-level share texts run from here down to share_longurl. SaleLinksBean
         * repeats several of these names with its own values, and neither set falls back to the
         * other in this code.
         */
        private String share_title;
        private String share_content;
        private String building_banner_url;
        /**
         * Passed through unchanged, so any markup or line breaks in it reach the caller exactly as
         * set.
         */
        private String desc;
        private String sale_permit;
        private String video_tent_url;
        /**
         * An int count that is 0 until set. The parking, volume_rate and greening_rate fields
         * beside it are strings, so any digits in them must be parsed before numeric use.
         */
        private int house_qty;
        private String parking;
        private String volume_rate;
        private String greening_rate;
        /**
         * Each HouseTypeBean in this list carries its own pictures, price strings and
         * characteristic list, independent of the building-level fields above.
         */
        private List<HouseTypeBean> house_type;
        private List<PicModel> pics_build;
        private List<SupportingBean> supporting;
        /**
         * The img_array of each ActivityBean uses an element type from EventEntityWrapper, so this
         * entity depends on that class, and a change to it changes what these items can hold.
         */
        private List<ActivityBean> activities;
        private String share_wxtimeline_title;
        private String share_sms_content;
        private String share_url;
        private String share_longurl;
        private String default_quanmin_icon_pic;
        /**
         * Like every list here, this may be null rather than empty when never set, so callers
         * iterating it must guard against null.
         */
        private List<SaleLinksBean> sale_links;

        /**
         * Every accessor below returns or replaces its field directly, with no copying, validation
         * or null defaulting. The accessor names keep the field's underscores, as in getLogo_type,
         * so renaming a field means renaming both of its accessors to match.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLogo_type() {
            return logo_type;
        }

        public void setLogo_type(int logo_type) {
            this.logo_type = logo_type;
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

        public String getPk_project() {
            return pk_project;
        }

        public void setPk_project(String pk_project) {
            this.pk_project = pk_project;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getArea_title() {
            return area_title;
        }

        public void setArea_title(String area_title) {
            this.area_title = area_title;
        }

        public int getPreheat_status() {
            return preheat_status;
        }

        public void setPreheat_status(int preheat_status) {
            this.preheat_status = preheat_status;
        }

        public String getStart_date_desc() {
            return start_date_desc;
        }

        public void setStart_date_desc(String start_date_desc) {
            this.start_date_desc = start_date_desc;
        }

        public String getPrice_mold_str() {
            return price_mold_str;
        }

        public void setPrice_mold_str(String price_mold_str) {
            this.price_mold_str = price_mold_str;
        }

        public double getHouse_price() {
            return house_price;
        }

        public void setHouse_price(double house_price) {
            this.house_price = house_price;
        }

        public String getMoney_type() {
            return money_type;
        }

        public void setMoney_type(String money_type) {
            this.money_type = money_type;
        }

        public String getArea_mold_str() {
            return area_mold_str;
        }

        public void setArea_mold_str(String area_mold_str) {
            this.area_mold_str = area_mold_str;
        }

        public int getPrice_mold() {
            return price_mold;
        }

        public void setPrice_mold(int price_mold) {
            this.price_mold = price_mold;
        }

        public String getBuilding_list_pic_url() {
            return building_list_pic_url;
        }

        public void setBuilding_list_pic_url(String building_list_pic_url) {
            this.building_list_pic_url = building_list_pic_url;
        }

        /**
         * Returns the live list: adding or removing items through it changes this entity, and any
         * other holder of the same list sees the change.
         */
        public List<PicModel> getPics() {
            return pics;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes the caller makes to that
         * list show up here.
         */
        public void setPics(List<PicModel> pics) {
            this.pics = pics;
        }

        public PicModel getHead_pic() {
            return head_pic;
        }

        public void setHead_pic(PicModel head_pic) {
            this.head_pic = head_pic;
        }

        public String getBuilding_corner_marker_url() {
            return building_corner_marker_url;
        }

        public void setBuilding_corner_marker_url(String building_corner_marker_url) {
            this.building_corner_marker_url = building_corner_marker_url;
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

        public int getVideo_upload_type() {
            return video_upload_type;
        }

        public void setVideo_upload_type(int video_upload_type) {
            this.video_upload_type = video_upload_type;
        }

        public List<CharacterBean> getCharacters() {
            return characters;
        }

        public void setCharacters(List<CharacterBean> characters) {
            this.characters = characters;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public int getBuilding_star_switch() {
            return building_star_switch;
        }

        public void setBuilding_star_switch(int building_star_switch) {
            this.building_star_switch = building_star_switch;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSale_line() {
            return sale_line;
        }

        public void setSale_line(String sale_line) {
            this.sale_line = sale_line;
        }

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

        public String getBuilding_banner_url() {
            return building_banner_url;
        }

        public void setBuilding_banner_url(String building_banner_url) {
            this.building_banner_url = building_banner_url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getSale_permit() {
            return sale_permit;
        }

        public void setSale_permit(String sale_permit) {
            this.sale_permit = sale_permit;
        }

        public String getVideo_tent_url() {
            return video_tent_url;
        }

        public void setVideo_tent_url(String video_tent_url) {
            this.video_tent_url = video_tent_url;
        }

        public int getHouse_qty() {
            return house_qty;
        }

        public void setHouse_qty(int house_qty) {
            this.house_qty = house_qty;
        }

        public String getParking() {
            return parking;
        }

        public void setParking(String parking) {
            this.parking = parking;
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

        public List<HouseTypeBean> getHouse_type() {
            return house_type;
        }

        public void setHouse_type(List<HouseTypeBean> house_type) {
            this.house_type = house_type;
        }

        public List<PicModel> getPics_build() {
            return pics_build;
        }

        public void setPics_build(List<PicModel> pics_build) {
            this.pics_build = pics_build;
        }

        public List<SupportingBean> getSupporting() {
            return supporting;
        }

        public void setSupporting(List<SupportingBean> supporting) {
            this.supporting = supporting;
        }

        public List<ActivityBean> getActivities() {
            return activities;
        }

        public void setActivities(List<ActivityBean> activities) {
            this.activities = activities;
        }

        public String getShare_wxtimeline_title() {
            return share_wxtimeline_title;
        }

        public void setShare_wxtimeline_title(String share_wxtimeline_title) {
            this.share_wxtimeline_title = share_wxtimeline_title;
        }

        public String getShare_sms_content() {
            return share_sms_content;
        }

        public void setShare_sms_content(String share_sms_content) {
            this.share_sms_content = share_sms_content;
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

        public String getDefault_quanmin_icon_pic() {
            return default_quanmin_icon_pic;
        }

        public void setDefault_quanmin_icon_pic(String default_quanmin_icon_pic) {
            this.default_quanmin_icon_pic = default_quanmin_icon_pic;
        }

        public List<SaleLinksBean> getSale_links() {
            return sale_links;
        }

        public void setSale_links(List<SaleLinksBean> sale_links) {
            this.sale_links = sale_links;
        }

        /**
         * Pairs a single img string with an img_array list. This class does not derive one from
         * the other, so either may be set while the other stays null.
         */
        public static class ActivityBean implements Serializable {
            private String title;
            /**
             * An int that defaults to 0; no code here interprets its values.
             */
            private int type;
            private String id;
            /**
             * Uses the nested Img_arrayEntity type from EventEntityWrapper.EventEntity. Java
             * serialization of an ActivityBean writes those elements too, so that type must be
             * serializable for the write to succeed.
             */
            private List<EventEntityWrapper.EventEntity.Img_arrayEntity> img_array;
            private String img;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public List<EventEntityWrapper.EventEntity.Img_arrayEntity> getImg_array() {
                return img_array;
            }

            public void setImg_array(List<EventEntityWrapper.EventEntity.Img_arrayEntity> img_array) {
                this.img_array = img_array;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * Has the same two fields as HouseTypeBean.CharacteristicListBean but is a separate class,
         * so code that handles both must be written twice or must convert between them.
         */
        public static class CharacterBean implements Serializable {
            private String title;
            /**
             * An int that reads 0 until set; which nonzero values mark an item is decided by the
             * code that reads it.
             */
            private int red_mark_status;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getRed_mark_status() {
                return red_mark_status;
            }

            public void setRed_mark_status(int red_mark_status) {
                this.red_mark_status = red_mark_status;
            }
        }

        /**
         * One entry of the house_type list. All its measurements and counts, including bld_area,
         * bedroom, hall and toilet, are strings. For example, a bedroom value of "3" must be
         * parsed, as with Integer.parseInt, before arithmetic, and that call throws
         * NumberFormatException for null or non-numeric text.
         */
        public static class HouseTypeBean implements Serializable {
            /**
             * Uses PicsBean, a bare url holder, rather than the PicModel type of the
             * building-level picture lists, so pictures from the two levels are not
             * interchangeable without conversion.
             */
            private List<PicsBean> pics;
            /**
             * property_cate and property_cate_str are stored separately, and this class never
             * keeps them in step.
             */
            private String property_cate;
            private String area;
            private String title;
            private String bld_area;
            private String bedroom;
            private String hall;
            private String toilet;
            /**
             * Both price fields here are text, unlike the building's double house_price, so
             * comparing two house types by price needs parsing first.
             */
            private String total_price_str;
            private String market_price_str;
            private String house_type_corner_marker_url;
            private List<CharacteristicListBean> characteristic_list;
            private String id;
            private String orientation;
            private String property_cate_str;
            /**
             * A list of plain strings, unlike the bean lists beside it; it may be null when never
             * set.
             */
            private List<String> comment_list;

            public List<PicsBean> getPics() {
                return pics;
            }

            public void setPics(List<PicsBean> pics) {
                this.pics = pics;
            }

            public String getProperty_cate() {
                return property_cate;
            }

            public void setProperty_cate(String property_cate) {
                this.property_cate = property_cate;
            }

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getBld_area() {
                return bld_area;
            }

            public void setBld_area(String bld_area) {
                this.bld_area = bld_area;
            }

            public String getBedroom() {
                return bedroom;
            }

            public void setBedroom(String bedroom) {
                this.bedroom = bedroom;
            }

            public String getHall() {
                return hall;
            }

            public void setHall(String hall) {
                this.hall = hall;
            }

            public String getToilet() {
                return toilet;
            }

            public void setToilet(String toilet) {
                this.toilet = toilet;
            }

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

            public List<CharacteristicListBean> getCharacteristic_list() {
                return characteristic_list;
            }

            public void setCharacteristic_list(List<CharacteristicListBean> characteristic_list) {
                this.characteristic_list = characteristic_list;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOrientation() {
                return orientation;
            }

            public void setOrientation(String orientation) {
                this.orientation = orientation;
            }

            public String getProperty_cate_str() {
                return property_cate_str;
            }

            public void setProperty_cate_str(String property_cate_str) {
                this.property_cate_str = property_cate_str;
            }

            public List<String> getComment_list() {
                return comment_list;
            }

            public void setComment_list(List<String> comment_list) {
                this.comment_list = comment_list;
            }

            /**
             * Nested inside HouseTypeBean, so from outside it is named
             * HouseTypeBean.CharacteristicListBean. Like CharacterBean's, its red_mark_status is 0
             * until set.
             */
            public static class CharacteristicListBean implements Serializable {
                private String title;
                private int red_mark_status;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public int getRed_mark_status() {
                    return red_mark_status;
                }

                public void setRed_mark_status(int red_mark_status) {
                    this.red_mark_status = red_mark_status;
                }
            }

            /**
             * Wraps a single url string. An item with a null url is possible, since nothing here
             * requires one.
             */
            public static class PicsBean implements Serializable {
                private String url;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }

        /**
         * Carries a url, a type and a full set of share texts of its own, so each link keeps share
         * texts separate from the building-level ones.
         */
        public static class SaleLinksBean implements Serializable {
            private String url;
            /**
             * A String here, unlike the int type in ActivityBean, so a check against a number must
             * compare text, such as "1" rather than 1.
             */
            private String type;
            private String title;
            private String share_title;
            private String share_content;
            private String share_url;
            private String share_longurl;
            private String share_wxtimeline_title;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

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

            public String getShare_wxtimeline_title() {
                return share_wxtimeline_title;
            }

            public void setShare_wxtimeline_title(String share_wxtimeline_title) {
                this.share_wxtimeline_title = share_wxtimeline_title;
            }
        }

        /**
         * A title and content pair; the supporting list may hold any number of them, or be null.
         */
        public static class SupportingBean implements Serializable {
            private String title;
            private String content;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
