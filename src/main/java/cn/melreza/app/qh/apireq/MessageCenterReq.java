/*
 * Fetches one page of messages and hands their list to a subclass. getMsgList posts paging keys
 * and a fixed msgType to one of two message endpoints chosen by type. It parses the reply into a
 * MessageBean and passes that bean's inner list on. Every problem along the way, including a
 * missing reply, a parse error or a transport error, ends in onMsgListFail.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.MessageBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

/**
 * 消息中心
 */
public abstract class MessageCenterReq {
    public void getMsgList(int pageNum,int pageSize,int type){
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }
        JSONObject params=new JSONObject();
        params.put("pageNum",pageNum);
        params.put("pageSize",pageSize);
        // msgType is an int here, so it serialises as a JSON number, unlike the string form the
        // home content request sends.
        params.put("msgType",101);
        String url;
        // Only 1 selects getPwWbst; any other value, such as 0 or 2, goes to getWbstMsg.
        if(type==1){
            url="/app/msg/getPwWbst";
        }else{
            url="/app/msg/getWbstMsg";
        }
        MyHttpUtil.httpPost(url, params, new ResultCallback(){
            @Override
            public void onSuccess(Result result) {
                String data=result.getData();
                if(data!=null){
                    try{
                        // If GsonToBean returns null, the getList call throws a
                        // NullPointerException that this catch turns into onMsgListFail. A bean
                        // whose list is null is passed on as null.
                        MessageBean itemBean=GsonUtil.GsonToBean(data, MessageBean.class);
                        onMsgListSuc(itemBean.getList());
                    }catch (Exception e){
                        onMsgListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                }else{
                    onMsgListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }

            }

            @Override
            public void onError(Result result, String errMsg) {
                onMsgListFail(errMsg);
            }
        });
    }

    public abstract void onMsgListFail(String msg);

    public abstract void onMsgListSuc(List<MessageBean.ListBean> result);
}
