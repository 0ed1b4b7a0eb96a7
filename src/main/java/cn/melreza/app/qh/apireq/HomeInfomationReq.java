/*
 * Loads one page of home-screen content from one of two endpoints and parses it into an
 * InfomationBean for a subclass. getInfomation checks the network and builds a JSON body whose
 * keys depend on isPwWbst. It passes the body through OtherParmsUtil and posts it with MyHttpUtil.
 * Both branches share the same reply handling, which sends either a non-null bean to
 * onInfomationSuc or a message to onInfomationFail.
 */
package cn.melreza.app.qh.apireq;

import cn.melreza.app.qh.MyAppliciation;
import cn.melreza.app.qh.R;
import cn.melreza.app.qh.model.InfomationBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.http.MyHttpUtil;
import com.dorleren.baseandroiddevlibrary.http.Result;
import com.dorleren.baseandroiddevlibrary.http.ResultCallback;
import com.dorleren.baseandroiddevlibrary.utils.GsonUtil;
import com.dorleren.baseandroiddevlibrary.utils.NetWorkUtil;
import com.dorleren.baseandroiddevlibrary.utils.OtherParmsUtil;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

/**
 * 首页内容
 */
public abstract class HomeInfomationReq {

    /**
     *
     * 获取信息列表
     * @param pageNum 页码
     * @param pageSize 每页条数
     * @param isPwWbst true 时请求消息接口，否则请求栏目内容接口
     */
    public void getInfomation(int pageNum,int pageSize,boolean isPwWbst) {

        // Offline calls show a toast and return without invoking either callback.
        if(!NetWorkUtil.isNetworkConnected(MyAppliciation.getAppliciationContext())){
            ToastUtils.showShortToast(R.string.string_network_error);
            return;
        }


        // False selects the column-content endpoint with three fixed keys, and true selects the
        // message endpoint with only msgType. For example, getInfomation(1, 10, true) posts
        // msgType, pageNum 1 and pageSize 10 to /app/msg/getPwWbst.
        if(!isPwWbst){
            JSONObject infoParams = new JSONObject();
            infoParams.put("colCodg", "CMS00003");//固定字段
            // chnlCode is put as an int and msgType as a string, so in the body they serialise as
            // a JSON number and a JSON string respectively.
            infoParams.put("chnlCode", 101);//固定字段
            infoParams.put("msgType", "101");//固定字段
            infoParams.put("pageNum", pageNum);
            infoParams.put("pageSize", pageSize);
            // Runs in both branches right before posting, on the same object that is then sent, so
            // any keys it adds sit alongside the page keys.
            new OtherParmsUtil().setOtherParam(infoParams);
            MyHttpUtil.httpPost("/cmscont/selectContByCodg", infoParams, new ResultCallback(){
                @Override
                public void onSuccess(Result result) {
                    String data=result.getData();
                    if(data!=null){
                        try{
                            InfomationBean itemBean=GsonUtil.GsonToBean(data, InfomationBean.class);
                            // A null bean from GsonToBean is treated as a parse failure rather
                            // than passed on, so onInfomationSuc never receives null from this
                            // class.
                            if(itemBean!=null){
                                onInfomationSuc(itemBean);
                            }else{
                                onInfomationFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }

                        }catch (Exception e){
                            // This catch also covers exceptions thrown from the subclass's
                            // onInfomationSuc, which are then reported through onInfomationFail as
                            // well.
                            onInfomationFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    }else{
                        onInfomationFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }

                }

                @Override
                public void onError(Result result, String errMsg) {
                    onInfomationFail(errMsg);
                }
            });
        }else{

            // The message branch repeats the reply handling of the other branch line for line, so
            // a change to one callback body needs the same change in the other.
            JSONObject infoParams=new JSONObject();
            infoParams.put("msgType", "101");
            infoParams.put("pageNum", pageNum);
            infoParams.put("pageSize", pageSize);
            new OtherParmsUtil().setOtherParam(infoParams);
            MyHttpUtil.httpPost("/app/msg/getPwWbst", infoParams, new ResultCallback(){
                @Override
                public void onSuccess(Result result) {
                    String data=result.getData();
                    if(data!=null){
                        try{
                            InfomationBean itemBean=GsonUtil.GsonToBean(data, InfomationBean.class);
                            if(itemBean!=null){
                                onInfomationSuc(itemBean);
                            }else{
                                onInfomationFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                            }
                        }catch (Exception e){
                            onInfomationFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                        }
                    }else{
                        onInfomationFail(MyAppliciation.getAppliciationContext().getString(R.string.string_json_exception));
                    }

                }

                @Override
                public void onError(Result result, String errMsg) {
                    onInfomationFail(errMsg);
                }
            });
        }

    }

    public abstract void onInfomationFail(String msg);

    public abstract void onInfomationSuc(InfomationBean result);

}
