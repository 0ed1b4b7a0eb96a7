/*
 * Stores the given Context in a static field and passes it to ToastUtils.init with false as the
 * second argument.
 */
package com.dorleren.baseandroiddevlibrary;

import android.content.Context;

import com.dorleren.baseandroiddevlibrary.utils.ToastUtils;

public class BaseAndroid {

    private static Context mContext;

    public static void init(Context context) {
        mContext = context;
        ToastUtils.init(context, false);
    }
}
