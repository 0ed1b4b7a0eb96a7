package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器替身的一部分：医保监护系统的服务器（HLNetworkUtils / HLCommonNetworkUtils）。
 */
class MonitorRoutes {

    private final JSONObject seed;

    MonitorRoutes(JSONObject seed) {
        this.seed = seed;
    }

    void register(StubServer server) {
    }
}
