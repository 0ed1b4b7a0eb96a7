package stubserver;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务器替身的一部分：检查更新库（checkupdatelib）的更新地址与 apk 下载。
 */
class UpdateRoutes {

    private final JSONObject seed;

    UpdateRoutes(JSONObject seed) {
        this.seed = seed;
    }

    void register(StubServer server) {
    }
}
