/*
 * Fetches a status-count summary for the logged-in user's certificate number and reports it as a
 * BjStatusBean. The body holds only certno, read from UserController when the call is made.
 * Success requires non-null data that parses into a non-null bean. Null data, a null result and
 * parse exceptions all report the JSON-error string, and request errors report the HTTP library's
 * message. With no network only a toast appears.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.BjStatusBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class BjStatusNumReq {

    public void getBjNum() {
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            // If user info can't be read, the UserException is only printed and the request still
            // goes out with an empty body, leaving the server to handle the missing certno.
            jsonObject.put("certno", UserController.getUserInfo().getCertNo());
        } catch (UserException e) {
            e.printStackTrace();
        }


        MyHttpUtil.httpPost("/app/person/manage/searchRejectPersonManageStatesCount", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    try {
                        // Parsing sits in a try so that malformed data reaches onGetBjNumFail
                        // instead of throwing out of the HTTP callback.
                        BjStatusBean bjStatusBean = GsonUtil.GsonToBean(json, BjStatusBean.class);
                        if (bjStatusBean != null) {
                            onGetBjNumSuc(bjStatusBean);
                        } else {
                            onGetBjNumFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } catch (Exception e) {
                        onGetBjNumFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetBjNumFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String message) {
                onGetBjNumFail(message);
            }
        });
    }


    public abstract void onGetBjNumSuc(BjStatusBean bjStatusBean);

    public abstract void onGetBjNumFail(String message);
}
