/*
 * Posts the access and refresh tokens stored in Hawk to /app/login/forward/acct/loginNew and
 * passes the reply, parsed as a LoginBean, to a subclass. refreshToken checks the network, builds
 * the body from both stored tokens, and maps the reply to onRefreshSuc or onRefreshFail. Nothing
 * in this class writes the returned values back to Hawk.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.LoginBean;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 刷新Token
 */
public abstract class RefreshTokenReq {
    public void refreshToken(String id,String pwd) {

        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params=new JSONObject();
        // Missing keys fall back to empty strings, so a device with no stored tokens still sends
        // the request with both token fields empty.
        params.put("accessToken", Hawk.get("ACCESSTOKEN",""));
        params.put("refreshToken", Hawk.get("REFRESHTOKEN",""));
        // OtherParmsUtil is applied after both tokens are set, on the same object that is posted.
        new OtherParmsUtil().setOtherParam(params);
        MyHttpUtil.httpPost("/app/login/forward/acct/loginNew", params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                String data=result.getData();
                if(data!=null){
                    try{
                        LoginBean itemBean=GsonUtil.GsonToBean(data, LoginBean.class);
                        // A null bean is reported as a parse failure, so onRefreshSuc always
                        // receives a non-null LoginBean.
                        if(itemBean!=null){
                            onRefreshSuc(itemBean);
                        }else{
                            onRefreshFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    }catch (Exception e){
                        // Exceptions thrown inside onRefreshSuc land in this catch too and produce
                        // an onRefreshFail call after the success callback has already started.
                        onRefreshFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    onRefreshFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String errMsg) {
                onRefreshFail(errMsg);
            }
        });
    }

    public abstract void onRefreshFail(String msg);

    public abstract void onRefreshSuc(LoginBean bean);
}
