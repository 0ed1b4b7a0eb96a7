/*
 * Registers a user account with a single POST and reports the outcome through two abstract hooks
 * that the subclass supplies. regist checks connectivity, builds a flat JSON body and passes it to
 * OtherParmsUtil before posting. The response callback treats any non-null data as success and
 * anything else as failure.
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

public abstract class RegistReq {

    public void regist(String pwd, String tel, String certNo,
                        String psnName, String msgCode){


        // When offline, only a toast is shown and neither hook fires, so a caller waiting on a
        // hook gets no answer.
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject param = new JSONObject();

        param.put("pwd", pwd);
        param.put("tel", tel);
        param.put("certNo", certNo);
        param.put("psnName", psnName);
        // The certificate type is a fixed value, so every registration sends the same type
        // whatever certNo holds.
        param.put("certType", "01");
        // The SMS code is sent under the key msnCode, so keep that key if the parameter is
        // renamed.
        param.put("msnCode", msgCode);

        final OtherParmsUtil otherParmsUtil = new OtherParmsUtil();

        // Runs after every field is set and before the post, so any change it makes to param is
        // part of the body that is sent.
        otherParmsUtil.setOtherParam(param);

        MyHttpUtil.httpPost("/app/login/forward/acct/appregandlogin", param, new ResultCallback() {

            @Override
            public void onSuccess(Result result) {
                // Only the null check decides the outcome; the data is not parsed, so onRegistSuc
                // always receives true.
                if(null!=result.getData()){
                    onRegistSuc(true);
                }else{
                    onRegistFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }

            }

            @Override
            public void onError(Result error, String errMsg) {
                onRegistFail(errMsg);
            }
        });
    }


    public abstract void onRegistFail(String errMsg);

    public abstract void onRegistSuc(boolean isSuccess);

}
