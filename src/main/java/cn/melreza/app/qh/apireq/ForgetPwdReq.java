/*
 * Sends a password-reset request and reports the outcome through two abstract callbacks that a
 * subclass implements. resetPwd first checks connectivity. It then builds a JSON body from the
 * account, verification code, new password and ID number, hands that body to OtherParmsUtil, and
 * posts it. The response is routed to onResetSuc or onResetFail.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 找回密码
 */
public abstract class ForgetPwdReq {


    /**
     * 找回密码
     *
     * @param acct    手机号
     * @param vCode   验证码
     * @param newPwd  新密码
     * @param idCard 身份证号
     */
    public void resetPwd(String acct, String vCode, String newPwd,String idCard) {
        // With no network a toast is shown and the method returns before any request is made, so
        // neither callback runs.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        jsparam.put("acct", acct);
        jsparam.put("vCode", vCode);
        // findType is fixed at "0" on every call; callers have no way to change it.
        jsparam.put("findType", "0");
        jsparam.put("newPwd", newPwd);
        jsparam.put("idCard", idCard);
        // Called after every field is put and before the post, so whatever it sets on jsparam is
        // sent along with them.
        new OtherParmsUtil().setOtherParam(jsparam);

        MyHttpUtil.httpPost("/app/login/forward/acct/findBackPwd", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // Only a non-null data payload counts as success, and its content is never read,
                // so onResetSuc always receives true.
                if (result.getData() != null) {
                    onResetSuc(true);
                } else {
                    onResetFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onResetFail(msg);
            }
        });
    }

    public abstract void onResetSuc(boolean isSuc);

    public abstract void onResetFail(String msgInfo);

}
