/*
 * Updates the account's avatar by posting the icon value with the access token kept in Hawk
 * storage. Unlike its sibling requests, null response data is reported as onChangeHeadSuc(false),
 * not as a failure. onChangeHeadFail fires only for request errors, and with no network only a
 * toast appears.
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
import com.orhanobut.hawk.Hawk;

public abstract class ChangeUserIconReq {

    public void changeUserIcon(String icon) {

        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("icon", icon);
        // The token is read from Hawk under the ACCESSTOKEN key when the call is made, so it must
        // already have been stored under that key.
        jsonObject.put("accessToken",Hawk.get("ACCESSTOKEN"));

        MyHttpUtil.httpPost("/app/login/forward/userAccount/updateIcon", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    onChangeHeadSuc(true);
                } else {
                    // A subclass must check the boolean, since this path reports an empty result
                    // through the success callback.
                    onChangeHeadSuc(false);
                }
            }

            @Override
            public void onError(Result result, String message) {
                onChangeHeadFail(message);
            }
        });
    }

    public abstract void onChangeHeadSuc(boolean s);

    public abstract void onChangeHeadFail(String message);

}
