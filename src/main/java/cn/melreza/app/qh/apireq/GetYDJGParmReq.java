/*
 * Queries the logged-in user's personal records from /app/unifiedPortal/queryPsnInfo and hands the
 * parsed list to a subclass. A caller subclasses it, implements the two abstract callbacks and
 * calls getData. The body is built from fixed flags plus the name, certificate number and mobile
 * read from UserController, and is posted through MyHttpUtil. The reply is routed to
 * onGetYdjgDataSuc or onGetYdjgDataFail, or to neither when the device is offline.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.PersonalInfoBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

/**
 * 获取用户异地就医经办机构相关参数
 */
public abstract class GetYDJGParmReq{

    public void getData(){
        // When offline only a toast is shown and the method returns, so neither callback runs and
        // a caller waiting for a result gets none.
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject params=new JSONObject();
        params.put("uactStas","1");
        // All four user fields sit in one try, so a UserException on the first getUserInfo call
        // leaves only uactStas in the body, and the post still goes out with that.
        try {
            params.put("userName", UserController.getUserInfo().getName());
            params.put("certType","01");
            params.put("certNO",UserController.getUserInfo().getCertNo());
            params.put("mob",UserController.getUserInfo().getMobile());


        } catch (UserException e) {
            e.printStackTrace();
        }
        MyHttpUtil.httpPost("/app/unifiedPortal/queryPsnInfo", params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                String data=result.getData();
                if(data!=null){
                    try{
                        // The success callback runs inside this try, so an exception thrown from a
                        // subclass's onGetYdjgDataSuc is turned into an onGetYdjgDataFail call
                        // with the JSON error text.
                        List<PersonalInfoBean> list = GsonUtil.jsonToList(data, PersonalInfoBean.class);
                        onGetYdjgDataSuc(list);

                    }catch (Exception e){
                        onGetYdjgDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    // A reply with no data field is reported with the same message as data that
                    // fails to parse.
                    onGetYdjgDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }

            }

            @Override
            public void onError(Result result, String errMsg) {
                onGetYdjgDataFail(errMsg);
            }
        });
    }

    public abstract void onGetYdjgDataFail(String errMsg);

    public abstract void onGetYdjgDataSuc(List<PersonalInfoBean> result);

}
