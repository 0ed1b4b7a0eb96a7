package cn.com.sydadex.medicalinsurancemonitor.Universal.Interface;

import cn.com.sydadex.medicalinsurancemonitor.Universal.Model.NetworkResultModel;

import java.io.IOException;

import okhttp3.Call;

/**
 * HLNetworkUtils 的请求回调（在网络线程回调）
 */
public interface NetworkToolCallBack {
    /** 服务器有应答（code 为 "1000" 时成功） */
    void networkSuccess(NetworkResultModel resultModel);

    /** 连接服务器失败 */
    void networkFailed(Call call, IOException exception);
}
