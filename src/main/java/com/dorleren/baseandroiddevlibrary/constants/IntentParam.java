/*
 * String constants used as extra keys for passing values between screens: message id, phone number
 * and code for the forgot-password flow, login phone, search type and content, web page address
 * and title, and success notice text and title.
 */
package com.dorleren.baseandroiddevlibrary.constants;

public class IntentParam {
    public static final String MSG_ID = "msg_id";         // 消息id
    /**
     * Constant names keep their spelling as written, while the key strings differ, for example
     * "forget_phone" here.
     */
    public static final String FOGET_PHONE = "forget_phone";      //传递手机号忘记密码
    public static final String FOGET_CODE = "forget_code";         //传递验证码忘记密码
    public static final String LOGIN_PHONE = "login_phone";   // 登录手机号
    public static final String SEARCH_TYPE = "search_type";    // 搜索的类型
    public static final String SEARCH_CONTNET = "search_contnet";          //搜索的内容


    public static final String WEB_URL = "web_url";             // 网页地址
    public static final String WEB_TITLE = "web_title";         // 网页标题

    public static final String SUCCESS_NOTICE = "success_notice";   // 成功通知
    public static final String SUC_TITLE = "suc_title";         // 成功标题
}
