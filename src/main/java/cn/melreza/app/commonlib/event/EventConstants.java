/*
 * Holds string names for app-wide events, such as the change2 switches, restart, login, logout,
 * city change, token expiry and login on another device. All values are distinct, so a string
 * equality check tells any two events apart.
 */
package cn.melreza.app.commonlib.event;

public class EventConstants {

    //数据更新
    public static final String CHANGEBJLX = "changebjlx";
    public static final String CHANGE2OLDMAN = "change2oldman";
    public static final String CHANGE2STANDARD = "change2standard";
    public static final String CHANGE2YWXX = "change2ywxx";
    public static final String RESTART = "restart";


    // 登录成功
    public static final String LOGIN_SUC_EVENT = "login_suc_event";
    // 登录成功（不加载主页面）
    public static final String LOGIN_SUC_EVENT_NOMAIN = "login_suc_event_nomain";
    // 登出
    public static final String LOGOUT_SUC_EVENT = "logout_suc_event";
    // 切换城市
    public static final String CHANGECITY = "change_city";
    // 身份过期
    public static final String TOKEN_TIME_OUT = "token_time_out";
    // 其他设备登录
    public static final String OTHER_DEVICE_LOGIN = "other_device_login";

}
