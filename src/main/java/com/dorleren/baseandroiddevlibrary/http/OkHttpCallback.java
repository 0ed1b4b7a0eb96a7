/*
 * Parses each response body as JSON into a Result, copying code, message, data and type;
 * subclasses handle only the parsed Result.
 */
package com.dorleren.baseandroiddevlibrary.http;

import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

/**
 * OkHttp回调实现
 */
public abstract class OkHttpCallback extends Callback<Result> {

	@Override
	public Result parseNetworkResponse(Response response, int id) throws Exception {
		JSONObject obj = JSONObject.parseObject(response.body().string());
		Result result = new Result();
		result.setCode(obj.getInteger("code"));
		result.setMessage(obj.getString("message"));
		// data is read as a string, so a nested JSON object arrives as JSON text.
		result.setData(obj.getString("data"));
		result.setType(obj.getString("type"));

		return result;
	}
}
