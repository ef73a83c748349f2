// Stand-in for the backend's endpoints behind the home screen and its four tabs (home feed, broker
// college, YDD, mine) and the calls HomeActivity makes: each computes its answer from the Store,
// the request's parameters and the session user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

final class HomeEndpoints {

    private static final String WALLET = "/haofang-api-commission-h5/hfcommission/qmyxFront";

    private HomeEndpoints() {
    }

    static void register(ApiServer s) {
        // home feed
        s.route("/V3_1/homePage/popup", c -> {
            String today = LocalDate.now().toString();
            JSONArray out = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("ads"), "group", "popup")) {
                JSONObject ad = (JSONObject) o;
                if (ad.getString("start").compareTo(today) <= 0 && ad.getString("end").compareTo(today) >= 0) {
                    out.add(ad);
                }
            }
            return out;
        });
        s.route("/v2_3/api/homePageArea", c -> {
            String city = c.param("city_code");
            JSONObject area = new JSONObject(true);
            area.put("ads", forCity(Endpoints.filter(c.store.list("ads"), "group", "home_banner"), city));
            area.put("icon_list", c.store.list("home_icons"));
            area.put("special_column", forCity(c.store.list("special_columns"), city));
            return area;
        });
        s.route("/v2_3/api/cityActivities", c -> {
            JSONArray acts = Endpoints.filter(c.store.list("activities"), "city_code", c.param("city_code"));
            return pageObject(Endpoints.filter(acts, "act_type", c.param("act_type")), c.intParam("page", 1), c.intParam("page_size", 10));
        });
        s.route("/rfhouse-api/api/buildings/preHeatBuildings", c -> page(buildings(c, c.param("city_id"), "0"),
                c.intParam("page", 1), c.intParam("page_size", 10)));
        s.route("/api/buildings", c -> {
            JSONArray list;
            if (c.param("ids").isEmpty()) {
                list = buildings(c, c.param("city_id"), "1");
            } else {
                List<String> ids = Arrays.asList(c.param("ids").split(","));
                list = new JSONArray();
                for (Object o : buildings(c, c.param("city_id"), "")) {
                    if (ids.contains(((JSONObject) o).getString("id"))) {
                        list.add(o);
                    }
                }
            }
            return page(list, c.intParam("page", 1), c.intParam("page_size", 10));
        });
        // recommended buildings on sale in the other cities, below the city's own lists
        s.route("/api/buildings/getRecommendBuilding", c -> {
            JSONArray out = new JSONArray();
            for (Object o : Endpoints.filter(buildings(c, "", "1"), "recommend", "1")) {
                if (!c.param("city_code").equals(((JSONObject) o).getString("city_id"))) {
                    out.add(o);
                }
            }
            return pageObject(out, c.intParam("page", 1), c.intParam("page_size", 10));
        });

        // unread messages of the session user, counted by message type
        s.route("/api/notReadData", c -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            if (c.sessionUser != null) {
                for (Object o : Endpoints.filter(c.store.list("messages"), "user_id", c.sessionUser)) {
                    JSONObject m = (JSONObject) o;
                    if ("1".equals(m.getString("status"))) {
                        counts.merge(m.getString("type"), 1, Integer::sum);
                    }
                }
            }
            return counts;
        });
        // gifts won since the last check: each is reported once
        s.route("/haofang-api-gift-h5/gift/h5/checkNewAwardList", c -> {
            JSONArray out = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("awards"), "user_id", user(c).getString("id"))) {
                JSONObject award = (JSONObject) o;
                if (!award.getBooleanValue("seen")) {
                    award.put("seen", true);
                    JSONObject reply = award.clone();
                    reply.remove("seen");
                    reply.put("buildings_name", building(c, award.getString("buildings_id")).getString("title"));
                    out.add(reply);
                }
            }
            return out;
        });
        // chat and live-call accounts of the session user (the chat and MQ services themselves are not rebuilt)
        s.route("/api/huanxin/im/register", c -> {
            c.store.imUsers.add(user(c).getString("id"));
            return null;
        });
        s.route("/rfhouse-api/instantmsg/gethaofangmqinfo", c -> {
            String userId = user(c).getString("id");
            String password = c.store.issueAccessToken(userId);
            JSONObject out = new JSONObject(true);
            out.put("mqip", c.store.seed.getString("mq_host"));
            out.put("account", "u" + userId);
            out.put("password", password);
            out.put("expiretime", 7200);
            return out;
        });
        // whether the session user signed the current broker protocol
        s.route(WALLET + "/isUserSignProtocol", c -> {
            String userId = user(c).getString("id");
            int protocolId = c.store.seed.getIntValue("broker_protocol_id");
            boolean signed = false;
            for (Object o : Endpoints.filter(c.store.list("protocol_signs"), "user_id", userId)) {
                signed |= ((JSONObject) o).getIntValue("protocol_id") == protocolId;
            }
            JSONObject out = new JSONObject(true);
            out.put("protocol_id", protocolId);
            out.put("is_sign", signed);
            return out;
        });
        s.route(WALLET + "/getWalletReportStatus", c -> wallet(c));
        s.route(WALLET + "/getWalletStatus", c -> {
            JSONObject wallet = wallet(c);
            JSONObject status = new JSONObject(true);
            status.put("result", true);
            status.put("wallet_code", wallet.getIntValue("wallet_code"));
            status.put("wallet_msg", wallet.getString("wallet_msg"));
            status.put("bind_bank_card_result", wallet.getIntValue("is_new_wallet_bindcard") == 1);
            status.put("first_bind_card", wallet.getBooleanValue("first_bind_card"));
            return status;
        });

        // broker college
        s.route("/api/brokerschool/bannerAndLinks", c -> c.store.seed.getJSONObject("broker_school"));
        s.route("/api/brokerschool/getRecommandArticleByPage", c -> {
            JSONObject out = new JSONObject(true);
            out.put("list", page(Endpoints.filter(c.store.list("articles"), "type", c.param("type")),
                    c.intParam("page", 1), c.intParam("page_size", 10)));
            return out;
        });

        // YDD and mine: the broker behind the user, invitations, deals and reported customers
        s.route("/rfhouse-api/api/getProtocolByType", c -> {
            JSONObject protocol = c.store.find("protocols", "type", c.param("type"));
            if (protocol == null) {
                throw new Failure("404", "协议不存在");
            }
            return protocol;
        });
        s.route("/v3_3/mingyuan/accessToken", c -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            c.store.accessTokens.put(token, user(c).getString("id"));
            JSONObject out = new JSONObject();
            out.put("access_token", token);
            return out;
        });
        s.route("/v3_3/mingyuan/broker/register", c -> {
            if (!c.store.accessTokens.containsKey(c.param("access_token"))) {
                throw new Failure("401", "access_token无效");
            }
            JSONObject user = c.store.find("users", "phone", c.param("phone"));
            JSONObject broker = user == null ? null : user.getJSONObject("broker_user");
            JSONObject out = new JSONObject(true);
            out.put("broker_id", broker == null ? "" : broker.getString("broker_id"));
            out.put("broker_name", broker == null ? "" : broker.getString("name"));
            out.put("broker_tel", broker == null ? "" : broker.getString("phone"));
            out.put("is_store_owner", false);
            return out;
        });
        s.route(WALLET + "/getInvitedDataCount", c -> {
            int open = 0;
            int notOpen = 0;
            double reward = 0;
            for (Object o : Endpoints.filter(c.store.list("invitations"), "inviter_id", user(c).getString("id"))) {
                JSONObject invitation = (JSONObject) o;
                if (invitation.getIntValue("wallet_open") == 1) {
                    open++;
                } else {
                    notOpen++;
                }
                reward += invitation.getDoubleValue("reward");
            }
            JSONObject protocol = c.store.find("protocols", "type", "1");
            JSONObject out = new JSONObject(true);
            out.put("no_open_wallet_num", notOpen);
            out.put("open_wallet_num", open);
            out.put("reward_amount_local", String.format("%.2f", reward));
            out.put("commission_level_tab_switch", protocol == null ? "0" : protocol.getString("sign_level_commission"));
            return out;
        });
        s.route(WALLET + "/getMyDealData", c -> {
            JSONObject broker = user(c).getJSONObject("broker_user");
            Map<String, JSONObject> byArea = new LinkedHashMap<>();
            for (Object o : Endpoints.filter(c.store.list("deals"), "broker_id", broker == null ? "-" : broker.getString("broker_id"))) {
                JSONObject deal = (JSONObject) o;
                JSONObject area = byArea.computeIfAbsent(deal.getString("area_id"), k -> dealArea(deal));
                area.put("count_visit_sum", area.getIntValue("count_visit_sum") + deal.getIntValue("visits"));
                add(area, "contract_total_sum_str", deal.getDoubleValue("contract"));
                add(area, "order_total_sum_str", deal.getDoubleValue("order"));
                add(area, "grant_total_sum_str", deal.getDoubleValue("grant"));
            }
            if (byArea.isEmpty()) { // no deals yet: the home area with nothing in it
                JSONObject home = new JSONObject();
                home.put("area_id", 1);
                home.put("country_name", "中国");
                home.put("country_code", "CN");
                home.put("currency_name", "元");
                byArea.put("1", dealArea(home));
            }
            return byArea.values();
        });
        s.route("/v3_5/mingyuan/customer/list", c -> {
            JSONObject broker = user(c).getJSONObject("broker_user");
            if (broker == null || !c.param("broker_id").equals(broker.getString("broker_id"))) {
                throw new Failure("403", "无权查看该经纪人的客户");
            }
            JSONArray items = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("customers"), "broker_id", c.param("broker_id"))) {
                JSONObject item = ((JSONObject) o).clone();
                JSONObject building = building(c, item.getString("building_id"));
                item.put("project_id", building.getString("pk_project"));
                item.put("project_name", building.getString("title"));
                items.add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("total", items.size());
            out.put("page", 1);
            out.put("size", c.intParam("size", 10));
            out.put("items", page(items, 1, c.intParam("size", 10)));
            return out;
        });
        s.route("/api/yanzi/getYanziTabShow", c -> {
            JSONObject out = new JSONObject();
            out.put("is_show", Endpoints.filter(c.store.list("right_bills"), "user_id", user(c).getString("id")).isEmpty() ? 0 : 1);
            return out;
        });
    }

    /** The session user, or a refusal when the call has no session. */
    static JSONObject user(Call c) {
        JSONObject user = c.sessionUser == null ? null : c.store.find("users", "id", c.sessionUser);
        if (user == null) {
            throw new Failure("401", "请先登录");
        }
        return user;
    }

    static JSONObject building(Call c, String id) {
        JSONObject building = c.store.find("buildings", "id", id);
        if (building == null) {
            throw new Failure("404", "楼盘不存在");
        }
        return building;
    }

    /** The buildings of a city (all cities when empty), on sale ("1") or not yet open ("0"), with their city's name. */
    static JSONArray buildings(Call c, String city, String sale) {
        JSONArray out = new JSONArray();
        for (Object o : Endpoints.filter(Endpoints.filter(c.store.list("buildings"), "city_id", city), "sale", sale)) {
            JSONObject building = ((JSONObject) o).clone();
            JSONObject cityEntity = c.store.find("cities", "id", building.getString("city_id"));
            building.put("city_title", cityEntity == null ? "" : cityEntity.getString("title"));
            out.add(building);
        }
        return out;
    }

    /** The wallet of the session user; one that was never opened when the store holds none. */
    static JSONObject wallet(Call c) {
        String userId = user(c).getString("id");
        JSONObject wallet = c.store.find("wallets", "user_id", userId);
        if (wallet == null) {
            wallet = new JSONObject(true);
            wallet.put("user_id", userId);
            wallet.put("wallet_code", 2);
            wallet.put("wallet_msg", "您还未开通钱包");
            wallet.put("realname_status", -1);
        }
        return wallet;
    }

    /** Items whose city_code is the city, or empty (meant for every city). */
    static JSONArray forCity(JSONArray list, String city) {
        JSONArray own = new JSONArray();
        JSONArray all = new JSONArray();
        for (Object o : list) {
            String itemCity = ((JSONObject) o).getString("city_code");
            if (itemCity.isEmpty()) {
                all.add(o);
            } else if (itemCity.equals(city)) {
                own.add(o);
            }
        }
        own.addAll(all);
        return own;
    }

    /** One page (counted from 1) of the list. */
    static JSONArray page(JSONArray list, int page, int size) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < list.size() && i < page * size; i++) {
            out.add(list.get(i));
        }
        return out;
    }

    /** One page of the list with the paging figures around it. */
    static JSONObject pageObject(JSONArray list, int page, int size) {
        JSONObject out = new JSONObject(true);
        out.put("current_index", page);
        out.put("total_size", list.size());
        out.put("total_page", size <= 0 ? 0 : (list.size() + size - 1) / size);
        out.put("page_size", size);
        out.put("list", page(list, page, size));
        return out;
    }

    private static JSONObject dealArea(JSONObject deal) {
        JSONObject area = new JSONObject(true);
        for (String key : new String[]{"area_id", "country_name", "country_code", "currency_name"}) {
            area.put(key, deal.get(key));
        }
        area.put("count_visit_sum", 0);
        area.put("contract_total_sum_str", "0.00");
        area.put("order_total_sum_str", "0.00");
        area.put("grant_total_sum_str", "0.00");
        area.put("my_deal_data_url", "/rfhouse-front/#/myDealData?area_id=" + deal.get("area_id"));
        return area;
    }

    private static void add(JSONObject area, String key, double amount) {
        area.put(key, String.format("%.2f", Double.parseDouble(area.getString(key)) + amount));
    }
}
