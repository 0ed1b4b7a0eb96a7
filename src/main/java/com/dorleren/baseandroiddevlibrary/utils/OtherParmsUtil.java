/*
 * Adds the device and app fields that each API request carries to a fastjson object passed in by
 * the caller.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.dorleren.baseandroiddevlibrary.BaseAppliciation;

public class OtherParmsUtil {

    /**
     * 设置额外的接口常规参数
     */
    public void setOtherParam(JSONObject object) {
        // If reading the device id throws, the empty string is sent as deviceToken instead of
        // aborting.
        String deviceToken = "";
        try {
            deviceToken = DeviceUtils.getDeviceId(BaseAppliciation.getAppliciationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The app version is read outside any try block, so a failure there is not caught here.
        String appVer = PackageUtil.getAppVersionName(BaseAppliciation.getAppliciationContext());

        // Writes five keys into the given object in place and returns nothing. A failure partway
        // leaves the keys already written in place.
        try {
            object.put("deviceToken",deviceToken);
            object.put("appId",BaseAppliciation.getAppliciationContext().getPackageName());
            object.put("appVer",appVer);
            object.put("oprtSys","android");
            object.put("oprtSysVer",getSystemVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 获得当前的手机系统版本
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
