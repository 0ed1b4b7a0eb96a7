/*
 * Fetches the list of app functions for a city, optionally tied to a mobile number, and hands the
 * parsed ServiceDataBean or an error message to the subclass.
 */
package cn.melreza.app.qh.apireq;

import android.text.TextUtils;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.ServiceDataBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 功能清单数据
 */
public abstract class GetServiceDataReq {

    /**
     * Builds the same body as the home page request: the mobile number only when it is non-empty,
     * plus the city code as a String. It then posts it and routes the outcome to
     * onGetServiceDataSuc or onGetServiceDataFail.
     */
    public void getServiceData(String mobile, String cityCode) {
        // When offline a toast is shown and neither callback is called.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        // A null or empty mobile leaves the key out, while a null cityCode is sent as "null"
        // because of the string concatenation below.
        if (!TextUtils.isEmpty(mobile)) {
            jsparam.put("mobile", mobile);
        }
        jsparam.put("cityCode", cityCode + "");
        MyHttpUtil.httpPost("/app/manage/selectAppFunctions", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        ServiceDataBean bean = GsonUtil.GsonToBean(data, ServiceDataBean.class);
                        // A null bean, a parse exception and missing data all end in the JSON
                        // error, so the success callback always gets a non-null bean. An exception
                        // thrown inside onGetServiceDataSuc is also caught and reported the same
                        // way.
                        if (bean != null) {
                            onGetServiceDataSuc(bean);
                        } else {
                            onGetServiceDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } catch (Exception e) {
                        onGetServiceDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetServiceDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetServiceDataFail(msg);
            }
        });
    }

    public abstract void onGetServiceDataSuc(ServiceDataBean serviceDataBean);

    public abstract void onGetServiceDataFail(String msgInfo);


}
