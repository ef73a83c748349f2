// Stand-in for the backend's endpoints behind promotions, coupons, group sign-up activities and the
// rights bill, on the user's side and the agent's: each computes its answer from the Store (the
// seeded activities, promotions, card boxes and rights acts, and the sign-ups, coupons and equity
// orders the calls add), the request's parameters and the session user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class PromoEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private PromoEndpoints() {
    }

    static void register(ApiServer s) {
        // group sign-up activities
        s.route("/house_front/activity/signActivityInfo", c -> signActivityInfo(c, groupActivity(c, c.param("act_id"))));
        s.route("/house_front/activity/signup", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject act = groupActivity(c, c.param("act_id"));
            if (c.param("name").trim().isEmpty() || c.param("phone").trim().isEmpty()) {
                throw new Failure("1001", "请填写姓名和手机号");
            }
            if (actStatus(act) != 2) {
                throw new Failure("1002", actStatus(act) == 1 ? "活动尚未开始" : "活动已结束");
            }
            JSONObject signUp = signUp(c, act.getString("id"), user.getString("id"));
            if (signUp != null && !"1".equals(signUp.getString("status"))) {
                throw new Failure("1003", "您已报名该活动");
            }
            if (signUp == null) {
                signUp = new JSONObject(true);
                signUp.put("id", String.valueOf(5500 + c.store.list("sign_ups").size()));
                signUp.put("act_id", act.getString("id"));
                signUp.put("user_id", user.getString("id"));
                c.store.list("sign_ups").add(signUp);
            }
            signUp.put("name", c.param("name"));
            signUp.put("phone", c.param("phone"));
            signUp.put("channel_way", c.param("channel_way"));
            signUp.put("signup_time", now());
            signUp.put("status", "2");
            act.put("join_num", act.getIntValue("join_num") + 1); // the sign-up fills a place
            c.message = "报名成功";
            return null;
        });
        s.route("/house_front/activity/scannerSign", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject details = c.store.find("sign_activities", "sign_code", c.param("sign_code"));
            if (details == null) {
                throw new Failure("1004", "无效的签到码");
            }
            JSONObject act = groupActivity(c, details.getString("act_id"));
            JSONObject signUp = signUp(c, act.getString("id"), user.getString("id"));
            if (signUp == null || "1".equals(signUp.getString("status"))) {
                throw new Failure("1005", "您还未报名该活动");
            }
            if ("3".equals(signUp.getString("status"))) {
                throw new Failure("1006", "您已签到");
            }
            if (actStatus(act) == 1) {
                throw new Failure("1002", "活动尚未开始");
            }
            signUp.put("status", "3");
            signUp.put("sign_time", now());
            c.message = "签到成功";
            return null;
        });
        s.route("/house_front/activity/mySignActivities", c -> {
            String userId = HomeEndpoints.user(c).getString("id");
            JSONArray list = new JSONArray();
            JSONArray signUps = Endpoints.filter(c.store.list("sign_ups"), "user_id", userId);
            for (int i = signUps.size() - 1; i >= 0; i--) { // the latest first
                JSONObject signUp = signUps.getJSONObject(i);
                if (!"1".equals(signUp.getString("status"))) {
                    JSONObject item = new JSONObject();
                    item.put("act", event(groupActivity(c, signUp.getString("act_id"))));
                    list.add(item);
                }
            }
            JSONObject out = new JSONObject();
            out.put("list", HomeEndpoints.page(list, c.intParam("page", 1), 10));
            return out;
        });
        // the sign-up roster of an activity, for consultants
        s.route("/house_front/activity/getSignUserList", c -> {
            JSONObject act = groupActivity(c, c.param("act_id"));
            consultant(c);
            JSONArray out = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("sign_ups"), "act_id", act.getString("id"))) {
                JSONObject signUp = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("id", signUp.getString("id"));
                row.put("name", signUp.getString("name"));
                row.put("phone", signUp.getString("phone"));
                row.put("pic", c.store.find("users", "id", signUp.getString("user_id")).getString("pic"));
                row.put("create_time", signUp.getString("signup_time"));
                row.put("status", signUp.getString("status"));
                row.put("credential_type", "1");
                row.put("credential_id", "");
                out.add(row);
            }
            return HomeEndpoints.page(out, c.intParam("page", 1), 10);
        });

        // promotions and their coupons
        s.route("/house_front/activity/activityInfo", c -> {
            JSONObject promotion = promotion(c, c.param("act_id"));
            JSONObject out = promotion.clone();
            out.remove("card_boxes");
            out.put("img_array", images(promotion));
            out.put("attention", c.sessionUser != null && attended(c, promotion.getString("id")));
            JSONArray boxes = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("card_boxes"), "act_id", promotion.getString("id"))) {
                JSONObject box = ((JSONObject) o).clone();
                box.put("card_status", String.valueOf(cardStatus(c, box)));
                boxes.add(box);
            }
            out.put("card_box", boxes);
            return out;
        });
        s.route("/house_front/activity/getCoupon", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject promotion = promotion(c, c.param("act_id"));
            JSONObject box = c.store.find("card_boxes", "card_box_id", c.param("card_box_id"));
            if (box == null || !promotion.getString("id").equals(box.getString("act_id"))) {
                throw new Failure("404", "卡券不存在");
            }
            switch (cardStatus(c, box)) {
                case 1:
                    throw new Failure("1011", "领取尚未开始");
                case 3:
                    throw new Failure("1012", "您已领取过该卡券");
                case 4:
                    throw new Failure("1013", "卡券已领完");
                default:
                    break;
            }
            JSONObject coupon = new JSONObject(true);
            int id = 5600 + c.store.list("user_coupons").size();
            coupon.put("id", String.valueOf(id));
            coupon.put("user_id", user.getString("id"));
            coupon.put("act_id", promotion.getString("id"));
            coupon.put("card_box_id", box.getString("card_box_id"));
            coupon.put("card_code", "C" + box.getString("card_box_id") + id);
            coupon.put("status", "1");
            coupon.put("receive_time", now());
            c.store.list("user_coupons").add(coupon);
            JSONObject out = new JSONObject(true);
            out.put("act_card_id", id);
            for (String key : new String[]{"share_title", "share_content", "share_wxtimeline_title", "share_sms_content", "share_url", "share_longurl"}) {
                out.put(key, promotion.getString(key));
            }
            c.message = "领取成功，可在“我的卡券”中查看";
            return out;
        });
        s.route("/house_front/activity/couponList", c -> {
            String userId = HomeEndpoints.user(c).getString("id");
            JSONArray out = new JSONArray();
            JSONArray coupons = Endpoints.filter(c.store.list("user_coupons"), "user_id", userId);
            for (int i = coupons.size() - 1; i >= 0; i--) { // the latest first
                out.add(couponCard(c, coupons.getJSONObject(i)));
            }
            return HomeEndpoints.page(out, c.intParam("page", 1), 10);
        });
        s.route("/house_front/activity/couponInfo", c -> {
            JSONObject coupon = c.store.find("user_coupons", "id", c.param("act_card_id"));
            if (coupon == null || !coupon.getString("user_id").equals(HomeEndpoints.user(c).getString("id"))) {
                throw new Failure("404", "卡券不存在");
            }
            JSONObject out = couponCard(c, coupon);
            JSONObject code = new JSONObject();
            code.put("code", coupon.getString("card_code"));
            out.put("cr_code", code);
            return out;
        });

        // checking a coupon: for consultants
        s.route("/house_front/activity/cardDetail", c -> {
            JSONObject coupon = heldCoupon(c);
            consultant(c);
            JSONObject out = couponCard(c, coupon);
            out.put("status", Integer.parseInt(out.getString("status")));
            out.put("user_id", Integer.parseInt(coupon.getString("user_id")));
            out.put("act_title", promotion(c, coupon.getString("act_id")).getString("title"));
            return out;
        });
        s.route("/house_front/activity/verifyCardForApp", c -> {
            JSONObject coupon = heldCoupon(c);
            JSONObject agent = consultant(c);
            int status = Integer.parseInt(couponCard(c, coupon).getString("status"));
            if (status != 1) {
                throw new Failure("1014", status == 2 ? "该卡券已使用" : "该卡券已失效");
            }
            coupon.put("status", "2");
            coupon.put("use_time", now());
            coupon.put("consume_uid", agent.getString("id"));
            c.message = "核销成功";
            return null;
        });
        s.route("/api/myVerifyCard", c -> {
            String agentId = HomeEndpoints.user(c).getString("id");
            JSONArray cards = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("user_coupons"), "consume_uid", agentId)) {
                JSONObject card = couponCard(c, (JSONObject) o);
                card.put("use_time", ((JSONObject) o).getString("use_time"));
                cards.add(card);
            }
            JSONObject out = new JSONObject(true);
            out.put("cardtotal", cards.size());
            out.put("ordertotal", HouseEndpoints.ofType(Endpoints.filter(c.store.list("orders"), "consume_uid", agentId), "2").size());
            out.put("cardlist", HomeEndpoints.page(cards, c.intParam("page", 1), 10));
            return out;
        });

        // the promotions tab: its ads, which tabs it shows, and each tab's list
        s.route("/api/ads", c -> HomeEndpoints.forCity(Endpoints.filter(c.store.list("ads"), "group", c.param("group_id")), c.param("city_code")));
        s.route("/v2_3/api/isCrowActExist", c -> {
            JSONObject out = new JSONObject();
            out.put("isExist", !Endpoints.filter(promotionList(c, c.param("city_code")), "type", "3").isEmpty());
            return out;
        });
        s.route("/api/activity/isOverSeaActExit", c -> {
            JSONObject out = new JSONObject();
            out.put("is_exist", !Endpoints.filter(promotionList(c, ""), "oversea", "1").isEmpty());
            return out;
        });
        s.route("/v2_3/api/activities", c -> {
            JSONArray list = promotionList(c, c.param("city_code"));
            switch (c.param("act")) {
                case "1":
                case "2":
                case "3":
                    list = Endpoints.filter(list, "type", c.param("act"));
                    break;
                case "4":
                    list = Endpoints.filter(list, "oversea", "1");
                    break;
                default:
                    break;
            }
            return HomeEndpoints.page(list, c.intParam("page", 1), 10);
        });

        // the rights bill: a rights act, and the equity order a user places for it
        s.route("/api/yanzi/getYanziActInfo", c -> yanziAct(c));
        s.route("/api/quanyiOrder/createQuanyiOrder", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject act = yanziAct(c);
            JSONObject order = new JSONObject(true);
            int id = 5700 + c.store.list("equity_orders").size();
            order.put("id", id);
            order.put("quanyi_order_no", "QY" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + id);
            order.put("title", act.getString("title"));
            order.put("uid", user.getIntValue("id"));
            order.put("name", user.getString("true_name"));
            order.put("phone", user.getString("phone"));
            order.put("amount", act.getString("amount"));
            order.put("yanzi_act_id", act.getIntValue("id"));
            order.put("project_id", act.getString("project_id"));
            order.put("status", 0); // placed, not paid
            order.put("order_status", 0);
            order.put("create_time_str", now());
            c.store.list("equity_orders").add(order);
            JSONObject out = new JSONObject(true);
            out.put("quanyi_order_no", order.getString("quanyi_order_no"));
            out.put("charge_grant_auth_url", "/rfhouse-front/#/quanyiPay?order_no=" + order.getString("quanyi_order_no"));
            return out;
        });
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static LocalDateTime time(String text) {
        return LocalDateTime.parse(text, TIME);
    }

    /** 1 before the activity starts, 2 while it runs, 3 once its end time has passed. */
    private static int actStatus(JSONObject act) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(time(act.getString("start_time")))) {
            return 1;
        }
        return now.isBefore(time(act.getString("end_time"))) ? 2 : 3;
    }

    /** A group activity of the home's list, with its sign-up details merged in. */
    private static JSONObject groupActivity(Call c, String id) {
        JSONObject act = c.store.find("activities", "id", id);
        if (act == null) {
            throw new Failure("404", "活动不存在");
        }
        return act;
    }

    private static JSONObject details(Call c, JSONObject act) {
        JSONObject details = c.store.find("sign_activities", "act_id", act.getString("id"));
        return details == null ? new JSONObject() : details;
    }

    /** The session user's sign-up for the activity, or null. */
    private static JSONObject signUp(Call c, String actId, String userId) {
        for (Object o : Endpoints.filter(c.store.list("sign_ups"), "act_id", actId)) {
            if (userId.equals(((JSONObject) o).getString("user_id"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject signActivityInfo(Call c, JSONObject act) {
        JSONObject details = details(c, act);
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"title", "place", "img", "start_time", "end_time"}) {
            out.put(key, act.getString(key));
        }
        for (String key : new String[]{"phone", "backgroud_color", "desc_url", "share_title", "share_content",
                "share_wxtimeline_title", "share_sms_content", "share_url", "share_longurl"}) {
            out.put(key, details.getString(key));
        }
        out.put("img_array", images(act));
        out.put("down_time", act.getString("end_time"));
        out.put("act_status_code", actStatus(act));
        JSONObject building = c.store.find("buildings", "id", act.getString("building_id"));
        out.put("building_vo", building);
        JSONObject gift = details.getJSONObject("gift");
        out.put("gift_status", gift == null ? 0 : 1);
        out.put("act_gift_rel_vo", gift);
        JSONObject signUp = c.sessionUser == null ? null : signUp(c, act.getString("id"), c.sessionUser);
        // 1 not signed up (or signed out), 2 signed up, 3 signed in at the activity
        boolean active = signUp != null && !"1".equals(signUp.getString("status"));
        out.put("signup_status", active ? signUp.getIntValue("status") : 1);
        out.put("signup_time", active ? signUp.getString("signup_time") : "");
        out.put("sign_time", active ? signUp.getString("sign_time") : "");
        return out;
    }

    /** An activity as the lists of events show it. */
    private static JSONObject event(JSONObject act) {
        JSONObject out = new JSONObject(true);
        for (String key : new String[]{"id", "title", "place", "img", "start_time", "end_time", "join_num"}) {
            out.put(key, act.get(key));
        }
        out.put("act_status_code", actStatus(act));
        out.put("img_array", images(act));
        return out;
    }

    private static JSONArray images(JSONObject act) {
        JSONArray images = new JSONArray();
        JSONObject image = new JSONObject();
        image.put("url", act.getString("img"));
        images.add(image);
        return images;
    }

    /** The session user when they are a consultant; else a refusal. */
    private static JSONObject consultant(Call c) {
        JSONObject user = HomeEndpoints.user(c);
        if (!"2".equals(user.getString("role"))) {
            throw new Failure("403", "仅置业顾问可操作");
        }
        return user;
    }

    private static JSONObject promotion(Call c, String id) {
        JSONObject promotion = c.store.find("promotions", "id", id);
        if (promotion == null) {
            throw new Failure("404", "活动不存在");
        }
        return promotion;
    }

    private static boolean attended(Call c, String actId) {
        for (Object o : Endpoints.filter(c.store.list("attentions"), "user_id", c.sessionUser)) {
            JSONObject attention = (JSONObject) o;
            if ("2".equals(attention.getString("object_type")) && actId.equals(attention.getString("object_id"))) {
                return true;
            }
        }
        return false;
    }

    /** 1 claiming not begun, 2 open, 3 already claimed by the session user, 4 none left (or claiming over). */
    private static int cardStatus(Call c, JSONObject box) {
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(time(box.getString("begin_time")))) {
            return 1;
        }
        JSONArray claimed = Endpoints.filter(c.store.list("user_coupons"), "card_box_id", box.getString("card_box_id"));
        for (Object o : claimed) {
            if (((JSONObject) o).getString("user_id").equals(c.sessionUser)) {
                return 3;
            }
        }
        return claimed.size() >= box.getIntValue("quantity") || !now.isBefore(time(box.getString("end_time"))) ? 4 : 2;
    }

    /** A coupon a user holds, with its card box's terms: status 1 unused, 2 used, 4 expired. */
    private static JSONObject couponCard(Call c, JSONObject coupon) {
        JSONObject box = c.store.find("card_boxes", "card_box_id", coupon.getString("card_box_id"));
        JSONObject out = new JSONObject(true);
        out.put("id", coupon.getString("id"));
        for (String key : new String[]{"title", "logo_url", "type", "reduce_cost", "discount", "short_desc", "description",
                "nuser", "effectie_time", "expire_time"}) {
            out.put(key, box.get(key));
        }
        out.put("card_box_id", coupon.getString("card_box_id"));
        out.put("card_code", coupon.getString("card_code"));
        out.put("receive_time", coupon.getString("receive_time"));
        String status = coupon.getString("status");
        if ("1".equals(status) && !LocalDateTime.now().isBefore(time(box.getString("expire_time")))) {
            status = "4";
        }
        out.put("status", status);
        return out;
    }

    /** The coupon the request names by card box and code. */
    private static JSONObject heldCoupon(Call c) {
        JSONObject coupon = c.store.find("user_coupons", "card_code", c.param("card_code"));
        if (coupon == null || !coupon.getString("card_box_id").equals(c.param("card_box_id"))) {
            throw new Failure("404", "卡券不存在");
        }
        return coupon;
    }

    /** The promotions of a city (every city when empty): coupon promotions and the group activities, newest first. */
    private static JSONArray promotionList(Call c, String city) {
        JSONArray out = new JSONArray();
        for (Object o : c.store.list("promotions")) {
            JSONObject promotion = (JSONObject) o;
            if (city.isEmpty() || city.equals(promotion.getString("city_code"))) {
                JSONObject row = new JSONObject(true);
                for (String key : new String[]{"id", "type", "title", "place", "img", "start_time", "end_time", "oversea"}) {
                    row.put(key, promotion.get(key));
                }
                out.add(row);
            }
        }
        for (Object o : c.store.list("activities")) {
            JSONObject act = (JSONObject) o;
            if (city.isEmpty() || city.equals(act.getString("city_code"))) {
                out.add(groupRow(c, act));
            }
        }
        out.sort((a, b) -> ((JSONObject) b).getString("start_time").compareTo(((JSONObject) a).getString("start_time")));
        return out;
    }

    /** A group activity as the promotion lists show it: its sign-ups, check-ins and sign-in code. */
    static JSONObject groupRow(Call c, JSONObject act) {
        JSONObject row = event(act);
        row.put("type", "2");
        int signIns = 0;
        JSONArray signUps = Endpoints.filter(c.store.list("sign_ups"), "act_id", act.getString("id"));
        for (Object s : signUps) {
            signIns += "3".equals(((JSONObject) s).getString("status")) ? 1 : 0;
        }
        row.put("signin_usernum", act.getIntValue("join_num"));
        row.put("checkin_usernum", signIns);
        row.put("sign_code", details(c, act).getString("sign_code"));
        return row;
    }

    /** A used coupon as the consultant's notice shows it: its promotion, who claimed it and the card. */
    static JSONObject couponNotice(Call c, JSONObject coupon) {
        JSONObject activity = promotion(c, coupon.getString("act_id")).clone();
        activity.put("join_num", Endpoints.filter(c.store.list("user_coupons"), "act_id", activity.getString("id")).size());
        JSONObject holder = c.store.find("users", "id", coupon.getString("user_id"));
        JSONObject user = new JSONObject(true);
        user.put("name", holder.getString("name"));
        user.put("phone", holder.getString("phone"));
        user.put("avatars", holder.getString("pic"));
        user.put("get_time", coupon.getString("receive_time"));
        JSONObject out = new JSONObject(true);
        out.put("activityInfo", activity);
        out.put("userInfo", user);
        out.put("cardInfo", couponCard(c, coupon));
        return out;
    }

    private static JSONObject yanziAct(Call c) {
        JSONObject act = c.store.find("yanzi_acts", "id", c.param("id"));
        if (act == null) {
            throw new Failure("404", "权益活动不存在");
        }
        return act;
    }
}
