package cn.com.sydadex.medicalinsurancemonitor.Universal.Model;

/**
 * 服务器应答：code 为 "1000" 时成功，data 为数据的 JSON 文本
 */
public class NetworkResultModel {
    public String code;
    public String message;
    public String data;
}
