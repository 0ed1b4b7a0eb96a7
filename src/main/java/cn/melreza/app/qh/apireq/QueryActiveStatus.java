/*
 * Requests a status record from /evoucher/getEcStatus with an empty body and passes it, parsed
 * into an AuthResultBean, to a subclass. queryStatus checks the network first. A reply without
 * data, one that fails to parse, or one that parses to null all end in onGetActiveStatusFail with
 * the JSON error string. Server or transport errors pass their own message through.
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

/**
 * 查询电子凭证激活状态
 */
public abstract class QueryActiveStatus {
    public void queryStatus() {
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        // No keys are sent, so nothing in this body identifies the user.
        JSONObject params=new JSONObject();
        MyHttpUtil.httpPost("/evoucher/getEcStatus", params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                String data=result.getData();
                if(data!=null){
                    try{
                        AuthResultBean itemBean=GsonUtil.GsonToBean(data, AuthResultBean.class);
                        // Null is screened out here, so onGetActiveStatusSuc never receives null
                        // from this class.
                        if(itemBean!=null){
                            onGetActiveStatusSuc(itemBean);
                        }else{
                            onGetActiveStatusFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }

                    }catch (Exception e){
                        // The catch also covers exceptions thrown by onGetActiveStatusSuc,
                        // reporting them as a parse failure.
                        onGetActiveStatusFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    onGetActiveStatusFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }

            }

            @Override
            public void onError(Result result, String errMsg) {
                onGetActiveStatusFail(errMsg);
            }
        });
    }

    public abstract void onGetActiveStatusFail(String msg);

    public abstract void onGetActiveStatusSuc(AuthResultBean result);
}
