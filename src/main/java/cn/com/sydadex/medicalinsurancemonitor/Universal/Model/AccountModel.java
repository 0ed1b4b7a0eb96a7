/*
 * Plain holder for the signed-in account, which HLAccountUtils stores and reads back as JSON.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Model;

/**
 * 登录的医院用户
 */
public class AccountModel {
    public String accessToken;
    public String deviceNumber;
    public String loginType;
    public String trueName;
    public String phoneNum;
    public String hospital;
    public String department;
}
