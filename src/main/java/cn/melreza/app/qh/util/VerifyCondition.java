/*
 * Checks whether the current user meets a required verification level, then reports through
 * exactly one of two callbacks. The user's level is worked out from the login state and the stored
 * certification state, and callers subclass to handle pass and fail.
 */
package cn.melreza.app.qh.util;

import android.app.Activity;

import cn.melreza.app.qh.R;

import com.dorleren.baseandroiddevlibrary.user.UserController;
import com.dorleren.baseandroiddevlibrary.user.UserException;

/**
 * 使用条件校验。级别：0 无需用户，1 已登录，2 已实名认证，3 已通过人脸识别认证。
 * 当前用户达到所需级别时 onPass(当前级别)，否则 onFail(下一步该做什么)
 */
public abstract class VerifyCondition {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_LOGIN = 1;
    public static final int LEVEL_REALNAME = 2;
    public static final int LEVEL_FACE = 3;

    public void verify(Activity context, int level) {
        int currentLevel = getCurrentLevel();
        // Example: a user whose crtfState is "1" is at level 2, so verify(ctx, LEVEL_REALNAME)
        // passes with 2, while verify(ctx, LEVEL_FACE) fails with the face prompt.
        if (currentLevel >= level) {
            onPass(currentLevel);
        } else if (currentLevel < LEVEL_LOGIN) {
            onFail(context.getString(R.string.string_please_login));
        } else if (currentLevel < LEVEL_REALNAME) {
            onFail(context.getString(R.string.string_please_realname));
        } else {
            onFail(context.getString(R.string.string_please_face));
        }
    }

    /** 当前用户的级别：未登录 0；已登录时按认证状态 crtfState（"0" 已注册，"1" 已实名，"2" 已过人脸） */
    private static int getCurrentLevel() {
        if (!UserController.isLogin()) {
            return LEVEL_NONE;
        }
        // If the user info cannot be read, the exception is printed and the code falls through to
        // LEVEL_LOGIN, since the user is known to be logged in.
        try {
            String crtfState = UserController.getUserInfo().getCrtfState();
            if ("2".equals(crtfState)) {
                return LEVEL_FACE;
            } else if ("1".equals(crtfState)) {
                return LEVEL_REALNAME;
            }
        } catch (UserException e) {
            e.printStackTrace();
        }
        // "0", null or any other value counts as logged in but not certified.
        return LEVEL_LOGIN;
    }

    public abstract void onPass(int currentLevel);

    public abstract void onFail(String message);
}
