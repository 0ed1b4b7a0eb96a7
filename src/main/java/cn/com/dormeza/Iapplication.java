/*
 * Application class that installs MultiDex as soon as the base context is attached, then
 * initialises HLOptions with itself after the framework's own onCreate has run.
 */
package cn.com.dormeza;

import android.content.Context;

import androidx.multidex.MultiDex;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Others.HLOptions;

import io.dcloud.application.DCloudApplication;

public class Iapplication extends DCloudApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        HLOptions.getInstance().init(this);

    }
}
