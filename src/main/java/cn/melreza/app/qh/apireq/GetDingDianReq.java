/*
 * Loads the list of medical institutions of one kind for the currently selected city and hands it
 * to the subclass wrapped in an OldHomeModel. The city comes from Hawk storage under
 * SELECTED_CITY. The response's list is pulled out of a DingDianBean and set on a fresh
 * OldHomeModel. Success or failure is reported through onGetDingdianSuc or onGetDingdianFail.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.DingDianBean;
import cn.melreza.app.qh.model.DingDianYiLiaoBean;
import cn.melreza.app.qh.model.OldHomeModel;
import cn.melreza.app.qh.ui.ChooseCityActivity;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * 获得定点医疗
 */
public abstract class GetDingDianReq {

    /**
     * 获得定点医疗列表数据
     *
     * @param yiliaoType 医疗机构类别
     */
    public void getDingdian(int yiliaoType) {
        // Offline calls show a toast and return without calling either callback.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        jsparam.put("medicalKind", yiliaoType);
        // medicalLevel and pageIndex are both fixed at 1, so only the first page is ever
        // requested.
        jsparam.put("medicalLevel", 1);
        jsparam.put("pageIndex", 1);
        // Hawk returns ChooseCityActivity.DEFAULT_CITY when no city has been stored; appending ""
        // turns the code into a String.
        jsparam.put("cityCode", Hawk.get("SELECTED_CITY", ChooseCityActivity.DEFAULT_CITY).getCityCode()+"");
        MyHttpUtil.httpPost("/app/manage/medical/selectAppMedicalDatas", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        // If the parse yields null, getList throws a NullPointerException, which
                        // the catch below turns into the JSON error message.
                        List<DingDianYiLiaoBean> list = GsonUtil.GsonToBean(data, DingDianBean.class).getList();
                        OldHomeModel oldHomeModel = new OldHomeModel();
                        oldHomeModel.setDingDianYiLiaoList(list);
                        onGetDingdianSuc(oldHomeModel);
                    } catch (Exception e) {
                        onGetDingdianFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetDingdianFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetDingdianFail(msg);
            }
        });
    }

    public abstract void onGetDingdianSuc(OldHomeModel oldHomeModel);

    public abstract void onGetDingdianFail(String msgInfo);
}
