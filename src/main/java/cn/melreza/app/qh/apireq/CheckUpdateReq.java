/*
 * Asks the backend for the latest Android version information and passes the raw response string
 * to the subclass unparsed. Non-null data goes to onCheckVersionSuc; null data reports the
 * JSON-error string, and request errors report the library's message. With no network only a toast
 * is shown.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class CheckUpdateReq {


    public void checkVersion() {

        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The platform is fixed to ANDROID, so the server answers for this platform only.
        jsonObject.put("systemType", "ANDROID");


        MyHttpUtil.httpPost("/app/update/queryVersion", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    // The string is passed on as received; the subclass does any parsing and
                    // handles malformed content.
                    onCheckVersionSuc(json);
                } else {
                    onCheckVersionFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String message) {
                onCheckVersionFail(message);
            }
        });
    }


    public abstract void onCheckVersionSuc(String json);

    public abstract void onCheckVersionFail(String message);
}
