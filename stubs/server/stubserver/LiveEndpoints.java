// Stand-in for the backend's live endpoints: video-call rooms (room numbers, room signatures, who is in a
// room, call and visitor records) and the consultants' live broadcasts, each answer computed from the Store,
// the request and the session user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class LiveEndpoints {

    private LiveEndpoints() {
    }

    static void register(ApiServer s) {
        // video calls: a room number for the caller, a signature for entering rooms, and who is in a room
        s.route("/rfhouse-api/instantmsg/getroomno", c -> {
            JSONObject room = new JSONObject(true);
            room.put("room_id", String.valueOf(100000000 + c.store.list("video_rooms").size() + 1));
            room.put("user_id", HomeEndpoints.user(c).getString("id"));
            room.put("online_user_list_array", new JSONArray());
            c.store.list("video_rooms").add(room);
            JSONObject out = new JSONObject(true);
            out.put("roomno", room.getString("room_id"));
            return out;
        });
        s.route("/rfhouse-api/instantmsg/getsignature", c -> {
            HomeEndpoints.user(c);
            JSONObject out = new JSONObject(true);
            int appId = c.store.seed.getIntValue("live_sdk_app_id");
            out.put("sdkappid", appId);
            out.put("sign", sign(c.param("identifier") + ":" + appId + ":" + c.param("flag")));
            return out;
        });
        s.route("/rfhouse-api/api/sapp/getVideoTalkStatInfo", c -> {
            JSONObject room = c.store.find("video_rooms", "room_id", c.param("room_id"));
            if (room == null) {
                throw new Failure("404", "房间不存在");
            }
            JSONObject out = room.clone();
            JSONArray online = room.getJSONArray("online_user_list_array");
            out.put("online_num", online.size());
            out.put("total_online_num", online.size());
            JSONObject talk = last(c.store.list("video_talks"), "room_id", c.param("room_id"));
            if (talk != null) {
                out.putAll(talk);
            }
            return out;
        });
        // a customer's call to a consultant: the caller is then in the room
        s.route("/rfhouse-api/api/sapp/saveVideoTalkPushMsg", c -> {
            JSONObject room = c.store.find("video_rooms", "room_id", c.param("roomId"));
            if (room == null) {
                throw new Failure("404", "房间不存在");
            }
            JSONObject talk = new JSONObject(true);
            talk.put("id", c.store.list("video_talks").size() + 1);
            talk.put("call_id", c.param("callId"));
            talk.put("room_id", c.param("roomId"));
            talk.put("from_user_id", c.param("fromUserId"));
            talk.put("from_user_name", c.param("fromUserName"));
            talk.put("from_user_icon", c.param("fromUserIcon"));
            talk.put("to_user_id", c.param("toUserId"));
            talk.put("to_user_name", c.param("toUserName"));
            talk.put("is_build", c.intParam("isBuild", 0));
            talk.put("build_id", c.intParam("buildId", 0));
            talk.put("building_name", c.param("buildingName"));
            talk.put("create_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            c.store.list("video_talks").add(talk);
            JSONArray online = room.getJSONArray("online_user_list_array");
            if (!online.contains(c.param("fromUserId"))) {
                online.add(c.param("fromUserId"));
            }
            return null;
        });
        // a visitor's request to a consultant (types 10: a call, 11: joining a shared room)
        s.route("/rfhouse-api/api/saveMyVisitorsRequestLog", c -> {
            HomeEndpoints.user(c);
            JSONObject log = new JSONObject(true);
            for (String key : new String[]{"user_id", "id", "phone", "name", "img_url", "types"}) {
                log.put(key, c.param(key));
            }
            c.store.list("visitor_logs").add(log);
            return null;
        });
        s.route("/api/sapp/getUserInfo", c -> {
            JSONObject user = c.store.find("users", "id", c.param("user_id"));
            if (user == null) {
                throw new Failure("404", "用户不存在");
            }
            JSONObject out = new JSONObject(true);
            out.put("name", user.getString("name"));
            out.put("img_url", user.getString("pic"));
            return out;
        });

        // the session consultant's live broadcasts
        s.route("/rfhouse-api/api/live/getVideoLiveActList", c -> {
            JSONArray own = Endpoints.filter(c.store.list("live_acts"), "anchor_id", HomeEndpoints.user(c).getString("id"));
            JSONObject out = new JSONObject(true);
            out.put("list", HomeEndpoints.page(own, c.intParam("page", 1), c.intParam("page_size", 10)));
            return out;
        });
        s.route("/rfhouse-api/api/live/getVideoLiveActInfo", c -> liveAct(c, "room_id", c.param("room_id")));
        s.route("/rfhouse-api/api/live/anchorStartVideoLive", c -> {
            liveAct(c, "id", c.param("live_activity_id")).put("status", 1);
            return null;
        });
        s.route("/rfhouse-api/api/live/updateCompereStatus", c -> {
            liveAct(c, "room_id", c.param("room_id")).put("compere_status", c.intParam("compere_status", 0));
            return null;
        });
        s.route("/rfhouse-api/api/live/liveActUpdateScreenStatus", c -> {
            liveAct(c, "room_id", c.param("room_id")).put("screen_status", c.param("screen_status"));
            return null;
        });
    }

    /** The session consultant's broadcast whose field has the value. */
    private static JSONObject liveAct(Call c, String field, String value) {
        JSONObject act = c.store.find("live_acts", field, value);
        if (act == null || !act.getString("anchor_id").equals(HomeEndpoints.user(c).getString("id"))) {
            throw new Failure("404", "直播不存在");
        }
        return act;
    }

    private static JSONObject last(JSONArray list, String field, String value) {
        JSONArray matching = Endpoints.filter(list, field, value);
        return matching.isEmpty() ? null : matching.getJSONObject(matching.size() - 1);
    }

    /** A room signature: a digest of what it grants, which the room's service can check. */
    private static String sign(String grant) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(grant.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
