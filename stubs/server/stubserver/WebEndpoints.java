// Stand-in for the backend's endpoints behind the web pages, QR codes, pushes and share words: each
// computes its answer from the Store and the request.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class WebEndpoints {

    private WebEndpoints() {
    }

    static void register(ApiServer s) {
        // a share word copied from another user's invitation: its video room, building and consultant
        s.route("/rfhouse-api/api/video/getDetailByWordCommand", WebEndpoints::shareWord);
    }

    /** The share word's record with its building's pictures; a text that holds no stored word is refused. */
    private static JSONObject shareWord(Call c) {
        String text = c.param("wordCommand");
        for (Object o : c.store.list("share_words")) {
            JSONObject word = (JSONObject) o;
            if (text.contains(word.getString("wordCommand"))) {
                JSONObject out = word.clone();
                JSONObject building = HomeEndpoints.building(c, word.getString("buildId"));
                out.put("buildingName", building.getString("title"));
                JSONArray pics = new JSONArray();
                pics.add(building.getJSONObject("head_pic"));
                out.put("pics", pics);
                return out;
            }
        }
        throw new Failure("404", "口令已失效");
    }
}
