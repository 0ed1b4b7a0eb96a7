package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * 替身：FastBle 的通知回调（打开通知的结果、仪器发来的每一帧数据）
 */
public abstract class BleNotifyCallback {

    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
