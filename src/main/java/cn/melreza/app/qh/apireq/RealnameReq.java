/*
 * Submits a real-name check for a name and certificate number supplied by the caller and reports
 * the outcome as true or as an error message. Unlike the identity request, nothing is read from
 * UserController or Hawk. The fields come straight from the arguments plus fixed values, and the
 * object is passed through OtherParmsUtil before posting.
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
 * 实名认证
 */
public abstract class RealnameReq {
    public void realName(String name,String certNo) {
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params=new JSONObject();
        params.put("certType","1");
        // crtfState is the string "2" here, while the identity request sends it as the number 2.
        params.put("crtfState","2");
        params.put("certNo",certNo);
        params.put("name",name);
        new OtherParmsUtil().setOtherParam(params);
        MyHttpUtil.httpPost("/app/login/forward/userPerson/identifyName", params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                // Success depends only on a non-null data field, so onRealNameSuc is only ever
                // called with true.
                if(result.getData() != null){
                    onRealNameSuc(true);
                }else {
                    onRealNameFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String errMsg) {
                onRealNameFail(errMsg);
            }
        });
    }

    public abstract void onRealNameFail(String msg);

    public abstract void onRealNameSuc(boolean result);
}
