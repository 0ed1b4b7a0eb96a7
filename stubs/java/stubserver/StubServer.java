package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * 服务器替身：代替 hsa-app-service、医保监护系统的服务器和检查更新库的更新地址（真服务器在此无法取得）。
 * JDK HttpServer，数据存在内存里，启动时从一个种子文件（默认 stubs/seed.json，系统属性 stub.seed 可改）载入。
 * 各部分的路径写在 HsaRoutes、MonitorRoutes、UpdateRoutes 里。
 */
public class StubServer {

    /** 一个路径的处理 */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    /** hsa-app-service 的路径：收到请求体 JSON 与 token，返回 data；失败时抛 Fail */
    public interface HsaRoute {
        Object handle(JSONObject body, String token) throws Exception;
    }

    /** 业务失败：code 与提示信息原样回给客户端 */
    public static class Fail extends RuntimeException {
        public final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }

        public Fail(String message) {
            this(-1, message);
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers = new HashMap<>();
        public final byte[] body;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            query = parseForm(exchange.getRequestURI().getRawQuery());
            for (Map.Entry<String, java.util.List<String>> e : exchange.getRequestHeaders().entrySet()) {
                headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
            body = readAll(exchange.getRequestBody());
        }

        public String header(String name) {
            return headers.get(name.toLowerCase());
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** 请求体为 JSON 时的对象（空体为空对象） */
        public JSONObject json() {
            String text = text().trim();
            return text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
        }
    }

    public static class Reply {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Reply json(Object value) {
            String text = value instanceof String ? (String) value : JSON.toJSONString(value);
            return new Reply(200, "application/json;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, Route> routes = new HashMap<>();
    private final HsaRoutes hsaRoutes;

    private StubServer(String host, int port) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(System.getProperty("stub.seed", "stubs/seed.json"))),
                StandardCharsets.UTF_8));
        hsaRoutes = new HsaRoutes(seed.getJSONObject("hsa"));
        hsaRoutes.register(this);
        new MonitorRoutes(seed.getJSONObject("monitor")).register(this);
        new UpdateRoutes(seed.getJSONObject("update")).register(this);
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", this::dispatch);
        server.start();
    }

    /** 在 host:port 上启动（port 为 0 时取一个空闲端口） */
    public static StubServer start(String host, int port) throws IOException {
        return new StubServer(host, port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** host:port，可直接作为系统属性 server.address 的值 */
    public String address() {
        return server.getAddress().getHostString() + ":" + port();
    }

    /** 最后发给该手机号的短信验证码（真服务器发短信，替身只记下来；没发过为 null） */
    public String smsCode(String phone) {
        return hsaRoutes.smsCode(phone);
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** hsa-app-service 的一个路径：回 {"code":0,"message":"成功","data":…,"type":"success"}，失败回 Fail 的 code 与信息 */
    public void hsa(String path, HsaRoute route) {
        route("/hsa-app-service" + path, request -> {
            JSONObject reply = new JSONObject(true);
            try {
                Object data = route.handle(request.json(), request.header("accessToken"));
                reply.put("code", 0);
                reply.put("message", "成功");
                reply.put("data", data);
                reply.put("type", "success");
            } catch (Fail fail) {
                reply.put("code", fail.code);
                reply.put("message", fail.getMessage());
                reply.put("data", null);
                reply.put("type", "error");
            }
            return Reply.json(reply.toString(com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue));
        });
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = new Request(exchange);
            Route route = routes.get(request.path);
            reply = route == null
                    ? new Reply(404, "text/plain", ("no such path: " + request.path).getBytes(StandardCharsets.UTF_8))
                    : route.handle(request);
        } catch (Exception e) {
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            try {
                map.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** 命令行启动：参数为端口（默认 8080），只听 127.0.0.1 */
    public static void main(String[] args) throws IOException {
        StubServer server = start("127.0.0.1", args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server on http://" + server.address());
    }
}
