/*
 * Keeps only a description; FastBle's also carries an error code.
 */
package com.clj.fastble.exception;

/**
 * 替身：FastBle 的蓝牙操作异常（只带描述）
 */
public class BleException {

    private final String mDescription;

    public BleException(String description) {
        mDescription = description;
    }

    public String getDescription() {
        return mDescription;
    }
}
