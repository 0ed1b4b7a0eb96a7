/*
 * Sends a batch of glucose readings to the server in one POST and reports the result through
 * onUploadSuc or onUploadFail. upload checks connectivity, places the whole list under a single
 * key, and treats any non-null response data as success without parsing it.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.GluResult;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.ArrayList;

public abstract class UploadGluResultReq {

    public void upload(ArrayList<GluResult> gluResults){

        // When offline, only a toast appears and no hook fires.
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject param = new JSONObject();

        // The whole list goes under queryParams. No size check is made, so an empty list is still
        // posted.
        param.put("queryParams", gluResults );

        MyHttpUtil.httpPost("/bloodGlucose/manage/insertBloodGlucoseMeterMeasuring", param, new ResultCallback() {

            @Override
            public void onSuccess(Result result) {

                // onUploadSuc always gets true, so the flag carries no extra information.
                if(null!=result.getData()){
                    onUploadSuc(true);

                }else{
                    onUploadFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }

            }

            @Override
            public void onError(Result error, String errMsg) {
                onUploadFail(errMsg);
            }
        });

    }


    public abstract void onUploadFail(String errMsg);

    public abstract void onUploadSuc(boolean isSuccess);


}
