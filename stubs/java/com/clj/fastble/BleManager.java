/*
 * No radio is used: scans find only devices passed to meterInRange, notifications come only from
 * meterNotify, writes are logged for meterReceived, and connect, notify and write answer at once
 * on the calling thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 替身：代替 FastBle 的 BleManager 和它背后的蓝牙与血糖仪。
 * 记下登记的回调和写给仪器的每一帧；调用方用 meter* 方法扮演仪器：进入范围被扫到、发出通知帧。
 */
public class BleManager {

    private static final BleManager INSTANCE = new BleManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScanTimeout = this::cancelScan;
    private Application mContext;
    private BleScanRuleConfig mScanRule = new BleScanRuleConfig.Builder().build();
    private boolean mBlueEnable = true;
    private BleScanState mScanState = BleScanState.STATE_IDLE;
    private BleScanCallback mScanCallback;
    private final List<BleDevice> mScanResults = new ArrayList<>();
    /** 在范围内的仪器，按 MAC */
    private final Map<String, BleDevice> mMeters = new LinkedHashMap<>();
    /** 已连接的仪器及其连接回调，按 MAC */
    private final Map<String, BleGattCallback> mConnected = new LinkedHashMap<>();
    /** 已打开通知的仪器及其通知回调，按 MAC */
    private final Map<String, BleNotifyCallback> mNotifies = new LinkedHashMap<>();
    /** 写给仪器的每一帧（大写十六进制） */
    private final List<String> mWritten = new ArrayList<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        mContext = app;
    }

    public Context getContext() {
        return mContext;
    }

    public void initScanRule(BleScanRuleConfig config) {
        mScanRule = config;
    }

    public BleManager enableLog(boolean enable) {
        // The flag is ignored; FastBle switches its logging.
        return this;
    }

    public boolean isBlueEnable() {
        return mBlueEnable;
    }

    public void enableBluetooth() {
        mBlueEnable = true;
    }

    public BleScanState getScanSate() {
        return mScanState;
    }

    /** 开始扫描：范围内的仪器逐台报上来，超时或 cancelScan 时结束 */
    public void scan(BleScanCallback callback) {
        if (!mBlueEnable || mScanState != BleScanState.STATE_IDLE) {
            callback.onScanStarted(false);
            return;
        }
        mScanState = BleScanState.STATE_SCANNING;
        mScanCallback = callback;
        mScanResults.clear();
        callback.onScanStarted(true);
        for (BleDevice device : new ArrayList<>(mMeters.values())) {
            reportScan(device);
        }
        // Only the rule's timeout is applied; FastBle also filters by name, MAC and service UUID.
        mHandler.postDelayed(mScanTimeout, mScanRule.getScanTimeOut());
    }

    public void cancelScan() {
        if (mScanState != BleScanState.STATE_SCANNING) {
            return;
        }
        mHandler.removeCallbacks(mScanTimeout);
        mScanState = BleScanState.STATE_IDLE;
        BleScanCallback callback = mScanCallback;
        mScanCallback = null;
        callback.onScanFinished(new ArrayList<>(mScanResults));
    }

    private void reportScan(BleDevice device) {
        mScanResults.add(device);
        mScanCallback.onScanning(device);
    }

    public void connect(String mac, BleGattCallback callback) {
        callback.onStartConnect();
        BleDevice device = mMeters.get(mac);
        if (device == null || !mBlueEnable) {
            callback.onConnectFail(new BleDevice(null, mac, 0, null), new BleException("设备不在范围内"));
            return;
        }
        mConnected.put(mac, callback);
        // Succeeds at once with a null BluetoothGatt, where FastBle connects asynchronously.
        callback.onConnectSuccess(device, null, 0);
    }

    public void disconnectAllDevice() {
        for (String mac : new ArrayList<>(mConnected.keySet())) {
            BleGattCallback callback = mConnected.remove(mac);
            mNotifies.remove(mac);
            callback.onDisConnected(true, mMeters.get(mac), null, 0);
        }
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        if (!mConnected.containsKey(device.getMac())) {
            callback.onNotifyFailure(new BleException("设备未连接"));
            return;
        }
        mNotifies.put(device.getMac(), callback);
        callback.onNotifySuccess();
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        if (!mConnected.containsKey(device.getMac())) {
            callback.onWriteFailure(new BleException("设备未连接"));
            return;
        }
        mWritten.add(HexUtil.encodeHexStr(data, false));
        // Reports a single packet and ignores the UUIDs; FastBle splits long data into 20-byte
        // packets by default.
        callback.onWriteSuccess(1, 1, data);
    }

    public void destroy() {
        cancelScan();
        disconnectAllDevice();
        mWritten.clear();
    }

    // ---- 仪器一侧 ----

    /** 一台仪器进入范围；正在扫描时立刻被扫到 */
    public void meterInRange(BleDevice device) {
        mMeters.put(device.getMac(), device);
        if (mScanState == BleScanState.STATE_SCANNING) {
            reportScan(device);
        }
    }

    /** 仪器发出一帧通知数据（十六进制）；该仪器没打开通知时收不到 */
    public void meterNotify(String mac, String hexFrame) {
        BleNotifyCallback callback = mNotifies.get(mac);
        if (callback != null) {
            callback.onCharacteristicChanged(HexUtil.hexStringToBytes(hexFrame));
        }
    }

    /** 至今写给仪器的每一帧（大写十六进制） */
    public List<String> meterReceived() {
        return mWritten;
    }
}
