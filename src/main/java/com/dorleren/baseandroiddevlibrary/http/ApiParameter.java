/*
 * Serializes a JSON request body to its compact string form.
 */
package com.dorleren.baseandroiddevlibrary.http;

import com.alibaba.fastjson.JSONObject;

public class ApiParameter {
	
	public static String getParam(JSONObject body){
		return body.toJSONString();
	}
}
