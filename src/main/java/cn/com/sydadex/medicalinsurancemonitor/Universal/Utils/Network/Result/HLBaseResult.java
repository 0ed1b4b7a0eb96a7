package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Result;

/**
 * 服务器应答：code、message 与数据
 */
public class HLBaseResult<T> {
    public String code;
    public String message;
    public T data;
}
