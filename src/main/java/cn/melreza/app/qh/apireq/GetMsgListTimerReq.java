/*
 * Requests the first page of messages with fixed filters and hands the subclass the list inside
 * the parsed MessageBean, or an error text on failure.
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
 * 获取消息列表
 */
public abstract class GetMsgListTimerReq {


    /**
     * 获取第一页消息列表
     */
    public void getMsgList() {
        // With no network only a toast is shown; neither callback fires.
        if (!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())) {
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }

        JSONObject jsparam = new JSONObject();
        // The filters are constant: page 1, 10 per page, msgBizType 1 and readStas 0, so every
        // call asks for the same page.
        jsparam.put("pageNum", 1);
        jsparam.put("pageSize", 10);
        jsparam.put("msgBizType", 1);
        jsparam.put("readStas", 0);
        MyHttpUtil.httpPost("/app/msg/getPwWbst", jsparam, new ResultCallback() {
            @Override
            public void onSuccess(Result result) {
                String data = result.getData();
                if (data != null) {
                    try {
                        MessageBean bean = GsonUtil.GsonToBean(data, MessageBean.class);
                        // If the parse returns null, bean.getList() throws and the catch reports
                        // the JSON error; a null list, by contrast, is passed straight through to
                        // onMsgListSuc.
                        onMsgListSuc(bean.getList());
                    } catch (Exception e) {
                        onMsgListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }
                } else {
                    onMsgListFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                }
            }

            @Override
            public void onError(Result result, String msg) {
                onMsgListFail(msg);
            }
        });
    }

    public abstract void onMsgListSuc(List<MessageBean.ListBean> list);

    public abstract void onMsgListFail(String msgInfo);

}
