package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行
 */
public class HLMainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
