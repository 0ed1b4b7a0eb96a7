/*
 * Changes the login password by posting the old and new passwords, each passed through
 * SecurityUtil.encryptInput. Non-null response data is treated as success without being read, so
 * onChangePwdSuc always receives true. Null data or a request error reaches onChangePwdFail, and
 * with no network only a toast appears.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.SecurityUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class ChangePwdReq {

    //修改登陆密码

    public void changePwd(String oldPwd, String newPwd) {

        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // Both values go through the same encryptInput call before entering the body, so the
        // server gets old and new passwords encoded the same way rather than as entered.
        jsonObject.put("oldPwd", SecurityUtil.encryptInput(oldPwd));
        jsonObject.put("newPwd", SecurityUtil.encryptInput(newPwd));

        MyHttpUtil.httpPost("/app/login/forward/acct/changePwd", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    onChangePwdSuc(true);
                } else {
                    onChangePwdFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String message) {
                onChangePwdFail(message);
            }
        });
    }

    public abstract void onChangePwdSuc(boolean s);

    public abstract void onChangePwdFail(String message);

}
