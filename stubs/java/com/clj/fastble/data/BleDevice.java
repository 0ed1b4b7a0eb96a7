/*
 * Holds plain values; FastBle's BleDevice wraps an Android BluetoothDevice.
 */
package com.clj.fastble.data;

/**
 * 替身：FastBle 的 BleDevice，一台被扫描到的蓝牙设备（名称、MAC、信号强度、广播数据）
 */
public class BleDevice {

    private final String mName;
    private final String mMac;
    private final int mRssi;
    private final byte[] mScanRecord;

    public BleDevice(String name, String mac, int rssi, byte[] scanRecord) {
        mName = name;
        mMac = mac;
        mRssi = rssi;
        mScanRecord = scanRecord;
    }

    public String getName() {
        return mName;
    }

    public String getMac() {
        return mMac;
    }

    public int getRssi() {
        return mRssi;
    }

    public byte[] getScanRecord() {
        return mScanRecord;
    }
}
