/*
 * Forwards error-level log calls unchanged to android.util.Log.e.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.util.Log;

/**
 * 调试用Log
 */

public class Logutil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

}
