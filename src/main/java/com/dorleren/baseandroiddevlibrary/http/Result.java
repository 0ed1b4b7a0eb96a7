/*
 * Plain holder for one response; MyHttpUtil reads its code to choose onSuccess or onError and
 * passes it on whole.
 */
package com.dorleren.baseandroiddevlibrary.http;

/**
 * 接口返回结果：code 为 0 表示成功，data 为 JSON 字符串
 */
public class Result {
	/**
	 * Boxed so an absent code stays null, which MyHttpUtil treats as failure.
	 */
	private Integer code;
	private String message;
	private String data;
	private String type;

	public Integer getCode() {
		return code;
	}

	public void setCode(Integer code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setType(String type) {
		this.type = type;
	}
}
