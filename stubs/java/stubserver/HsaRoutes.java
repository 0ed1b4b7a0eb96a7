package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 服务器替身的一部分：hsa-app-service（青海医保 app 的 apireq/ 与检查版本）。
 * 账号、令牌、短信验证码与上传文件在这里，各路径分在 HsaAccounts、HsaMessages、HsaContent、HsaPerson 里。
 * 需要用户的路径从请求头 accessToken（请求体里也带 accessToken 的取请求体的）认出用户。
 */
class HsaRoutes {

    /** H5 页面的根地址（替身服务器上） */
    static final String WEB = "/hsa-local-fuwu/web/hsa-app-qh/";
    /** 上传文件与安装包的下载路径，参数 keyId */
    static final String FILE = "/hsa-app-service/app/file/download";

    final JSONObject seed;
    StubServer server;
    /** 账号（seed users，注册的也加在这里） */
    final List<JSONObject> users;
    /** 参保人员库（实名核验、人脸核验、个人账户、参保信息都以它为准） */
    final List<JSONObject> persons;
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();
    /** 各用途发出的验证码：用途 + 手机号 -> 验证码 */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** 每个手机号最后收到的验证码 */
    private final Map<String, String> lastSms = new HashMap<>();
    /** 存下的文件：keyId -> {fileName, bytes} */
    final Map<String, Object[]> files = new HashMap<>();

    HsaRoutes(JSONObject seed) {
        this.seed = seed;
        users = objects(seed.getJSONArray("users"));
        persons = objects(seed.getJSONArray("persons"));
        for (JSONObject user : users) {
            // 种子用户在设备上存下的登录（刷新令牌），用 loginNew 换一对新令牌
            if (user.containsKey("refreshToken")) {
                refreshTokens.put(user.getString("refreshToken"), user.getString("userId"));
            }
        }
    }

