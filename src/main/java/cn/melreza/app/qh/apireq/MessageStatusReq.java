/*
 * Marks messages as read by posting their ids to /app/msg/editSinglestas, either a single id or
 * every id in a list. Both overloads build the same body shape, a msgId key holding a String
 * array, so the server sees a single id as a one-element array. Both share identical reply
 * handling: onMsgReadSuc when the reply has data, and onMsgReadFail otherwise or on a transport
 * error.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.MessageBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

/**
 * 设置消息为已读状态
 */
public abstract class MessageStatusReq {
    /**
     * 将单个消息设置为已读状态
     * @param msgId 消息id
     */
    public void setMsgStatus(String msgId) {
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params=new JSONObject();
        // Wrapping the id in a one-element array keeps the body the same shape as the list
        // overload; a null msgId becomes an array holding null.
        String[] msgIds=new String[1];
        msgIds[0]=msgId;
        params.put("msgId",msgIds);
        MyHttpUtil.httpPost("/app/msg/editSinglestas", params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                if(result.getData() != null){
                    try{
                        onMsgReadSuc();
                    }catch (Exception e){
                        onMsgReadFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else {
                    onMsgReadFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String errMsg) {
                onMsgReadFail(errMsg);
            }
        });
    }

    /**
     * 将指定数据集合所有内容设置为已读状态
     */
    public void setMsgStatus(List<MessageBean.ListBean>msgIdList) {
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params=new JSONObject();
        // The array has one slot per bean and keeps list order, so a list of three beans sends
        // three ids. An empty list sends an empty array, and a null list throws a
        // NullPointerException here, after the network check has passed.
        String[] msgIds=new String[msgIdList.size()];
        for (int i=0;i<msgIdList.size();i++){
            msgIds[i]=msgIdList.get(i).getMsgId();
        }

        params.put("msgId",msgIds);
        MyHttpUtil.httpPost("/app/msg/editSinglestas", params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                if(result.getData() != null){
                    // Nothing is parsed, so this catches only exceptions from the subclass's
                    // onMsgReadSuc and reports them as failures.
                    try{
                        onMsgReadSuc();
                    }catch (Exception e){
                        onMsgReadFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else {
                    onMsgReadFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String errMsg) {
                onMsgReadFail(errMsg);
            }
        });
    }

    public abstract void onMsgReadFail(String msg);

    public abstract void onMsgReadSuc();
}
