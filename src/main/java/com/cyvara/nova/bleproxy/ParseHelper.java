/*
 * Turns hex-text notifications from a BLE meter into OnBleListener callbacks, using only static
 * state that persists between calls. parseData appends each chunk to the shared buffer
 * mBluetoothData. It then runs a fixed sequence of frame parsers, and each parser looks for its
 * own header and the following "7D", reports through the listener, and cuts its frame or empties
 * the buffer once the frame is handled. The unit and serial number taken from earlier frames are
 * kept and applied to later values. A real-time glucose reading can be held until a ketone reading
 * arrives, so the two can be reported together as a GKI. Many handlers finish by sending a reply
 * command through BleProxy.
 */
package com.cyvara.nova.bleproxy;

import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.cyvara.nova.bleproxy.entity.BaseBluetooth;
import com.cyvara.nova.bleproxy.entity.GKIEntity;
import com.cyvara.nova.bleproxy.entity.GKIHistoryEntity;
import com.cyvara.nova.bleproxy.entity.ValueEntity;
import com.cyvara.nova.bleproxy.listener.OnBleListener;
import com.cyvara.nova.bleproxy.util.CmdUtil;
import com.cyvara.nova.bleproxy.util.DateTimeUtils;
import com.cyvara.nova.bleproxy.util.TypeConversionUtils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All members are static, so one buffer, one unit and one serial number serve every BleDevice
 * passed in.
 */
public class ParseHelper {
    private static final String TAG = "ParseHelper";
    /**
     * Hex text received but not yet consumed. Parsers find frames in it by substring search, so a
     * frame split across notifications is matched only after all its pieces have arrived.
     */
    private static String mBluetoothData = "";
    /**
     * Has two uses. parseHistory collects records here before reporting them. parseRealGlucose
     * keeps the latest type-4 reading here as the only element, so convertBloodKetone can pair it
     * with a type-5 ketone.
     */
    private static List<ValueEntity> sHistoryGlucose = new ArrayList<>();
    /**
     * Set by parseUnit. It decides whether parseGlucoseValue divides by 10 and which unit glucose
     * entities carry. It stays mmol/L until a unit frame arrives.
     */
    private static String mCurrentUnit = "mmol/L";
    /**
     * Set by parseSn. Entities get it without its first two characters when it is longer than 11
     * characters.
     */
    private static String mCurrentSn = "";
    /**
     * Set true by the measurement-end toasts, and false by the error toast and after a real
     * glucose or ketone value is parsed. While it is true, parseData neither reports nor clears a
     * read-time frame, so that frame stays buffered and supplies the timestamp for the next
     * measurement frame.
     */
    private static boolean sIsRealTime = false;

    /**
     * Resets all five static fields to their start values and sends nothing to the listener.
     */
    public static void clear() {
        mCurrentSn = "";
        mCurrentUnit = "mmol/L";
        sHistoryGlucose.clear();
        mBluetoothData = "";
        sIsRealTime = false;
    }

    /**
     * 从广播数据中获取sn号
     */
    public static String parseSnFromScanRecord(String mac, byte[] data) {
        // A null record gives "", which is the same result as a record without a matching serial
        // number.
        if (data == null) {
            return "";
        }
        String scanRecordStr = TypeConversionUtils.bytes2HexString(data);
        // The slices below reach hex index 56, so at least 28 bytes are needed.
        if (scanRecordStr.length() < 56) {
            return "";
        }
        //滤出MAC地址
        String macStr = scanRecordStr.substring(26, 38);
        //滤出设备type
        String typeStr = scanRecordStr.substring(38, 42);
        //判断MAC地址与设备type是否匹配
        if (mac.replace(":", "").contains(macStr) && typeStr.equals("0916")) {
            // Seven bytes, each decoded below by XOR.
            String snStr = scanRecordStr.substring(42, 56);
            // A serial field containing this repeated pattern yields no serial number.
            if (snStr.contains("010101010101")) {
                return "";
            }
            // Each serial byte is XORed with one key character and one MAC byte. The MAC has only
            // six bytes, so the seventh serial byte reuses the first MAC byte.
            char[] keyArray = {'H', 'z', 'W', 'c', 'B', 't', 'C'};
            StringBuffer snBuilder = new StringBuffer();
            for (int i = 0, length = keyArray.length; i < length; i++) {
                char snI = (char) Integer.parseInt(snStr.substring(i * 2, i * 2 + 2), 16);
                char macI;
                if (i == 6) {
                    macI = (char) Integer.parseInt(macStr.substring(0, 2), 16);
                } else {
                    macI = (char) Integer.parseInt(macStr.substring(i * 2, i * 2 + 2), 16);
                }
                char val = (char) (snI ^ keyArray[i] ^ macI);
                String hexStr = Integer.toHexString(val);
                // The first six bytes are padded to two hex digits, so 0x0A becomes "0a". The last
                // byte is not padded, so the same value gives only "a" and the result is one
                // character shorter.
                if (i != 6) {
                    if (hexStr.length() == 1) {
                        snBuilder.append("0" + hexStr);
                    } else {
                        snBuilder.append(hexStr);
                    }
                } else {
                    snBuilder.append(hexStr);
                }
            }
            // The result is 13 or 14 hex characters, in upper case.
            return snBuilder.toString().toUpperCase();
        }
        return "";
    }

