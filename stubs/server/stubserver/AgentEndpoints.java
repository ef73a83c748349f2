// Stand-in for the backend's endpoints behind the agent (consultant) app: the consultant's own houses,
// the name/OA-code check after login, marking a house sold, refunds of deposit orders and their
// progress, video-talk pushes and the exam page. Each computes its answer from the Store, the
// request's parameters and the session user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class AgentEndpoints {

    private AgentEndpoints() {
    }

    static void register(ApiServer s) {
        // the houses the session consultant lists, a page of them
        s.route("/api/myhouses", c -> {
            String userId = consultant(c).getString("id");
            JSONArray own = new JSONArray();
            for (Object o : c.store.list("houses")) {
                JSONObject broker = ((JSONObject) o).getJSONObject("broker_user");
                if (broker != null && userId.equals(broker.getString("id"))) {
                    own.add(o);
                }
            }
            return HomeEndpoints.page(own, c.intParam("page", 1), c.intParam("page_size", 10));
        });
        // after login: asks the consultant to fill in what the profile lacks (real name, OA code)
        s.route("/api/checkNameAndOacode", c -> {
            JSONObject user = HomeEndpoints.user(c);
            StringBuilder lacks = new StringBuilder();
            if (user.getString("true_name") == null || user.getString("true_name").isEmpty()) {
                lacks.append("真实姓名");
            }
            if (user.getString("oa_code") == null || user.getString("oa_code").isEmpty()) {
                lacks.append(lacks.length() > 0 ? "和" : "").append("OA编号");
            }
            JSONObject out = new JSONObject(true);
            out.put("show_status", lacks.length() > 0 ? 1 : 0);
            out.put("show_title", lacks.length() > 0 ? "请在“我的-个人资料”中填写" + lacks + "，以便客户联系您" : "");
            return out;
        });
        // the consultant confirms that the house of a deposit order is sold
        s.route("/api/changeHouseStatusSold", c -> {
            JSONObject house = ownHouse(c, c.param("house_id"));
            JSONObject order = c.store.find("orders", "pay_no", c.param("pay_no"));
            if (order == null || !house.getString("id").equals(order.getString("house_id"))) {
                throw new Failure("404", "订单不存在");
            }
            if (sold(house)) {
                throw new Failure("1101", "该房源已售");
            }
            house.put("status2", "9");
            return null;
        });
        // a refund request for a deposit order of one of the consultant's houses
        s.route("/v2_5/api/addOrderRefund", c -> {
            JSONObject order = ownOrder(c, c.param("id"));
            if (c.param("comment").trim().isEmpty()) {
                throw new Failure("1102", "请填写退款理由");
            }
            if ("1".equals(order.getString("refund_type"))) {
                throw new Failure("1103", "退款正在审批中");
            }
            order.put("refund_status", "4");
            order.put("refund_type", "1");
            JSONObject step = new JSONObject(true);
            step.put("id", String.valueOf(8200 + c.store.list("refund_steps").size() + 1));
            step.put("order_id", order.getString("id"));
            step.put("operation", "提交退款申请");
            step.put("node", "置业顾问");
            step.put("status", 1);
            step.put("comment", c.param("comment"));
            step.put("creat_time_str", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            c.store.list("refund_steps").add(step);
            return null;
        });
        // the refund progress of one order: its state, its house and the steps taken so far
        s.route("/v2_5/api/refundSchedule", c -> {
            JSONObject order = ownOrder(c, c.param("id"));
            JSONObject house = c.store.find("houses", "id", order.getString("house_id"));
            JSONObject building = c.store.find("buildings", "id", house.getString("building_id"));
            JSONObject out = new JSONObject(true);
            out.put("pay_no", order.getString("pay_no"));
            out.put("refund_status", order.getString("refund_status"));
            out.put("refund_type", order.getString("refund_type"));
            out.put("payTime", order.getString("pay_time"));
            out.put("companyName", order.getString("company_name"));
            out.put("house", HouseEndpoints.detail(c, house));
            out.put("building", building == null ? "" : building.getString("title"));
            out.put("house_status", sold(house) ? 2 : 1);
            JSONArray steps = Endpoints.filter(c.store.list("refund_steps"), "order_id", order.getString("id"));
            for (Object o : steps) { // a refused step's reason is the tip under the state
                if (((JSONObject) o).getIntValue("status") == 2 && !"1".equals(order.getString("refund_type"))) {
                    out.put("content", ((JSONObject) o).getString("comment"));
                }
            }
            out.put("schedules", steps);
            return out;
        });
        // a video-talk push the consultant tapped: marked read, its room returned
        s.route("/api/sapp/getVideoTalkPushById", c -> {
            JSONObject push = c.store.find("video_talk_pushes", "id", c.param("id"));
            if (push == null || !consultant(c).getString("id").equals(push.getString("consultant_id"))) {
                throw new Failure("404", "推送不存在");
            }
            push.put("status", 1);
            return push.getString("room_id");
        });
        // the consultant's exam page on the training platform
        s.route("/api/scormPlatform/getUrl", c -> {
            JSONObject out = new JSONObject();
            out.put("url", c.store.seed.getString("exam_url") + "?uid=" + consultant(c).getString("id"));
            return out;
        });
    }

    /** A house the session consultant lists. */
    private static JSONObject ownHouse(Call c, String id) {
        JSONObject house = c.store.find("houses", "id", id);
        JSONObject broker = house == null ? null : house.getJSONObject("broker_user");
        if (broker == null || !consultant(c).getString("id").equals(broker.getString("id"))) {
            throw new Failure("403", "无权操作该房源");
        }
        return house;
    }

    /** A deposit order on one of the session consultant's houses. */
    private static JSONObject ownOrder(Call c, String id) {
        JSONObject order = c.store.find("orders", "id", id);
        if (order == null) {
            throw new Failure("404", "订单不存在");
        }
        ownHouse(c, order.getString("house_id"));
        return order;
    }

    /** Sold: the house's sale state is one of the app's two sold codes. */
    private static boolean sold(JSONObject house) {
        return "9".equals(HouseEndpoints.saleState(house)) || "7".equals(HouseEndpoints.saleState(house));
    }

    /** The session user, refused unless a consultant (role "2"). */
    static JSONObject consultant(Call c) {
        JSONObject user = HomeEndpoints.user(c);
        if (!"2".equals(user.getString("role"))) {
            throw new Failure("403", "仅限置业顾问");
        }
        return user;
    }
}
