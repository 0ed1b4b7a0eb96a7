/*
 * Adapts the update library's HttpManager interface to this app: the version check is answered by
 * a CheckUpdateReq request, and file downloads run through OkHttpUtils. Each outcome is relayed to
 * the library's Callback or FileCallback, so the library sees success, failure and progress
 * without depending on the request classes used here.
 */
package cn.melreza.app.qh.http;

import androidx.annotation.NonNull;

import cn.melreza.app.qh.apireq.CheckUpdateReq;

import com.vector.update_app.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class OkGoUpdateHttpUtil implements HttpManager {


    @Override
    public void asyncPost(@NonNull String url, @NonNull Map<String, String> params, final @NonNull Callback callBack) {
        // The check result comes from CheckUpdateReq.checkVersion. Success text goes to
        // onResponse, and the failure message goes to onError.
        new CheckUpdateReq(){

            @Override
            public void onCheckVersionSuc(String result) {
                callBack.onResponse(result);
            }

            @Override
            public void onCheckVersionFail(String mess) {
                callBack.onError(mess);
            }
        }.checkVersion();

    }

    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, final @NonNull Callback callBack) {

    }

    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, final @NonNull FileCallback callback) {
        try {
            // FileCallBack saves the response body as fileName inside path. Each override below
            // forwards one stage (before, progress, error, finished file) to the library callback.
            OkHttpUtils.get().url(url).build().execute(new FileCallBack(path,fileName){
                @Override
                public void inProgress(float progress, long total, int id) {
                    super.inProgress(progress, total, id);
                    callback.onProgress(progress,total);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    callback.onError(e.getMessage());
                }

                @Override
                public void onResponse(File response, int id) {
                    callback.onResponse(response);
                }

                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    callback.onBefore();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            callback.onError("下载apk异常,请至应用商城中下载更新");
        }

    }
}
