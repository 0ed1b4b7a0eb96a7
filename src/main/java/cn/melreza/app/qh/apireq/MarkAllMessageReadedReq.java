/*
 * Asks the server to mark the user's messages read with an empty JSON body and reports the outcome
 * to a subclass. setAllMsgReaded checks the network and posts to /app/msg/editPwstas. A reply with
 * data becomes onAllMsgReadedSuc, and a reply without data or a transport error becomes
 * onAllMsgReadedFail.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 设置全部消息为已读
 */
public abstract class MarkAllMessageReadedReq {
    public void setAllMsgReaded() {
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        // The body carries no keys, so the request itself names no user or message.
        JSONObject params=new JSONObject();
        MyHttpUtil.httpPost("/app/msg/editPwstas", params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                if(result.getData() != null){
                    // Nothing is parsed here, so this try only catches exceptions thrown by the
                    // subclass's onAllMsgReadedSuc and reports them as failures with the JSON
                    // error text.
                    try{
                        onAllMsgReadedSuc();
                    }catch (Exception e){
                        onAllMsgReadedFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else {
                    onAllMsgReadedFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String errMsg) {
                onAllMsgReadedFail(errMsg);
            }
        });
    }

    public abstract void onAllMsgReadedFail(String msg);

    public abstract void onAllMsgReadedSuc();
}
