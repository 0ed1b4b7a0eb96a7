/*
 * Asks the server to send a registration SMS code to a mobile number and reports the result
 * through two abstract hooks. getCode checks connectivity and posts a one-field JSON body. The
 * callback turns non-null data into onSendCpSuc(true), and a null payload or a transport error
 * into onSendCpFail.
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

public abstract class RegistSmsReq {

    public void getCode(String mobile){

        // An offline call ends here with a toast; neither hook is called.
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject param = new JSONObject();

        param.put("mobile", mobile);

        MyHttpUtil.httpPost("/app/login/forward/sms/appSendRegSms", param, new ResultCallback() {

            @Override
            public void onSuccess(Result result) {
                // The payload is not inspected beyond this null check, so even an empty string
                // counts as a successful send.
                if(null!=result.getData()){
                    onSendCpSuc(true);

                }else{
                    onSendCpFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }

            }

            @Override
            public void onError(Result error, String errMsg) {
                onSendCpFail(errMsg);
            }
        });
    }


    public abstract void onSendCpFail(String errMsg);

    public abstract void onSendCpSuc(boolean isSuccess);

}
