/*
 * Checked, so callers of UserController.getUserInfo must catch or declare it.
 */
package com.dorleren.baseandroiddevlibrary.user;

/**
 * 没有登录用户时取用户信息抛出
 */
public class UserException extends Exception {
    public UserException(String message) {
        super(message);
    }
}
