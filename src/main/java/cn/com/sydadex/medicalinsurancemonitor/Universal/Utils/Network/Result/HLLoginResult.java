/*
 * Login reply payload holding a token, a terminal number and a type, all Strings.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Result;

/**
 * 登录应答的数据
 */
public class HLLoginResult {
    public String token;
    public String terminalNumber;
    public String type;
}
