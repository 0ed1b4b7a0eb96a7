/*
 * Fetches one page of blood glucose measurement history for the signed-in user and delivers it
 * parsed as a GluHisBean. getGluHis checks connectivity, builds paging and time fields plus the
 * user's certificate number, and posts them. On a response it parses the data string. Every
 * failure path, including parse errors, ends in onGluListFail with a message.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.GluHisBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 获取个人血糖检测信息
 */
public abstract class GetCbxxReq {

    /**
     * 获得血糖历史记录
     * @param pageNum      页码
     * @param countPerPage 每页条数
     * @param monthTime    测量时间
     */
    public void getGluHis(int pageNum, int countPerPage, String monthTime) {
        // With no network only a toast is shown and the method returns without calling either
        // callback.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        jsparam.put("pageIndex", pageNum);
        jsparam.put("pageSize", countPerPage);
        jsparam.put("measuringTime", monthTime);
        // If reading the user info throws UserException, the trace is printed and the request
        // still goes out, just without certNo.
        try {
            jsparam.put("certNo", UserController.getUserInfo().getCertNo());
        } catch (UserException e) {
            e.printStackTrace();
        }
        MyHttpUtil.httpPost("/bloodGlucose/manage/selectBloodGlucoseMeterMeasurings", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        // Any exception while parsing, or one thrown by onGluListSuc itself since
                        // it runs inside the same try, is reported as the JSON error through
                        // onGluListFail.
                        GluHisBean bean = GsonUtil.GsonToBean(data, GluHisBean.class);
                        onGluListSuc(bean);
                    } catch (Exception e) {
                        onGluListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    // A null data string is treated the same as unparseable data.
                    onGluListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGluListFail(msg);
            }
        });
    }

    public abstract void onGluListSuc(GluHisBean bean);

    public abstract void onGluListFail(String msgInfo);
}
