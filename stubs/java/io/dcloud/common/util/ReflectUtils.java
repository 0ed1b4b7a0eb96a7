package io.dcloud.common.util;

import android.content.Context;

/**
 * 替身：代替 uni-app 运行时（DCloud）的 ReflectUtils，只有 getApplicationContext：经反射取当前进程的 Application。
 */
public class ReflectUtils {

    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
