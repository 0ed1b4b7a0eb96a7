/*
 * Defines every callback that BleProxy reports through, covering scanning, connecting and
 * notifications, command writes, and the meter data that ParseHelper decodes. An implementer must
 * supply all of them, since none has a default.
 */
package com.cyvara.nova.bleproxy.listener;

import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GKIEntity;
import com.cyvara.nova.bleproxy.entity.ValueEntity;

import java.util.List;

/**
 * BleProxy 的回调：扫描、连接、通知、写指令，以及 ParseHelper 解析出的仪器数据
 */
public interface OnBleListener {

    void onScanStart();

    void onScanning(BaseBluetooth bluetooth);

    /**
     * Receives every device found during the scan as a single list.
     */
    void onScanFinish(List<BaseBluetooth> bluetoothList);

    void onStartConnect();

    /**
     * Only the MAC is passed because no connected device object exists yet.
     */
    void onConnectFail(String mac);

    void onConnectSuccess(BaseBluetooth bluetooth);

    /** 被动断开时回调 */
    void onDisconnect(String mac, boolean isActiveDisConnected);

    void openNotifySuccess(BaseBluetooth bluetooth);

    void openNotifyFail();

    /**
     * Carries no device or payload and reports only whether the write succeeded.
     */
    void writeCmdSuccess();

    void writeCmdFail();

    /** 原始数据，isReceive：true 仪器发来，false 写给仪器 */
    void responseOriginData(BaseBluetooth bluetooth, String data, boolean isReceive);

    void responseSn(BaseBluetooth bluetooth, String sn);

    void responseUnit(BaseBluetooth bluetooth, String unit);

    void responseSetTimeSuccess(BaseBluetooth bluetooth);

    void responseSetTimeFail(BaseBluetooth bluetooth);

    void responseReadTime(BaseBluetooth bluetooth, long time);

    void responseDeviceVersion(BaseBluetooth bluetooth, String version);

    /** 葡萄糖浓度转换系数 */
    void responseReadGlucoseConcentration(BaseBluetooth bluetooth, float glucose1, float glucose2, String unit);

    void responseSetGlucoseConcentrationSuccess(BaseBluetooth bluetooth);

    /** 实时事件提示，type 见 ParseHelper.parseRealTimeToast */
    void responseRealTimeToast(BaseBluetooth bluetooth, int type);

    void responseRealTimeGlucose(BaseBluetooth bluetooth, ValueEntity glucose);

    /**
     * The alarm gives the serial number and time rather than a ValueEntity, so no glucose value
     * comes with it.
     */
    void responseRealTimeGlucoseHigh(BaseBluetooth bluetooth, String sn, long time);

    void responseRealTimeGlucoseLow(BaseBluetooth bluetooth, String sn, long time);

    void responseRealTimeKetone(BaseBluetooth bluetooth, ValueEntity ketone);

    void responseGKI(BaseBluetooth bluetooth, GKIEntity gki);

    /**
     * Reports whether the meter is in GKI mode.
     */
    void onBleGKIMode(BaseBluetooth bluetooth, boolean isGKIMode);

    /**
     * Delivers a whole exported history at once.
     */
    void responseHistory(BaseBluetooth bluetooth, List<ValueEntity> history);

    /**
     * The list is typed as ValueEntity, so reading a GKI record's glucose and ketone requires an
     * instanceof check and a cast to GKIEntity.
     */
    void responseGKIHistory(BaseBluetooth bluetooth, List<ValueEntity> history);

    /**
     * Carries no device argument, so callers with several meters must track which one they asked.
     */
    void onDeleteRecentDataSuccess();

    void onDeleteHistorySuccess();

    void onBleDeviceClose();
}
