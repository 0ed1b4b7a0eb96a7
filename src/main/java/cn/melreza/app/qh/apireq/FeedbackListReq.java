/*
 * Loads one page of the user's feedback records and passes the list inside FBListBean to the
 * subclass. The page number and size go in the body, and OtherParmsUtil fills in further fields on
 * the same object before posting. Parsing and unwrapping share one try, so any exception there
 * becomes the JSON-error message. Request errors pass the library's message through, and with no
 * network only a toast appears.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.FBListBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

public abstract class FeedbackListReq {

    public void getFbList(int page,int size){

        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("pageNum", page);
        jsonObject.put("pageSize", size);
        // setOtherParam receives this same JSONObject, so whatever it adds travels in this
        // request's body alongside the paging fields.
        new OtherParmsUtil().setOtherParam(jsonObject);

        MyHttpUtil.httpPost("/app/helper/selectByCrterId", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    try {
                        FBListBean fbListBean = GsonUtil.GsonToBean(json, FBListBean.class);
                        // If parsing yields null, calling getList throws a NullPointerException,
                        // which the catch turns into onFbListFail. If getList itself returns null,
                        // that null is passed to onFbListSuc as is.
                        onFbListSuc(fbListBean.getList());
                    } catch (Exception e) {
                        onFbListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onFbListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String message) {
                onFbListFail(message);
            }
        });
    }


    public abstract void onFbListSuc(List<FBListBean.ListBean> listBean);

    public abstract void onFbListFail(String message);
}