    /**
     * Runs once per notification. The parsers below depend on their order: earlier ones remove
     * their frames or empty the buffer before later ones search it.
     */
    public static void parseData(String data, BleDevice bleDevice, OnBleListener listener) {
        mBluetoothData += data;
        // The check comes after the append, so the chunk stays buffered even when this throws.
        if (listener == null) throw new IllegalStateException("OnBleListener can not be null");
        // These two markers are compared with the whole buffer, so they match only when nothing
        // else is buffered.
        if (mBluetoothData.equals("7B01200110569900000A010B007D")) {//删除最近数据成功
            listener.onDeleteRecentDataSuccess();
            mBluetoothData = "";
            return;
        } else if (mBluetoothData.equals("7B01200110559900000A010F047D")) {//删除历史数据成功
            listener.onDeleteHistorySuccess();
            mBluetoothData = "";
            return;
        }
        // The serial, unit and set-time frames are cut out of the buffer before the measurement
        // parsers run. This way a unit frame received in the same buffer already affects the
        // values parsed next.
        parseSn(bleDevice, listener);
        parseUnit(bleDevice, listener);
        parseSetTime(bleDevice, listener);
        // Returns 0 when no read-time frame is buffered. The frame itself is not removed here.
        long readTime = parseReadTime(bleDevice, listener);
        if (!sIsRealTime && readTime != 0) {
            listener.responseReadTime(BaseBluetooth.convertBleDevice(bleDevice), readTime);
            mBluetoothData = "";
        }
        String realString = "";
        // Real-time frame. The byte at hex 18 to 20 chooses the handler.
        int index = mBluetoothData.indexOf("7B0120011012660005");
        // With index -1, Java searches from position 0, so both indexes are checked below.
        int end = mBluetoothData.indexOf("7D", index);
        // The header contains no "7D", so end is at least index + 18 and realString has at least
        // 20 characters.
        if (index >= 0 && end >= 0) {
            realString = mBluetoothData.substring(index, end + 2);
            String realType = realString.substring(18, 20);
            if (realType.equals("44")) {//实时血糖
                parseRealGlucose(bleDevice, realString, readTime, listener);
            } else if (realType.equals("99")) {//血酮事件值
                convertBloodKetone(bleDevice, realString, readTime, listener);
            } else {//其他实时事件
                parseRealTimeToast(bleDevice, listener);
            }
        }
        // Runs after the real-time handlers, so it may see a buffer they have already emptied.
        parseHistory(bleDevice, listener);
        // Matched anywhere in the buffer. The whole buffer is discarded before the callback runs.
        if (mBluetoothData.contains("7B01200110D26600000B0907007D")) {//关闭成功
            mBluetoothData = "";
            listener.onBleDeviceClose();
        }
        parseGKIMode(bleDevice, listener);
        parseDeviceVersion(bleDevice, listener);
        parseGlucoseConcentration(bleDevice, listener);
        // Matched anywhere in the buffer. All buffered text is discarded when it is found.
        if (mBluetoothData.contains("7B01200110899900011102050F077D")) {//血酮血糖浓度设置成功
            mBluetoothData = "";
            listener.responseSetGlucoseConcentrationSuccess(BaseBluetooth.convertBleDevice(bleDevice));
        }
    }

    /**
     * 解析血糖血酮浓度查询
     */
    private static void parseGlucoseConcentration(BleDevice bleDevice, OnBleListener listener) {
        // The frame is taken up to, but not including, the "7D". After the header, the last 8 hex
        // characters are dropped. What remains must be exactly 8 characters: two 2-byte values
        // read with the current unit. For example, "00370062" in mmol/L gives 0x37=55 → 5.5 and
        // 0x62=98 → 9.8.
        String head = "7B0120011089AA0004";
        int index = mBluetoothData.indexOf(head);
        int end = mBluetoothData.indexOf("7D", index);
        if (index >= 0 && end >= 0) {
            String temp = mBluetoothData.substring(index, end);
            temp = temp.substring(head.length(), temp.length() - 8);
            if (temp.length() == 8) {
                String glu = temp.substring(0, 4);
                String glu2 = temp.substring(4);
                float glucose1 = parseGlucoseValue(glu.substring(0, 2), glu.substring(2), mCurrentUnit);
                float glucose2 = parseGlucoseValue(glu2.substring(0, 2), glu2.substring(2), mCurrentUnit);
                listener.responseReadGlucoseConcentration(BaseBluetooth.convertBleDevice(bleDevice), glucose1, glucose2, mCurrentUnit);
                // The buffer is emptied only when the payload length matches. Otherwise the frame
                // stays buffered.
                mBluetoothData = "";
            }
        }
    }

