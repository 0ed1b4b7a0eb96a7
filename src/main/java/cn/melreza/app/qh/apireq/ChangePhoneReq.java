/*
 * Submits a new phone number together with its SMS verification code to update the account's
 * phone. Success is judged only by the response data being non-null; its content is never read, so
 * onChangePhoneSuc always receives true. Null data reports the JSON-error string, request errors
 * report the library's message, and with no network only a toast is shown.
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

public abstract class ChangePhoneReq {

    public void changePhone(String phone, String code) {

        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The server expects the number under acct and the code under verifyCode; renaming either
        // key changes the request contract.
        jsonObject.put("acct", phone);
        jsonObject.put("verifyCode", code);

        MyHttpUtil.httpPost("/app/login/forward/userAccount/updateTel", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    onChangePhoneSuc(true);
                } else {
                    onChangePhoneFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String message) {
                onChangePhoneFail(message);
            }
        });
    }

    public abstract void onChangePhoneSuc(boolean s);

    public abstract void onChangePhoneFail(String message);
}
