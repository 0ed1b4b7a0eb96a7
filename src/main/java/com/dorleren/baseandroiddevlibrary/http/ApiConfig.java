package com.dorleren.baseandroiddevlibrary.http;

public class ApiConfig {

    // 应用环境
    public static final int APP_ENVIRMENT = 1;
    // 正式环境
    public static final int ENVIR_RELEASE = 1;
    // 调试环境
    public static final int ENVIR_DEBUG = 2;
    // 开发环境
    public static final int ENVIR_DEV = 3;
    // 是否加密传输
    public static final boolean IS_OPENENC = true;

    // 服务器地址：系统属性 server.address 可改指别的主机，默认为正式地址
    public static String getServerAddress() {
        return System.getProperty("server.address", "203.0.113.10:8080");
    }

    public static String getEnvirURL() {
        return "http://" + getServerAddress() + "/hsa-app-service";
    }

    /**
     * 跳转外部页面链接
     */
    public static String getOLDMANURLEnvirURL() {
        return "http://" + getServerAddress() + "/hsa-local-fuwu/web/hsa-app-qh/#/";
    }

    /**
     * The URL ends with guideId=, so callers append the guide id directly to it.
     */
    public static String getBsznEnvirURL() {
        return "http://" + getServerAddress() + "/hsa-local-fuwu/web/hsa-app-qh/#/BusinessGuide?guideId=";
    }
}