    /**
     * 解析设备启动时间
     */
    private static long parseReadTime(BleDevice bleDevice, OnBleListener listener) {
        String realString = "";
        // Drops the header and the last 10 characters, which include "7D". The rest goes to
        // parseMeasureTime, and 12 or more characters there add seconds. The frame stays in the
        // buffer so parseData can decide what to do with it.
        String head = "7B0120011044AA0006";
        int index = mBluetoothData.indexOf(head);
        int end = mBluetoothData.indexOf("7D", index);
        if (index >= 0 && end >= 0) {
            realString = mBluetoothData.substring(index, end + 2);
            return parseMeasureTime(realString.substring(head.length(), realString.length() - 10));
        }
        return 0L;
    }

    /**
     * 解析获取版本号指令
     */
    private static void parseDeviceVersion(BleDevice bleDevice, OnBleListener listener) {
        String head = "7B0120011066AA0010";
        int index = mBluetoothData.indexOf(head);
        // Reacts only once a "7D" exists after the header.
        if (index >= 0 && mBluetoothData.substring(index).indexOf("7D") > 0) {
            // Everything from the header to the end of the buffer is kept. The first 18 and the
            // last 10 characters are dropped, and the rest is decoded as text.
            String temp = mBluetoothData.substring(index);
            if (temp.length() > 32) {
                temp = temp.substring(18, temp.length() - 10);
                listener.responseDeviceVersion(BaseBluetooth.convertBleDevice(bleDevice), convertDeviceInfo(temp));
            }
            // Runs even when the frame is too short to report, so such a frame is dropped without
            // a callback.
            mBluetoothData = "";
        }
    }