    void register(StubServer server) {
        this.server = server;
        new HsaAccounts(this).register();
        new HsaMessages(this).register();
        new HsaContent(this).register();
        new HsaPerson(this).register();
        server.route(FILE, request -> {
            Object[] file;
            synchronized (this) {
                file = files.get(request.query.get("keyId"));
            }
            if (file == null) {
                return new StubServer.Reply(404, "text/plain;charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
            }
            String name = (String) file[0];
            return new StubServer.Reply(200, name.endsWith(".apk") ? "application/vnd.android.package-archive"
                    : name.matches("(?i).*\\.(jpe?g|png)") ? "image/" + name.replaceAll(".*\\.", "").toLowerCase().replace("jpg", "jpeg")
                    : "application/octet-stream", (byte[]) file[1]);
        });
    }

    /** 登记一个路径，各请求依次处理 */
    void on(String path, StubServer.HsaRoute route) {
        server.hsa(path, (body, token) -> {
            synchronized (this) {
                return route.handle(body, token);
            }
        });
    }

    synchronized String smsCode(String phone) {
        return lastSms.get(phone);
    }

    // ---- 账号与令牌 ----

    /** 令牌对应的用户：先看请求头，没有再看请求体的 accessToken */
    JSONObject user(String token, JSONObject body) {
        if (isEmpty(token)) {
            token = body.getString("accessToken");
        }
        if (isEmpty(token)) {
            throw new StubServer.Fail("请先登录");
        }
        JSONObject user = userById(accessTokens.get(token));
        if (user == null) {
            throw new StubServer.Fail("登录已失效，请重新登录");
        }
        return user;
    }

    JSONObject userById(String userId) {
        for (JSONObject user : users) {
            if (user.getString("userId").equals(userId)) {
                return user;
            }
        }
        return null;
    }

    JSONObject userByMobile(String mobile) {
        for (JSONObject user : users) {
            if (user.getString("mobile").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** 发一对新令牌，回 user.LoginBean 的样子 */
    JSONObject login(JSONObject user) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, user.getString("userId"));
        refreshTokens.put(refresh, user.getString("userId"));
        JSONObject data = userInfo(user);
        data.put("accessToken", access);
        data.put("refreshToken", refresh);
        return data;
    }

    /** 刷新令牌：旧的一对作废 */
    JSONObject refresh(String accessToken, String refreshToken) {
        String userId = isEmpty(refreshToken) ? null : refreshTokens.get(refreshToken);
        String accessUser = isEmpty(accessToken) ? null : accessTokens.get(accessToken);
        if (userId == null || accessUser != null && !accessUser.equals(userId)) {
            throw new StubServer.Fail("登录已过期，请重新登录");
        }
        refreshTokens.remove(refreshToken);
        if (accessUser != null) {
            accessTokens.remove(accessToken);
        }
        return login(userById(userId));
    }

    JSONObject userInfo(JSONObject user) {
        JSONObject data = new JSONObject(true);
        for (String key : new String[]{"userId", "mobile", "name", "certType", "certNo", "crtfState"}) {
            data.put(key, user.get(key));
        }
        return data;
    }

    /** 参保人员库里姓名与证件号码都对得上的人 */
    JSONObject person(String name, String certNo) {
        for (JSONObject person : persons) {
            if (person.getString("certNo").equalsIgnoreCase(String.valueOf(certNo)) && person.getString("name").equals(name)) {
                return person;
            }
        }
        return null;
    }

    /** 请求体里的证件号码须是本人的（为空取本人的） */
    static String ownCertNo(JSONObject user, String certNo) {
        if (!isEmpty(certNo) && !certNo.equalsIgnoreCase(user.getString("certNo"))) {
            throw new StubServer.Fail("只能查询本人的信息");
        }
        return user.getString("certNo");
    }

    // ---- 短信验证码 ----

    void sendSms(String purpose, String mobile) {
        String code = String.format("%06d", (int) (Math.random() * 1_000_000));
        smsCodes.put(purpose + mobile, code);
        lastSms.put(mobile, code);
    }

    /** 核对验证码，用过即作废 */
    void checkSms(String purpose, String mobile, String code) {
        String sent = smsCodes.get(purpose + mobile);
        if (sent == null) {
            throw new StubServer.Fail("请先获取验证码");
        }
        if (!sent.equals(code)) {
            throw new StubServer.Fail("验证码错误，请重新输入");
        }
        smsCodes.remove(purpose + mobile);
    }

    // ---- 文件 ----

    String storeFile(String fileName, byte[] bytes) {
        String keyId = UUID.randomUUID().toString().replace("-", "");
        files.put(keyId, new Object[]{fileName, bytes});
        return keyId;
    }

    /** 替身服务器上的完整链接 */
    String link(String path) {
        return "http://" + server.address() + path;
    }

    // ---- 通用 ----

    /** 分页：页码从 1 起，回 {list, total, pageNum, pageSize} */
    static JSONObject page(List<JSONObject> all, Integer pageNum, Integer pageSize) {
        int num = pageNum == null || pageNum < 1 ? 1 : pageNum;
        int size = pageSize == null || pageSize < 1 ? 10 : pageSize;
        int from = Math.min((num - 1) * size, all.size());
        JSONObject data = new JSONObject(true);
        data.put("list", new ArrayList<>(all.subList(from, Math.min(from + size, all.size()))));
        data.put("total", all.size());
        data.put("pageNum", num);
        data.put("pageSize", size);
        return data;
    }

    /** 按某个时间字段从新到旧 */
    static Comparator<JSONObject> newestFirst(String key) {
        return (a, b) -> String.valueOf(b.getString(key)).compareTo(String.valueOf(a.getString(key)));
    }

    static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        if (array != null) {
            for (Object o : array) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** 只取 keys 列出的字段 */
    static JSONObject pick(JSONObject from, String... keys) {
        JSONObject to = new JSONObject(true);
        for (String key : keys) {
            to.put(key, from.get(key));
        }
        return to;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String required(JSONObject body, String key, String message) {
        String value = body.getString(key);
        if (isEmpty(value)) {
            throw new StubServer.Fail(message);
        }
        return value.trim();
    }

    static void check(boolean condition, String message) {
        if (!condition) {
            throw new StubServer.Fail(message);
        }
    }
}
