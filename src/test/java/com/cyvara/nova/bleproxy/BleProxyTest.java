/*
 * Drives the BleProxy singleton against the BleManager instance, with one meter registered in
 * range, and records every OnBleListener call by method name. setUp resets the proxy with destroy
 * and init, then registers the meter so scan and connect can find it. Tests connect with
 * notifications on and feed meter frames one at a time, advancing the looper briefly after each.
 * They then read the recorded arguments or the frames the meter received. Tests read the device
 * from argument 0 and the decoded value from argument 1.
 */
package com.cyvara.nova.bleproxy;

import android.app.Application;
import android.os.Looper;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.HexUtil;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GKIEntity;
import com.cyvara.nova.bleproxy.entity.GKIHistoryEntity;
import com.cyvara.nova.bleproxy.entity.ValueEntity;
import com.cyvara.nova.bleproxy.listener.OnBleListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BleProxy 驱动血糖仪：由 FastBle 替身扮演仪器（扫描、连接、通知帧），监听器记下每个回调 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BleProxyTest {

    /**
     * The MAC the meter is registered under; RECORD is its scan record.
     */
    private static final String MAC = "C0:26:DA:01:23:45";
    private static final byte[] RECORD = HexUtil.hexStringToBytes("0201060909474B494D45544552C026DA0123450916AC5F9862730586");
    /**
     * REPLY is the frame the meter receives for each answered notification in the measurement and
     * history tests. HISTORY_END ends a history export.
     */
    private static final String REPLY = "7B01100120129900000C0504077D";
    private static final String HISTORY_END = "7B01200110D16600000B0903047D";

    /**
     * Maps each callback name to the argument arrays of its calls, oldest first.
     */
    private final Map<String, List<Object[]>> calls = new HashMap<>();
    /**
     * Both objects are singletons that outlive a single test, which is why setUp resets the proxy.
     */
    private final BleProxy proxy = BleProxy.getInstance();
    private final BleManager meter = BleManager.getInstance();

    @Before
    public void setUp() {
        // The dynamic proxy answers every listener method by recording it. Methods without
        // arguments arrive with null args and are stored as an empty array.
        proxy.setBleListener((OnBleListener) Proxy.newProxyInstance(OnBleListener.class.getClassLoader(),
                new Class[]{OnBleListener.class}, (p, m, args) -> {
                    calls.computeIfAbsent(m.getName(), k -> new ArrayList<>()).add(args == null ? new Object[0] : args);
                    return null;
                }));
        // Calling destroy before init means each test starts from a freshly initialised proxy.
        proxy.destroy();
        proxy.init(RuntimeEnvironment.getApplication());
        // Registers the meter with the name GKIMETER and signal -60; scan and connect then find
        // it.
        meter.meterInRange(new BleDevice("GKIMETER", MAC, -60, RECORD));
    }

    /**
     * Fails with "no <name>" if the callback never fired; otherwise returns the newest call's
     * arguments.
     */
    private Object[] last(String name) {
        List<Object[]> list = calls.get(name);
        assertNotNull("no " + name, list);
        return list.get(list.size() - 1);
    }

    /**
     * Collects one argument position across every call of the callback. The callback must have
     * fired at least once, or the loop runs over null.
     */
    private List<Object> args(String name, int index) {
        List<Object> values = new ArrayList<>();
        for (Object[] args : calls.get(name)) {
            values.add(args[index]);
        }
        return values;
    }

    /**
     * Advances the main looper's clock, running everything posted within that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Notifications open only after a delay, so the helper waits 600 ms before taking the device
     * from openNotifySuccess.
     */
    private BaseBluetooth connect() {
        proxy.connect(MAC, true);
        idle(600);
        return (BaseBluetooth) last("openNotifySuccess")[0];
    }

    /**
     * Each frame gets 100 ms of looper time, so its callbacks and any reply finish before the next
     * frame.
     */
    private void meter(String... frames) {
        for (String frame : frames) {
            meter.meterNotify(MAC, frame);
            idle(100);
        }
    }

    /**
     * GregorianCalendar months start at 0, hence month - 1; the result uses the default time zone.
     */
    private static long time(int year, int month, int day, int hour, int minute, int second) {
        return new GregorianCalendar(year, month - 1, day, hour, minute, second).getTimeInMillis();
    }

    @Test
    public void scanReportsMetersInRange() {
        proxy.scan();
        assertNotNull(calls.get("onScanStart"));
        assertEquals(MAC, ((BaseBluetooth) last("onScanning")[0]).getMac());
        // The scan runs until the looper has advanced 30 s, then reports the meters found.
        idle(30000);
        List<?> found = (List<?>) last("onScanFinish")[0];
        assertEquals(1, found.size());
        assertTrue(Arrays.equals(RECORD, ((BaseBluetooth) found.get(0)).getScanRecord()));
    }

    @Test
    public void parseSnFromScanRecordDecodesSerialNumber() {
        // A MAC that differs from MAC in its last byte gives the empty string instead of a serial.
        assertEquals("2403150012345", ParseHelper.parseSnFromScanRecord(MAC, RECORD));
        assertEquals("", ParseHelper.parseSnFromScanRecord("C0:26:DA:01:23:46", RECORD));
    }

    @Test
    public void connectWithNotifyOpensNotifications() {
        // An unknown MAC fails, and that MAC is passed as the argument.
        proxy.connect("C0:26:DA:00:00:00", true);
        assertEquals("C0:26:DA:00:00:00", last("onConnectFail")[0]);
        proxy.connect(MAC, true);
        assertEquals(MAC, ((BaseBluetooth) last("onConnectSuccess")[0]).getMac());
        // onConnectSuccess fires at once, but openNotifySuccess comes only after the looper
        // advances.
        assertNull(calls.get("openNotifySuccess"));
        idle(600);
        assertEquals(MAC, ((BaseBluetooth) last("openNotifySuccess")[0]).getMac());
        // Reconnecting without notify does not open notifications again, so the count stays at 1.
        proxy.connect(MAC, false);
        idle(600);
        assertEquals(1, calls.get("openNotifySuccess").size());
    }

    @Test
    public void notifyReportsTheDeviceItWasOpenedFor() {
        connect();
        // Same MAC but another name. Later callbacks carry this object's name, so the listener
        // receives the device given to notify rather than the scanned one.
        proxy.notify(new BaseBluetooth("GKIMETER2", MAC, -50, RECORD));
        assertEquals("GKIMETER2", ((BaseBluetooth) last("openNotifySuccess")[0]).getName());
        meter("7B01200110AAAA0001110E0F07047D");
        assertEquals("GKIMETER2", ((BaseBluetooth) last("responseUnit")[0]).getName());
    }

    @Test
    public void commandsWriteTheirFramesOnlyWhenConnected() {
        // Before any connection, the command only shows the 设备未连接 toast and writes nothing.
        proxy.sendSn(new BaseBluetooth("GKIMETER", MAC, -60, RECORD));
        idle(100);
        assertEquals("设备未连接", ShadowToast.getTextOfLatestToast());
        assertTrue(meter.meterReceived().isEmpty());

        BaseBluetooth device = connect();
        proxy.sendSn(device);
        proxy.sendUnit(device);
        proxy.sendReadDeviceTime(device);
        proxy.sendDeleteRecentRecord(device);
        proxy.sendExportHistory(device);
        proxy.sendDeleteHistory(device);
        proxy.sendTakeNHistory(device, 10);
        proxy.sendTakeNHistory(device, 300);
        proxy.sendGetGKIByHistory(device);
        proxy.sendDeviceVersion(device);
        proxy.sendReadGlucoseConcentration(device);
        proxy.sendSetGlucoseConcentration(device, new int[]{1, 44}, new int[]{0, 90});
        // Read just before sendSetTime so the expected prefix uses the same clock. Seconds and the
        // rest of that frame are not compared.
        Calendar now = Calendar.getInstance();
        proxy.sendSetTime(device);
        idle(100);
        assertEquals(Arrays.asList("7B0110012077550000010B0B047D", "7B01100120AA55000002010D087D",
                "7B011001204455000001040F007D", "7B01100120566600000E0108077D", "7B01100120DD550000030A060C7D",
                "7B01100120556600000E010C037D", "7B01100120135500010A000405047D", "7B01100120135500016408050B087D",
                "7B01100120DE550000030A02087D", "7B0110012066550000010E08087D", "7B0110012089550000020A050C7D",
                "7B0110012089660004012C005A070A0C077D"), meter.meterReceived().subList(0, 12));
        // The prefix is two-digit hex fields: year minus 2000, month plus 1 because Calendar
        // months start at 0, then day, hour and minute. For example, year 2024 gives 24, written
        // 18.
        assertTrue(meter.meterReceived().get(12).startsWith(String.format("7B0110012044660006%02X%02X%02X%02X%02X",
                now.get(Calendar.YEAR) - 2000, now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))));
        // One writeCmdSuccess per command, 13 in all including the set-time frame.
        assertEquals(13, calls.get("writeCmdSuccess").size());
    }

    @Test
    public void meterAnswersReachTheListener() {
        connect();
        meter("7B0120011077AA0010000000474B32334130313233343536370F07050E7D",
                "7B01200110AAAA0001110E0F07047D",
                "7B012001104499000111000802077D",
                "7B0120011044AA0006170C1F173B0006090C037D",
                "7B0120011066AA001056322E312E302D323032333132333141020306077D",
                "7B0120011089AA0004012C005A0D0D0C0A7D",
                "7B01200110899900011102050F077D",
                "7B01200110569900000A010B007D",
                "7B01200110559900000A010F047D",
                "7B01200110D26600000B0907007D",
                "7B012001104499000122040803027D");
        assertEquals("GK23A01234567", last("responseSn")[1]);
        assertEquals("mg/dL", last("responseUnit")[1]);
        assertEquals(time(2023, 12, 31, 23, 59, 0), last("responseReadTime")[1]);
        assertEquals("V2.1.0-20231231A", last("responseDeviceVersion")[1]);
        // Arguments 1 to 3 are the two values and the unit; argument 0 is the device.
        assertEquals(Arrays.asList(144f, 90f, "mg/dL"), Arrays.asList(last("responseReadGlucoseConcentration")).subList(1, 4));
        // Each of these answers is reported exactly once for its frame.
        for (String name : new String[]{"responseSetTimeSuccess", "responseSetTimeFail", "responseSetGlucoseConcentrationSuccess",
                "onDeleteRecentDataSuccess", "onDeleteHistorySuccess", "onBleDeviceClose"}) {
            assertEquals(name, 1, calls.get(name).size());
        }
    }

    @Test
    public void realTimeMeasurementsReachTheListener() {
        connect();
        meter("7B01200110126600051100000000020B04087D",      // 血糖测量中
                "7B01200110126600055500000003090B04067D",    // 错误：仪器损坏
                "7B012001101266000533000000000D03040F7D",    // 血糖测量结束
                "7B0120011044AA0006180102081E0F02090C037D",  // 测量时间
                "7B012001101266000544003811000A0A0D097D");   // 早餐前血糖 5.6
        // The second argument of each status frame, in arrival order.
        assertEquals(Arrays.asList(2, 8, 4), args("responseRealTimeToast", 1));
        // The time frame sent during a measurement is not reported as a device-time read. Instead
        // it becomes the measure time of the glucose value that follows, as checked below.
        assertNull(calls.get("responseReadTime"));
        ValueEntity glucose = (ValueEntity) last("responseRealTimeGlucose")[1];
        assertEquals(5.6f, glucose.getValue(), 0.001f);
        assertEquals(0, glucose.getType());
        assertEquals(time(2024, 1, 2, 8, 30, 15), glucose.getMeasureTime());

        meter("7B012001101266000544032811000A0B05087D",      // 34.0 过高
                "7B01200110126600054400051100030B01057D",    // 0.5 过低
                "7B012001101266000599007855000704010E7D");   // 血酮 1.2
        // The out-of-range values go to the high and low callbacks, one each.
        assertEquals(1, calls.get("responseRealTimeGlucoseHigh").size());
        assertEquals(1, calls.get("responseRealTimeGlucoseLow").size());
        assertEquals(1.2f, ((ValueEntity) last("responseRealTimeKetone")[1]).getValue(), 0.001f);

        // The GKI glucose and ketone pair produces responseGKI with 6.0 / 1.5 = 4; the glucose
        // count of 3 includes the GKI glucose.
        meter("7B012001101266000544003C12000E0B0E087D",      // GKI 血糖 6.0
                "7B0120011012660005990132560005040C047D");   // GKI 血酮 1.5
        assertEquals(3, calls.get("responseRealTimeGlucose").size());
        GKIEntity gki = (GKIEntity) last("responseGKI")[1];
        assertEquals(4f, gki.getValue(), 0.001f);
        assertEquals(6f, gki.getGlucose().getValue(), 0.001f);
        assertEquals(1.5f, gki.getKetone().getValue(), 0.001f);
        // Nine replies for ten frames, so not every frame is answered.
        assertEquals(Collections.nCopies(9, REPLY), meter.meterReceived());
    }

    @Test
    public void historyExportReachesTheListener() {
        connect();
        meter("7B01200110DDAA000918030A071E003A1111080A03037D",   // 早餐前血糖 5.8
                "7B01200110DDAA000918030A0900005A222207070E047D", // 餐后血糖 9.0
                "7B01200110DDAA000918030B0800004B5555050102067D", // 血酮 0.75
                "7B01200110DDAA000918030B0900013256560C0002037D", // GKI 血酮 1.5
                "7B01200110DDAA000918030B0901003C12120A0E0E0F7D", // GKI 血糖 6.0
                HISTORY_END);
        List<?> history = (List<?>) last("responseHistory")[1];
        // Five records give four entries, because the GKI ketone and glucose pair merges into one
        // GKIEntity of type 6 with value 6.0 / 1.5 = 4.
        assertEquals(4, history.size());
        ValueEntity first = (ValueEntity) history.get(0);
        assertEquals(5.8f, first.getValue(), 0.001f);
        assertEquals(time(2024, 3, 10, 7, 30, 0), first.getMeasureTime());
        assertEquals(Arrays.asList(0, 1, 2, 6), Arrays.asList(first.getType(), ((ValueEntity) history.get(1)).getType(),
                ((ValueEntity) history.get(2)).getType(), ((ValueEntity) history.get(3)).getType()));
        assertEquals(0.75f, ((ValueEntity) history.get(2)).getValue(), 0.001f);
        assertEquals(4f, ((GKIEntity) history.get(3)).getValue(), 0.001f);
        // The whole export is answered with a single REPLY.
        assertEquals(Collections.singletonList(REPLY), meter.meterReceived());
    }

    @Test
    public void historyGkiUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // A German default locale writes decimals with a comma. The ratio must still be within
        // 0.001 of 3.33, so 5.0 / 1.5 = 3.333… has to come back cut to two decimals.
        Locale.setDefault(Locale.GERMANY);
        try {
            connect();
            meter("7B01200110DDAA000918030B0900013256560C0002037D", // GKI 血酮 1.5
                    "7B01200110DDAA000918030B0901003212120A0E0E0F7D", // GKI 血糖 5.0
                    HISTORY_END);
            assertEquals(3.33f, ((GKIEntity) ((List<?>) last("responseHistory")[1]).get(0)).getValue(), 0.001f);
        } finally {
            // Restored in finally, so later tests keep the original locale even when an assertion
            // fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void gkiHistoryReachesTheListener() {
        connect();
        meter("7B01200110DEAA0012000102100144021B0001003C00000132000005050B077D",
                "7B01200110DEAA0012000202100144021B0001003C000000000000000507047D", // 血酮为 0，跳过
                HISTORY_END);
        List<?> history = (List<?>) last("responseGKIHistory")[1];
        assertEquals(1, history.size());
        GKIHistoryEntity gki = (GKIHistoryEntity) history.get(0);
        // The value 4 comes from the entry's own glucose and ketone: 6 / 1.5.
        assertEquals(4f, gki.getValue(), 0.001f);
        assertEquals(time(2024, 3, 10, 7, 30, 0), gki.getMeasureTime());
        assertEquals(6f, gki.getGlucose().getValue(), 0.001f);
        assertEquals(1.5f, gki.getKetone().getValue(), 0.001f);
        assertEquals(Collections.singletonList(REPLY), meter.meterReceived());
    }
}
