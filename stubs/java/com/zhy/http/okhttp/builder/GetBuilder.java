package com.zhy.http.okhttp.builder;

import okhttp3.Request;

/**
 * okhttputils GetBuilder 的替身：GET 请求。
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    protected Request buildRequest(Request.Builder builder) {
        // The library's GetBuilder also appends addParams values to the URL as a query; this stub
        // has no parameters.
        return builder.get().build();
    }
}
