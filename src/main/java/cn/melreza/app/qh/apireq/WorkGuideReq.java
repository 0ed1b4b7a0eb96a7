/*
 * Fetches the list of work guides from the server and delivers it parsed into WorkGuideBean
 * objects. getGuideList posts an empty JSON body when the device is online and converts the
 * response data with GsonUtil.jsonToList. A parse error, a null payload or a transport error each
 * goes to onGetGuideListFail with a message.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.WorkGuideBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class WorkGuideReq {

    public void getGuideList(){

        if(NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            //to request
            JSONObject param = new JSONObject();

            // The body carries no fields, so every call sends the same request.
            MyHttpUtil.httpPost("/hsa-local-test/api/pgs/gw/csc/iep/web/kbc/amType/selectAmTypeBySearch", param, new ResultCallback() {

                @Override
                public void onSuccess(Result result) {
                    String data = result.getData();
                    if (null != data) {
                        try {
                            // Malformed data throws here and ends in the catch below, which
                            // reports the JSON-exception message.
                            List<WorkGuideBean> guideList = GsonUtil.jsonToList(data, WorkGuideBean.class);

                            // Only a non-null list reaches onGetGuideListSuc.
                            if(null !=guideList){
                                onGetGuideListSuc(guideList);
                            }
                        } catch (Exception e) {
                            onGetGuideListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }

                    } else {

                        onGetGuideListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));

                    }
                }

                @Override
                public void onError(Result error, String errMsg) {
                    onGetGuideListFail(errMsg);
                }
            });

        }else{
            // When offline, only a toast is shown and neither hook is called.
            ToastUtils.showShortToast(R.string.string_network_error);

        }
    }

    public abstract void onGetGuideListFail(String errMsg);

    public abstract void onGetGuideListSuc(List<WorkGuideBean> guideList);




}
