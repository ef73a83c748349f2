/*
 * Gathers the content blocks of a home page into one payload under EntityWrapper. The blocks are
 * ads, type icons, grouped config entries, special columns, a city activities entity, custom
 * areas, a XiBao entity and a limited-time area. Several fields reuse entity types from other
 * wrappers, while the icons, custom areas, limited-time area and special columns use beans nested
 * here. Each block has its own field, getter and setter, so blocks can be set one at a time. Any
 * block left unset stays null, so callers must check each one before use.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class HomePageAreaEntityWrapper extends EntityWrapper {
    /**
     * Null until setData runs, so getData().getAds() and similar chains need a null check on the
     * payload first.
     */
    private HomePageAreaEntity data;

    public HomePageAreaEntity getData() {
        return data;
    }

    public void setData(HomePageAreaEntity data) {
        this.data = data;
    }

    public static class HomePageAreaEntity implements Serializable {
        /**
         * Lists are stored and returned by reference with no copy, so a caller that edits one
         * changes what this entity holds.
         */
        private List<AdEntityWrapper.AdEntity> ads;
        private List<BuildTypeIconBean> icon_list;
        /**
         * Unlike its snake_case neighbours, this field is camelCase and its getter and setter
         * follow the same spelling. Renaming it changes the accessor names that callers use.
         */
        private List<CommonConfigByGroupEntityWrapper.CommonConfigByGroupEntity> commonConfigByGroupEntity;
        private List<SpecialColumnBean> special_column;
        /**
         * Holds a single object, not a list. Java serialization writes it together with this
         * entity, so its type must be serializable as well.
         */
        private CityActivitiesEntityWrapper.CityActivitiesEntity activitiesEntity;
        private List<CustomAreaBean> custom_area;
        /**
         * Also a single object, written by Java serialization along with this entity, so the XiBao
         * entity type must be serializable too.
         */
        private XiBaoEntityWrapper.XiBaoEntity xiBaoEntity;
        /**
         * Wraps its houses in one more bean, so the list is read as
         * getLimit_time_area().getHouses(), and either call may return null.
         */
        private LimitTimeAreaBean limit_time_area;

        public List<AdEntityWrapper.AdEntity> getAds() {
            return ads;
        }

        public void setAds(List<AdEntityWrapper.AdEntity> ads) {
            this.ads = ads;
        }

        public List<BuildTypeIconBean> getIcon_list() {
            return icon_list;
        }

        public void setIcon_list(List<BuildTypeIconBean> icon_list) {
            this.icon_list = icon_list;
        }

        public List<CommonConfigByGroupEntityWrapper.CommonConfigByGroupEntity> getCommonConfigByGroupEntity() {
            return commonConfigByGroupEntity;
        }

        public void setCommonConfigByGroupEntity(List<CommonConfigByGroupEntityWrapper.CommonConfigByGroupEntity> commonConfigByGroupEntity) {
            this.commonConfigByGroupEntity = commonConfigByGroupEntity;
        }

        public List<SpecialColumnBean> getSpecial_column() {
            return special_column;
        }

        public void setSpecial_column(List<SpecialColumnBean> special_column) {
            this.special_column = special_column;
        }

        public CityActivitiesEntityWrapper.CityActivitiesEntity getActivitiesEntity() {
            return activitiesEntity;
        }

        public void setActivitiesEntity(CityActivitiesEntityWrapper.CityActivitiesEntity activitiesEntity) {
            this.activitiesEntity = activitiesEntity;
        }

        public List<CustomAreaBean> getCustom_area() {
            return custom_area;
        }

        public void setCustom_area(List<CustomAreaBean> custom_area) {
            this.custom_area = custom_area;
        }

        public XiBaoEntityWrapper.XiBaoEntity getXiBaoEntity() {
            return xiBaoEntity;
        }

        public void setXiBaoEntity(XiBaoEntityWrapper.XiBaoEntity xiBaoEntity) {
            this.xiBaoEntity = xiBaoEntity;
        }

        public LimitTimeAreaBean getLimit_time_area() {
            return limit_time_area;
        }

        public void setLimit_time_area(LimitTimeAreaBean limit_time_area) {
            this.limit_time_area = limit_time_area;
        }

        /**
         * One icon entry, with all four fields held as strings.
         */
        public static class BuildTypeIconBean implements Serializable {
            private String title;
            private String id;
            /**
             * Held as one string, so any splitting into separate values is left to the caller.
             */
            private String building_ids;
            private String img;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getBuilding_ids() {
                return building_ids;
            }

            public void setBuilding_ids(String building_ids) {
                this.building_ids = building_ids;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * One custom area. It mixes display strings with its own house list and an int type.
         */
        public static class CustomAreaBean implements Serializable {
            private String title;
            private String area_id;
            /**
             * The houses of this area, stored by reference and null until set.
             */
            private List<HouseDetailEntityWrapper.HouseDetailEntity> houses;
            /**
             * Primitive int, so an unset type reads as 0 and cannot be told apart from a type set
             * to 0.
             */
            private int type;
            private String small_title;
            private String thumbnail_url;
            private String img;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getArea_id() {
                return area_id;
            }

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public List<HouseDetailEntityWrapper.HouseDetailEntity> getHouses() {
                return houses;
            }

            public void setHouses(List<HouseDetailEntityWrapper.HouseDetailEntity> houses) {
                this.houses = houses;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getSmall_title() {
                return small_title;
            }

            public void setSmall_title(String small_title) {
                this.small_title = small_title;
            }

            public String getThumbnail_url() {
                return thumbnail_url;
            }

            public void setThumbnail_url(String thumbnail_url) {
                this.thumbnail_url = thumbnail_url;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }
        }

        /**
         * Holds only a house list, which adds one nesting level over CustomAreaBean's houses.
         */
        public static class LimitTimeAreaBean implements Serializable {
            private List<HouseDetailEntityWrapper.HouseDetailEntity> houses;

            public List<HouseDetailEntityWrapper.HouseDetailEntity> getHouses() {
                return houses;
            }

            public void setHouses(List<HouseDetailEntityWrapper.HouseDetailEntity> houses) {
                this.houses = houses;
            }
        }

        /**
         * One special column entry, with its id, share flag, url and picture all held as strings.
         */
        public static class SpecialColumnBean implements Serializable {
            private String id;
            /**
             * A flag kept as a string rather than a boolean, so callers compare its text. It is
             * null, not false, when unset.
             */
            private String is_share;
            private String url;
            private String pic;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIs_share() {
                return is_share;
            }

            public void setIs_share(String is_share) {
                this.is_share = is_share;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
