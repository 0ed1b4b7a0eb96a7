/*
 * Runs at process start: keeps the application Context in a static field, then initializes Hawk,
 * which MyHttpUtil and UserController read, and then the base library.
 */
package com.dorleren.baseandroiddevlibrary;

import android.app.Application;
import android.content.Context;

import com.orhanobut.hawk.Hawk;

/**
 * 基础库的 Application：初始化 Hawk 存储与基础库，提供全局 Context
 */
public class BaseAppliciation extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        Hawk.init(this).build();
        BaseAndroid.init(this);
    }

    public static Context getAppliciationContext() {
        // Null until onCreate has run.
        return sContext;
    }
}
