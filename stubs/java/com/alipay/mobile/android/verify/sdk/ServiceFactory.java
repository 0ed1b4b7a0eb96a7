/*
 * No verification page opens; startService only stores the request until userReturn answers it.
 */
package com.alipay.mobile.android.verify.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 替身：代替支付宝实人认证 SDK（com.alipay.mobile.android.verify.sdk，仓库中取不到）与用户在核验页上的操作。
 * startService 记下要做的核验（bizcode、url、certifyId），缺一项即回 4000；
 * 用户在核验页做完什么由宿主或测试用 userReturn(resultStatus) 扮演，结果原样交回 ICallback。
 * 替身自己不判定人脸通过：9000 只表示用户走完了核验，通过与否由服务器按 certifyId 判定。
 */
public class ServiceFactory {

    private static final ServiceFactory INSTANCE = new ServiceFactory();

    private JSONObject mRequest;
    private ICallback mCallback;

    public static ServiceFactory build() {
        return INSTANCE;
    }

    /** 本机可用的核验方式：没有支付宝客户端，用 SDK 自带的刷脸 */
    public String getBizCode(Context context) {
        // The context is ignored; the real SDK checks whether the Alipay app is installed.
        return "FACE_SDK";
    }

    /** 开始核验：把用户带去 request 的 url 指向的核验页 */
    public void startService(Activity activity, JSONObject request, ICallback callback) {
        if (TextUtils.isEmpty(request.getString("bizcode")) || TextUtils.isEmpty(request.getString("url"))
                || TextUtils.isEmpty(request.getString("certifyId"))) {
            respond(callback, "4000");
            return;
        }
        mRequest = request;
        mCallback = callback;
    }

    /** 正在进行的核验（没有时为 null） */
    public static JSONObject pendingRequest() {
        return INSTANCE.mRequest;
    }

    /**
     * 扮演用户从核验页回到 app：9000 走完核验，6001 用户取消，6002 网络异常，4000 系统异常，9001 等待确认
     */
    public static void userReturn(String resultStatus) {
        ICallback callback = INSTANCE.mCallback;
        if (callback == null) {
            throw new IllegalStateException("没有进行中的核验");
        }
        INSTANCE.mRequest = null;
        INSTANCE.mCallback = null;
        respond(callback, resultStatus);
    }

    private static void respond(ICallback callback, String resultStatus) {
        Map<String, String> response = new HashMap<>();
        response.put("resultStatus", resultStatus);
        callback.onResponse(response);
    }
}
