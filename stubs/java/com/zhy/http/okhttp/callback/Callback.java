package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * okhttputils Callback 的替身：parseNetworkResponse 在后台线程解析回复，其余回调在主线程。
 */
public abstract class Callback<T> {

    /** 请求发出前（调用 execute 的线程） */
    public void onBefore(Request request, int id) {
    }

    /** 进度（主线程） */
    public void inProgress(float progress, long total, int id) {
    }

    /**
     * The library's Callback also has an onAfter hook; this stub has none.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
