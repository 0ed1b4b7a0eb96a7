package com.dorleren.baseandroiddevlibrary.http;

/**
 * 网络访问回调接口
 */
public interface ResultCallback {

	/**
	 * 成功 回调
	 * 
	 * @param result 返回结果
	 */
	void onSuccess(Result result);

	/**
	 * 失败 回调
	 * 
	 * @param result 返回结果
	 * @param responseStr 错误信息
	 */
	void onError(Result result, String responseStr);

}
