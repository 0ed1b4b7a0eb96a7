package cn.com.dormeza;

import androidx.multidex.MultiDex;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Others.HLOptions;

import io.dcloud.application.DCloudApplication;

public class Iapplication extends DCloudApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        HLOptions.getInstance().init(this);

    }
}
