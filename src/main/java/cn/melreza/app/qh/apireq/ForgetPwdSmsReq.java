/*
 * Asks the server to send a password-change verification SMS to one mobile number and reports the
 * result through onSendCpSuc or onSendCpFail, which a subclass supplies.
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

/**
 * 发送找回密码sms
 */
public abstract class ForgetPwdSmsReq {


    /**
     * 发送找回密码验证码
     *
     * @param mobile 手机号
     */
    public void getCode(String mobile) {
        // Offline, a toast is shown and nothing is sent; neither callback fires.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        // The body holds only the mobile number; unlike the reset request, it is not passed
        // through OtherParmsUtil.
        jsparam.put("mobile", mobile);
        MyHttpUtil.httpPost("/app/login/forward/sms/sendChangePwdSms", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // A non-null data payload is all that marks success, so the flag passed on is
                // always true.
                if (result.getData() != null) {
                    onSendCpSuc(true);
                } else {
                    onSendCpFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));

                }
            }

            @Override
            public void onError(Result result, String msg) {
                onSendCpFail(msg);
            }
        });
    }

    public abstract void onSendCpSuc(boolean isSuc);

    public abstract void onSendCpFail(String msgInfo);

}
