/*
 * Runs a Runnable on the main thread through utilcode ThreadUtils.runOnUiThread.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils;

import com.blankj.utilcode.util.ThreadUtils;

/**
 * 在主线程执行
 */
public class HLMainHandler {

    public static void runOnMainThread(Runnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }
}
