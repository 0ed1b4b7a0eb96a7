/*
 * Sends one JSON POST per call: the body comes from ApiParameter.getParam, the URL is
 * ApiConfig.getEnvirURL() plus path, the saved access token is sent as a header, and the parsed
 * Result is routed to the caller's ResultCallback.
 */
package com.dorleren.baseandroiddevlibrary.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 网络请求工具：以 JSON 向 hsa-app-service 发 POST，结果在主线程回调
 */
public class MyHttpUtil {

	// 服务器返回的成功码
	private static final int SUCCESS_CODE = 0;

	/**
	 * @param path     接口路径（接在 ApiConfig.getEnvirURL() 之后）
	 * @param params   请求参数
	 * @param callback 成功 code 为 0 时 onSuccess，其余与请求失败时 onError
	 */
	public static void httpPost(String path, JSONObject params, final ResultCallback callback) {
		PostStringBuilder builder = OkHttpUtils.postString()
				.url(ApiConfig.getEnvirURL() + path)
				.content(ApiParameter.getParam(params))
				.mediaType(MediaType.parse("application/json; charset=utf-8"));
		// Default "" means a missing token skips the header rather than sending an empty one.
		String token = Hawk.get(HawkParam.ACCESSTOKEN, "");
		if (!TextUtils.isEmpty(token)) {
			builder.addHeader("accessToken", token);
		}
		builder.build().execute(new OkHttpCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Transport failures pass a null Result, so onError code must check it before use.
				callback.onError(null, "网络请求失败，请稍后重试");
			}

			@Override
			public void onResponse(Result result, int id) {
				// Null code counts as failure: code 0 goes to onSuccess, while code 1 or a missing
				// code goes to onError with the server message.
				if (result.getCode() != null && result.getCode() == SUCCESS_CODE) {
					callback.onSuccess(result);
				} else {
					callback.onError(result, result.getMessage());
				}
			}
		});
	}
}
