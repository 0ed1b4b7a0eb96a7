/*
 * Wraps the FastBle BleManager singleton to drive one BLE meter: it scans, connects, turns on
 * notifications on a fixed service, writes command bytes, and passes every event to a single
 * OnBleListener. Each of the four callback kinds is built once on first use and cached in a static
 * field. The per-call targets (notify-on-connect flag, notify device, write device) sit in
 * instance fields that the cached callbacks read when they fire. Commands go out only after the
 * gatt and notify callbacks have set sIsConnected, sOpenNotify and mDevice, and destroy resets all
 * of this. Every callback throws IllegalStateException if no listener has been set when it fires.
 */
package com.cyvara.nova.bleproxy;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.listener.OnBleListener;
import com.cyvara.nova.bleproxy.util.CmdUtil;

import java.util.List;

public class BleProxy {

    /**
     * Notifications are subscribed on UUID_NOTIFY and commands are written to UUID_READ_WRITE,
     * both within UUID_SERVICE.
     */
    private static final String UUID_SERVICE = "0003cdd0-0000-1000-8000-00805f9b0131";
    private static final String UUID_NOTIFY = "0003cdd1-0000-1000-8000-00805f9b0131";
    private static final String UUID_READ_WRITE = "0003cdd2-0000-1000-8000-00805f9b0131";
    private static final String TAG = "BleProxy";

    /**
     * This is the single receiver of all events, and each cached callback reads it when it fires,
     * so replacing it redirects later events without rebuilding any callback.
     */
    private OnBleListener mOnBleListener = null;

    /**
     * These are shared across calls, created on first use by the matching new...Listener method
     * and set back to null by destroy.
     */
    private static BleScanCallback sBleScanCallback;
    private static BleGattCallback sBleGattCallback;
    private static BleNotifyCallback sBleNotifyCallback;
    private static BleWriteCallback sBleWriteCallback;
    /**
     * The handler is used only for delayed posts: notify 500 ms after connect, and writes 50 ms
     * after sendCmd. The no-argument Handler binds to the looper of the thread that first
     * initialises BleProxy.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * These are package-visible flags. sIsConnected is set by onConnectSuccess and sOpenNotify by
     * onNotifySuccess, and both are cleared on disconnect, on notify failure and by destroy.
     */
    static boolean sIsConnected = false, sOpenNotify = false;

    /**
     * mDevice is the device that commands may go to, and it is set only when notifications open.
     * mNotifyDevice and mWriteDevice hold the devices that the shared notify and write callbacks
     * report, and they are overwritten on each notify or write call.
     */
    private BleDevice mDevice = null, mNotifyDevice = null, mWriteDevice = null;
    /**
     * The flag is stored on each connect because the cached gatt callback is built once and cannot
     * take it as a parameter.
     */
    private boolean mNotifyOnConnect = false;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class BleProxyHolder {
        private static final BleProxy sBleProxy = new BleProxy();
    }

    private BleProxy() {

    }

    public static BleProxy getInstance() {
        return BleProxyHolder.sBleProxy;
    }

    /**
     * This must run before scan or connect. It sets a scan timeout of 30000 ms, after which
     * FastBle ends the scan and onScanFinished receives the devices found.
     */
    public void init(Application app) {
        BleManager.getInstance().init(app);
        BleScanRuleConfig.Builder builder = new BleScanRuleConfig.Builder()
                .setScanTimeOut(30000);
        BleManager.getInstance().initScanRule(builder.build());
    }

    public void setBleListener(OnBleListener listener) {
        this.mOnBleListener = listener;
    }

    public OnBleListener getOnBleListener() {
        return this.mOnBleListener;
    }

    /**
     * if ble enable return true
     */
    public boolean isBleEnable() {
        return BleManager.getInstance().isBlueEnable();
    }

    /**
     * enable ble device
     */
    public void enableBle() {
        BleManager.getInstance().enableBluetooth();
    }

    public void enableLog(boolean enable) {
        BleManager.getInstance().enableLog(enable);
    }

