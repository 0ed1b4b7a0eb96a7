/*
 * Both methods read Hawk directly, so Hawk.init must have run first, as in
 * BaseAppliciation.onCreate. getUserInfo can still return a record while isLogin is false, when
 * USER_INFO is set but ACCESSTOKEN is empty.
 */
package com.dorleren.baseandroiddevlibrary.user;

import android.text.TextUtils;

import com.dorleren.baseandroiddevlibrary.constants.HawkParam;
import com.orhanobut.hawk.Hawk;

/**
 * 当前用户：登录信息存在 Hawk 的 USER_INFO，token 存在 ACCESSTOKEN
 */
public class UserController {

    /**
     * 取当前用户信息
     *
     * @throws UserException 没有保存的用户
     */
    public static LoginBean getUserInfo() throws UserException {
        LoginBean bean = Hawk.get(HawkParam.USER_INFO);
        if (bean == null) {
            throw new UserException("用户未登录");
        }
        return bean;
    }

    /**
     * 是否已登录：有用户信息且 token 未清除
     */
    public static boolean isLogin() {
        return Hawk.get(HawkParam.USER_INFO) != null && !TextUtils.isEmpty(Hawk.get(HawkParam.ACCESSTOKEN, ""));
    }
}
