/*
 * UserController returns this from Hawk's USER_INFO entry. Only certNo and crtfState have setters;
 * the other private fields have no setters or constructor, so they can only be filled
 * reflectively, as by a JSON parser.
 */
package com.dorleren.baseandroiddevlibrary.user;

/**
 * 登录（刷新 token）成功后返回的用户信息
 */
public class LoginBean {
    /**
     * Separate from Hawk's ACCESSTOKEN entry, which isLogin and MyHttpUtil read instead.
     */
    private String accessToken;
    private String refreshToken;
    private String mobile;
    private String name;
    private String certType;
    private String certNo;
    private String crtfState; // 实名认证状态

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getCertType() {
        return certType;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCrtfState() {
        return crtfState;
    }

    public void setCrtfState(String crtfState) {
        this.crtfState = crtfState;
    }
}
