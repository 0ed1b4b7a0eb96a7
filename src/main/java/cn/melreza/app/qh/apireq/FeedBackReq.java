/*
 * Submits a user's feedback message, with an optional image URL and file name, tagged with the
 * logged-in user's certificate number, name and mobile. Non-null response data counts as success
 * and is not read. Null data or a request error reports failure, and with no network only a toast
 * appears.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public abstract class FeedBackReq {


    public void feedback(String msg,String fileName,String imgUrl) {

        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("csltCont", msg);
        jsonObject.put("imgUrl", imgUrl);
        try {
            // Each line calls getUserInfo again, all inside one try. If the second call throws,
            // inqerIdcard is already set while inqerName and inqerTel are left out, and the
            // request is still sent.
            jsonObject.put("inqerIdcard", UserController.getUserInfo().getCertNo());
            jsonObject.put("inqerName", UserController.getUserInfo().getName());
            jsonObject.put("inqerTel", UserController.getUserInfo().getMobile());
        } catch (UserException e) {
            e.printStackTrace();
        }
        // fileName is added after the try, so it is sent even when reading user info fails.
        jsonObject.put("fileName", fileName);

        MyHttpUtil.httpPost("/app/helper/insertConsult", jsonObject, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String json = result.getData();
                if (json != null) {
                    onFeedBackSuc(true);
                } else {
                    onFeedBackFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String message) {
                onFeedBackFail(message);
            }
        });
    }



    public abstract void onFeedBackSuc(boolean s);

    public abstract void onFeedBackFail(String message);

}
