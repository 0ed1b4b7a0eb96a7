/*
 * Asks the backend for the parameters that start a certification flow and hands them to a
 * subclass. A caller subclasses it, implements both callbacks, then calls getMotionParam. With no
 * network, only a toast is shown and neither callback fires. Otherwise the response data is parsed
 * into MotionParamBean, and success is reported only for a non-null bean. Null data, a null parse
 * result and a parse exception all report the same JSON-error string, while request errors pass
 * the HTTP library's message through.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.MotionParamBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

public abstract class AliMotionParamReq { //从后台获取请求参数

    /**
     * Certificate-type codes for callers to pass around; each value is the constant's own name.
     */
    public static final String IDENTITY_CARD = "IDENTITY_CARD"; //内地居民 证件类型
    public static final String HOME_VISIT_PERMIT_HK_MC = "HOME_VISIT_PERMIT_HK_MC"; //港澳居民通行证
    public static final String HOME_VISIT_PERMIT_TAIWAN = "HOME_VISIT_PERMIT_TAIWAN"; //中国台湾居民通行证

    public static final String RESIDENCE_PERMIT_HK_MC = "RESIDENCE_PERMIT_HK_MC"; //港澳居民居住证
    public static final String RESIDENCE_PERMIT_TAIWAN = "RESIDENCE_PERMIT_TAIWAN"; //中国台湾居民居住证


    public void getMotionParam(String type) {

        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        // The argument is sent under the returnUrl key, so the server reads the given type as that
        // field.
        jsonObject.put("returnUrl", type);

        MyHttpUtil.httpPost("/evoucher/aliPaySdk/userCertify", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    try {
                        MotionParamBean motionParamBean = GsonUtil.GsonToBean(json, MotionParamBean.class);
                        if (motionParamBean != null) {
                            onGetMotionParamSuc(motionParamBean);
                        } else {
                            onGetMotionParamFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } catch (Exception e) {
                        onGetMotionParamFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetMotionParamFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String message) {
                onGetMotionParamFail(message);
            }
        });
    }

    /**
     * Joins a fixed prefix with two epoch-millisecond reads, one from Calendar and one from Date,
     * taken a moment apart. If both read 1000, the result is the prefix followed by 10001000.
     */
    private String getOutOrderNumber() {
        long n = Calendar.getInstance().getTimeInMillis();
        Date nowTime = new Date(); // 取时间
        return "QHYLBZ" + nowTime.getTime() + n;
    }

    /**
     * Receives the parsed bean, which is never null on this path.
     */
    public abstract void onGetMotionParamSuc(MotionParamBean motionParamBean);

    /**
     * Receives either the JSON-error resource string or the message handed to onError.
     */
    public abstract void onGetMotionParamFail(String message);

}
