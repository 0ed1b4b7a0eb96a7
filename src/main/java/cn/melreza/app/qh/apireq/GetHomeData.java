/*
 * Fetches the home page data for a city, optionally tied to a mobile number, and passes the parsed
 * HomeModel to onGetHomeDataSuc or an error text to onGetHomeDataFail.
 */
package cn.melreza.app.qh.apireq;

import android.text.TextUtils;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.HomeModel;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 获取首页数据
 */
public abstract class GetHomeData {

    /**
     * 获取首页数据
     *
     * @param mobile   手机号，为空时不传
     * @param cityCode 城市编码
     */
    public void getHomeData(String mobile, String cityCode) {
        // When offline, a toast is shown and the method returns; no callback runs.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        // TextUtils.isEmpty covers both null and "", so in either case the mobile key is left out
        // of the body entirely.
        if (!TextUtils.isEmpty(mobile)) {
            jsparam.put("mobile", mobile);
        }
        // Concatenating with "" means a null cityCode goes out as the text "null" rather than
        // being omitted.
        jsparam.put("cityCode", cityCode + "");

        MyHttpUtil.httpPost("/app/manage/getHomePage", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        HomeModel bean = GsonUtil.GsonToBean(data, HomeModel.class);
                        // A null parse result is handled like a parse exception, so
                        // onGetHomeDataSuc is only ever given a non-null model.
                        if (bean != null) {
                            onGetHomeDataSuc(bean);
                        } else {
                            onGetHomeDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } catch (Exception e) {
                        onGetHomeDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    // Missing data also ends in the JSON error message.
                    onGetHomeDataFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));

                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetHomeDataFail(msg);
            }
        });
    }

    public abstract void onGetHomeDataSuc(HomeModel model);

    public abstract void onGetHomeDataFail(String msgInfo);
}
