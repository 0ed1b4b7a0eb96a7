/*
 * Fetches the user's insured-person records with GetYDJGParmReq and passes them to YdjgMain as a
 * JSON string, or shows a toast with the error message. The request is an anonymous subclass whose
 * overrides act as callbacks, and getData() starts it.
 */
package cn.melreza.app.qh.jumptask.jumps;

import android.app.Activity;

import cn.com.dormeza.YdjgMain;
import cn.melreza.app.qh.apireq.GetYDJGParmReq;
import cn.melreza.app.qh.jumptask.JumpTask;
import cn.melreza.app.qh.model.MenuData;
import cn.melreza.app.qh.model.PersonalInfoBean;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

import java.util.List;

/**
 * 异地就医经办：取用户的参保信息，交给 uni-app（YdjgMain）
 */
public class JumpYDJGTask extends JumpTask {
    @Override
    public void startJump(Activity context, MenuData data, int level) {
        new GetYDJGParmReq() {
            @Override
            public void onGetYdjgDataFail(String errMsg) {
                ToastUtils.showShortToast(errMsg);
            }

            @Override
            public void onGetYdjgDataSuc(List<PersonalInfoBean> result) {
                JSONObject params = new JSONObject();
                // An empty result sends an empty uact; otherwise uact comes from the first record
                // only, while psnInfo carries the whole list.
                params.put("uact", result.isEmpty() ? "" : result.get(0).getUact());
                params.put("psnInfo", result);
                new YdjgMain().gotoMain(context, params.toJSONString());
            }
        }.getData();
    }
}
