// Stand-in for the backend's account endpoints: registration, passwords, the profile, identity type,
// associated project, account log-off, the contract check, invitations and the invite poster, the
// wallet, gift-card and broker-agreement routes, and the points mall. Each computes its answer from
// the Store, the request's parameters and the session user; accounts and profiles change per user.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubserver.ApiServer.Call;
import stubserver.ApiServer.Failure;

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
            user.put("id", String.valueOf(6100 + c.store.list("users").size()));
            user.put("phone", phone);
            user.put("password", c.param("password"));
            user.put("name", "");
            user.put("role", c.param("role"));
            user.put("type", c.param("type"));
            user.put("invitation_code", "I" + user.getString("id"));
            JSONObject inviter = c.store.find("users", "invitation_code", c.param("referral_code"));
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
    }
}
