// Stand-in for the backend's data: an in-memory store seeded from stubs/server/seed.json, with the
// SMS codes it issues, its sessions and what the app reports to it.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class Store {

    public final JSONObject seed;
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, String> sessions = new HashMap<>();
    /** Access tokens issued to the broker directory, with the user each was issued to. */
    final Map<String, String> accessTokens = new HashMap<>();
    /** Users registered with the chat service. */
    final Set<String> imUsers = new HashSet<>();
    public final List<String> calls = new ArrayList<>();
    /** Paths the app asked for that no handler serves. */
    public final List<String> missing = new ArrayList<>();
    public final List<Object> analytics = new ArrayList<>();
    public final List<Object> operateActions = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    /** The users held so far, the logged-off ones included, so that no id is given twice. */
    private int usersHeld;

    public Store(JSONObject seed) {
        this.seed = seed;
        usersHeld = list("users").size();
    }

    /** A new user's id: the base plus the count of users held so far, which it then takes on by one, past ids that seeded users hold. */
    synchronized String newUserId(int base) {
        String id;
        do {
            id = String.valueOf(base + usersHeld++);
        } while (find("users", "id", id) != null);
        return id;
    }

    /** The store seeded from the data file beside this class, found from the working directory. */
    public static Store load() throws IOException {
        Path file = Paths.get("stubs", "server", "seed.json");
        return new Store(JSON.parseObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
    }

    public JSONArray list(String name) {
        JSONArray list = seed.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            seed.put(name, list);
        }
        return list;
    }

    public JSONObject find(String listName, String field, String value) {
        for (Object o : list(listName)) {
            JSONObject item = (JSONObject) o;
            if (value != null && value.equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    /** Issues a fresh six-digit code for the phone, as the SMS gateway would send it. */
    public String issueSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /** The code last sent to the phone: what its owner reads off the message. */
    public String smsCodeSentTo(String phone) {
        return smsCodes.get(phone);
    }

    /** True once for the code that was issued to the phone; a used code is spent. */
    boolean checkSmsCode(String phone, String code) {
        String issued = smsCodes.get(phone);
        if (issued != null && issued.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** Issues an opaque access token for the user: what the MQ account's password is. */
    public synchronized String issueAccessToken(String userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(token, userId);
        return token;
    }

    String newSession(String userId) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, userId);
        return id;
    }

    String userOfSession(String session) {
        return session == null ? null : sessions.get(session);
    }

    synchronized void log(String path, Map<String, String> params) {
        calls.add(path);
    }

    /** Calls made to a path so far. */
    public synchronized int callCount(String path) {
        int n = 0;
        for (String c : calls) {
            if (c.equals(path)) {
                n++;
            }
        }
        return n;
    }
}
