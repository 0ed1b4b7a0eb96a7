/*
 * Shows toasts through one shared Toast and the Context stored by init, so init must run before
 * any show call.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具，使用前先 init
 */
public class ToastUtils {

    private static Context sContext;
    private static boolean sIsJumpWhenMore;
    private static Toast sToast;

    /**
     * @param context        上下文
     * @param isJumpWhenMore 连续弹出时是否立即换成新的 Toast（false 时沿用当前 Toast 换文字）
     */
    public static void init(Context context, boolean isJumpWhenMore) {
        // The application context is stored so that a passed Activity is not held by this static
        // field.
        sContext = context.getApplicationContext();
        sIsJumpWhenMore = isJumpWhenMore;
    }

    public static void showShortToast(int resId) {
        show(sContext.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    private static void show(String msg, int duration) {
        // With jump mode off, two calls in a row show one Toast whose text switches to the second
        // message; with it on, the first is cancelled and a new one is made.
        if (sToast != null && sIsJumpWhenMore) {
            sToast.cancel();
            sToast = null;
        }
        if (sToast == null) {
            sToast = Toast.makeText(sContext, msg, duration);
        } else {
            sToast.setText(msg);
            sToast.setDuration(duration);
        }
        sToast.show();
    }
}
