package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 服务器替身的一部分：医保监护系统的服务器（HLNetworkUtils / HLCommonNetworkUtils）。
 * 路径在 /hospital-monitor 下，请求体为 JSON，登录后的请求带 token 头；
 * 应答 {"code":…, "message":…, "data":…}，code "1000" 为成功，"1100" 为未登录或登录已失效。
 * 医院用户的密码以 MD5(密码 + 盐) 保存，与客户端上送的相同。
 */
class MonitorRoutes {

    private static final String PREFIX = "/hospital-monitor";

    /** 登录后才能访问的路径：user 为 token 对应的医院用户 */
    private interface UserRoute {
        Object handle(JSONObject user, JSONObject body);
    }

    private final JSONArray users;
    private final JSONArray insured;
    private final JSONArray patients = new JSONArray();
    private final Map<String, JSONObject> tokens = new HashMap<>();

    MonitorRoutes(JSONObject seed) {
        users = seed.getJSONArray("users");
        insured = seed.getJSONArray("insured");
    }

    void register(StubServer server) {
        server.route(PREFIX + "/user/login", request -> {
            JSONObject body = request.json();
            JSONObject user = find(users, "account", body.getString("account"));
            if (user == null || !user.getString("password").equals(body.getString("password"))) {
                return reply("1001", "账号或密码错误", null);
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user);
            JSONObject data = new JSONObject();
            data.put("token", token);
            data.put("terminalNumber", user.getString("terminalNumber"));
            data.put("type", user.getString("type"));
            return reply("1000", "登录成功", data);
        });
        user(server, "/user/information", (user, body) -> {
            JSONObject data = new JSONObject();
            for (String key : new String[]{"trueName", "phoneNum", "hospital", "department"}) {
                data.put(key, user.get(key));
            }
            return data;
        });
        user(server, "/insured/findByIdNum", (user, body) -> {
            JSONObject person = find(insured, "idNum", upper(body.getString("idNum")));
            if (person == null) {
                throw new StubServer.Fail(1002, "未查到该参保人员");
            }
            JSONObject data = new JSONObject();
            data.put("xm", person.getString("xm"));
            data.put("sbkh", person.getString("sbkh"));
            return data;
        });
        user(server, "/patient/add", (user, body) -> {
            for (String key : new String[]{"name", "idNum", "admissionTime", "bedNumber", "hospital", "department"}) {
                if (body.getString(key) == null || body.getString(key).isEmpty()) {
                    throw new StubServer.Fail(1003, "缺少 " + key);
                }
            }
            body.put("idNum", upper(body.getString("idNum")));
            if (find(patients, "idNum", body.getString("idNum")) != null) {
                throw new StubServer.Fail(1004, "该人员已在院");
            }
            body.put("account", user.getString("account"));
            patients.add(body);
            return null;
        });
        user(server, "/user/update", (user, body) -> {
            if (body.getString("trueName") == null || body.getString("phoneNum") == null) {
                throw new StubServer.Fail(1003, "缺少姓名或电话");
            }
            user.put("trueName", body.getString("trueName"));
            user.put("phoneNum", body.getString("phoneNum"));
            return null;
        });
        user(server, "/user/changePassword", (user, body) -> {
            if (!user.getString("password").equals(body.getString("oldPassword"))) {
                throw new StubServer.Fail(1005, "旧密码错误");
            }
            if (body.getString("newPassword") == null || body.getString("newPassword").isEmpty()) {
                throw new StubServer.Fail(1003, "缺少新密码");
            }
            user.put("password", body.getString("newPassword"));
            return null;
        });
        server.route(PREFIX + "/user/logout", request -> tokens.remove(request.header("token")) == null
                ? reply("1100", "登录已失效，请重新登录", null) : reply("1000", "已注销", null));
    }

    private void user(StubServer server, String path, UserRoute route) {
        server.route(PREFIX + path, request -> {
            JSONObject user = tokens.get(request.header("token"));
            if (user == null) {
                return reply("1100", "登录已失效，请重新登录", null);
            }
            try {
                return reply("1000", "成功", route.handle(user, request.json()));
            } catch (StubServer.Fail fail) {
                return reply(String.valueOf(fail.code), fail.getMessage(), null);
            }
        });
    }

    private static StubServer.Reply reply(String code, String message, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return StubServer.Reply.json(reply);
    }

    private static JSONObject find(JSONArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            if (array.getJSONObject(i).getString(key).equals(value)) {
                return array.getJSONObject(i);
            }
        }
        return null;
    }

    private static String upper(String text) {
        return text == null ? null : text.toUpperCase();
    }
}
