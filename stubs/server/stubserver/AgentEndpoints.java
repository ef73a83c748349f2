// Stand-in for the backend's endpoints behind the agent (consultant) app: the consultant's own houses,
// the name/OA-code check after login, marking a house sold, refunds of deposit orders and their
// progress, video-talk pushes and the exam page. Each computes its answer from the Store, the
// request's parameters and the session user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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
