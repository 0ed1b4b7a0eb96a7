package com.vector.update_app;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.Serializable;
import java.util.Map;

/**
 * 替身：代替 AppUpdate 库（com.vector.update_app，仓库中取不到）的 HttpManager，
 * app 用它替库发出询问版本与下载安装包的请求。
 */
public interface HttpManager extends Serializable {

    void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void asyncPost(@NonNull String url, @NonNull Map<String, String> params, @NonNull Callback callBack);

    void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull FileCallback callback);

    /** 下载的回调（主线程） */
    interface FileCallback {
        /** @param progress 0 到 1 */
        void onProgress(float progress, long total);

        void onError(String error);

        void onResponse(File file);

        void onBefore();
    }

    /** 请求的回调（主线程） */
    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }
}
