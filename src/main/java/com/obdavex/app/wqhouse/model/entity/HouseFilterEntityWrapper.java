/*
 * Holds the option lists for a house filter under EntityWrapper. The lists are areas with their
 * buildings, bedrooms, prices, a second price list, property categories, a second area list and
 * snap-up times. Every option type extends CommonParms, which gives each entry an id, a title and
 * a select flag, so one piece of code can show or toggle any list through the base type. Selection
 * state lives in the entries themselves, so replacing a list with new entries resets every flag to
 * false.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.io.Serializable;
import java.util.List;

public class HouseFilterEntityWrapper extends EntityWrapper {
    private HouseFilterEntity data;

    public HouseFilterEntity getData() {
        return data;
    }

    public void setData(HouseFilterEntity data) {
        this.data = data;
    }

    public static class HouseFilterEntity implements Serializable {
        /**
         * Typed with AreaBean, so each area also carries its own building list, whereas area2
         * holds only the base fields.
         */
        private List<AreaBean> area;
        private List<BedroomBean> bedroom;
        private List<PriceBean> price;
        /**
         * Typed as the base CommonParms, so entries here carry only id, title and select.
         */
        private List<CommonParms> price2;
        private List<PropertyCateBean> property_cate;
        private List<CommonParms> area2;
        private List<SnapUpTimesBean> snap_up_times;

        public List<AreaBean> getArea() {
            return area;
        }

        public void setArea(List<AreaBean> area) {
            this.area = area;
        }

        public List<BedroomBean> getBedroom() {
            return bedroom;
        }

        public void setBedroom(List<BedroomBean> bedroom) {
            this.bedroom = bedroom;
        }

        public List<PriceBean> getPrice() {
            return price;
        }

        public void setPrice(List<PriceBean> price) {
            this.price = price;
        }

        public List<CommonParms> getPrice2() {
            return price2;
        }

        public void setPrice2(List<CommonParms> price2) {
            this.price2 = price2;
        }

        public List<PropertyCateBean> getProperty_cate() {
            return property_cate;
        }

        public void setProperty_cate(List<PropertyCateBean> property_cate) {
            this.property_cate = property_cate;
        }

        public List<CommonParms> getArea2() {
            return area2;
        }

        public void setArea2(List<CommonParms> area2) {
            this.area2 = area2;
        }

        public List<SnapUpTimesBean> getSnap_up_times() {
            return snap_up_times;
        }

        public void setSnap_up_times(List<SnapUpTimesBean> snap_up_times) {
            this.snap_up_times = snap_up_times;
        }

        /**
         * Extends CommonParms, so an area can sit in any code that handles the base type while
         * still exposing its buildings.
         */
        public static class AreaBean extends CommonParms {
            private List<BuildingsBean> buildings;

            public List<BuildingsBean> getBuildings() {
                return buildings;
            }

            public void setBuildings(List<BuildingsBean> buildings) {
                this.buildings = buildings;
            }

            /**
             * A building as a bare id and name. It does not extend CommonParms, so it has no
             * select flag.
             */
            public static class BuildingsBean implements Serializable {
                private String id;
                private String name;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * Adds nothing to CommonParms. The subtype only keeps bedroom options apart from the other
         * lists at the type level.
         */
        public static class BedroomBean extends CommonParms {
        }

        /**
         * Implements Serializable, so every subclass is serializable too, and a field added here
         * appears in every option type.
         */
        public static class CommonParms implements Serializable {
            private String id;
            private String title;
            /**
             * False until set. It is a mutable flag, so toggling it on an entry returned by a
             * getter changes the shared list.
             */
            private boolean select;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }

        /**
         * Adds no members, like BedroomBean.
         */
        public static class PriceBean extends CommonParms {
        }

        public static class PropertyCateBean extends CommonParms {
        }

        /**
         * Adds a value string and a time string to the base id, title and select fields.
         */
        public static class SnapUpTimesBean extends CommonParms {
            private String value;
            private String time;

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
