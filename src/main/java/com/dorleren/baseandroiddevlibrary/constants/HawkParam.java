/*
 * String constants used as key names for stored app settings and login state: chosen language,
 * access and refresh tokens, user info, fingerprint-unlock switch, login flag, account, device id,
 * font size, selected city and a home-page toggle flag. Most values equal their constant names.
 */
package com.dorleren.baseandroiddevlibrary.constants;

public class HawkParam {
    public static final String CHOOSED_LANGUAGE = "CHOOSED_LANGUAGE";//用户选择的语言
    public static final String ACCESSTOKEN = "ACCESSTOKEN";//登录成功后的token值
    public static final String REFRESHTOKEN = "REFRESHTOKEN";//用于刷新的token值
    public static final String PERSONALINFO = "PERSONALINFO";//保存用户登录成功后的基本信息
    public static final String YWLX = "YWLX";//用户进行登录还是忘记密码的修改密码操作
    /**
     * The stored key drops the underscore, so it differs from the constant name; always look it up
     * through this constant.
     */
    public static final String SWICH_FINGER_UNLOCK = "SWICHFINGERUNLOCK"; //用户是否选择指纹解锁
    /**
     * Unlike the other keys, this value is lower case.
     */
    public static final String IS_LOGINED = "is_logined"; // 是否登录过

    public static final String USER_ACCT = "USER_ACCT"; //用户手机号
    public static final String USER_INFO = "USER_INFO";
    public static final String DEVICED_ID = "DEVICED_ID"; // 设备id
    public static final String FONT_SIZE = "FONT_SIZE"; // 字体大小
    public static final String SELECTED_CITY = "SELECTED_CITY";

    public static final String IS_OLDMAN_MAIN = "IS_OLDMAN_MAIN"; //首页 地图/我的 切换的标记.
}
