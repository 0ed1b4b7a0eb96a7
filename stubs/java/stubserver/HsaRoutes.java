package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器替身的一部分：hsa-app-service（青海医保 app 的 apireq/ 与检查版本）。
 */
class HsaRoutes {

    private final JSONObject seed;

    HsaRoutes(JSONObject seed) {
        this.seed = seed;
    }

    void register(StubServer server) {
    }
}
