/*
 * Performs the password login, which, unlike the HLNetworkUtils requests, sends no token header.
 * logInByUser posts the account and a salted MD5 of the password, parses the reply with Gson into
 * HLBaseResult<HLLoginResult>, and maps it to SUCCEED, FAILED or NETWORK_ERROR. Every outcome
 * passes through complete, which posts onComplete to the main thread, so callers may touch views
 * directly.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network;

import android.content.Context;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Others.HLOptions;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLMainHandler;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.HLStringUtils;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Model.HLCommonNetworkResultCode;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Result.HLBaseResult;
import cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Result.HLLoginResult;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 医保监护服务器的登录接口，结果在主线程回调
 */
public class HLCommonNetworkUtils {
    /** 加密连接所用证书的别名 */
    public static String HL_ALIAS = "";
    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=utf-8");
    /**
     * Each instance has its own client, unlike the single shared HLNetworkUtils instance.
     */
    private final OkHttpClient mClient = new OkHttpClient();

    public HLCommonNetworkUtils(Context context) {
    }

    public interface HLCommonNetworkCallBack<T> {
        void onComplete(HLCommonNetworkResultCode code, T result);
    }

    /** 账号密码登录：密码以 MD5(密码 + 盐) 上送，与修改密码时相同 */
    public void logInByUser(String account, String password, final HLCommonNetworkCallBack<HLBaseResult<HLLoginResult>> callBack) {
        JSONObject body = new JSONObject();
        body.put("account", account);
        // The salt is appended before hashing, so the server receives only the digest, and the
        // same plain password always yields the same value.
        body.put("password", HLStringUtils.md5Encode(password + "<PASSWORD_SALT>"));
        Request request = new Request.Builder()
                .url(HLOptions.getServerUrl() + "/user/login")
                .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                .build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(callBack, HLCommonNetworkResultCode.NETWORK_ERROR, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HLBaseResult<HLLoginResult> result;
                try {
                    // The anonymous TypeToken keeps the generic HLLoginResult type, so Gson fills
                    // the nested data object instead of leaving a map.
                    result = new Gson().fromJson(response.body().string(), new TypeToken<HLBaseResult<HLLoginResult>>() {
                    }.getType());
                } catch (RuntimeException | IOException e) {
                    // Unreadable or malformed bodies are treated like a connection failure. Gson
                    // also returns null for an empty body, which lands in the same branch below.
                    result = null;
                } finally {
                    response.close();
                }
                if (result == null) {
                    complete(callBack, HLCommonNetworkResultCode.NETWORK_ERROR, null);
                } else {
                    // A refusal still passes the parsed result so the caller can show its message;
                    // only an exact code of "1000" counts as success.
                    complete(callBack, "1000".equals(result.code) ? HLCommonNetworkResultCode.SUCCEED : HLCommonNetworkResultCode.FAILED, result);
                }
            }
        });
    }

    /**
     * Routes every outcome onto the main thread through HLMainHandler, so no callback runs on
     * OkHttp's worker thread.
     */
    private static <T> void complete(final HLCommonNetworkCallBack<T> callBack, final HLCommonNetworkResultCode code, final T result) {
        HLMainHandler.runOnMainThread(() -> callBack.onComplete(code, result));
    }
}
