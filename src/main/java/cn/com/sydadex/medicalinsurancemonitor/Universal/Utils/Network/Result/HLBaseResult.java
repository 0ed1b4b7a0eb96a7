/*
 * Generic reply holder: a String code plus a data payload of type T.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils.Network.Result;

/**
 * 服务器应答：code 与数据
 */
public class HLBaseResult<T> {
    public String code;
    public T data;
}
