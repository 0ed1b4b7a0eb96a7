package com.dorleren.baseandroiddevlibrary.user;

/**
 * 登录（刷新 token）成功后返回的用户信息
 */
public class LoginBean {
    private String accessToken;
    private String refreshToken;
    private String userId;
    private String mobile;
    private String name;
    private String certType;
    private String certNo;
    private String crtfState; // 实名认证状态

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertType() {
        return certType;
    }

    public void setCertType(String certType) {
        this.certType = certType;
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
