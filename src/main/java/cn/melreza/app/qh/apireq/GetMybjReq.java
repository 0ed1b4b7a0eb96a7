/*
 * Loads a page of the user's records from one of four endpoints chosen by bjType. The records are
 * filtered by the user's certificate number and by the bizType stored in Hawk under YWLX. The
 * response is parsed into a WdbjBean and handed to onGetBjListSuc. Missing, null or unparseable
 * data, and any HTTP error, go to onGetBjListFail.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.WdbjBean;
import cn.melreza.app.qh.pop.ChooseYwlxPop;
import cn.melreza.app.qh.ui.MyBanJianActivity;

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
 * 获取我的办件
 */
public abstract class GetMybjReq {

    /**
     * 获取我的办件（按办件类型选择接口）
     *
     * @param pageNum 页码
     * @param bjType  办件类型
     */
    public void getBj(int pageNum, int bjType) {
        // Offline, a toast is shown and the method returns with no callback.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        // A UserException only prints its trace, and the request is still sent without certno;
        // note this key is lowercase here.
        try {
            jsparam.put("certno", UserController.getUserInfo().getCertNo());
        } catch (UserException e) {
            e.printStackTrace();
        }
        // Falls back to ChooseYwlxPop.DEFAULT_YWLXBEAN when nothing is stored under YWLX.
        jsparam.put("bizType", Hawk.get("YWLX", ChooseYwlxPop.DEFAULT_YWLXBEAN).getYwlxCode());
        jsparam.put("pageIndex", pageNum);
        // Page size is fixed at 10, while pageIndex comes straight from pageNum.
        jsparam.put("pageSize", 10);


        // The nested ternary tests BJ_TYPE_ALL, then BJ_TYPE_DSH, then BJ_TYPE_YBJ. Any other
        // value, including an unknown one, selects the searchRejectPersonManageStates path.
        MyHttpUtil.httpPost(bjType == MyBanJianActivity.BJ_TYPE_ALL ? "/app/person/manage/searchAllPersonManageStates"
                : bjType == MyBanJianActivity.BJ_TYPE_DSH ? "/app/person/manage/searchWaitPersonManageStates"
                : bjType == MyBanJianActivity.BJ_TYPE_YBJ ? "/app/person/manage/searchFinishPersonManageStates"
                : "/app/person/manage/searchRejectPersonManageStates", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        WdbjBean bean = GsonUtil.GsonToBean(data, WdbjBean.class);
                        // A null parse result counts as a JSON error, so the success callback
                        // never receives null.
                        if (bean != null) {
                            onGetBjListSuc(bean);
                        } else {
                            onGetBjListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    } catch (Exception e) {
                        onGetBjListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onGetBjListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onGetBjListFail(msg);
            }
        });


    }

    public abstract void onGetBjListSuc(WdbjBean bean);

    public abstract void onGetBjListFail(String msgInfo);

}
