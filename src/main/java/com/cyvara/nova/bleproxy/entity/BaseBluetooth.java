/*
 * Wraps a Bluetooth device's name, MAC, RSSI and raw advertisement bytes, and converts both ways
 * to FastBle's BleDevice. Converting in either direction carries the same four values.
 */
package com.cyvara.nova.bleproxy.entity;

import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * 交给调用方的蓝牙设备，与 FastBle 的 BleDevice 互相转换
 */
public class BaseBluetooth {

    private String name;
    private String mac;
    private int rssi;
    private byte[] scanRecord;

    public BaseBluetooth(String name, String mac, int rssi, byte[] scanRecord) {
        this.name = name;
        this.mac = mac;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }

    public int getRssi() {
        return rssi;
    }

    /** 广播数据，可用 ParseHelper.parseSnFromScanRecord 取出仪器序列号 */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    /**
     * A null input list gives an empty list rather than null, but a null element becomes a null
     * entry.
     */
    public static List<BaseBluetooth> convertBleDevices(List<BleDevice> devices) {
        List<BaseBluetooth> list = new ArrayList<>();
        if (devices != null) {
            for (BleDevice device : devices) {
                list.add(convertBleDevice(device));
            }
        }
        return list;
    }

    public static BaseBluetooth convertBleDevice(BleDevice device) {
        // A null device gives null instead of throwing.
        if (device == null) return null;
        return new BaseBluetooth(device.getName(), device.getMac(), device.getRssi(), device.getScanRecord());
    }

    public static BleDevice convertBaseBluetooth(BaseBluetooth bluetooth) {
        if (bluetooth == null) return null;
        // The fields are read directly and the same scanRecord array is passed on.
        return new BleDevice(bluetooth.name, bluetooth.mac, bluetooth.rssi, bluetooth.scanRecord);
    }
}
