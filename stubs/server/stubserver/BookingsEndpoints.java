// Stand-in for the backend's endpoints for bookings, follows and messages, on the user's side and the
// consultant's: building reservations and notices, house viewing bookings and their states, follows of
// houses and activities, and the messages of the session user. Each computes its answer from the Store
// ("reservations", "attentions", "messages"), the request's parameters and the session user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class BookingsEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The message types each category of the agent's message tab holds: 活动通知 and 关注通知. */
    private static final Map<String, List<String>> CATEGORIES = Map.of("10", Arrays.asList("4", "5", "10", "13", "14"),
            "15", Arrays.asList("12", "15"));

    private BookingsEndpoints() {
    }

    static void register(ApiServer s) {
        // a viewing booking (type 0), a price-change (1) or opening (2) notice, or a consult logged
        // before a chat (3, 4 from a consultant row), a video call (5) or a live call (6), for one building
        s.route("/rfhouse-api/api/sapp/userReservation", c -> {
            JSONObject user = HomeEndpoints.user(c);
            HomeEndpoints.building(c, c.param("building_id"));
            if (!c.param("type").matches("[0-6]")) {
                throw new Failure("400", "预约类型不正确");
            }
            if (c.param("name").isEmpty() || !c.param("phone").matches("1\\d{10}")) {
                throw new Failure("400", "请填写姓名和正确的手机号");
            }
            if ("0".equals(c.param("type")) && c.param("reservation_time").isEmpty()) {
                throw new Failure("400", "请选择看房时间");
            }
            JSONObject booking = new JSONObject(true);
            booking.put("id", newId(c.store.list("reservations")));
            booking.put("user_id", user.getString("id"));
            for (String key : new String[]{"building_id", "type", "reservation_time", "name", "phone", "broker_id", "from_type"}) {
                booking.put(key, c.param(key));
            }
            booking.put("create_time", now());
            c.store.list("reservations").add(booking);
            return null;
        });
        s.route("/rfhouse-api/api/sapp/userReservationList", c -> {
            JSONArray list = new JSONArray();
            for (Object o : newestFirst(mine(c, "reservations"), "create_time")) {
                JSONObject booking = (JSONObject) o;
                if (booking.containsKey("building_id")) {
                    JSONObject building = HomeEndpoints.building(c, booking.getString("building_id")).clone();
                    building.put("preheat_status", "0".equals(building.getString("sale")) ? 1 : 0);
                    JSONObject item = new JSONObject(true);
                    item.put("create_time", booking.getString("create_time"));
                    item.put("type", booking.getIntValue("type"));
                    item.put("building_id", booking.getString("building_id"));
                    item.put("building_vo", building);
                    list.add(item);
                }
            }
            JSONObject out = new JSONObject();
            out.put("list", HomeEndpoints.page(list, c.intParam("page", 1), c.intParam("page_size", 20)));
            return out;
        });

        // house viewing bookings: the user's own, or (for a consultant) those of one house.
        // status "1" booked and not yet seen by the consultant, "0" seen, "2" viewed, "3" cancelled
        s.route("/api/reservations", c -> {
            JSONArray bookings;
            if (c.param("house_id").isEmpty()) {
                bookings = mine(c, "reservations");
            } else {
                consultantOf(c, c.param("house_id"));
                bookings = Endpoints.filter(c.store.list("reservations"), "house_id", c.param("house_id"));
            }
            JSONArray out = new JSONArray();
            for (Object o : newestFirst(bookings, "add_date")) {
                JSONObject booking = (JSONObject) o;
                if (booking.containsKey("house_id")) {
                    JSONObject item = new JSONObject(true);
                    for (String key : new String[]{"id", "status", "reservation_no", "add_date"}) {
                        item.put(key, booking.getString(key));
                    }
                    item.put("user", person(c, booking.getString("user_id")));
                    item.put("house", house(c, booking.getString("house_id")));
                    out.add(item);
                }
            }
            return HomeEndpoints.page(out, c.intParam("page", 1), 20);
        });
        s.route("/api/reservation", c -> bookDetail(c, booking(c, c.param("object_id"))));
        s.route("/api/editReservation", c -> {
            JSONObject booking = booking(c, c.param("id"));
            boolean open = booking.getString("check_date").isEmpty() && booking.getString("cancel_date").isEmpty();
            String status = c.param("status");
            if ("3".equals(status) || "2".equals(status)) { // cancelled by either side, or viewed (consultant)
                if ("2".equals(status)) {
                    consultantOf(c, booking.getString("house_id"));
                }
                if (!open) {
                    throw new Failure("409", "该预约已结束");
                }
                booking.put("status", status);
                booking.put("3".equals(status) ? "cancel_date" : "check_date", now());
            } else if ("0".equals(status)) { // the consultant has seen a new booking
                consultantOf(c, booking.getString("house_id"));
                if ("1".equals(booking.getString("status"))) {
                    booking.put("status", "0");
                    booking.put("broker_read_date", now());
                }
            } else {
                throw new Failure("400", "预约状态不正确");
            }
            JSONObject out = new JSONObject();
            out.put("id", booking.getString("id"));
            return out;
        });

        // follows: object_type "1" a house, "2" an activity; status "1" follows, "2" unfollows
        s.route("/api/updateAttention", c -> {
            String userId = HomeEndpoints.user(c).getString("id");
            if ("1".equals(c.param("object_type")) && c.store.find("houses", "id", c.param("object_id")) == null) {
                throw new Failure("404", "房源不存在");
            }
            if (c.param("object_id").isEmpty() || !Arrays.asList("1", "2").contains(c.param("status"))) {
                throw new Failure("400", "参数不正确");
            }
            JSONArray attentions = c.store.list("attentions");
            JSONObject held = attention(c, userId, c.param("object_type"), c.param("object_id"));
            if ("1".equals(c.param("status")) && held == null) {
                JSONObject attention = new JSONObject(true);
                attention.put("user_id", userId);
                attention.put("object_type", c.param("object_type"));
                attention.put("object_id", c.param("object_id"));
                attention.put("add_date", now());
                attentions.add(attention);
            } else if ("2".equals(c.param("status")) && held != null) {
                attentions.remove(held);
            }
            JSONObject out = new JSONObject();
            out.put("status", Integer.parseInt(c.param("status")));
            return out;
        });
        s.route("/api/attentionList", c -> {
            JSONArray out = new JSONArray();
            for (Object o : newestFirst(Endpoints.filter(mine(c, "attentions"), "object_type", c.param("type")), "add_date")) {
                String id = ((JSONObject) o).getString("object_id");
                if ("1".equals(c.param("type"))) {
                    out.add(house(c, id));
                } else { // an activity follow names a plain activity, a promotion or a crowdfunding: its kind
                    for (String kind : Arrays.asList("activities", "promotions", "crowdfundings")) {
                        JSONObject act = c.store.find(kind, "id", id);
                        if (act != null) {
                            act = act.clone();
                            act.put("kind", kind);
                            out.add(act);
                            break;
                        }
                    }
                }
            }
            return HomeEndpoints.page(out, c.intParam("page", 1), 20);
        });
        s.route("/api/attentionUsersByID", c -> {
            if ("1".equals(c.param("object_type"))) {
                consultantOf(c, c.param("object_id"));
            } else {
                consultant(c);
            }
            JSONArray out = new JSONArray();
            for (Object o : newestFirst(Endpoints.filter(Endpoints.filter(c.store.list("attentions"), "object_type",
                    c.param("object_type")), "object_id", c.param("object_id")), "add_date")) {
                out.add(person(c, ((JSONObject) o).getString("user_id")));
            }
            return HomeEndpoints.page(out, c.intParam("page", 1), 20);
        });

        // messages of the session user, of one category when asked (its own type, or a type it holds), newest
        // first; status "1" unread
        s.route("/api/messages", c -> {
            List<String> types = CATEGORIES.getOrDefault(c.param("type"), Collections.singletonList(c.param("type")));
            JSONArray out = new JSONArray();
            for (Object o : newestFirst(mine(c, "messages"), "add_date")) {
                if (c.param("type").isEmpty() || types.contains(((JSONObject) o).getString("type"))) {
                    out.add(message(c, (JSONObject) o));
                }
            }
            return HomeEndpoints.page(out, c.intParam("page", 1), 20);
        });
        s.route("/api/updateMessage", c -> {
            JSONObject message = c.store.find("messages", "id", c.param("id"));
            if (message == null || !message.getString("user_id").equals(HomeEndpoints.user(c).getString("id"))) {
                throw new Failure("404", "消息不存在");
            }
            if (!Arrays.asList("0", "1").contains(c.param("status"))) {
                throw new Failure("400", "参数不正确");
            }
            message.put("status", c.param("status"));
            return null;
        });
    }

    /** The records of the list that belong to the session user. */
    private static JSONArray mine(Call c, String list) {
        return Endpoints.filter(c.store.list(list), "user_id", HomeEndpoints.user(c).getString("id"));
    }

    /** The session user, or a refusal when it is no consultant. */
    private static JSONObject consultant(Call c) {
        JSONObject user = HomeEndpoints.user(c);
        if (!"2".equals(user.getString("role"))) {
            throw new Failure("403", "仅置业顾问可操作");
        }
        return user;
    }

    /** The session user when it is the consultant of the house, or a refusal. */
    private static void consultantOf(Call c, String houseId) {
        String userId = consultant(c).getString("id");
        JSONObject house = HouseEndpoints.house(c, houseId);
        JSONObject broker = house.getJSONObject("broker_user");
        if (!userId.equals(broker != null ? broker.getString("id") : house.getString("broker_user_id"))) {
            throw new Failure("403", "不是您负责的房源");
        }
    }

    /** A house viewing booking that the session user made, or one of a house the session user is the consultant of. */
    private static JSONObject booking(Call c, String id) {
        JSONObject user = HomeEndpoints.user(c);
        JSONObject booking = c.store.find("reservations", "id", id);
        if (booking == null || !booking.containsKey("house_id")) {
            throw new Failure("404", "预约不存在");
        }
        if (!user.getString("id").equals(booking.getString("user_id"))) {
            try {
                consultantOf(c, booking.getString("house_id"));
            } catch (Failure notTheirs) {
                throw new Failure("404", "预约不存在");
            }
        }
        for (String key : new String[]{"broker_read_date", "check_date", "cancel_date"}) {
            booking.putIfAbsent(key, "");
        }
        return booking;
    }

    private static JSONObject bookDetail(Call c, JSONObject booking) {
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"id", "status", "add_date", "broker_read_date", "check_date", "cancel_date"}) {
            out.put(key, booking.getString(key));
        }
        out.put("house", house(c, booking.getString("house_id")));
        return out;
    }

    private static JSONObject attention(Call c, String userId, String type, String objectId) {
        for (Object o : Endpoints.filter(Endpoints.filter(c.store.list("attentions"), "user_id", userId), "object_type", type)) {
            if (objectId.equals(((JSONObject) o).getString("object_id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A house as the detail and the lists show it. */
    private static JSONObject house(Call c, String id) {
        return HouseEndpoints.detail(c, HouseEndpoints.house(c, id));
    }

    /** The public part of a user's record. */
    private static JSONObject person(Call c, String id) {
        JSONObject user = c.store.find("users", "id", id);
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"id", "role", "name", "phone", "pic"}) {
            out.put(key, user == null ? "" : user.getString(key));
        }
        out.put("uid", out.getString("id"));
        return out;
    }

    /** A message with the records it names in place: its booking, house, payment, activity and the user it is about. */
    private static JSONObject message(Call c, JSONObject message) {
        JSONObject out = message.clone();
        if (message.containsKey("reservation_id")) {
            out.put("reservation", bookDetail(c, c.store.find("reservations", "id", message.getString("reservation_id"))));
        }
        if (message.containsKey("house_id")) {
            out.put("house", house(c, message.getString("house_id")));
        }
        if (message.containsKey("payment_id")) {
            JSONObject order = c.store.find("orders", "id", message.getString("payment_id"));
            if (order != null) {
                JSONObject payment = order.clone();
                payment.put("house", house(c, order.getString("house_id")));
                out.put("payment", payment);
            }
        }
        if (message.containsKey("act_id")) {
            out.put("act", PromoEndpoints.groupRow(c, c.store.find("activities", "id", message.getString("act_id"))));
        }
        if (message.containsKey("coupon_id")) {
            out.put("coupon", PromoEndpoints.couponNotice(c, c.store.find("user_coupons", "id", message.getString("coupon_id"))));
        }
        if (message.containsKey("crowdfund_id")) {
            out.put("crowdfund", CrowdEndpoints.served(c, CrowdEndpoints.activity(c, message.getString("crowdfund_id"))));
        }
        if (message.containsKey("target_user_id")) {
            out.put("target_user", person(c, message.getString("target_user_id")));
        }
        return out;
    }

    private static JSONArray newestFirst(JSONArray list, String timeField) {
        JSONArray out = new JSONArray(new ArrayList<>(list));
        out.sort((a, b) -> String.valueOf(((JSONObject) b).getString(timeField)).compareTo(String.valueOf(((JSONObject) a).getString(timeField))));
        return out;
    }

    /** A fresh id in this area's range (3xxx). */
    private static String newId(JSONArray list) {
        int id = 3001;
        while (Endpoints.filter(list, "id", String.valueOf(id)).size() > 0) {
            id++;
        }
        return String.valueOf(id);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
