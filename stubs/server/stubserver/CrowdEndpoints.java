// Stand-in for the backend's crowdfunding, payment-order and sharing endpoints: crowdfunding
// activities (state from their dates, sales and draw), shares bought per user as orders of type
// "3" in the shared "orders" list, pay orders for Alipay and WeChat (paid only when the payment
// provider's notice arrives: markPaid, which only a test calls), a consultant's verification of a
// prize, short links, share logs and the points earned for sharing.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

public final class CrowdEndpoints {

    private static final String ORDER_TYPE = "3";

    private CrowdEndpoints() {
    }

    static void register(ApiServer s) {
        s.route("/house_front/activity/crowdfundActivity", c -> served(c, activity(c, c.param("act_id"))));
        // what the session user may still buy of the activity
        s.route("/house_front/activity/crowdfundCheck", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject act = activity(c, c.param("act_id"));
            if (!"2".equals(state(c, act))) {
                throw new Failure("1101", "活动不在进行中");
            }
            JSONObject out = new JSONObject(true);
            out.put("limit_num", String.valueOf(canBuy(c, act, user)));
            out.put("num", act.getString("per_user"));
            out.put("ordernum", String.valueOf(shares(c, act, user.getString("id"), true)));
            out.put("pay", unpaid(c, act, user.getString("id")) == null ? "0" : "1");
            return out;
        });
        s.route("/v2/api/order/credential", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject out = new JSONObject(true);
            out.put("name", user.getString("true_name"));
            out.put("mobile", user.getString("phone"));
            out.put("credential_type", user.getString("credential_type"));
            out.put("credential_id", user.getString("credential_id"));
            out.put("award_agree", activity(c, c.param("act_id")).getString("award_agree"));
            return out;
        });
        s.route("/v2/api/order/crowdfundCreate", CrowdEndpoints::createOrder);
        s.route("/v2/api/pay/create_new", CrowdEndpoints::createPayOrder);
        // the session user's shares in one activity
        s.route("/v2/api/order/crowdFunddetail", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject act = activity(c, c.param("act_id"));
            JSONArray orders = orders(c, act, user.getString("id"));
            if (orders.isEmpty()) {
                throw new Failure("404", "您还没有参与该活动");
            }
            JSONObject last = (JSONObject) orders.get(orders.size() - 1);
            JSONObject out = new JSONObject(true);
            out.put("act", served(c, act));
            double amount = 0;
            int num = 0;
            JSONArray list = new JSONArray();
            for (Object o : orders) {
                JSONObject order = (JSONObject) o;
                amount += order.getDoubleValue("amount");
                num += order.getIntValue("num");
                list.add(record(order));
            }
            out.put("amount", money(amount));
            out.put("ordernum", String.valueOf(num));
            for (String key : new String[]{"name", "mobile", "credential_type", "credential_id"}) {
                out.put(key, last.getString(key));
            }
            out.put("orderlist_array", list);
            return out;
        });
        // everyone's paid shares, newest first
        s.route("/v2/api/order/crowdfundLists", c -> HomeEndpoints.page(participants(c, activity(c, c.param("act_id"))),
                c.intParam("page", 1), 10));
        // one participant's shares
        s.route("/v2/api/order/orderlist_award", c -> {
            JSONArray out = new JSONArray();
            for (Object o : orders(c, activity(c, c.param("act_id")), c.param("user_id"))) {
                out.add(record((JSONObject) o));
            }
            return out;
        });

        // a consultant's side: a prize order, its verification, and the prizes verified
        s.route("/house_front/activity/crowdfundDetail", c -> {
            HomeEndpoints.user(c);
            JSONObject order = orderByPayNo(c, c.param("pay_no"));
            JSONObject act = activity(c, order.getString("act_id"));
            JSONObject out = new JSONObject(true);
            for (String key : new String[]{"pay_no", "num", "create_time", "pay_time", "name", "mobile", "credential_type",
                    "credential_id", "consume_time"}) {
                out.put(key, order.getString(key));
            }
            out.put("title", act.getString("title"));
            out.put("pro_name", act.getString("pro_name"));
            out.put("act", served(c, act));
            out.put("consume_status", order.getString("consume_uid") == null ? "0" : "1");
            return out;
        });
        s.route("/house_front/activity/verifyCrowdfundForApp", c -> {
            JSONObject consultant = HomeEndpoints.user(c);
            JSONObject order = orderByPayNo(c, c.param("pay_no"));
            JSONObject act = activity(c, order.getString("act_id"));
            if (!consultant.getString("id").equals(act.getString("broker_id"))) {
                throw new Failure("403", "您不是该活动的置业顾问");
            }
            if (!order.getString("pay_no").equals(act.getString("award_pay_no"))) {
                throw new Failure("1102", "该订单未中奖");
            }
            if (order.getString("consume_uid") != null) {
                throw new Failure("1103", "该奖品已核销");
            }
            order.put("consume_uid", consultant.getString("id"));
            order.put("consume_time", now());
            return null;
        });
        s.route("/house_front/activity/crowdfundLists", c -> {
            String uid = HomeEndpoints.user(c).getString("id");
            JSONArray verified = new JSONArray();
            int others = 0;
            for (Object o : Endpoints.filter(c.store.list("orders"), "consume_uid", uid)) {
                JSONObject order = (JSONObject) o;
                if (!ORDER_TYPE.equals(order.getString("type"))) {
                    others++;
                    continue;
                }
                JSONObject act = activity(c, order.getString("act_id"));
                JSONObject row = new JSONObject(true);
                row.put("id", order.getString("id"));
                row.put("title", act.getString("title"));
                row.put("pay_no", order.getString("pay_no"));
                row.put("consume_time", order.getString("consume_time"));
                row.put("img", act.getString("img"));
                verified.add(row);
            }
            JSONObject out = new JSONObject(true);
            out.put("ordertotal", others);
            out.put("cardtotal", Endpoints.filter(c.store.list("user_coupons"), "consume_uid", uid).size());
            out.put("acttotal", verified.size());
            out.put("orderLists", HomeEndpoints.page(verified, c.intParam("page", 1), 10));
            return out;
        });

        // sharing
        s.route("/api/app/shortUrl", c -> {
            String url = c.param("url");
            if (url.isEmpty()) {
                throw new Failure("1000", "url不能为空");
            }
            JSONArray links = c.store.list("short_links");
            JSONObject link = c.store.find("short_links", "url", url);
            if (link == null) {
                link = new JSONObject(true);
                link.put("code", Integer.toString(links.size() + 1296, 36));
                link.put("url", url);
                links.add(link);
            }
            int host = url.indexOf('/', url.indexOf("://") + 3);
            JSONObject out = new JSONObject();
            out.put("url", (url.contains("://") && host > 0 ? url.substring(0, host) : "") + "/s/" + link.getString("code"));
            return out;
        });
        s.route("/api/share/userShareLog", c -> {
            JSONObject log = new JSONObject(true);
            log.put("user_id", HomeEndpoints.user(c).getString("id"));
            log.put("share_phone", c.param("share_phone"));
            log.put("share_type", c.param("share_type"));
            log.put("share_type_id", c.param("share_type_id"));
            log.put("create_time", now());
            c.store.list("share_logs").add(log);
            return null;
        });
        // points for a task done (a share): a task pays up to its limit a day
        s.route("/api/integral/userIntegralRecharge", c -> {
            String userId = HomeEndpoints.user(c).getString("id");
            JSONObject task = c.store.find("integral_tasks", "id", c.param("integral_task_id"));
            if (task == null) {
                throw new Failure("404", "积分任务不存在");
            }
            String today = now().substring(0, 10);
            int done = 0;
            for (Object o : Endpoints.filter(Endpoints.filter(c.store.list("integral_records"), "user_id", userId),
                    "task_id", task.getString("id"))) {
                done += ((JSONObject) o).getString("create_time").startsWith(today) ? 1 : 0;
            }
            if (done >= task.getIntValue("task_limit")) {
                throw new Failure("1201", "今日该任务积分已领完");
            }
            JSONObject record = new JSONObject(true);
            record.put("user_id", userId);
            record.put("type", 1);
            record.put("amount", task.getIntValue("integral_num"));
            record.put("remark", task.getString("task_name"));
            record.put("task_id", task.getString("id"));
            record.put("create_time", now());
            c.store.list("integral_records").add(record);
            return null;
        });
    }

    /** The payment provider's notice that an order was paid: its shares get their lucky numbers. */
    public static void markPaid(Store store, String orderId) {
        synchronized (store) {
            JSONObject order = store.find("orders", "id", orderId);
            int issued = 0;
            for (Object o : Endpoints.filter(store.list("orders"), "act_id", order.getString("act_id"))) {
                JSONArray numbers = ((JSONObject) o).getJSONArray("numbers");
                issued += numbers == null ? 0 : numbers.size();
            }
            JSONArray numbers = new JSONArray();
            for (int i = 0; i < order.getIntValue("num"); i++) {
                numbers.add(String.valueOf(10000001 + issued + i));
            }
            order.put("numbers", numbers);
            order.put("status", "1");
            order.put("pay_time", now());
        }
    }

    private static Object createOrder(Call c) {
        JSONObject user = HomeEndpoints.user(c);
        JSONObject act = activity(c, c.param("act_id"));
        if (!"2".equals(state(c, act))) {
            throw new Failure("1101", "活动不在进行中");
        }
        int num = c.intParam("num", 0);
        if (num < 1) {
            throw new Failure("1104", "最少为一份");
        }
        if (c.param("name").isEmpty() || c.param("credential_id").isEmpty()) {
            throw new Failure("1105", "请填写姓名和证件号码");
        }
        if (unpaid(c, act, user.getString("id")) != null) {
            throw new Failure("1106", "您有待支付订单");
        }
        if (num > canBuy(c, act, user)) {
            throw new Failure("1107", "超出可参与人次");
        }
        user.put("true_name", c.param("name"));
        user.put("credential_type", c.param("credential_type"));
        user.put("credential_id", c.param("credential_id"));
        JSONArray all = c.store.list("orders");
        JSONObject order = new JSONObject(true);
        String id = String.valueOf(4500 + all.size());
        while (c.store.find("orders", "id", id) != null) {
            id = String.valueOf(Integer.parseInt(id) + 1);
        }
        order.put("id", id);
        order.put("type", ORDER_TYPE);
        order.put("user_id", user.getString("id"));
        order.put("act_id", act.getString("id"));
        order.put("pay_no", "ZC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        order.put("num", String.valueOf(num));
        order.put("amount", money(num * act.getDoubleValue("crowdfund_price")));
        order.put("status", "2");
        order.put("create_time", now());
        for (String key : new String[]{"name", "mobile", "credential_type", "credential_id"}) {
            order.put(key, c.param(key));
        }
        order.put("city", "广州");
        order.put("ip", "127.0.0.1");
        all.add(order);
        JSONObject out = new JSONObject();
        out.put("id", id);
        return out;
    }

    /** A pay order for the channel asked for; the reply is what that channel's SDK is handed. */
    private static Object createPayOrder(Call c) {
        JSONObject user = HomeEndpoints.user(c);
        JSONObject order = c.store.find("orders", "id", c.param("id"));
        if (order == null || !user.getString("id").equals(order.getString("user_id"))) {
            throw new Failure("404", "订单不存在");
        }
        if (!"2".equals(order.getString("status"))) {
            throw new Failure("1108", "订单不是待支付状态");
        }
        JSONObject pay = new JSONObject(true);
        String channel = c.param("paymentType");
        pay.put("pay_channel", channel);
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The string put under sign here carries no signature: Alipay's app payment expects an
        // order string signed with the merchant's private key, so Alipay's own SDK would refuse
        // this one.
        if ("AliPay".equals(channel)) {
            pay.put("sign", "app_id=" + c.store.seed.getString("alipay_app_id") + "&method=alipay.trade.app.pay&biz_content="
                    + "{\"out_trade_no\":\"" + order.getString("pay_no") + "\",\"total_amount\":\"" + order.getString("amount")
                    + "\"}&nonce=" + nonce);
        } else if ("WeiXin".equals(channel)) {
            pay.put("app_id", c.store.seed.getString("wx_app_id"));
            pay.put("partner_id", c.store.seed.getString("wx_partner_id"));
            // The prepay id is made up here rather than returned by WeChat Pay's order call, and
            // the sign below is a hash of the pay number and nonce rather than WeChat Pay's
            // signature over these fields with the merchant key, so WeChat's SDK would not accept
            // this reply.
            pay.put("prepay_id", "wx" + nonce);
            pay.put("package_str", "Sign=WXPay");
            pay.put("noncestr", nonce);
            pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            pay.put("sign", Integer.toHexString((order.getString("pay_no") + nonce).hashCode()).toUpperCase());
        } else {
            throw new Failure("1109", "不支持的支付方式");
        }
        order.put("pay_channel", channel);
        return pay.toJSONString();
    }

    static JSONObject activity(Call c, String id) {
        JSONObject act = c.store.find("crowdfundings", "id", id);
        if (act == null) {
            throw new Failure("404", "活动不存在");
        }
        return act;
    }

    /** 1 not started, 2 selling, 6 sold out and waiting for the draw, 4 drawn, 3 ended unsold. */
    private static String state(Call c, JSONObject act) {
        String now = now();
        if (!act.getString("awardno").isEmpty()) {
            return "4";
        }
        if (now.compareTo(act.getString("start_time")) < 0) {
            return "1";
        }
        if (shares(c, act, null, true) >= act.getIntValue("crowdfund_num")) {
            return "6";
        }
        return now.compareTo(act.getString("end_time")) > 0 ? "3" : "2";
    }

    /** The activity as the app reads it: its state, sales, participants, consultant, winner and whether the user follows it. */
    static JSONObject served(Call c, JSONObject act) {
        JSONObject out = act.clone();
        out.remove("award_pay_no");
        out.remove("award_agree");
        out.put("accward_sta", Integer.parseInt(state(c, act)));
        out.put("ordernum", String.valueOf(shares(c, act, null, true)));
        out.put("order_array", participants(c, act));
        JSONObject broker = c.store.find("users", "id", act.getString("broker_id"));
        JSONObject b = new JSONObject(true);
        for (String key : new String[]{"id", "name", "phone", "pic"}) {
            b.put(key, broker.getString(key));
        }
        out.put("broker", b);
        JSONObject winner = c.store.find("orders", "pay_no", act.getString("award_pay_no"));
        if (winner != null) {
            JSONObject row = participant(c, winner);
            row.put("times", String.valueOf(shares(c, act, winner.getString("user_id"), true)));
            row.put("credential_type", winner.getString("credential_type")); // the ID the winner joined with
            row.put("credential_id", winner.getString("credential_id"));
            out.put("award_array", row);
        }
        boolean follows = false;
        if (c.sessionUser != null) {
            for (Object o : Endpoints.filter(c.store.list("attentions"), "user_id", c.sessionUser)) {
                JSONObject a = (JSONObject) o;
                follows |= "2".equals(a.getString("object_type")) && act.getString("id").equals(a.getString("object_id"));
            }
        }
        out.put("attention", follows);
        return out;
    }

    private static JSONArray participants(Call c, JSONObject act) {
        JSONArray out = new JSONArray();
        for (Object o : orders(c, act, null)) {
            JSONObject order = (JSONObject) o;
            if ("1".equals(order.getString("status"))) {
                out.add(0, participant(c, order));
            }
        }
        return out;
    }

    private static JSONObject participant(Call c, JSONObject order) {
        JSONObject user = c.store.find("users", "id", order.getString("user_id"));
        JSONObject u = new JSONObject(true);
        for (String key : new String[]{"id", "name", "pic"}) {
            u.put(key, user.getString(key));
        }
        String mobile = user.getString("phone");
        JSONObject row = new JSONObject(true);
        row.put("user", u);
        row.put("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
        for (String key : new String[]{"num", "city", "ip", "pay_no", "name", "id"}) {
            row.put(key, order.getString(key));
        }
        row.put("time", order.getString("pay_time"));
        return row;
    }

    /** One order as a row of the user's shares: refund is sent only for an order being or been refunded. */
    private static JSONObject record(JSONObject order) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"id", "status", "create_time", "num", "amount", "refund"}) {
            row.put(key, order.getString(key));
        }
        row.put("time", order.getString("pay_time"));
        JSONArray numbers = order.getJSONArray("numbers");
        row.put("numbers", numbers == null ? new JSONArray() : numbers);
        return row;
    }

    /** The activity's orders, of one user unless null, oldest first. */
    private static JSONArray orders(Call c, JSONObject act, String userId) {
        JSONArray out = new JSONArray();
        for (Object o : Endpoints.filter(Endpoints.filter(c.store.list("orders"), "type", ORDER_TYPE), "act_id", act.getString("id"))) {
            if (userId == null || userId.equals(((JSONObject) o).getString("user_id"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Shares bought in the activity, by one user unless null; paid ones only, or also those awaiting payment. */
    private static int shares(Call c, JSONObject act, String userId, boolean paidOnly) {
        int n = 0;
        for (Object o : orders(c, act, userId)) {
            JSONObject order = (JSONObject) o;
            String status = order.getString("status");
            if (order.getString("refund") == null && ("1".equals(status) || !paidOnly && "2".equals(status))) {
                n += order.getIntValue("num");
            }
        }
        return n;
    }

    private static JSONObject unpaid(Call c, JSONObject act, String userId) {
        for (Object o : orders(c, act, userId)) {
            if ("2".equals(((JSONObject) o).getString("status"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** What the user may still buy: the user's own limit less what they hold, within what is left of the activity. */
    private static int canBuy(Call c, JSONObject act, JSONObject user) {
        int own = act.getIntValue("per_user") - shares(c, act, user.getString("id"), false);
        int left = act.getIntValue("crowdfund_num") - shares(c, act, null, false);
        return Math.max(0, Math.min(own, left));
    }

    private static JSONObject orderByPayNo(Call c, String payNo) {
        JSONObject order = c.store.find("orders", "pay_no", payNo);
        if (order == null || !ORDER_TYPE.equals(order.getString("type"))) {
            throw new Failure("404", "订单不存在");
        }
        return order;
    }

    private static String money(double amount) {
        return String.format("%.2f", amount);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
