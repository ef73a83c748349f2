/*
 * Holds a building-level max reward percent, sale line and pk, plus a list of per-room-type reward
 * percents, as public fields read and written directly with no accessors. Percents are strings, so
 * any numeric use must parse them first.
 */
package com.obdavex.app.wqhouse.model.entity;

import java.util.List;

public class YddPercentEntity extends EntityWrapper {
    public BuildingReward data;
    public static class BuildingReward {
        public String max_reward_percent;
        public String sale_line;
        public String pk;
        public List<RoomTypeReward> list;

        public static class RoomTypeReward {
            public String room_type_name;
            public String reward_percent;
        }
    }
}