    /**
     * stop scan ble
     */
    public void stopScan() {
        BleManager.getInstance().cancelScan();
    }

    public void scan() {
        // A scan that is already running is cancelled first, so calling scan restarts scanning
        // rather than stacking a second scan.
        if (BleManager.getInstance().getScanSate() != BleScanState.STATE_IDLE) {
            stopScan();
        }
        BleManager.getInstance().scan(newBleScanCallbackListener());
    }

    private BleScanCallback newBleScanCallbackListener() {
        // The first call builds the callback, and later scans reuse it until destroy sets it to
        // null.
        if (sBleScanCallback == null) {
            sBleScanCallback = new BleScanCallback() {

                @Override
                public void onScanFinished(List<BleDevice> list) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }

                    // FastBle's device list is converted to BaseBluetooth objects before it
                    // reaches the listener.
                    mOnBleListener.onScanFinish(BaseBluetooth.convertBleDevices(list));
                }

                @Override
                public void onScanStarted(boolean success) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }
                    // A failed start is only logged, and the listener is not told.
                    if (success)
                        mOnBleListener.onScanStart();
                    else
                        Log.i(TAG, "onScanStarted: " + success);
                }

                @Override
                public void onScanning(BleDevice result) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }
                    mOnBleListener.onScanning(BaseBluetooth.convertBleDevice(result));
                }
            };
        }
        return sBleScanCallback;
    }

    public void disconnect() {
        BleManager.getInstance().disconnectAllDevice();
    }

    public void connect(String bleMac) {
        connect(bleMac, false);
    }

    /**
     * @param openNotify is or not open notify to receive data after connecting success
     */
    public void connect(String bleMac, boolean openNotify) {
        // Before connecting, this cancels any scan, clears parser state from an earlier session,
        // drops existing connections, and removes pending posts such as a delayed notify or a
        // queued write for the old device.
        if (BleManager.getInstance().getScanSate() != BleScanState.STATE_IDLE) {
            stopScan();
        }
        ParseHelper.clear();
        BleManager.getInstance().disconnectAllDevice();
        mHandler.removeCallbacksAndMessages(null);
        BleManager.getInstance().connect(bleMac, newGattCallbackListener(openNotify));
    }

    private BleGattCallback newGattCallbackListener(boolean openNotify) {
        // The flag is stored before the cache check, so it applies to this connect even when the
        // gatt callback already exists.
        mNotifyOnConnect = openNotify;
        if (sBleGattCallback == null) {
            sBleGattCallback = new BleGattCallback() {
                @Override
                public void onStartConnect() {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }
                    mOnBleListener.onStartConnect();
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }
                    mOnBleListener.onConnectFail(bleDevice.getMac());
                }

                @Override
                public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }
                    Log.i(TAG, "onConnectSuccess: ");

                    sIsConnected = true;

                    mOnBleListener.onConnectSuccess(BaseBluetooth.convertBleDevice(bleDevice));

                    // Notifications open 500 ms after the success event, not inside it. The
                    // delayed runnable calls notify through getInstance with the device that just
                    // connected.
                    if (mNotifyOnConnect) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getInstance().notify(BaseBluetooth.convertBleDevice(bleDevice));
                            }
                        }, 500);
                    }
                }


                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be null");
                    }
                    // Clearing both flags and mDevice makes sendCmd refuse commands until a new
                    // connect and notify have both succeeded.
                    sIsConnected = false;
                    sOpenNotify = false;
                    mDevice = null;
                    // Disconnects with isActiveDisConnected true are silent, so only passive drops
                    // reach onDisconnect.
                    if (!isActiveDisConnected) // TRUE: 主动断开 FALSE：被动断开
                        mOnBleListener.onDisconnect(bleDevice.getMac(), isActiveDisConnected);
                }
            };
        }
        return sBleGattCallback;
    }

    /**
     * mNotifyDevice is replaced while the callback is being fetched, before the subscribe request
     * goes out, so success, failure and incoming data are all attributed to this device.
     */
    public void notify(BaseBluetooth bluetooth) {
        BleManager.getInstance().notify(
                BaseBluetooth.convertBaseBluetooth(bluetooth),
                UUID_SERVICE,
                UUID_NOTIFY,
                newBleNotifyCallbackListener(BaseBluetooth.convertBaseBluetooth(bluetooth)));
    }

    private BleNotifyCallback newBleNotifyCallbackListener(BleDevice bleDevice) {
        mNotifyDevice = bleDevice;
        if (sBleNotifyCallback == null) {
            sBleNotifyCallback = new BleNotifyCallback() {
                @Override
                public void onNotifySuccess() {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }
                    sOpenNotify = true;
                    // This is the only place where mDevice becomes non-null, and that is what
                    // allows sendCmd to write.
                    mDevice = mNotifyDevice;
                    mOnBleListener.openNotifySuccess(BaseBluetooth.convertBleDevice(mNotifyDevice));
                }

                @Override
                public void onNotifyFailure(BleException exception) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }

                    // A notify failure tears everything down: the flags are cleared, connections
                    // are dropped, and destroy shuts down BleManager and sets the cached callbacks
                    // to null, so the next use builds new ones.
                    sOpenNotify = false;
                    mDevice = null;
                    mOnBleListener.openNotifyFail();
                    ParseHelper.clear();
                    BleManager.getInstance().disconnectAllDevice();
                    getInstance().destroy();
                }


                @Override
                public void onCharacteristicChanged(byte[] data) {
                    Log.i(TAG, "onCharacteristicChanged: " + HexUtil.formatHexString(data).toUpperCase());
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }

                    // Each byte becomes two uppercase hex digits through %02X, and negative bytes
                    // print as unsigned, so 0x7B, 0xFF gives "7BFF". The capacity is only a
                    // starting size, since the builder grows to twice the data length.
                    StringBuilder stringBuilder = new StringBuilder(data.length);
                    for (byte byteChar : data)
                        stringBuilder.append(String.format("%02X", byteChar));
                    String raw = stringBuilder.toString();
                    // Every notification is forwarded raw before any matching or parsing. The flag
                    // is true here and false for the echoed writes in onWriteSuccess.
                    mOnBleListener.responseOriginData(BaseBluetooth.convertBleDevice(mNotifyDevice), raw, true);

                    // fixed device replies confirming the delete commands
                    if (raw.equals("7B01200110569900000A010B007D")) {
                        mOnBleListener.onDeleteRecentDataSuccess();
                    } else if (raw.equals("7B01200110559900000A010F047D")) {
                        mOnBleListener.onDeleteHistorySuccess();
                    } else {
                        // All other frames go to ParseHelper together with the notify device and
                        // the listener. ParseHelper is cleared on connect, on notify failure and
                        // by destroy.
                        ParseHelper.parseData(raw, mNotifyDevice, mOnBleListener);
                    }
                }
            };
        }
        return sBleNotifyCallback;
    }

    /**
     * This also serves as the cleanup after a notify failure. It keeps the listener,
     * mNotifyOnConnect, mNotifyDevice and mWriteDevice, and resets only the connection state and
     * the cached callbacks.
     */
    public void destroy() {
        ParseHelper.clear();
        BleManager.getInstance().disconnectAllDevice();
        BleManager.getInstance().destroy();
        mHandler.removeCallbacksAndMessages(null);
        sBleGattCallback = null;
        sBleNotifyCallback = null;
        sBleScanCallback = null;
        sBleWriteCallback = null;
        sOpenNotify = false;
        sIsConnected = false;
        mDevice = null;
    }

    void sendCmd(final BleDevice bleDevice, final byte[] data) {
        // The checks run in order. With no notify-opened device or no connection, the
        // not-connected toast is shown. With a connection but notifications closed, the other
        // toast is shown. In both cases nothing is written.
        if (mDevice == null || !sIsConnected) {
            Toast.makeText(BleManager.getInstance().getContext(), BleManager.getInstance().getContext().getString(R.string.device_not_connect), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!sOpenNotify) {
            Toast.makeText(BleManager.getInstance().getContext(), BleManager.getInstance().getContext().getString(R.string.device_not_open_notify), Toast.LENGTH_SHORT).show();
            return;
        }
        // The write is posted 50 ms later on mHandler, and it targets the bleDevice argument, not
        // mDevice. Because connect and destroy remove pending posts, a write queued for a dropped
        // device is cancelled.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().write(
                        bleDevice,
                        UUID_SERVICE,
                        UUID_READ_WRITE,
                        data,
                        newBleWriteCallbackListener(bleDevice));
            }
        }, 50);
    }

    private BleWriteCallback newBleWriteCallbackListener(BleDevice bleDevice) {
        // This is set on each write, so the shared callback echoes the written bytes against the
        // device that was last written to.
        mWriteDevice = bleDevice;
        if (sBleWriteCallback == null) {
            sBleWriteCallback = new BleWriteCallback() {
                @Override
                public void onWriteSuccess(int current, int total, byte[] justWrite) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }
                    mOnBleListener.writeCmdSuccess();
                    // Each successful write first signals writeCmdSuccess, then echoes the bytes
                    // FastBle reports as written, encoded as hex, with the flag set to false.
                    mOnBleListener.responseOriginData(BaseBluetooth.convertBleDevice(mWriteDevice), HexUtil.encodeHexStr(justWrite, false), false);
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    if (mOnBleListener == null) {
                        throw new IllegalStateException("Ble Listener can not be  null");
                    }
                    Log.i(TAG, "onWriteFailure: " + exception.getDescription());
                    mOnBleListener.writeCmdFail();
                }
            };
        }
        return sBleWriteCallback;
    }

    /**
     * 获取仪器和电极的序列号
     */
    public void sendSn(BaseBluetooth device) {
        // Each send method below builds its command bytes with CmdUtil and goes through sendCmd,
        // so all of them share its connection checks and 50 ms delay.
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().sn());
    }

    /**
     * 获取仪器单位
     */
    public void sendUnit(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().unit());
    }

    /**
     * 同步仪器时钟
     */
    public void sendSetTime(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().setTime());
    }

    /**
     * 删除最新的一条检测结果
     */
    public void sendDeleteRecentRecord(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().deleteLatestRecord());
    }

    /**
     * 导出所有历史记录
     */
    public void sendExportHistory(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().history());
    }

    /**
     * 删除所有历史记录
     */
    public void sendDeleteHistory(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().deleteHistory());
    }

    /**
     * 导出n条历史记录, n<=100
     */
    public void sendTakeNHistory(BaseBluetooth device, int n) {
        // Negative counts send nothing, and counts above 100 are capped: 250 becomes 100, while 0
        // is passed through to takeNHistory(0).
        if (n < 0)
            return;
        if (n > 100)
            n = 100;
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().takeNHistory(n));
    }

    /**
     * 获取GKI结果
     */
    public void sendGetGKIByHistory(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().gkiHistory());
    }

    /**
     * 获取硬件版本号
     */
    public void sendDeviceVersion(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().getDeviceVersion());
    }

    /**
     * 读取仪器时间
     */
    public void sendReadDeviceTime(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().readTime());
    }

    /**
     * 读取葡萄糖浓度转换系数
     */
    public void sendReadGlucoseConcentration(BaseBluetooth device) {
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().readGlucoseConcentration());
    }

    /**
     * 设置葡萄糖浓度转换系数
     */
    public void sendSetGlucoseConcentration(BaseBluetooth device, int[] nr, int[] mmol) {
        // The nr and mmol arrays are handed to CmdUtil as given, without checks here.
        sendCmd(BaseBluetooth.convertBaseBluetooth(device), CmdUtil.getInstance().setGlucoseConcentration(nr, mmol));
    }
}
