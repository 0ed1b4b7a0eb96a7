/*
 * Queries the signed-in user's personal account and passes the parsed OldHomeModel to
 * onGetPersonAcctSuc, or an error text to onGetPersonAcctFail. The request body wraps the user's
 * certificate number, name, a fixed idCardType of 1 and the selected city code. These sit in a
 * nested object under the key data.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.OldHomeModel;
import cn.melreza.app.qh.ui.ChooseCityActivity;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 获取个人账户信息
 */
public abstract class GetPersonAcctReq {

    /**
     * 获取个人账户信息
     */
    public void getAcct() {
        // Offline calls show a toast and return before any request, so no callback runs.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject jsparam = new JSONObject();
        JSONObject data = new JSONObject();
        // All four puts share one try, so any put after a throwing getUserInfo call is skipped; if
        // the first call throws, the data object goes out empty, without even idCardType or
        // cityCode.
        try {
            data.put("idCard", UserController.getUserInfo().getCertNo());
            data.put("name", UserController.getUserInfo().getName());
            data.put("idCardType", 1);
            // Hawk supplies DEFAULT_CITY when no city is stored, and the code is sent as a String.
            data.put("cityCode", Hawk.get("SELECTED_CITY", ChooseCityActivity.DEFAULT_CITY).getCityCode() + "");
        } catch (UserException e) {
            e.printStackTrace();
        }
        // The fields sit one level down under data, not at the top of the body as in the other
        // requests.
        jsparam.put("data", data);
        MyHttpUtil.httpPost("/person/search/personalAccount", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                // This data is the response string and shadows the request object of the same name
                // declared above.
                String data = result.getData();
                if (data != null) {
                    try {
                        OldHomeModel bean = GsonUtil.GsonToBean(data, OldHomeModel.class);
                        if (bean != null) {
                            onGetPersonAcctSuc(bean);
                        } else {
                            onGetPersonAcctFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } catch (Exception e) {
                        onGetPersonAcctFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));

                    }
                } else {
                    onGetPersonAcctFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));

                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetPersonAcctFail(msg);
            }
        });
    }

    public abstract void onGetPersonAcctSuc(OldHomeModel oldHomeModel);

    public abstract void onGetPersonAcctFail(String msgInfo);
}
