package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Model;

/**
 * HLCommonNetworkUtils 请求的结果
 */
public enum HLCommonNetworkResultCode {
    /** 成功 */
    SUCCEED,
    /** 服务器拒绝（账号或密码错误等） */
    FAILED,
    /** 连接服务器失败或应答无法解析 */
    NETWORK_ERROR
}
