// Stand-in for the backend's endpoints behind houses and deposit orders: house detail and lists
// (a building's, a search's, a city area's), the grab check and the buyer's discounts, creating,
// listing, showing and paying a deposit order, and a consultant's payments list and verifications.
// Each computes its answer from the Store, the request and the session user; payment itself is
// not rebuilt: an order stays unpaid ("2") until a test's own call marks it paid.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class HouseEndpoints {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String WALLET = "/haofang-api-commission-h5/hfcommission/qmyxFront";
    /** Minutes an unpaid deposit order waits for its payment. */
    private static final int PAY_MINUTES = 15;

    private HouseEndpoints() {
    }

    static void register(ApiServer s) {
        // houses
        s.route("/api/info", c -> detail(c, house(c, c.param("id"))));
        s.route("/api/buildings/{id}/housesV2", c -> {
            JSONArray out = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("houses"), "building_id", c.param("{id}"))) {
                JSONObject house = (JSONObject) o;
                if (!house.getString("id").equals(c.param("except_id"))) {
                    out.add(detail(c, house));
                }
            }
            return HomeEndpoints.page(out, Math.max(1, c.intParam("page", 1)), c.intParam("page_size", 20));
        });
        s.route("/api/buildings/{id}/shareProjects", c -> {
            JSONObject building = HomeEndpoints.building(c, c.param("{id}"));
            return share(building.getString("title") + "在售房源", building.getString("address"),
                    "/rfhouse-front/#/houses?building_id=" + building.getString("id"));
        });
        s.route("/api/selectHouses", c -> page(c, select(c, Endpoints.filter(c.store.list("houses"), "building_id", c.param("building_id")))));
        s.route("/api/infos", c -> {
            String place = c.params.containsKey("area") ? c.params.remove("area") : ""; // a city or district id here, not a size
            JSONObject district = c.store.find("areas", "id", place);
            JSONArray houses = c.param("building_id").isEmpty() ? inCity(c, district == null ? place : district.getString("city_id"))
                    : Endpoints.filter(c.store.list("houses"), "building_id", c.param("building_id"));
            JSONArray out = new JSONArray();
            for (Object o : select(c, houses)) {
                String areaTitle = HomeEndpoints.building(c, ((JSONObject) o).getString("building_id")).getString("area_title");
                if ((district == null || district.getString("title").equals(areaTitle)) && ((JSONObject) o).getString("title").contains(c.param("keyword"))) {
                    out.add(o);
                }
            }
            for (Object o : out) { // the search screen reads the count off its first house
                ((JSONObject) o).put("total_size", out.size());
            }
            return page(c, out);
        });
        s.route("/v2_3/api/getHousesByAreaId", c -> page(c, details(c, Endpoints.filter(c.store.list("houses"), "area_id", houseArea(c).getString("id")))));
        // houses sold at a set time in the city: those whose sale opens at vendible_time
        s.route("/v2_3/api/getLimitTimeHouses", c -> page(c, Endpoints.filter(details(c, inCity(c, c.param("city_code"))), "status2", "0")));
        s.route("/v2_4/api/shareArea", c -> {
            JSONObject area = houseArea(c);
            return share(area.getString("title"), area.getString("desc"), "/rfhouse-front/#/area?id=" + area.getString("id"));
        });

        // grabbing a house: the order notice, then the buyer's discounts
        s.route("/api/orderLegalV2", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject house = house(c, c.param("house_id"));
            checkGrab(c, user, house);
            JSONObject out = new JSONObject(true);
            out.put("order_legal", c.store.seed.getString("order_legal"));
            out.put("attented_418", unusedDiscounts(c, user).isEmpty() ? 0 : 1);
            boolean groupBuy = house.containsKey("group_buy_url");
            out.put("attented", groupBuy ? "2" : "0");
            out.put("info", groupBuy ? house.getString("group_buy_info") : "");
            out.put("group_buy_url", groupBuy ? house.getString("group_buy_url") : "");
            return out;
        });
        s.route("/api/activity418/myDiscounts", c -> Endpoints.filter(c.store.list("discounts"), "user_id", HomeEndpoints.user(c).getString("id")));

        // deposit orders
        s.route("/v2/api/order/create", HouseEndpoints::createOrder);
        s.route("/v2/api/order/detail", c -> orderDetail(c, order(c, c.param("id"))));
        s.route("/v2/api/order/orderLists", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONArray all = Endpoints.filter(c.store.list("orders"), "user_id", user.getString("id"));
            JSONArray mine = ofType(all, c.param("type"));
            JSONArray rows = new JSONArray();
            for (Object o : mine) {
                JSONObject order = (JSONObject) o;
                rows.add(order.containsKey("act_id") ? crowdfundingRow(c, order) : orderDetail(c, order));
            }
            JSONObject out = new JSONObject(true);
            out.put("house", ofType(all, "2").size());
            out.put("act", ofType(all, "3").size());
            out.put("orderLists", page(c, rows));
            return out;
        });
        // the payment order for the app's pay screen; the payment itself happens outside
        s.route("/v2/api/minishop/orderPay", c -> {
            JSONObject order = order(c, c.param("order_id"));
            if (!"2".equals(status(order))) {
                throw new Failure("2003", "订单不是待支付状态");
            }
            JSONObject out = new JSONObject(true);
            out.put("id", order.getString("id"));
            out.put("pay_channel", "WeiXin");
            out.put("app_id", c.store.seed.getString("wx_app_id"));
            out.put("partner_id", "1900000109");
            out.put("prepay_id", "wx" + order.getString("pay_no"));
            out.put("package_str", "Sign=WXPay");
            out.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
            out.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // The sign here is only a hex hash of pay_no and amount. WeChat Pay requires a
            // signature computed with the merchant's key over the pay parameters, so the app's
            // WeChat SDK would not accept it.
            out.put("sign", Integer.toHexString((order.getString("pay_no") + order.getString("amount")).hashCode()));
            return out;
        });
        s.route(WALLET + "/getUserRealDetail", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject out = new JSONObject();
            if (user.containsKey("real_id_no")) {
                JSONObject real = new JSONObject(true);
                real.put("name", user.getString("true_name"));
                real.put("id_no", user.getString("real_id_no"));
                out.put("real", real);
            }
            return out;
        });
        s.route(WALLET + "/getWxWalletIdentity", c -> {
            JSONObject wallet = c.store.find("wallets", "user_id", HomeEndpoints.user(c).getString("id"));
            if (wallet == null || !wallet.containsKey("id_card_no")) {
                throw new Failure("404", "未开通微信钱包");
            }
            JSONObject out = new JSONObject(true);
            out.put("name", wallet.getString("id_name"));
            out.put("id_card_no", wallet.getString("id_card_no"));
            return out;
        });

        // the consultant's side: a house's payments, verifying a paid order, the verified orders
        s.route("/v2/api/order/lists", c -> {
            JSONObject house = house(c, c.param("house_id"));
            ownHouse(c, house);
            JSONArray rows = new JSONArray();
            for (Object o : ofType(Endpoints.filter(c.store.list("orders"), "house_id", house.getString("id")), "2")) {
                JSONObject order = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("id", order.getString("id"));
                row.put("status", status(order));
                row.put("create_time", order.getString("create_time"));
                row.put("house", detail(c, house));
                JSONObject buyer = c.store.find("users", "id", order.getString("user_id")).clone();
                buyer.remove("password");
                row.put("user", buyer);
                rows.add(row);
            }
            return page(c, rows);
        });
        s.route("/api/verifyOrder", c -> {
            JSONObject order = c.store.find("orders", "pay_no", c.param("pay_no"));
            if (order == null) {
                throw new Failure("404", "订单不存在");
            }
            ownHouse(c, house(c, order.getString("house_id")));
            if (!"1".equals(status(order))) {
                throw new Failure("2004", "订单未支付，不能核销");
            }
            if (order.getIntValue("consume_status") == 1) {
                throw new Failure("2005", "该订单已核销");
            }
            order.put("consume_status", 1);
            order.put("consume_uid", c.sessionUser);
            order.put("consume_time", LocalDateTime.now().format(TIME));
            JSONObject out = new JSONObject();
            out.put("consume_status", 1);
            return out;
        });
        s.route("/api/myVerifyOrder", c -> {
            String consultant = HomeEndpoints.user(c).getString("id");
            JSONArray rows = new JSONArray();
            for (Object o : ofType(Endpoints.filter(c.store.list("orders"), "consume_uid", consultant), "2")) {
                rows.add(orderDetail(c, (JSONObject) o));
            }
            JSONObject out = new JSONObject(true);
            out.put("ordertotal", rows.size());
            out.put("cardtotal", Endpoints.filter(c.store.list("user_coupons"), "consume_uid", consultant).size());
            out.put("orderlist", page(c, rows));
            return out;
        });
    }

    private static Object createOrder(Call c) {
        JSONObject user = HomeEndpoints.user(c);
        JSONObject house = house(c, c.param("house_id"));
        checkGrab(c, user, house);
        for (String field : new String[]{"name", "mobile", "credential_type", "credential_id"}) {
            if (c.param(field).isEmpty()) {
                throw new Failure("1000", "请填写完整的购房人信息");
            }
        }
        String discount = "";
        if (!c.param("discount_type").isEmpty()) {
            JSONObject held = null;
            for (Object o : unusedDiscounts(c, user)) {
                if (c.param("discount_type").equals(((JSONObject) o).getString("discount_type"))) {
                    held = (JSONObject) o;
                }
            }
            if (held == null) {
                throw new Failure("2006", "优惠券不可用");
            }
            held.put("is_used", 1);
            discount = held.getString("discount_title");
        }
        int id = 2100;
        for (Object o : ofType(c.store.list("orders"), "2")) {
            id = Math.max(id, ((JSONObject) o).getIntValue("id"));
        }
        while (c.store.find("orders", "id", String.valueOf(id + 1)) != null) {
            id++;
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject order = new JSONObject(true);
        order.put("id", String.valueOf(id + 1));
        order.put("type", "2");
        order.put("user_id", user.getString("id"));
        order.put("house_id", house.getString("id"));
        order.put("pay_no", "RF" + now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (id + 1));
        order.put("amount", detail(c, house).getJSONObject("house_type").getString("earnest_money"));
        for (String field : new String[]{"name", "mobile", "credential_type", "credential_id", "discount_type"}) {
            order.put(field, c.param(field));
        }
        order.put("attend_activity", discount);
        // an agency's order is paid offline: it holds the house for a day ("1"); others wait for payment ("2")
        String agencyId = user.getString("agency_id") == null ? "" : user.getString("agency_id");
        boolean agency = !agencyId.isEmpty() && !"0".equals(agencyId);
        order.put("agency_id", agencyId);
        order.put("status", agency ? "1" : "2");
        order.put("pay_time", agency ? now.format(TIME) : ""); // paid offline as it is taken; others once paid
        order.put("is_rob", "0");
        order.put("create_time", now.format(TIME));
        order.put("end_time", agency ? now.plusDays(1).format(TIME) : now.plusMinutes(PAY_MINUTES).format(TIME));
        order.put("consume_status", 0);
        order.put("refund_status", "0");
        c.store.list("orders").add(order);
        JSONObject out = new JSONObject();
        out.put("id", order.getString("id"));
        return out;
    }

    /** Refuses a grab of a house that is not on sale now or that the user already holds an order for, and any grab of a channel user whose contract has ended. */
    private static void checkGrab(Call c, JSONObject user, JSONObject house) {
        String status = saleState(house);
        boolean open = "11".equals(status) || ("0".equals(status)
                && String.valueOf(house.getString("vendible_time")).compareTo(LocalDateTime.now().format(TIME)) <= 0);
        if (!open) {
            throw new Failure("2001", "该房源当前不可抢");
        }
        JSONObject contract = c.store.find("contracts", "agency_id", user.getString("agency_id"));
        if (contract != null && contract.getString("end_date").compareTo(LocalDate.now().toString()) < 0) {
            throw new Failure("2007", "您的合同已到期，已无法参与\"抢房源\"活动，请尽快与项目管理员续签合同");
        }
        for (Object o : Endpoints.filter(c.store.list("orders"), "house_id", house.getString("id"))) {
            JSONObject order = (JSONObject) o;
            if (user.getString("id").equals(order.getString("user_id")) && !"3".equals(status(order))) {
                throw new Failure("2002", "您已抢过该房源，请到我的订单查看");
            }
        }
    }

    /** An order's status now: an unpaid order whose payment time has run out has failed ("3"). */
    static String status(JSONObject order) {
        if ("2".equals(order.getString("status")) && order.getString("end_time") != null && order.getString("end_time").compareTo(LocalDateTime.now().format(TIME)) < 0) {
            order.put("status", "3");
            order.put("fail_time", order.getString("end_time"));
        }
        return order.getString("status");
    }

    /** The order, seen by its buyer or by the consultant of its house. */
    private static JSONObject order(Call c, String id) {
        JSONObject user = HomeEndpoints.user(c);
        JSONObject order = c.store.find("orders", "id", id);
        if (order == null || !(user.getString("id").equals(order.getString("user_id"))
                || user.getString("id").equals(brokerId(house(c, order.getString("house_id")))))) {
            throw new Failure("404", "订单不存在");
        }
        return order;
    }

    private static JSONObject orderDetail(Call c, JSONObject order) {
        JSONObject out = order.clone();
        out.put("status", status(order));
        JSONObject house = house(c, order.getString("house_id"));
        JSONObject detail = detail(c, house);
        out.put("house", detail);
        out.put("broker_user", detail.get("broker_user"));
        out.put("property_cate", detail.getIntValue("property_cate"));
        JSONObject agency = c.store.find("agencies", "id", order.getString("agency_id"));
        out.put("agency_title", agency == null ? "" : agency.getString("title"));
        JSONArray schedule = new JSONArray();
        schedule.add(step("提交订单", order.getString("create_time")));
        schedule.add(step("支付诚意金", order.getString("pay_time")));
        schedule.add(step("置业顾问核销", order.getString("consume_time")));
        out.put("schedule", schedule);
        out.put("share_title", "我在" + detail.getString("belong_building") + "抢到了心仪的房子");
        out.put("share_content", detail.getString("title"));
        out.put("share_url", "/rfhouse-front/#/house?id=" + house.getString("id"));
        return out;
    }

    /** A crowdfunding order as the order list shows it: the activity's fields with the order's. */
    private static JSONObject crowdfundingRow(Call c, JSONObject order) {
        JSONObject act = c.store.find("crowdfundings", "id", order.getString("act_id"));
        JSONObject out = act == null ? new JSONObject(true) : act.clone();
        out.putAll(order);
        out.put("status", status(order));
        return out;
    }

    private static JSONObject step(String title, String time) {
        JSONObject step = new JSONObject(true);
        step.put("title", title);
        step.put("time", time == null ? "" : time);
        return step;
    }

    static JSONObject house(Call c, String id) {
        JSONObject house = c.store.find("houses", "id", id);
        if (house == null) {
            throw new Failure("404", "房源不存在");
        }
        return house;
    }

    /** Refuses a consultant who is not the house's. */
    private static void ownHouse(Call c, JSONObject house) {
        if (!HomeEndpoints.user(c).getString("id").equals(brokerId(house))) {
            throw new Failure("403", "不是您负责的房源");
        }
    }

    private static JSONObject houseArea(Call c) {
        JSONObject area = c.store.find("house_areas", "id", c.param("area_id"));
        if (area == null) {
            throw new Failure("404", "专区不存在");
        }
        return area;
    }

    /** The consultant's user id that the house record names (its broker_user). */
    static String brokerId(JSONObject house) {
        JSONObject broker = house.getJSONObject("broker_user");
        return broker == null ? null : broker.getString("id");
    }

    /** The house's sale state as the app reads it: status2, or the list status (1 on sale, 2 sold) or a state code. */
    static String saleState(JSONObject house) {
        if (house.containsKey("status2")) {
            return house.getString("status2");
        }
        String status = house.getString("status");
        return "1".equals(status) ? "11" : "2".equals(status) ? "9" : status;
    }

    /**
     * A house as the detail and the lists show it: the record, with what it leaves out taken from
     * its house type, its building and its consultant's user.
     */
    static JSONObject detail(Call c, JSONObject house) {
        JSONObject out = house.clone();
        JSONObject type = c.store.find("house_types", "id", house.getString("type_id"));
        JSONObject building = HomeEndpoints.building(c, house.getString("building_id"));
        JSONObject withTypeDetails = c.store.find("house_type_details", "house_type_id", house.getString("type_id"));
        withTypeDetails = withTypeDetails == null ? new JSONObject() : withTypeDetails.clone();
        withTypeDetails.putAll(house); // the record's own rooms, orientation and category, else its house type's
        double area = house.containsKey("area") ? house.getDoubleValue("area") : type.getDoubleValue("area");
        out.put("title", building.getString("title") + " " + house.getString("title"));
        out.put("status2", saleState(house));
        out.put("area", area == Math.rint(area) ? String.valueOf((long) area) : String.valueOf(area));
        out.putIfAbsent("total_price", house.getString("price"));
        out.putIfAbsent("average_price", String.valueOf(Math.round(house.getDoubleValue("price") / area)));
        out.putIfAbsent("area_title", building.getString("area_title"));
        out.putIfAbsent("area_type", building.getIntValue("area_type"));
        out.putIfAbsent("money_type", building.getString("money_type"));
        out.putIfAbsent("property_cate", withTypeDetails.getIntValue("property_cate"));
        out.putIfAbsent("pics", new JSONArray());
        out.put("belong_building", building.getString("title"));
        out.put("building_name", building.getString("title"));
        out.put("address", building.getString("address"));
        out.put("characteristic", building.get("characters"));
        out.put("building_pics", Arrays.asList(building.get("head_pic")));
        JSONObject map = new JSONObject();
        map.put("lng", building.getString("lng"));
        map.put("lat", building.getString("lat"));
        out.put("map", map);
        JSONObject houseType = house.containsKey("house_type") ? house.getJSONObject("house_type").clone() : new JSONObject(true);
        houseType.putIfAbsent("id", type == null ? 0 : type.getIntValue("id"));
        houseType.putIfAbsent("bedroom", type == null ? 0 : type.getIntValue("bedroom"));
        houseType.putIfAbsent("hall", withTypeDetails.getIntValue("hall"));
        houseType.putIfAbsent("toilet", withTypeDetails.getIntValue("toilet"));
        houseType.putIfAbsent("orientation", withTypeDetails.getString("orientation"));
        houseType.putIfAbsent("earnest_money", house.containsKey("earnest_money") ? house.getString("earnest_money") : c.store.seed.getString("earnest_money"));
        out.put("house_type", houseType);
        out.putIfAbsent("sale_status", JSONObject.parseObject("{\"id\": \"1\"}"));
        JSONObject broker = c.store.find("users", "id", brokerId(house));
        if (broker != null) {
            JSONObject brokerUser = new JSONObject(true);
            for (String field : new String[]{"id", "name", "phone", "role", "pic"}) {
                brokerUser.put(field, broker.getString(field));
            }
            out.put("broker_user", brokerUser);
        }
        boolean attention = false;
        for (Object o : Endpoints.filter(c.store.list("attentions"), "object_id", house.getString("id"))) {
            JSONObject a = (JSONObject) o;
            attention |= "1".equals(a.getString("object_type")) && a.getString("user_id").equals(c.sessionUser);
        }
        out.put("isAttention", attention);
        out.put("share_title", out.getString("title"));
        out.put("share_content", building.getString("address"));
        out.put("share_url", "/rfhouse-front/#/house?id=" + house.getString("id"));
        return out;
    }

    private static JSONArray details(Call c, JSONArray houses) {
        JSONArray out = new JSONArray();
        for (Object o : houses) {
            out.add(detail(c, (JSONObject) o));
        }
        return out;
    }

    /** The orders of a type the order lists send: 2 deposit (an order without a type is one), 3 crowdfunding. */
    static JSONArray ofType(JSONArray orders, String type) {
        JSONArray out = new JSONArray();
        for (Object o : orders) {
            String own = ((JSONObject) o).getString("type");
            if (type.equals(own == null ? "2" : own)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The houses of a city's buildings (all when the city is empty). */
    private static JSONArray inCity(Call c, String city) {
        JSONArray out = new JSONArray();
        for (Object o : c.store.list("houses")) {
            JSONObject house = (JSONObject) o;
            if (city.isEmpty() || city.equals(HomeEndpoints.building(c, house.getString("building_id")).getString("city_id"))) {
                out.add(house);
            }
        }
        return out;
    }

    /**
     * The houses that match the filters the app sends as comma-joined ids of the filter options
     * (seed.json housing_screening): bedrooms, property category, total price (10,000 元) and area
     * (m²); an option with min/max is a range, one without is the value itself.
     */
    private static JSONArray select(Call c, JSONArray houses) {
        JSONArray out = new JSONArray();
        for (Object o : houses) {
            JSONObject house = detail(c, (JSONObject) o);
            if (matches(c, "bedroom", house.getJSONObject("house_type").getDoubleValue("bedroom"))
                    && matches(c, "property_cate", house.getDoubleValue("property_cate"))
                    && matches(c, "price", house.getDoubleValue("total_price") / 10000)
                    && matches(c, "area", house.getDoubleValue("area"))) {
                out.add(house);
            }
        }
        return out;
    }

    private static boolean matches(Call c, String filter, double value) {
        if (c.param(filter).isEmpty()) {
            return true;
        }
        JSONObject screening = c.store.seed.getJSONObject("housing_screening");
        JSONArray options = screening == null ? null : screening.getJSONArray("area".equals(filter) ? "area2" : filter);
        for (String id : c.param(filter).split(",")) {
            JSONObject option = null;
            for (Object o : options == null ? new JSONArray() : options) {
                option = id.equals(((JSONObject) o).getString("id")) ? (JSONObject) o : option;
            }
            if (option != null && option.containsKey("min") ? value >= option.getDoubleValue("min")
                    && (!option.containsKey("max") || value < option.getDoubleValue("max")) : id.equals(String.valueOf((long) value))) {
                return true;
            }
        }
        return false;
    }

    private static JSONArray page(Call c, JSONArray list) {
        return HomeEndpoints.page(list, Math.max(1, c.intParam("page", 1)), c.intParam("page_size", 20));
    }

    private static JSONArray unusedDiscounts(Call c, JSONObject user) {
        return Endpoints.filter(Endpoints.filter(c.store.list("discounts"), "user_id", user.getString("id")), "is_used", "0");
    }

    private static JSONObject share(String title, String content, String url) {
        JSONObject out = new JSONObject(true);
        out.put("share_title", title);
        out.put("share_content", content);
        out.put("share_wxtimeline_title", title);
        out.put("share_sms_content", title + " " + url);
        out.put("share_url", url);
        out.put("share_longurl", url);
        return out;
    }
}
