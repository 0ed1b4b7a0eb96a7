/*
 * Answers update checks from a per-package seed; the reply's downloadUrl points back at this
 * server's download route through the request's Host header.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 服务器替身的一部分：检查更新库（checkupdatelib）的更新地址与 apk 下载。
 * 种子按包名给出最新版本（versionCode、versionName、description）和仍可用的最低版本 minVersionCode，
 * 低于最低版本的客户端须强制更新。
 */
class UpdateRoutes {

    private final JSONObject seed;

    UpdateRoutes(JSONObject seed) {
        this.seed = seed;
    }

    void register(StubServer server) {
        // 收到 {"systemType","versionCode","packageName"}，回该包的最新版本
        server.route("/update/check", request -> {
            JSONObject body = request.json();
            String packageName = body.getString("packageName");
            JSONObject latest = packageName == null ? null : seed.getJSONObject(packageName);
            if (!"ANDROID".equals(body.getString("systemType")) || body.getString("versionCode") == null) {
                return result(0, "参数不完整", null);
            }
            if (latest == null) {
                return result(0, "未找到应用：" + packageName, null);
            }
            JSONObject info = new JSONObject(true);
            info.put("versionCode", latest.getIntValue("versionCode"));
            info.put("versionName", latest.getString("versionName"));
            info.put("downloadUrl", "http://" + request.header("Host") + "/update/download?packageName=" + packageName);
            info.put("description", latest.getString("description"));
            info.put("force", body.getIntValue("versionCode") < latest.getIntValue("minVersionCode"));
            return result(1, "成功", info);
        });
        // 该包最新版本的 apk
        server.route("/update/download", request -> {
            String packageName = request.query.get("packageName");
            JSONObject latest = packageName == null ? null : seed.getJSONObject(packageName);
            if (latest == null) {
                return new StubServer.Reply(404, "text/plain", ("未找到应用：" + packageName).getBytes(StandardCharsets.UTF_8));
            }
            return new StubServer.Reply(200, "application/vnd.android.package-archive", apk(packageName, latest));
        });
    }

    private static StubServer.Reply result(int code, String msg, JSONObject body) {
        JSONObject reply = new JSONObject(true);
        reply.put("resultCode", code);
        reply.put("resultMsg", msg);
        reply.put("resultBody", body);
        return StubServer.Reply.json(reply);
    }

    /** 一个小 zip 包，里面记着包名与版本 */
    private static byte[] apk(String packageName, JSONObject latest) throws IOException {
        // Unlike a real apk, this archive has no AndroidManifest.xml or classes.dex, so Android
        // cannot install it.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.properties"));
            zip.write(("package=" + packageName + "\nversionCode=" + latest.getIntValue("versionCode")
                    + "\nversionName=" + latest.getString("versionName") + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
