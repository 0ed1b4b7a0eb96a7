/*
 * Eagerly created singleton that, for an Application passed in by the caller, installs MultiDex
 * and initialises HLOptions, the same two steps Iapplication performs for itself.
 */
package cn.com.dormeza;

import android.app.Application;

import androidx.multidex.MultiDex;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Others.HLOptions;

public class YdjgOptions {

    public static YdjgOptions instance = new YdjgOptions();
    public static Application application;

    // 获取实例
    public static YdjgOptions init(){
        return instance;
    }

    public void initOptions(Application application) {
        MultiDex.install(application);
        HLOptions.getInstance().init(application);
    }

    public String message;

}
