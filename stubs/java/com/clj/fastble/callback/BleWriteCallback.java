package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

/**
 * 替身：FastBle 的写数据回调
 */
public abstract class BleWriteCallback {

    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
