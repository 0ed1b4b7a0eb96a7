package com.alipay.mobile.android.verify.sdk.interfaces;

import java.util.Map;

/**
 * 替身：代替支付宝实人认证 SDK 的 ICallback，核验结束时收到 resultStatus 等结果。
 */
public interface ICallback {
    void onResponse(Map<String, String> response);
}
