/*
 * Sends an identity-verification request for the logged-in user and reports either success or an
 * error message to a subclass. The access token comes from Hawk storage, and the name and
 * certificate fields come from UserController. Success is decided only by whether the reply
 * carries data, not by what that data says.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 身份认证
 */
public abstract class IDentifyReq {
    public void identify() {
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params=new JSONObject();
        // Hawk returns an empty string when nothing is stored under ACCESSTOKEN, and that empty
        // value is sent as is.
        params.put("accessToken", Hawk.get("ACCESSTOKEN",""));
        // A UserException is only printed, so the request still goes out carrying just accessToken
        // in the body.
        try {
            params.put("name",UserController.getUserInfo().getName());
            params.put("certType",UserController.getUserInfo().getCertType());
            params.put("certNo", UserController.getUserInfo().getCertNo());
            params.put("crtfState", 2);
        } catch (UserException e) {
            e.printStackTrace();
        }
        MyHttpUtil.httpPost("/app/login/forward/userPerson/identify", params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                if(result.getData() != null){
                    // This class only ever passes true to onIdentifySuc; every failure goes
                    // through onIdentifyFail instead.
                    onIdentifySuc(true);
                }else {
                    onIdentifyFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String errMsg) {
                onIdentifyFail(errMsg);
            }
        });
    }

    public abstract void onIdentifyFail(String msg);

    public abstract void onIdentifySuc(boolean result);
}
