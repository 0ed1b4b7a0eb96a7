/*
 * Sends a certify id to the backend and delivers the parsed AuthResultBean to a subclass through
 * two abstract callbacks. It follows the same path as the other requests in this package: offline
 * shows a toast and fires no callback. Parsed, non-null data goes to the success callback. Any
 * other outcome goes to the failure callback with either the generic JSON-error string or the HTTP
 * library's message.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.AuthResultBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class AliMotionResultReq {


    public void getMotionResult(String certifyId) {

        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The id goes into the body as given; no null or empty check is made here.
        jsonObject.put("certifyId", certifyId);

        MyHttpUtil.httpPost("/evoucher/getEcAuthUrl", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    try {
                        // A parse exception is caught below and replaced by the generic JSON-error
                        // message, so the original cause does not reach the subclass.
                        AuthResultBean authResultBean = GsonUtil.GsonToBean(json, AuthResultBean.class);
                        if (authResultBean != null) {
                            onGetMotionResultSuc(authResultBean);
                        } else {
                            onGetMotionResultFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } catch (Exception e) {
                        onGetMotionResultFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetMotionResultFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String message) {
                onGetMotionResultFail(message);
            }
        });

    }

    public abstract void onGetMotionResultSuc(AuthResultBean authResultBean);

    public abstract void onGetMotionResultFail(String message);

}
