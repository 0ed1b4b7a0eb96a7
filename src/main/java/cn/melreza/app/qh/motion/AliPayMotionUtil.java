/*
 * Drives a liveness check through the Alipay verify SDK and reports the outcome to a subclass.
 * startMotion first reads the SDK biz code, then requests a url and certify id from the server.
 * startLiveMotion validates those values and launches the SDK, and a success status triggers a
 * server query for the final result. Subclasses receive either onMotionSuc with the result bean or
 * onMotionFail with a message. A single static loading popup, shared by all instances, is shown
 * while the result query runs.
 */
package cn.melreza.app.qh.motion;

import android.app.Activity;
import android.text.TextUtils;

import cn.melreza.app.qh.R;
import cn.melreza.app.qh.apireq.AliMotionParamReq;
import cn.melreza.app.qh.apireq.AliMotionResultReq;
import cn.melreza.app.qh.model.AuthResultBean;
import cn.melreza.app.qh.model.MotionParamBean;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.android.verify.sdk.ServiceFactory;
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback;
import com.dorleren.baseandroiddevlibrary.view.LoadingPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.Map;

public abstract class AliPayMotionUtil {
    /**
     * Holds a certify id only after the SDK returned status 9001. Every SDK response clears it
     * first, so getmCertifyId returns an empty string in every other case.
     */
    private String mCertifyId="";
    public String mBizCode="";

    /**
     * Static, so every instance shows and dismisses the same popup. Showing a new popup first
     * dismisses any existing one.
     */
    private static BasePopupView loadingdialog;

    public void getBizCode(Activity context){
        mBizCode = ServiceFactory.build().getBizCode(context);
    }

    public String getmCertifyId(){
        return mCertifyId;
    }
    public void startMotion(Activity context,String mCustomer){
        // mBizCode is filled before the parameter request starts, because startLiveMotion rejects
        // an empty biz code.
        getBizCode(context);
        getUrlAndCertifyId(context,mCustomer);
    }

    // 获取url和certifyId
    private void getUrlAndCertifyId(Activity context, String mCustomer){
        new AliMotionParamReq(){

            @Override
            public void onGetMotionParamSuc(MotionParamBean resData) {
                startLiveMotion(context,resData);
            }

            @Override
            public void onGetMotionParamFail(String mess) {
                onMotionFail(mess);
            }
        }.getMotionParam(mCustomer);
    }

    private void startLiveMotion(Activity context,MotionParamBean motionParamBean){
        // Each missing input ends the flow through onMotionFail with a string-resource message,
        // and the SDK is not started.
        if("".equals(mBizCode)){
            onMotionFail(context.getString(R.string.string_init_fail));
            return;
        }
        if(TextUtils.isEmpty(motionParamBean.getUrl())){
            onMotionFail(context.getString(R.string.string_empty_param));
            return;
        }
        if(TextUtils.isEmpty(motionParamBean.getCertifyId())){
            onMotionFail(context.getString(R.string.string_empty_param));
            return;
        }
        JSONObject param = new JSONObject();
        // The bizcode sent to the SDK comes from the server response, not from mBizCode, which
        // serves only as the presence check above.
        param.put("bizcode", motionParamBean.getBizcode());
        param.put("url", motionParamBean.getUrl());
        param.put("certifyId", motionParamBean.getCertifyId());
        ServiceFactory.build().startService(context, param, new ICallback() {
            @Override
            public void onResponse(Map<String, String> map) {
                // Status handling: 9000 shows the loading popup and queries the result. 6001, 6002
                // and 4000 each fail with their own string. 9001 stores the certify id. Any other
                // status produces no callback at all.
                String code = map.get("resultStatus");
                mCertifyId = "";
                if ("9000".equals(code)) {
                    showLoading(context);
                    getMotionResult(motionParamBean.getCertifyId());
                } else if ("6001".equals(code)) {
                    onMotionFail(context.getString(R.string.string_yb_yhqxjc));
                } else if ("6002".equals(code)) {
                    onMotionFail(context.getString(R.string.string_yb_wlyc));
                } else if ("4000".equals(code)) {
                    onMotionFail(context.getString(R.string.string_yb_xtyc));
                }else if("9001".equals(code)){
                    mCertifyId = motionParamBean.getCertifyId();
                }
            }
        });
    }
    // 获取认证结果
    public void getMotionResult(String CertifyId){
        new AliMotionResultReq(){

            @Override
            public void onGetMotionResultSuc(AuthResultBean authResultBean) {
                dismissLoadingthis();
                // A result without a link url counts as a failure with a fixed message. The popup
                // is dismissed before either callback runs.
                if(TextUtils.isEmpty(authResultBean.getLinkUrl())){
                    onMotionFail("人脸检测未通过");
                }else{
                    onMotionSuc(authResultBean);
                }
            }

            @Override
            public void onGetMotionResultFail(String mess) {
                dismissLoadingthis();
                onMotionFail(mess);
            }
        }.getMotionResult(CertifyId);
    }
    protected abstract void  onMotionSuc(AuthResultBean authResultBean);
    protected abstract void onMotionFail(String mess);
    public void showLoading(Activity activity){
        try{
            // Any exception while dismissing or showing is printed and swallowed, so the flow
            // continues even without a popup.
            if(loadingdialog!=null){
                loadingdialog.dismiss();
                loadingdialog = null;
            }
            loadingdialog = new XPopup.Builder(activity).hasShadowBg(false).dismissOnTouchOutside(false)
                    .asCustom(new LoadingPop(activity))
                    .show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void dismissLoadingthis(){
        try{
            if(loadingdialog!=null){
                loadingdialog.dismiss();
                loadingdialog = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    };
}