    /**
     * Turns each hex pair into one character, so "312E30" becomes "1.0". An odd length returns "".
     */
    private static String convertDeviceInfo(String data) {
        if (data.length() % 2 != 0) return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < data.length() / 2; i++) {
            int charCode = Integer.parseInt(data.substring(i * 2, i * 2 + 2), 16);
            stringBuilder.append((char) charCode);
        }
        return stringBuilder.toString();
    }

    /**
     * 解析GKI历史数据
     */
    private static void parseGKIHistory(BleDevice bleDevice, OnBleListener listener) {
        // Reached only from parseHistory, once the end marker and the GKI history header are both
        // buffered. Every piece between the header and the marker, split on "7D", is one record.
        String lastString = "7B01200110D16600000B0903047D";
        int index = mBluetoothData.indexOf(lastString);
        if (index >= 0) {
            String headString = "7B01200110DEAA0012";
            int historyHeadIndex = mBluetoothData.indexOf(headString);
            String historyStr = mBluetoothData.substring(historyHeadIndex, index);
            List<ValueEntity> historyList = new ArrayList<>();
            String[] historyArr = historyStr.split("7D");
            for (String s : historyArr) {
                // For each piece, 22 leading and 8 trailing characters are dropped. What remains
                // is 16 time characters followed by 16 value characters.
                if (s.length() < 22) {
                    continue;
                }
                s = s.substring(22, s.length() - 8);
                String timeStr = s.substring(0, 16);
                long measureTime = parseGKIHistoryTime(timeStr);
                String gluWithKetStr = s.substring(16);
                float[] gluArr = parseGKIHistoryGluWithKet(gluWithKetStr);
                // Records with a zero glucose or a zero ketone are left out. This also covers the
                // {0,0} result of a malformed value field.
                if (gluArr[0] == 0f || gluArr[1] == 0f) continue;
                ValueEntity glucose = new ValueEntity(bleDevice.getMac(), mCurrentSn.length() > 11 ? mCurrentSn.substring(2) : mCurrentSn, 4, gluArr[0], mCurrentUnit, measureTime);
                ValueEntity ketone = new ValueEntity(bleDevice.getMac(), mCurrentSn.length() > 11 ? mCurrentSn.substring(2) : mCurrentSn, 4, gluArr[1], "mmol/L", measureTime);
                // GKI is always computed in mmol/L: mg/dL glucose is divided by 18 first. For
                // example, glucose 5.4 and ketone 1.2 give 4.5. Unlike convertGKI, this value is
                // not rounded.
                float g_mmol = mCurrentUnit.equals("mmol/L") ? gluArr[0] : gluArr[0] / 18f;
                float k_mmol = gluArr[1];
                float gki = g_mmol / k_mmol;
                GKIHistoryEntity gkiHistoryEntity = new GKIHistoryEntity(bleDevice.getMac(), mCurrentSn.length() > 11 ? mCurrentSn.substring(2) : mCurrentSn, 7, gki, "", measureTime, glucose, ketone);
                historyList.add(gkiHistoryEntity);
            }
            listener.responseGKIHistory(BaseBluetooth.convertBleDevice(bleDevice), historyList);
            mBluetoothData = "";
            // The device gets a reply after every reported history batch, even an empty list.
            BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
        }
    }

    /**
     * Needs exactly 16 hex characters. Each byte pair becomes hi*100+lo in decimal. The low 16
     * bits of the packed value are glucose and the next 16 bits are ketone. For example, bytes 00
     * 01 00 02 00 03 00 04 give temp [1,2,3,4] and packed 0x04030201. That yields 513 → 51.3
     * mmol/L glucose and 1027 → 10.27 ketone.
     */
    private static float[] parseGKIHistoryGluWithKet(String dataStr) {
        if (dataStr.length() % 2 != 0 || dataStr.length() / 2 != 8) return new float[2];
        int[] dataArr = new int[8];//先转int
        for (int i = 0; i < dataStr.length() / 2; i++) {
            int value = Integer.parseInt(dataStr.substring(i * 2, i * 2 + 2), 16);
            dataArr[i] = value;
        }
        int[] temp = new int[4];//每两个字节合并为一个值
        for (int i = 0; i < dataArr.length; i++) {
            temp[i / 2] = dataArr[i] * 100 + dataArr[++i];
            System.out.println(temp[i / 2]);
        }
        float[] glus = new float[2];
        int packed = (temp[3] << 24) + (temp[2] << 16) + (temp[1] << 8) + temp[0];
        glus[0] = convertGluByGKIHistory((short) packed, true);
        glus[1] = convertGluByGKIHistory((short) (packed >> 16), false);
        Log.i(TAG, "parseGKIHistoryGluWithKet: " + glus[0] + "----》" + glus[1]);
        return glus;
    }

    /**
     * Prints the value as four decimal digits and splits them into two halves. Each half is
     * converted to hex text because parseGlucoseValue and parseBloodKetone read hex. The net
     * result is value/10 for mmol/L, value itself for mg/dL, or value/100 for ketone. For example,
     * 513 becomes "05" and "13", then "5" and "d", then 5*100+13 = 513.
     */
    private static float convertGluByGKIHistory(short value, boolean isGlu) {
        String Number = String.format("%04d", value);
        String data1 = Number.substring(0, 2);
        String data2 = Number.substring(2, 4);
        int data10_1 = Integer.parseInt(data1);
        int data10_2 = Integer.parseInt(data2);
        String data16_1 = Integer.toHexString(data10_1);
        String data16_2 = Integer.toHexString(data10_2);
        return isGlu ? parseGlucoseValue(data16_1, data16_2, mCurrentUnit)
                : parseBloodKetone(data16_1, data16_2);
    }

    /**
     * Uses the same byte pairing and packing as the value field, then reads bit fields. Year takes
     * 6 bits from bit 0 and is added to 2000. Month takes 4 bits from bit 6, day 5 bits from bit
     * 10, hour 5 bits from bit 15 and minute 6 bits from bit 20. A wrong input length returns 0.
     */
    private static long parseGKIHistoryTime(String dataStr) {
        if (dataStr.length() % 2 != 0 || dataStr.length() / 2 != 8) return 0L;
        int[] dataArr = new int[8];//先转int
        for (int i = 0; i < dataStr.length() / 2; i++) {
            int value = Integer.parseInt(dataStr.substring(i * 2, i * 2 + 2), 16);
            dataArr[i] = value;
            System.out.println(value);
        }
        System.out.println();
        int[] temp = new int[4];//每两个字节合并为一个值
        for (int i = 0; i < dataArr.length; i++) {
            temp[i / 2] = dataArr[i] * 100 + dataArr[++i];
        }
        int packed = (temp[3] << 24) + (temp[2] << 16) + (temp[1] << 8) + temp[0];
        int year = packed & 0x3f;
        int month = (packed >> 6) & 0x0f;
        int day = (packed >> 10) & 0x1f;
        int hour = (packed >> 15) & 0x1f;
        int minute = (packed >> 20) & 0x3f;
        String timeStr = (2000 + year) + "-" + formatTo2D(month) + "-" + formatTo2D(day) + " " + formatTo2D(hour) + ":" + formatTo2D(minute);
        return DateTimeUtils.getMillisecondsByFormat(timeStr, "yyyy-MM-dd HH:mm");
    }

    /**
     * Reads hex 20 to 26 of the frame: a 2-byte value, then a type byte. "55" gives 2, "56" gives
     * 5, "66" gives 3, and any other type stays 2. realDate is the read time from parseData and
     * may be 0.
     */
    private static void convertBloodKetone(BleDevice bleDevice, String realString, long realDate, OnBleListener listener) {
        int type = 2;
        if (realString.length() > 26) {
            realString = realString.substring(20, 26);
            String typeStr = realString.substring(4, 6);
            if (typeStr.equals("55")) {
                type = 2;
            } else if (typeStr.equals("56")) {
                type = 5;
            } else if (typeStr.equals("66")) {
                type = 3;
            }
            float value = parseBloodKetone(realString.substring(0, 2), realString.substring(2, 4));
            // A zero value empties the buffer without a callback or a reply.
            if (value == 0) {
                mBluetoothData = "";
                return;
            }
            ValueEntity ketone = new ValueEntity(bleDevice.getMac(), mCurrentSn.length() > 11 ? mCurrentSn.substring(2) : mCurrentSn, type, value, "mmol/L",
                    realDate);
            sIsRealTime = false;
            mBluetoothData = "";
            // A type-5 ketone following a held type-4 glucose is reported only as a type-6 GKI.
            // For example, 180 mg/dL and 2.00 give 180/18/2 = 5.0. The held glucose is then
            // dropped.
            if (ketone.getType() == 5 && sHistoryGlucose != null && !sHistoryGlucose.isEmpty()) {
                ValueEntity glu = sHistoryGlucose.get(0);
                if (glu.getType() == 4) {
                    float gki = glu.getValue() / ketone.getValue();
                    if (!glu.getUnit().equals(ketone.getUnit())) {
                        gki = glu.getValue() / 18 / ketone.getValue();
                    }
                    sHistoryGlucose.clear();
                    GKIEntity gkiEntity = new GKIEntity(ketone.getMac(), ketone.getSn(), 6, gki, "", ketone.getMeasureTime(), glu, ketone);
                    listener.responseGKI(BaseBluetooth.convertBleDevice(bleDevice), gkiEntity);
                    BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
                    return;
                }
            }
            listener.responseRealTimeKetone(BaseBluetooth.convertBleDevice(bleDevice), ketone);
            BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
        }
    }

    /**
     * Takes the frame up to its first "7D". Value "11" reports GKI mode on and "22" reports it
     * off. Any other value sends no callback, but the buffer is still emptied.
     */
    private static void parseGKIMode(BleDevice bleDevice, OnBleListener listener) {
        String head = "7B01200110B5660001";
        int index = mBluetoothData.indexOf(head);
        if (index >= 0 && mBluetoothData.substring(index).indexOf("7D") > 0) {
            String tmp = mBluetoothData.substring(index);
            tmp = tmp.substring(0, tmp.indexOf("7D") + 2);
            if (tmp.length() > 20) {
                String valueStr = tmp.substring(18, 20);
                if (valueStr.equals("11")) {
                    listener.onBleGKIMode(BaseBluetooth.convertBleDevice(bleDevice),
                            true);
                } else if (valueStr.equals("22")) {
                    listener.onBleGKIMode(BaseBluetooth.convertBleDevice(bleDevice),
                            false);
                }
                mBluetoothData = "";
            }
        }
    }

    /**
     * Hex 18 to 50 holds 16 bytes. The first 3 are skipped and the remaining 13 are read as ASCII,
     * so a stored serial number is 13 characters and entities receive its last 11.
     */
    private static void parseSn(BleDevice bleDevice, OnBleListener listener) {
        String realString = "";
        String head = "7B0120011077AA0010";
        int index = mBluetoothData.indexOf(head);
        if (index >= 0) {
            int end = mBluetoothData.indexOf("7D", index);
            if (end >= 0) {
                realString = mBluetoothData.substring(index, end + 2);
                if (realString.length() > 50) {
                    //跳过前3字节，其余为SN号
                    String snHex = realString.substring(18, 50).substring(6);
                    int snLength = snHex.length() / 2;
                    String snStr = "";
                    for (int i = 0; i < snLength; i++) {
                        int valueInt = TypeConversionUtils.intToHex(snHex.substring(i * 2, i * 2 + 2));
                        //ASCII转字符
                        snStr += (char) valueInt;
                    }
                    // Removes every copy of this exact frame text, so the later parsers never see
                    // it.
                    mBluetoothData = mBluetoothData.replace(realString, "");
                    mCurrentSn = snStr;
                    listener.responseSn(BaseBluetooth.convertBleDevice(bleDevice), snStr);
                }
            }
        }
    }

    /**
     * "11" selects mg/dL. "22" or any other value selects mmol/L. The unit then governs all
     * glucose values parsed afterwards.
     */
    private static void parseUnit(BleDevice bleDevice, OnBleListener listener) {
        String realString = "";
        String head = "7B01200110AAAA0001";
        int index = mBluetoothData.indexOf(head);
        if (index >= 0) {
            int end = mBluetoothData.indexOf("7D", index);
            if (end >= 0) {
                realString = mBluetoothData.substring(index, end + 2);
                if (realString.length() > 20) {
                    String unitStr = realString.substring(18, 20);
                    String unit = "mmol/L";
                    if (unitStr.equals("11")) {
                        unit = "mg/dL";
                    } else if (unitStr.equals("22")) {
                        unit = "mmol/L";
                    }
                    mBluetoothData = mBluetoothData.replace(realString, "");
                    mCurrentUnit = unit;
                    listener.responseUnit(BaseBluetooth.convertBleDevice(bleDevice), unit);
                }
            }
        }
    }

    /**
     * "11" reports success and any other result byte reports failure. The frame is removed before
     * the callback.
     */
    private static void parseSetTime(BleDevice bleDevice, OnBleListener listener) {
        String realString = "";
        String head = "7B0120011044990001";
        int index = mBluetoothData.indexOf(head);
        if (index >= 0) {
            int end = mBluetoothData.indexOf("7D", index);
            if (end >= 0) {
                realString = mBluetoothData.substring(index, end + 2);
                if (realString.length() > 20) {
                    String result = realString.substring(18, 20);
                    mBluetoothData = mBluetoothData.replace(realString, "");
                    if (result.equals("11")) {
                        listener.responseSetTimeSuccess(BaseBluetooth.convertBleDevice(bleDevice));
                    } else {
                        listener.responseSetTimeFail(BaseBluetooth.convertBleDevice(bleDevice));
                    }
                }
            }
        }
    }

    /**
     * Handles real-time frames whose type byte is neither "44" nor "99". The result codes run from
     * 1 to 14. "55" is an error: its sub-code at hex 26 to 28 gives 6 to 14, and it stays 5 when
     * the sub-code is unknown or the frame is too short. Any unlisted type gives 1.
     */
    private static void parseRealTimeToast(BleDevice bleDevice, OnBleListener listener) {
        String realString = "";
        int type = 2;
        String head = "7B0120011012660005";
        int index = mBluetoothData.indexOf(head);
        if (index >= 0) {
            int end = mBluetoothData.indexOf("7D", index);
            if (end >= 0) {
                realString = mBluetoothData.substring(index, end + 2);
                String toastType = realString.substring(18, 20);
                if (toastType.equals("11")) {//血糖测量中
                    type = 2;
                } else if (toastType.equals("22")) {//血酮测量中
                    type = 3;
                } else if (toastType.equals("33")) {//血糖测量结束
                    sIsRealTime = true;
                    type = 4;
                } else if (toastType.equals("66")) {//血脂测量中
                    type = 2;
                } else if (toastType.equals("77")) {//血酮测量中
                    type = 3;
                } else if (toastType.equals("88")) {//血酮测量结束
                    sIsRealTime = true;
                    type = 4;
                } else if (toastType.equals("55")) {//错误提示
                    sIsRealTime = false;
                    type = 5;
                    if (realString.length() > 28) {
                        String errorCode = realString.substring(26, 28);
                        if (errorCode.equals("01")) {//温度异常低温
                            type = 6;
                        } else if (errorCode.equals("02")) {//温度异常高温
                            type = 7;
                        } else if (errorCode.equals("03")) {//仪器损坏
                            type = 8;
                        } else if (errorCode.equals("04")){//传感器信号异常
                            type = 9;
                        } else if (errorCode.equals("05")) {//出血时间超时
                            type = 10;
                        } else if (errorCode.equals("06")) {//吸血中断 取血量不足
                            type = 11;
                        } else if (errorCode.equals("07")) {//测量时手指移动 测量异常
                            type = 12;
                        } else if (errorCode.equals("08")) {//血洗掉去测
                            type = 13;
                        } else if (errorCode.equals("10")) {//电量低
                            type = 14;
                        }
                    }
                } else {
                    type = 1;
                }
                // Only this frame is cut out, so other buffered frames survive for later parsers.
                mBluetoothData = mBluetoothData.replace(realString, "");
                listener.responseRealTimeToast(BaseBluetooth.convertBleDevice(bleDevice), type);
                BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
            }
        }
    }

    /**
     * Reads hex 20 to 26: a 2-byte value and a type byte. "11" gives 0, "22" gives 1, "12" gives
     * 4, and any other type stays 0.
     */
    private static void parseRealGlucose(BleDevice bleDevice, String realString, long realDate, OnBleListener listener) {
        int type = 0;
        if (realString.length() > 26) {
            realString = realString.substring(20, 26);
            String typeStr = realString.substring(4, 6);
            if (typeStr.equals("11")) {//早餐前
                type = 0;
            } else if (typeStr.equals("22")) {//餐后
                type = 1;
            } else if (typeStr.equals("12")) {//实时血糖值
                type = 4;
            }
            float value = parseGlucoseValue(realString.substring(0, 2), realString.substring(2, 4), mCurrentUnit);
            // The range callbacks come in addition to the normal report. For example, "03","22"
            // gives 334/10 = 33.4 mmol/L, which is above 33.3 and so reports high. These callbacks
            // receive the untrimmed serial number.
            if ("mmol/L".equals(mCurrentUnit)) {
                if (value > 33.3F) {
                    listener.responseRealTimeGlucoseHigh(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn, realDate);
                } else if (value < 0.6F) {
                    listener.responseRealTimeGlucoseLow(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn, realDate);
                }
            } else {
                if (value > 599) {
                    listener.responseRealTimeGlucoseHigh(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn, realDate);
                } else if (value < 11) {
                    listener.responseRealTimeGlucoseLow(BaseBluetooth.convertBleDevice(bleDevice), mCurrentSn, realDate);
                }
            }
            sIsRealTime = false;
            ValueEntity glucose = new ValueEntity(bleDevice.getMac(), mCurrentSn.length() > 11 ? mCurrentSn.substring(2) : mCurrentSn, type, value, mCurrentUnit,
                    realDate);
            mBluetoothData = "";
            // A type-4 reading is not reported here. It replaces any held glucose and waits for a
            // type-5 ketone. Other types are reported at once. Both paths send a reply.
            if (glucose.getType() == 4) {
                sHistoryGlucose.clear();
                sHistoryGlucose.add(glucose);
                BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
            } else {
                listener.responseRealTimeGlucose(BaseBluetooth.convertBleDevice(bleDevice), glucose);
                BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
            }
        }
    }

    /**
     * Acts only once the end marker is buffered, and it discards any held real-time glucose. The
     * first of three headers found picks the format, and the GKI header hands off to
     * parseGKIHistory. If none is found, an empty list is reported.
     */
    private static void parseHistory(BleDevice bleDevice, OnBleListener listener) {
        String head2 = "7B01200110DDAA0009";
        int index = -1;
        String end = "7B01200110D16600000B0903047D";
        int endIndex = mBluetoothData.indexOf(end);
        if (endIndex >= 0) {
            sHistoryGlucose.clear();
            if (mBluetoothData.contains(head2)) {
                index = mBluetoothData.indexOf(head2);
            } else {
                head2 = "7B0120011013AA0009";
                if (mBluetoothData.contains(head2)) {
                    index = mBluetoothData.indexOf(head2);
                } else {
                    head2 = "7B01200110DEAA0012";
                    if (mBluetoothData.contains(head2)) {
                        parseGKIHistory(bleDevice, listener);
                        return;
                    }
                }
            }
            if (index >= 0) {
                String historyStr = mBluetoothData.substring(index, endIndex);
                String[] history = historyStr.split("7D");
                if (history != null) {
                    for (String s : history) {
                        // A record needs more than 36 characters: 18 for the header and 9 bytes of
                        // data. Bytes 0 to 4 are the time without seconds, bytes 5 and 6 the
                        // value, and byte 8 the type.
                        if (s.length() <= 18 + 9 * 2) {
                            continue;
                        }
                        s = s.substring(18, 18 + 9 * 2);
                        long measureTime = parseMeasureTime(s.substring(0, 5 * 2));
                        String typeStr = s.substring(7 * 2, 8 * 2);
                        if (typeStr.equals("00") || typeStr.equals("11")) {//血糖值：早餐前

                        } else if (typeStr.equals("22")) {//餐后

                        }
                        int type;
                        float value;
                        String typeStr2 = s.substring(8 * 2, 9 * 2);
                        // Read as glucose first and re-read with ketone scaling for types 2, 3 and
                        // 5. For example, "00","37" gives 5.5 mmol/L glucose or 0.55 ketone.
                        value = parseGlucoseValue(s.substring(5 * 2, 6 * 2), s.substring(6 * 2, 7 * 2), mCurrentUnit);
                        if (typeStr2.equals("22")) {//餐后血糖值
                            type = 1;
                        } else if (typeStr2.equals("66")){//血脂值
                            value = parseBloodKetone(s.substring(5 * 2, 6 * 2), s.substring(6 * 2, 7
                                    * 2));
                            type = 3;
                        } else if (typeStr2.equals("11")) {//早餐前血糖值
                            type = 0;
                        } else if (typeStr2.equals("12")) {//实时血糖值
                            type = 4;
                        } else if (typeStr2.equals("55")){
                            value = parseBloodKetone(s.substring(5 * 2, 6 * 2), s.substring(6 * 2, 7 *
                                    2));
                            type = 2;
                        } else if (typeStr2.equals("56")){
                            value = parseBloodKetone(s.substring(5 * 2, 6 * 2), s.substring(6 * 2, 7 * 2));
                            type = 5;
                        } else {
                            continue;
                        }
                        ValueEntity glucose = null;
                        // Ketone types always carry mmol/L. Glucose types carry the current unit.
                        if (type == 2 || type == 5 || type == 3) {
                            glucose = new ValueEntity(value, "mmol/L",
                                    measureTime);
                        } else {
                            glucose = new ValueEntity(value, mCurrentUnit, measureTime);
                        }
                        glucose.setMac(bleDevice.getMac());
                        glucose.setSn(mCurrentSn.length() > 11 ? mCurrentSn.substring(2) : mCurrentSn);
                        glucose.setType(type);
                        sHistoryGlucose.add(glucose);
                    }
                    mBluetoothData = "";
                    // convertGKI merges each ketone with the glucose that immediately follows it
                    // before the list is reported.
                    listener.responseHistory(BaseBluetooth.convertBleDevice(bleDevice), convertGKI(sHistoryGlucose));
                    sHistoryGlucose.clear();
                    BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
                }
            } else {
                mBluetoothData = "";
                listener.responseHistory(BaseBluetooth.convertBleDevice(bleDevice), sHistoryGlucose);
                BleProxy.getInstance().sendCmd(bleDevice, CmdUtil.getInstance().replyMeasure());
            }
        }
    }

    /**
     * Walks the list in order. A type-5 entry directly followed by a type-4 entry becomes one
     * type-6 GKIEntity. A type-5 entry followed by anything else is kept, and i-- makes the loop
     * look at the next entry again. A type-5 entry at the end is kept alone. Every other entry
     * passes through unchanged.
     */
    private static List<ValueEntity> convertGKI(List<ValueEntity> entityList) {
        List<ValueEntity> valueList = new ArrayList<>();
        if (entityList == null || entityList.isEmpty()) {
            return valueList;
        }
        for (int i = 0; i < entityList.size(); i++) {
            ValueEntity entity = entityList.get(i);
            if (entity.getType() == 5) {
                i++;
                if (i >= entityList.size()) {
                    valueList.add(entity);
                    break;
                }
                ValueEntity glu = entityList.get(i);
                if (glu.getType() == 4) {
                    float gki = glu.getValue() / entity.getValue();
                    // Glucose in a different unit than the ketone is converted by dividing by 18.
                    // For example, 100 mg/dL and 1.5 give 3.7037….
                    if (!glu.getUnit().equals(entity.getUnit())) {
                        gki = glu.getValue() / 18 / entity.getValue();
                    }
                    // The root locale guarantees a '.' separator for Float.parseFloat. A grouping
                    // size of 0 keeps out group separators. FLOOR cuts the value to two decimals,
                    // so 3.7037 becomes "3.7" and 3.3333 becomes 3.33.
                    DecimalFormat decimalFormat = new DecimalFormat("#,##0.###", DecimalFormatSymbols.getInstance(Locale.ROOT));
                    decimalFormat.setMaximumFractionDigits(2); //设置小数位数，格式表示为#.## 就表示保留两位小数
                    decimalFormat.setGroupingSize(0); //控制分组。 我这里不分组，都显示。
                    decimalFormat.setRoundingMode(RoundingMode.FLOOR);//向下取整
                    gki = Float.parseFloat(decimalFormat.format(gki));
                    GKIEntity gkiEntity = new GKIEntity(entity.getMac(), entity.getSn(), 6, gki, "", entity.getMeasureTime(), glu, entity);
                    valueList.add(gkiEntity);
                } else {
                    valueList.add(entity);
                    i--;
                }
            } else {
                valueList.add(entity);
            }
        }
        return valueList;
    }

    /**
     * Pads to two digits. A fixed locale keeps the output in ASCII digits for the date patterns.
     */
    private static String formatTo2D(int value) {
        return String.format(Locale.CANADA, "%02d", value);
    }

    /**
     * Empty input gives the current time. Otherwise each field is one hex byte, so "0C" is 12, and
     * the year is offset from 2000. With 12 or more characters a seconds byte is read and the
     * pattern includes seconds.
     */
    private static long parseMeasureTime(String s) {
        if (TextUtils.isEmpty(s)) {
            return System.currentTimeMillis();
        }
        int length = s.length();
        int year = 2000 + Integer.parseInt(s.substring(0, 2), 16);
        int month = Integer.parseInt(s.substring(2, 4), 16);
        int day = Integer.parseInt(s.substring(4, 6), 16);
        int hour = Integer.parseInt(s.substring(6, 8), 16);
        int min = Integer.parseInt(s.substring(8, 10), 16);
        boolean hasSec = length >= 12;
        int second = 0;
        if (hasSec) {
            second = Integer.parseInt(s.substring(10, 12), 16);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(year).append("-").append(formatTo2D(month)).append("-").append(formatTo2D(day)).append(" ").append(formatTo2D(hour)).append(":").append(formatTo2D(min));
        if (hasSec) {
            sb.append(":").append(formatTo2D(second));
            return DateTimeUtils.getMillisecondsByFormat(sb.toString(), "yyyy-MM-dd HH:mm:ss");
        } else {
            return DateTimeUtils.getMillisecondsByFormat(sb.toString(), "yyyy-MM-dd HH:mm");
        }
    }

    /**
     * Each byte is read as hex but combined in base 100, not 256. For example, "01","2C" gives
     * 1*100+44 = 144, which is 14.4 in mmol/L or 144 in mg/dL. An empty byte gives 0.
     */
    private static float parseGlucoseValue(String v1, String v2, String unit) {
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return 0;
        } else {
            float value = Integer.valueOf(v1, 16) * 100 + Integer.valueOf(v2, 16);
            if ("mmol/L".equals(unit)) {
                value /= 10f;
            }
            return value;
        }
    }

    /**
     * Uses the same base-100 combination and divides by 100, so "00","96" gives 150, which is 1.5
     * mmol/L.
     */
    private static float parseBloodKetone(String v1, String v2) {
        if (TextUtils.isEmpty(v1) || TextUtils.isEmpty(v2)) {
            return 0;
        } else {
            return (Integer.valueOf(v1, 16) * 100 + Integer.valueOf(v2, 16)) / 100f;
        }
    }
}
