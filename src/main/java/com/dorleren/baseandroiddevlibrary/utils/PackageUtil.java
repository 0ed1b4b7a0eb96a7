/*
 * Looks up this app's version name and code through AppUtils, keyed by the given context's package
 * name; the context must not be null.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;

/**
 * 应用版本信息
 */
public class PackageUtil {

    /**
     * 版本名
     */
    public static String getAppVersionName(Context context) {
        return AppUtils.getAppVersionName(context.getPackageName());
    }

    /**
     * 版本号
     */
    public static int getAppVersionCode(Context context) {
        return AppUtils.getAppVersionCode(context.getPackageName());
    }
}
