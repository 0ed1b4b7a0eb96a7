/*
 * Eager singleton whose init passes the Application to utilcode Utils. HLAccountUtils and
 * HLGlideCacheUtils later reach the app through Utils.getApp(), so init must run first.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Others;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * 医保监护模块的初始化：宿主的 Application 里调用 init
 */
public class HLOptions {
    private static final HLOptions instance = new HLOptions();

    public static HLOptions getInstance() {
        return instance;
    }

    public void init(Application application) {
        Utils.init(application);
    }

    /** 服务器地址：系统属性 server.address（默认 127.0.0.1:8080），每次请求时读取 */
    public static String getServerUrl() {
        // The property value is inserted unchanged between the scheme and the fixed path suffix.
        return "http://" + System.getProperty("server.address", "127.0.0.1:8080") + "/hospital-monitor";
    }
}
