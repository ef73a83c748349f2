// Stand-in for the backend's endpoints behind a building: its detail (on sale or pre-sale), house
// types, consultants, videos, developments, articles, nearby buildings, poster and visit log, and
// the building search with its filters. Each computes its answer from the Store, the request's
// parameters and the session user.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class BuildingEndpoints {

    private BuildingEndpoints() {
    }

    static void register(ApiServer s) {
        s.route("/api/buildings/{id}/info", c -> detail(c, c.param("{id}")));
        s.route("/rfhouse-api/api/buildings/preHeatBuildingsDetail", c -> {
            JSONObject detail = detail(c, c.param("bid"));
            detail.put("supporting_vo", detail.remove("supporting"));
            detail.put("preheat_building_house_type_list", detail.remove("house_type"));
            return detail;
        });
        // the people who looked at the project, newest last; a logged-in visitor is recorded by the detail call
        s.route("/rfhouse-api/api/minishop/getVisitProjectLog", c -> {
            JSONArray visits = Endpoints.filter(c.store.list("project_visits"), "pk_project", c.param("pk_project"));
            JSONArray imgs = new JSONArray();
            for (Object o : visits) {
                JSONObject img = new JSONObject();
                img.put("img_url", ((JSONObject) o).getString("img_url"));
                imgs.add(img);
            }
            JSONObject out = new JSONObject(true);
            out.put("num", visits.size());
            out.put("visitList", imgs);
            return out;
        });
        s.route("/api/buildings/getBuildingVideoList", c -> HomeEndpoints.pageObject(
                Endpoints.filter(c.store.list("building_videos"), "building_id", c.param("bid")),
                c.intParam("page", 1), c.intParam("page_size", 10)));
        s.route("/api/article/getBuildingDevelopmentList", c -> HomeEndpoints.pageObject(
                Endpoints.filter(c.store.list("building_developments"), "building_id", c.param("bid")),
                c.intParam("page", 1), c.intParam("page_size", 10)));
        s.route("/api/article/getProjectArticleByPage", c -> HomeEndpoints.pageObject(
                Endpoints.filter(Endpoints.filter(c.store.list("articles"), "pk_project", c.param("pk_project")),
                        "show_area", c.param("show_area")), c.intParam("page", 1), c.intParam("page_size", 10)));
        s.route("/api/buildings/getConsultantByBid", c -> HomeEndpoints.pageObject(
                consultants(c, HomeEndpoints.building(c, c.param("bid")).getString("id")),
                c.intParam("page", 1), c.intParam("page_size", 10)));
        // a house type's consultants are its building's
        s.route("/api/buildings/getConsultantByHouseTypeId", c -> HomeEndpoints.pageObject(
                consultants(c, houseType(c, c.param("house_type_id")).getString("building_id")),
                c.intParam("page", 1), c.intParam("page_size", 10)));
        // the other buildings of the city, nearest first
        s.route("/rfhouse-api/api/buildings/getAroundBuildingList", c -> {
            JSONObject self = HomeEndpoints.building(c, c.param("bid"));
            List<JSONObject> around = new ArrayList<>();
            for (Object o : HomeEndpoints.buildings(c, self.getString("city_id"), "")) {
                JSONObject b = (JSONObject) o;
                if (!b.getString("id").equals(self.getString("id"))) {
                    b.put("preheat_status", b.getIntValue("sale") == 1 ? 0 : 1);
                    around.add(b);
                }
            }
            around.sort(Comparator.comparingDouble(b -> distance(self, b)));
            return around;
        });
        // the consultant the session user is arranged with: the same one each time, once chosen
        s.route("/rfhouse-api/api/buildings/getArrangeConsultantByBid", c -> {
            String userId = HomeEndpoints.user(c).getString("id");
            String bid = HomeEndpoints.building(c, c.param("bid")).getString("id");
            for (Object o : Endpoints.filter(c.store.list("consultant_arrangements"), "user_id", userId)) {
                JSONObject arrangement = (JSONObject) o;
                if (bid.equals(arrangement.getString("building_id"))) {
                    return arranged(c, c.store.find("consultants", "id", arrangement.getString("consultant_id")));
                }
            }
            JSONObject consultant = leastArranged(c, bid);
            if (consultant != null) {
                JSONObject arrangement = new JSONObject(true);
                arrangement.put("user_id", userId);
                arrangement.put("building_id", bid);
                arrangement.put("consultant_id", consultant.getString("id"));
                c.store.list("consultant_arrangements").add(arrangement);
            }
            return arranged(c, consultant);
        });
        // a guest gets the building's consultant on duty with the fewest arranged users, arranged to no one
        s.route("/rfhouse-api/api/buildings/getArrangeConsultantByBidNoLogin",
                c -> arranged(c, leastArranged(c, HomeEndpoints.building(c, c.param("bid")).getString("id"))));
        // a poster for the building's page: the page's mini-program code and the poster made from the picture
        s.route("/api/getPlaybillSharePic", c -> {
            String bid = HomeEndpoints.building(c, c.param("bid")).getString("id");
            if (c.param("path").isEmpty()) {
                throw new Failure("400", "缺少页面路径");
            }
            JSONObject poster = new JSONObject(true);
            String key = bid + "_" + c.param("page_type") + "_" + Integer.toHexString(c.param("path").hashCode());
            poster.put("wx_code_url", "/uploads/wxcode/" + key + "_" + c.param("width") + ".png");
            poster.put("playbill_share_pic_url", "/uploads/playbill/" + key + ".jpg");
            poster.put("img", c.param("img"));
            c.store.list("playbills").add(poster);
            return poster;
        });
        s.route("/rfhouse-api/api/buildings/getHouseTypeDetail", c -> houseTypeDetail(c, c.param("id")));
        s.route("/rfhouse-api/api/buildings/getPreheatHouseTypeDetail", c -> {
            JSONObject detail = houseTypeDetail(c, c.param("id"));
            detail.put("bid", detail.get("building_id"));
            return detail;
        });

        // building search: the city's filter options, and the buildings they select
        s.route("/api/housingScreening", c -> {
            JSONObject screening = c.store.seed.getJSONObject("housing_screening").clone();
            JSONArray areas = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("areas"), "city_id", c.param("cityid"))) {
                JSONObject area = ((JSONObject) o).clone();
                JSONArray buildings = new JSONArray();
                for (Object b : Endpoints.filter(HomeEndpoints.buildings(c, c.param("cityid"), ""), "area_title", area.getString("title"))) {
                    JSONObject building = new JSONObject(true);
                    building.put("id", ((JSONObject) b).getString("id"));
                    building.put("name", ((JSONObject) b).getString("title"));
                    buildings.add(building);
                }
                area.put("buildings", buildings);
                areas.add(area);
            }
            screening.put("area", areas);
            return screening;
        });
        s.route("/api/selectBuildings", c -> {
            JSONArray out = new JSONArray();
            List<String> areaIds = ids(c.param("area"));
            boolean city = c.param("area").isEmpty() || c.store.find("cities", "id", c.param("area")) != null; // no city: all
            for (Object o : HomeEndpoints.buildings(c, city ? c.param("area") : "", "")) {
                JSONObject b = (JSONObject) o;
                JSONObject area = c.store.find("areas", "title", b.getString("area_title"));
                String keyword = c.param("keyword");
                if ((city || area != null && areaIds.contains(area.getString("id")))
                        && (b.getString("title").contains(keyword) || b.getString("address").contains(keyword))
                        && inRanges(c, "price2", c.param("price"), b.getDoubleValue("house_price"))
                        && hasHouseType(c, b.getString("id"), c.param("bedroom"), c.param("property_cate"), c.param("total_price"))) {
                    b.put("preheat_status", b.getIntValue("sale") == 1 ? 0 : 1);
                    out.add(b);
                }
            }
            return HomeEndpoints.page(out, c.intParam("page", 1), c.intParam("page_size", 10));
        });
        s.route("/rfhouse-api/api/minishop/getActUrl", c -> {
            for (Object o : Endpoints.filter(c.store.list("act_urls"), "type", c.param("type"))) {
                if (c.param("act_id").equals(((JSONObject) o).getString("act_id"))) {
                    return o;
                }
            }
            throw new Failure("404", "活动不存在");
        });
    }

    /** The building with its details, house types and activities; a logged-in caller's visit is recorded. */
    private static JSONObject detail(Call c, String id) {
        JSONObject building = HomeEndpoints.building(c, id);
        JSONObject detail = (JSONObject) HomeEndpoints.buildings(c, building.getString("city_id"), "")
                .stream().filter(o -> ((JSONObject) o).getString("id").equals(building.getString("id"))).findFirst().get();
        JSONObject extra = c.store.find("building_details", "building_id", detail.getString("id"));
        if (extra != null) {
            detail.putAll(copy(extra));
        }
        detail.put("name", detail.getString("title"));
        detail.put("preheat_status", detail.getIntValue("sale") == 1 ? 0 : 1);
        detail.put("price_mold_str", detail.getIntValue("price_mold") == 1 ? "总价" : "均价");
        for (String list : new String[]{"pics", "pics_build", "supporting"}) {
            detail.putIfAbsent(list, new JSONArray());
        }
        JSONArray types = new JSONArray();
        for (Object o : Endpoints.filter(c.store.list("house_types"), "building_id", detail.getString("id"))) {
            types.add(houseTypeFields(c, (JSONObject) o));
        }
        detail.put("house_type", types);
        JSONArray activities = new JSONArray();
        for (Object o : Endpoints.filter(c.store.list("activities"), "building_id", detail.getString("id"))) {
            JSONObject act = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("id", act.getString("id"));
            item.put("title", act.getString("title"));
            item.put("type", act.getIntValue("act_type"));
            item.put("img", act.getString("img"));
            activities.add(item);
        }
        detail.put("activities", activities);
        if (c.sessionUser != null) {
            JSONObject visitor = c.store.find("users", "id", c.sessionUser);
            boolean seen = false;
            for (Object o : Endpoints.filter(c.store.list("project_visits"), "pk_project", detail.getString("pk_project"))) {
                seen |= c.sessionUser.equals(((JSONObject) o).getString("user_id"));
            }
            if (!seen && visitor != null) {
                JSONObject visit = new JSONObject(true);
                visit.put("pk_project", detail.getString("pk_project"));
                visit.put("user_id", c.sessionUser);
                visit.put("img_url", visitor.getString("pic"));
                c.store.list("project_visits").add(visit);
            }
        }
        return detail;
    }

    static JSONObject houseType(Call c, String id) {
        JSONObject type = c.store.find("house_types", "id", id);
        if (type == null) {
            throw new Failure("404", "户型不存在");
        }
        return type;
    }

    /** A house type as the building's lists show it: its record with its details and the figures in words. */
    private static JSONObject houseTypeFields(Call c, JSONObject type) {
        JSONObject out = copy(type);
        JSONObject extra = c.store.find("house_type_details", "house_type_id", type.getString("id"));
        if (extra != null) {
            out.putAll(copy(extra));
        }
        out.remove("house_type_id");
        out.put("property_cate_str", "");
        for (Object o : c.store.seed.getJSONObject("housing_screening").getJSONArray("property_cate")) {
            if (((JSONObject) o).getString("id").equals(out.getString("property_cate"))) {
                out.put("property_cate_str", ((JSONObject) o).getString("title"));
            }
        }
        out.put("bld_area", out.getString("area"));
        out.put("total_price_str", out.getString("total_price") + "万");
        out.put("market_price_str", out.containsKey("market_price") ? out.getString("market_price") + "万" : "");
        out.putIfAbsent("pics", new JSONArray());
        out.put("pic_list", copy(out.getJSONArray("pics")));
        return out;
    }

    /** A house type with its building and its houses on sale. */
    private static JSONObject houseTypeDetail(Call c, String id) {
        JSONObject out = houseTypeFields(c, houseType(c, id));
        JSONObject building = detail(c, out.getString("building_id"));
        out.put("building_vo", building);
        out.put("building_star_switch", building.getIntValue("building_star_switch"));
        out.put("share_title", building.getString("title") + " " + out.getString("title"));
        out.put("share_content", out.getString("bld_area") + "㎡ " + out.getString("total_price_str"));
        JSONArray houses = new JSONArray();
        for (Object o : Endpoints.filter(Endpoints.filter(c.store.list("houses"), "type_id", id), "status", "1")) {
            JSONObject record = (JSONObject) o;
            JSONObject house = new JSONObject(true);
            for (String key : new String[]{"id", "building_id", "title", "price"}) {
                house.put(key, record.get(key));
            }
            house.put("house_type_id", id);
            house.put("sale_area", out.getString("area"));
            house.put("floor", record.containsKey("floor") ? record.getString("floor")
                    : record.getString("title").replaceAll(".*?(\\d{1,2})\\d{2}$", "$1") + "层");
            house.put("total_price", String.format("%.0f万", record.getDoubleValue("price") / 10000));
            houses.add(house);
        }
        out.put("house_list", houses);
        return out;
    }

    /** The building's consultants as the lists show them; each id is the consultant's user account. */
    private static JSONArray consultants(Call c, String buildingId) {
        JSONArray out = new JSONArray();
        for (Object o : Endpoints.filter(c.store.list("consultants"), "building_id", buildingId)) {
            JSONObject consultant = (JSONObject) o;
            JSONObject item = new JSONObject(true);
            item.put("id", consultant.getIntValue("user_id"));
            item.put("mini_shop_user_name", consultant.getString("name"));
            item.put("mini_shop_user_pic", consultant.getString("pic"));
            item.put("phone", consultant.getString("phone"));
            item.put("on_duty", consultant.getIntValue("on_duty"));
            out.add(item);
        }
        return out;
    }

    /** The building's consultant on duty that the fewest users are arranged with, or null when none is on duty. */
    private static JSONObject leastArranged(Call c, String buildingId) {
        JSONObject best = null;
        int fewest = Integer.MAX_VALUE;
        for (Object o : Endpoints.filter(Endpoints.filter(c.store.list("consultants"), "building_id", buildingId), "on_duty", "1")) {
            JSONObject consultant = (JSONObject) o;
            int n = Endpoints.filter(c.store.list("consultant_arrangements"), "consultant_id", consultant.getString("id")).size();
            if (n < fewest) {
                best = consultant;
                fewest = n;
            }
        }
        return best;
    }

    /** The arranged consultant as the detail's card shows it; its id is the consultant's user account. */
    private static JSONObject arranged(Call c, JSONObject consultant) {
        if (consultant == null) {
            return null;
        }
        JSONObject building = HomeEndpoints.building(c, consultant.getString("building_id"));
        JSONObject extra = c.store.find("building_details", "building_id", building.getString("id"));
        JSONObject out = new JSONObject(true);
        out.put("id", consultant.getIntValue("user_id"));
        out.put("name", consultant.getString("name"));
        out.put("true_name", consultant.getString("name"));
        out.put("phone", consultant.getString("phone"));
        out.put("mini_shop_user_name", consultant.getString("name"));
        out.put("mini_shop_user_pic", consultant.getString("pic"));
        out.put("on_duty", consultant.getIntValue("on_duty"));
        out.put("bind_status", consultant.getIntValue("user_id") == 0 ? 2 : 1);
        out.put("building_star_switch", extra == null ? 0 : extra.getIntValue("building_star_switch"));
        return out;
    }

    /** A copy that shares no list with the store, so that a reply holding a record twice spells it out twice. */
    @SuppressWarnings("unchecked")
    private static <T> T copy(T json) {
        return (T) JSON.parse(JSON.toJSONString(json));
    }

    private static List<String> ids(String joined) {
        return joined.isEmpty() ? new ArrayList<>() : Arrays.asList(joined.split(","));
    }

    /** True when no range of the named screening list is chosen, or the value lies in one of the chosen. */
    private static boolean inRanges(Call c, String list, String chosen, double value) {
        if (chosen.isEmpty()) {
            return true;
        }
        for (Object o : c.store.seed.getJSONObject("housing_screening").getJSONArray(list)) {
            JSONObject range = (JSONObject) o;
            if (ids(chosen).contains(range.getString("id")) && value >= range.getDoubleValue("min")
                    && (!range.containsKey("max") || value < range.getDoubleValue("max"))) {
                return true;
            }
        }
        return false;
    }

    /** True when one of the building's house types has a chosen bedroom count, property category and total price. */
    private static boolean hasHouseType(Call c, String buildingId, String bedroom, String cate, String totalPrice) {
        if (bedroom.isEmpty() && cate.isEmpty() && totalPrice.isEmpty()) {
            return true;
        }
        for (Object o : Endpoints.filter(c.store.list("house_types"), "building_id", buildingId)) {
            JSONObject type = houseTypeFields(c, (JSONObject) o);
            if (inRanges(c, "bedroom", bedroom, type.getDoubleValue("bedroom"))
                    && (cate.isEmpty() || ids(cate).contains(type.getString("property_cate")))
                    && inRanges(c, "price", totalPrice, type.getDoubleValue("total_price"))) {
                return true;
            }
        }
        return false;
    }

    /** Distance in degrees; a building without a place counts as far. */
    private static double distance(JSONObject a, JSONObject b) {
        if (!b.containsKey("lat") || !a.containsKey("lat")) {
            return Double.MAX_VALUE;
        }
        return Math.hypot(a.getDoubleValue("lat") - b.getDoubleValue("lat"), a.getDoubleValue("lng") - b.getDoubleValue("lng"));
    }
}
