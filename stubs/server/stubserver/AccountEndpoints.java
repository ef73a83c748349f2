// Stand-in for the backend's account endpoints: registration, passwords, the profile, identity type,
// associated project, account log-off, the contract check, invitations and the invite poster, the
// wallet, gift-card and broker-agreement routes, and the points mall. Each computes its answer from
// the Store, the request's parameters and the session user; accounts and profiles change per user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Comparator;
import java.util.UUID;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;
import stubserver.ApiServer.Page;

final class AccountEndpoints {

    private AccountEndpoints() {
    }

    static void register(ApiServer s) {
        // registration and passwords
        s.route("/api/register", c -> {
            String phone = c.param("phone");
            if (c.store.find("users", "phone", phone) != null) {
                throw new Failure("1004", "该手机号已注册");
            }
            if (c.param("password").isEmpty()) {
                throw new Failure("1005", "请输入密码");
            }
            if (!c.store.checkSmsCode(phone, c.param("captcha"))) {
                throw new Failure("1001", "验证码错误");
            }
            JSONObject user = new JSONObject(true);
            user.put("id", c.store.newUserId(6100));
            user.put("phone", phone);
            user.put("password", c.param("password"));
            user.put("name", "");
            user.put("role", c.param("role"));
            user.put("type", c.param("type"));
            user.put("invitation_code", "I" + user.getString("id"));
            JSONObject inviter = null;
            for (Object o : c.store.list("users")) {
                if (invitationCode((JSONObject) o).equals(c.param("referral_code"))) {
                    inviter = (JSONObject) o;
                }
            }
            if (inviter != null) {
                JSONObject invitation = new JSONObject(true);
                invitation.put("inviter_id", inviter.getString("id"));
                invitation.put("invitee_phone", phone);
                invitation.put("wallet_open", 0);
                invitation.put("reward", 0);
                c.store.list("invitations").add(invitation);
            }
            c.store.list("users").add(user);
            return null;
        });
        s.route("/api/forgetpasswd", c -> {
            JSONObject user = c.store.find("users", "phone", c.param("phone"));
            if (user == null) {
                throw new Failure("1006", "该手机号未注册");
            }
            if (!c.store.checkSmsCode(c.param("phone"), c.param("captcha"))) {
                throw new Failure("1001", "验证码错误");
            }
            user.put("password", c.param("password"));
            return null;
        });
        s.route("/api/updatePwd", c -> {
            JSONObject user = HomeEndpoints.user(c);
            if (!user.getString("id").equals(c.param("id"))) {
                throw new Failure("403", "无权修改该账号的密码");
            }
            if (!c.param("old_pwd").equals(user.getString("password"))) {
                throw new Failure("1007", "原密码错误");
            }
            user.put("password", c.param("new_pwd"));
            return null;
        });

        // the profile
        s.route("/api/uploadPic", c -> {
            JSONObject user = HomeEndpoints.user(c);
            java.util.regex.Matcher part = java.util.regex.Pattern
                    .compile("name=\"file\"; filename=\"([^\"]+)\"\r\n[^\r]*\r\n\r\n").matcher(c.body);
            if (!part.find() || part.end() + 2 >= c.body.length()) {
                throw new Failure("1008", "请选择图片");
            }
            JSONObject upload = new JSONObject(true);
            upload.put("user_id", user.getString("id"));
            upload.put("file_name", part.group(1));
            upload.put("url", "/uploads/avatars/" + user.getString("id") + "_" + c.store.list("uploads").size() + ".jpg");
            c.store.list("uploads").add(upload);
            return upload;
        });
        s.route("/api/editUser", c -> {
            JSONObject user = HomeEndpoints.user(c);
            if (!user.getString("id").equals(c.param("id"))) {
                throw new Failure("403", "无权修改该用户");
            }
            if (!c.param("pic").isEmpty()) {
                if (c.store.find("uploads", "url", c.param("pic")) == null) {
                    throw new Failure("1008", "图片不存在");
                }
                user.put("pic", c.param("pic"));
            }
            if (!c.param("name").isEmpty()) {
                user.put("name", c.param("name"));
            }
            return null;
        });
        s.route("/api/editOacode", c -> {
            if (c.param("oa_code").isEmpty()) {
                throw new Failure("1009", "请输入OA账号");
            }
            HomeEndpoints.user(c).put("oa_code", c.param("oa_code"));
            return null;
        });
        // the links to the broker's own pages, each with the broker's current value
        s.route("/api/outerlink", c -> {
            JSONObject user = c.store.find("users", "phone", c.param("phone"));
            JSONObject broker = user == null ? null : user.getJSONObject("broker_user");
            JSONArray out = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("outer_links"), "type", c.param("type"))) {
                JSONObject link = ((JSONObject) o).clone();
                if (broker != null) {
                    link.put("status", broker.getString(link.getString("field")));
                    link.put("level_val_desc", broker.getString("level"));
                    link.put("outer_link", "/h5/broker?field=" + link.getString("field") + "&phone=" + c.param("phone"));
                    out.add(link);
                }
            }
            return out;
        });
        // the broker's own page for one of the broker's fields
        s.route("/h5/broker", c -> {
            JSONObject user = c.store.find("users", "phone", c.param("phone"));
            JSONObject broker = user == null ? null : user.getJSONObject("broker_user");
            if (broker == null) {
                throw new Failure("404", "未找到经纪人信息");
            }
            return new Page("经纪人信息", "<p>" + broker.getString(c.param("field")) + "</p>");
        });
        // the buildings a user may be associated with, by city, the user's own marked
        s.route("/V3_2/relevanceBuilding", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONArray out = new JSONArray();
            for (Object o : c.store.list("buildings")) {
                JSONObject building = (JSONObject) o;
                JSONObject city = c.store.find("cities", "id", building.getString("city_id"));
                JSONObject project = new JSONObject(true);
                project.put("id", building.getIntValue("id"));
                project.put("name", building.getString("title"));
                project.put("city_title", city == null ? "" : city.getString("title"));
                project.put("select_type", building.getString("id").equals(user.getString("building_id")) ? 1 : 0);
                out.add(project);
            }
            out.sort(Comparator.comparing(o -> ((JSONObject) o).getString("city_title")));
            return out;
        });
        s.route("/V3_2/updateRelevanceBuilding", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject building = HomeEndpoints.building(c, c.param("building_id"));
            if (!c.param("project").equals("2".equals(user.getString("role")) ? "2" : "1")) {
                throw new Failure("1011", "账号类型不符");
            }
            user.put("building_id", building.getString("id"));
            user.put("building_name", building.getString("title"));
            return null;
        });
        // cancelling the account: the user and the user's sessions are gone
        s.route("/api/loginOff", c -> {
            JSONObject user = HomeEndpoints.user(c);
            c.store.list("users").remove(user);
            c.store.sessions.values().removeIf(user.getString("id")::equals);
            return null;
        });
        // the agency contract of the session user, its state from today's date
        s.route("/api/deposit/contract", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject contract = c.store.find("contracts", "agency_id", user.getString("agency_id"));
            if (contract == null) {
                throw new Failure("404", "暂无合同信息");
            }
            JSONObject out = contract.clone();
            long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(contract.getString("end_date")));
            out.put("expire_days", Math.max(0, days));
            out.put("contract_status", days < 0 ? 3 : days <= 30 ? 4 : 5);
            out.put("agency_name", c.store.find("agencies", "id", user.getString("agency_id")).getString("title"));
            out.put("building_name", HomeEndpoints.building(c, contract.getString("building_id")).getString("title"));
            out.put("h5_url", "/h5/contract?agency_id=" + user.getString("agency_id"));
            return out;
        });

        // the renewal page of an agency's contract
        s.route("/h5/contract", c -> {
            JSONObject contract = c.store.find("contracts", "agency_id", c.param("agency_id"));
            if (contract == null) {
                throw new Failure("404", "暂无合同信息");
            }
            return new Page("合同续签", "<p>" + c.store.find("agencies", "id", c.param("agency_id")).getString("title") + "</p><p>"
                    + contract.getString("start_date") + " 至 " + contract.getString("end_date") + "</p><p>续签请联系 "
                    + contract.getString("agency_phone") + "</p>");
        });

        // invitations: the people the session user invited, by tab (0 wallet not opened, 1 opened, 2 rewarded)
        s.route(WALLET + "/getInvitedDataList", c -> {
            JSONArray out = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("invitations"), "inviter_id", HomeEndpoints.user(c).getString("id"))) {
                JSONObject invitation = (JSONObject) o;
                if ("2".equals(c.param("type")) ? invitation.getDoubleValue("reward") > 0
                        : c.param("type").equals(invitation.getString("wallet_open"))) {
                    JSONObject invitee = c.store.find("users", "phone", invitation.getString("invitee_phone"));
                    JSONObject row = new JSONObject(true);
                    row.put("name", invitee == null ? "" : invitee.getString("name"));
                    row.put("phone", invitation.getString("invitee_phone"));
                    row.put("create_time", invitation.getString("create_time"));
                    out.add(row);
                }
            }
            JSONObject page = new JSONObject();
            page.put("list", HomeEndpoints.page(out, c.intParam("page", 1), PAGE));
            return page;
        });
        // the invite poster: the poster pictures, each with the session user's invitation code
        s.route("/api/getSharePictures", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject counts = c.store.seed.getJSONObject("poster").clone();
            int open = 0;
            int notOpen = 0;
            for (Object o : Endpoints.filter(c.store.list("invitations"), "inviter_id", user.getString("id"))) {
                if (((JSONObject) o).getIntValue("wallet_open") == 1) {
                    open++;
                } else {
                    notOpen++;
                }
            }
            counts.put("open_wallet_num", open);
            counts.put("no_open_wallet_num", notOpen);
            counts.put("bind_card_num", open);
            counts.put("user_name", user.getString("name"));
            counts.put("invitation_guide_url", "/h5/invite/guide");
            JSONArray pictures = new JSONArray();
            for (Object o : c.store.list("share_pictures")) {
                JSONObject picture = ((JSONObject) o).clone();
                picture.put("share_url", picture.getString("share_url") + "?invite_code=" + invitationCode(user));
                pictures.add(picture);
            }
            counts.put("share_pic_list", pictures);
            return counts;
        });
        s.route("/V3_1/inviteRegister/share", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject share = c.store.seed.getJSONObject("invite_share").clone();
            share.put("share_url", share.getString("share_url") + "?invite_code=" + invitationCode(user));
            share.put("share_content", share.getString("share_content").replace("{name}", user.getString("name")));
            return share;
        });
        s.route("/h5/invite/guide", c -> new Page("邀请攻略",
                "<p>" + c.store.seed.getJSONObject("poster").getString("invited_broker_user_text") + "</p>"));
        // the people who registered with an invitation code see who invited them
        s.route("/h5/register", c -> {
            for (Object o : c.store.list("users")) {
                if (invitationCode((JSONObject) o).equals(c.param("invite_code"))) {
                    return new Page("注册", "<p>" + ((JSONObject) o).getString("name") + "邀请您注册</p>");
                }
            }
            throw new Failure("404", "邀请码无效");
        });

        // the session user's equity orders (written by quanyiOrder create), newest first, of one state or all
        s.route("/api/quanyiOrder/getOrderList", c -> {
            JSONArray mine = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("equity_orders"), "uid", HomeEndpoints.user(c).getString("id"))) {
                if (c.param("id").isEmpty() || c.param("id").equals(((JSONObject) o).getString("order_status"))) {
                    mine.add(0, o);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("user_name", HomeEndpoints.user(c).getString("name"));
            out.put("is_open_account", HomeEndpoints.wallet(c).getIntValue("wallet_code") == 3 ? "T" : "F");
            out.put("quanyi_order_list", HomeEndpoints.page(mine, c.intParam("page", 1), PAGE));
            return out;
        });

        // the wallet
        s.route(WALLET + "/getWalletUrl", c -> {
            JSONObject wallet = HomeEndpoints.wallet(c);
            int code = wallet.getIntValue("wallet_code");
            if (code != 3 && code != 6) {
                throw new Failure("1012", wallet.getString("wallet_msg"));
            }
            JSONObject out = new JSONObject();
            out.put("wallet_home_url", "/h5/wallet?token=" + token(c));
            return out;
        });
        s.route(WALLET + "/getNewWalletUrl", c -> {
            if (HomeEndpoints.wallet(c).getIntValue("realname_status") != 1) {
                throw new Failure("1013", "请先完成实名认证");
            }
            return "/h5/wallet?token=" + token(c);
        });
        s.route(WALLET + "/checkIdentity", c -> {
            checkIdCard(c.param("name"), c.param("id_card_no"));
            JSONObject wallet = storedWallet(c);
            wallet.put("realname_status", 1);
            wallet.put("real_name", c.param("name"));
            wallet.put("id_card_no", c.param("id_card_no"));
            return null;
        });
        s.route(WALLET + "/createPersonWallet", c -> {
            JSONObject user = HomeEndpoints.user(c);
            if (!user.getString("phone").equals(c.param("phone"))) {
                throw new Failure("403", "手机号与账号不符");
            }
            checkIdCard(c.param("real_name"), c.param("id_card_no"));
            JSONObject wallet = storedWallet(c);
            if (wallet.getIntValue("wallet_code") == 3) {
                throw new Failure("1014", "钱包已开通");
            }
            wallet.put("wallet_code", 3);
            wallet.put("wallet_msg", "钱包已开通");
            wallet.put("realname_status", 1);
            wallet.put("real_name", c.param("real_name"));
            wallet.put("id_card_no", c.param("id_card_no"));
            wallet.put("balance", "0.00");
            JSONObject invitation = c.store.find("invitations", "invitee_phone", user.getString("phone"));
            if (invitation != null) { // the inviter now counts this wallet as opened
                invitation.put("wallet_open", 1);
            }
            JSONObject out = new JSONObject();
            out.put("pwd_set_url", "/h5/wallet/password?token=" + token(c));
            return out;
        });
        s.route("/h5/wallet", c -> {
            JSONObject wallet = c.store.find("wallets", "user_id", tokenUser(c));
            String name = wallet != null && wallet.getIntValue("realname_status") == 1 ? "<p>实名：" + wallet.getString("real_name") + "</p>" : "";
            if (wallet == null || wallet.getIntValue("wallet_code") != 3) {
                return new Page("我的钱包", name + "<p>钱包未开通</p>");
            }
            return new Page("我的钱包", name + "<p>余额 " + wallet.getOrDefault("balance", "0.00") + " 元</p>");
        });
        s.route("/h5/wallet/password", c -> new Page("设置支付密码",
                "<p>" + c.store.find("users", "id", tokenUser(c)).getString("phone") + " 设置钱包支付密码</p>"));

        // gift cards: the session user's award opens the gift page with a grant token
        s.route("/haofang-api-gift-h5/gift/h5/getGiftCardAndRedirect2Url", c -> {
            JSONObject award = null;
            for (Object o : Endpoints.filter(c.store.list("awards"), "user_id", HomeEndpoints.user(c).getString("id"))) {
                if (c.param("gift_activity_id").equals(((JSONObject) o).getString("gift_activity_id"))) {
                    award = (JSONObject) o;
                }
            }
            if (award == null) {
                throw new Failure("404", "礼品卡不存在");
            }
            award.put("card_taken", true);
            JSONObject out = new JSONObject();
            out.put("gift_activity_id", award.getIntValue("gift_activity_detail_id"));
            out.put("url", "/h5/gift?gift_activity_id=" + award.getString("gift_activity_id"));
            return out;
        });
        s.route("/h5/gift", c -> {
            String userId = tokenUser(c);
            for (Object o : Endpoints.filter(c.store.list("awards"), "user_id", userId)) {
                JSONObject award = (JSONObject) o;
                if (c.param("gift_activity_id").equals(award.getString("gift_activity_id"))) {
                    return new Page("礼品卡", "<p>" + award.getString("activity_title") + "</p><p>"
                            + HomeEndpoints.building(c, award.getString("buildings_id")).getString("title") + "</p>");
                }
            }
            throw new Failure("404", "礼品卡不存在");
        });

        // the broker agreement
        s.route(WALLET + "/getBrokerProtocol", c -> {
            JSONObject protocol = c.store.find("broker_protocols", "id", c.param("protocol_id"));
            if (protocol == null) {
                throw new Failure("404", "协议不存在");
            }
            return protocol;
        });
        s.route(WALLET + "/saveUserProtocol", c -> {
            String userId = HomeEndpoints.user(c).getString("id");
            if (c.store.find("broker_protocols", "id", c.param("protocol_id")) == null) {
                throw new Failure("404", "协议不存在");
            }
            JSONObject sign = new JSONObject(true);
            sign.put("user_id", userId);
            sign.put("protocol_id", c.intParam("protocol_id", 0));
            sign.put("sign_time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            c.store.list("protocol_signs").add(sign);
            return null;
        });
        // a broker-only user gets the broker id of the broker directory entry with the same phone
        s.route("/rfhouse-api/api/supplementBrokerUserId", c -> {
            JSONObject user = HomeEndpoints.user(c);
            JSONObject broker = user.getJSONObject("broker_user");
            if (broker == null) {
                throw new Failure("404", "未找到经纪人信息");
            }
            broker.put("user_id", user.getString("id"));
            return null;
        });
        // the YDD rule: a project's commission percentages by room type
        s.route("/rfhouse-api/api/RewardPercent/queryRewardPercent", c -> {
            JSONArray rooms = Endpoints.filter(c.store.list("reward_percents"), "pk", c.param("pk"));
            if (rooms.isEmpty()) {
                throw new Failure("404", "该项目暂无佣金规则");
            }
            JSONObject out = new JSONObject(true);
            out.put("pk", c.param("pk"));
            double max = 0;
            JSONArray list = new JSONArray();
            for (Object o : rooms) {
                JSONObject room = (JSONObject) o;
                max = Math.max(max, room.getDoubleValue("reward_percent"));
                JSONObject row = new JSONObject(true);
                row.put("room_type_name", room.getString("room_type_name"));
                row.put("reward_percent", room.getString("reward_percent") + "%");
                list.add(row);
                out.put("sale_line", room.getString("sale_line"));
            }
            out.put("max_reward_percent", max + "%");
            out.put("list", list);
            return out;
        });
        // the broker college page its share links to: the recommended reads
        s.route("/h5/school", c -> {
            StringBuilder body = new StringBuilder();
            for (Object o : Endpoints.filter(c.store.list("articles"), "type", "5")) {
                body.append("<p>").append(((JSONObject) o).getString("article_title")).append("</p>");
            }
            return new Page("经纪人学院", body.toString());
        });
        s.route("/api/getFriendCircleConfig", c -> {
            JSONObject config = c.store.find("friend_circle_configs", "id", c.param("id"));
            if (config == null) {
                throw new Failure("404", "暂无分享配置");
            }
            JSONObject out = config.clone();
            out.put("share_url", config.getString("share_url"));
            return out;
        });

        // the points mall: the balance and history are the session user's points records
        s.route("/api/integral/myIntegral", c -> {
            JSONObject out = new JSONObject(true);
            out.put("present_balance", balance(c, HomeEndpoints.user(c).getString("id")));
            out.put("jifen_mall_url", "/h5/mall?token="); // the app appends the grant token
            out.put("integral_rule_url", "/h5/mall/rule");
            return out;
        });
        s.route("/api/integral/userIntgralList", c -> {
            JSONArray mine = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("integral_records"), "user_id", HomeEndpoints.user(c).getString("id"))) {
                mine.add(0, o); // newest first
            }
            JSONObject out = new JSONObject();
            out.put("list", HomeEndpoints.page(mine, c.intParam("page", 1), PAGE));
            return out;
        });
        s.route("/api/integral/myIntegralStat", c -> {
            int add = 0;
            int reduce = 0;
            for (Object o : Endpoints.filter(c.store.list("integral_records"), "user_id", HomeEndpoints.user(c).getString("id"))) {
                int amount = ((JSONObject) o).getIntValue("amount");
                if (((JSONObject) o).getIntValue("type") == 1) {
                    add += amount;
                } else {
                    reduce += amount;
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("add_amount", add);
            out.put("reduce_amount", reduce);
            return out;
        });
        // the tasks of a kind: new-user tasks done once ever, daily tasks done today up to their limit
        s.route("/api/integral/todayTask", c -> {
            String userId = HomeEndpoints.user(c).getString("id");
            String today = LocalDate.now().toString();
            int total = 0;
            int received = 0;
            JSONArray daily = new JSONArray();
            JSONArray newUser = new JSONArray();
            for (Object o : Endpoints.filter(c.store.list("integral_tasks"), "integral_task_type", c.param("integral_task_type"))) {
                JSONObject task = ((JSONObject) o).clone();
                boolean isDaily = task.getIntValue("daily") == 1;
                int done = 0;
                for (Object r : Endpoints.filter(c.store.list("integral_records"), "user_id", userId)) {
                    JSONObject record = (JSONObject) r;
                    if (task.getString("id").equals(record.getString("task_id")) && (!isDaily || record.getString("create_time").startsWith(today))) {
                        done++;
                    }
                }
                done = Math.min(done, task.getIntValue("task_limit"));
                task.put("has_share", done);
                task.put("has_finish", done == task.getIntValue("task_limit") ? 1 : 0);
                if (isDaily) {
                    total += task.getIntValue("integral_num") * task.getIntValue("task_limit");
                    received += task.getIntValue("integral_num") * done;
                    daily.add(task);
                } else {
                    newUser.add(task);
                }
            }
            JSONObject out = new JSONObject(true);
            out.put("total_integral", total);
            out.put("receive_integral", received);
            out.put("integral_title_tips", "今日还可领" + (total - received) + "积分宝");
            out.put("list", daily);
            out.put("list_new", newUser);
            return out;
        });
        s.route("/api/integral/getGrantToken", c -> {
            JSONObject out = new JSONObject();
            out.put("grant_token", token(c));
            return out;
        });
        s.route("/h5/mall/rule", c -> {
            StringBuilder body = new StringBuilder();
            for (Object o : c.store.list("integral_tasks")) {
                JSONObject task = (JSONObject) o;
                body.append("<p>").append(task.getString("title")).append("：每次").append(task.getIntValue("integral_num"))
                        .append("积分宝，").append(task.getIntValue("daily") == 1 ? "每日" : "限").append(task.getIntValue("task_limit")).append("次</p>");
            }
            return new Page("积分规则", body.toString());
        });
        s.route("/h5/mall", c -> new Page("积分商城", "<p>可用积分 " + balance(c, tokenUser(c)) + "</p>"));
    }

    private static final String WALLET = "/haofang-api-commission-h5/hfcommission/qmyxFront";
    private static final int PAGE = 20;

    /** The user's invitation code: the one the store gives, else one made from the id. */
    static String invitationCode(JSONObject user) {
        return user.containsKey("invitation_code") ? user.getString("invitation_code") : "I" + user.getString("id");
    }

    /** A fresh token that stands for the session user on the pages the app opens. */
    private static String token(Call c) {
        String token = UUID.randomUUID().toString().replace("-", "");
        c.store.accessTokens.put(token, HomeEndpoints.user(c).getString("id"));
        return token;
    }

    private static String tokenUser(Call c) {
        String userId = c.store.accessTokens.get(c.param("token"));
        if (userId == null) {
            throw new Failure("401", "token无效");
        }
        return userId;
    }

    /** The session user's wallet, kept in the store from now on. */
    private static JSONObject storedWallet(Call c) {
        JSONObject wallet = HomeEndpoints.wallet(c);
        if (!c.store.list("wallets").contains(wallet)) {
            c.store.list("wallets").add(wallet);
        }
        return wallet;
    }

    /** A name and an 18-digit resident ID number whose last character is its check digit. */
    static void checkIdCard(String name, String id) {
        if (name.isEmpty() || !id.matches("\\d{17}[\\dX]")) {
            throw new Failure("1015", "身份信息有误");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            throw new Failure("1015", "身份信息有误");
        }
    }

    private static int balance(Call c, String userId) {
        int balance = 0;
        for (Object o : Endpoints.filter(c.store.list("integral_records"), "user_id", userId)) {
            JSONObject record = (JSONObject) o;
            balance += record.getIntValue("type") == 1 ? record.getIntValue("amount") : -record.getIntValue("amount");
        }
        return balance;
    }
}
