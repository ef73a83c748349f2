// Stand-in for the backend's endpoints: one handler for each call that a job makes, each computing
// its answer from the Store and the request.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class Endpoints {

    private Endpoints() {
    }

    static void register(ApiServer s) {
        // start-up data
        s.route("/api/citys", c -> filter(c.store.list("cities"), "type", c.param("type")));
        s.route("/api/customerReport/entrance", c -> c.store.seed.getJSONObject("report_entrance"));
        s.route("/api/integral/integralTabShow", c -> c.store.seed.getJSONObject("integral_tab"));
        s.route("/api/protocol4app", c -> c.store.list("schemes"));
        s.route("/rfhouse-api/api/getCommonConfigByGroup",
                c -> filter(c.store.list("common_config"), "group", c.param("group")));
        s.route("/api/getCommonConfigByGroupAndCode", c -> {
            for (Object o : filter(c.store.list("common_config"), "group", c.param("group"))) {
                if (c.param("code").equals(((JSONObject) o).getString("code"))) {
                    return o;
                }
            }
            throw new Failure("404", "no config " + c.param("group") + "/" + c.param("code"));
        });

        // SMS code and login
        s.route("/api/sendSms", Endpoints::sendSms);
        s.route("/api/new/sendSms", Endpoints::sendSms);
        s.route("/rfhouse-api/V3_2/capchaLogin", c -> {
            if (!c.store.checkSmsCode(c.param("phone"), c.param("captcha"))) {
                throw new Failure("1001", "验证码错误");
            }
            JSONObject user = c.store.find("users", "phone", c.param("phone"));
            if (user == null) { // a first code login registers the phone
                user = new JSONObject(true);
                user.put("id", c.store.newUserId(1000));
                user.put("phone", c.param("phone"));
                user.put("name", c.param("phone"));
                user.put("role", "1");
                user.put("city_code", c.param("city_code"));
                c.store.list("users").add(user);
            }
            return login(c, user);
        });
        s.route("/rfhouse-api/api/login", c -> {
            JSONObject user = c.store.find("users", "phone", c.param("username"));
            if (user == null || !c.param("password").equals(user.getString("password"))) {
                throw new Failure("1002", "账号或密码错误");
            }
            if ("2".equals(c.param("project")) && !"2".equals(user.getString("role"))) {
                throw new Failure("1003", "该账号不是经纪人");
            }
            return login(c, user);
        });

        // analytics and behaviour reports
        s.route("/analytics", c -> {
            String data = c.params.containsKey("data") ? c.param("data") : c.body;
            c.store.analytics.add(JSON.parse(data));
            return null;
        });
        s.route("/api/record/userOperateAction", c -> {
            c.store.operateActions.add(JSON.parse(c.body));
            return null;
        });

        HomeEndpoints.register(s);
        LiveEndpoints.register(s);
        HouseEndpoints.register(s);
        AgentEndpoints.register(s);
        BuildingEndpoints.register(s);
        WebEndpoints.register(s);
        CrowdEndpoints.register(s);
        PromoEndpoints.register(s);
        BookingsEndpoints.register(s);
        AccountEndpoints.register(s);
    }

    private static Object sendSms(Call c) {
        String phone = c.param("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Failure("1000", "手机号格式不正确");
        }
        c.store.issueSmsCode(phone);
        return new JSONObject();
    }

    private static JSONObject login(Call c, JSONObject user) {
        c.startSession(user.getString("id"));
        JSONObject reply = user.clone();
        reply.remove("password");
        reply.put("invitation_code", AccountEndpoints.invitationCode(user));
        return reply;
    }

    static JSONArray filter(JSONArray list, String field, String value) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            if (value.isEmpty() || value.equals(((JSONObject) o).getString(field))) {
                out.add(o);
            }
        }
        return out;
    }
}
