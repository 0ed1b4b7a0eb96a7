/*
 * Builds the command frames written to the meter, with one method per command, and every method
 * goes through build. The instance holds no state, so frames depend only on their arguments and,
 * for setTime, on the current clock. Only one instance exists, obtained through getInstance.
 */
package com.cyvara.nova.bleproxy.util;

import java.util.Calendar;

/**
 * 写给仪器的指令帧：7B，地址 01 10 01 20，指令，类型，两字节数据长度，数据，四字节校验，7D。
 * 类型：55 读（仪器以 AA 应答），66 设置/删除（仪器以 99 确认），99 确认仪器的事件。
 * 校验：从地址到数据末尾的 CRC-16/MODBUS，低字节、高字节各拆成两个半字节写出。
 */
public class CmdUtil {

    /**
     * These type bytes tell reads, sets and event acknowledgements apart.
     */
    private static final int READ = 0x55, SET = 0x66, REPLY = 0x99;

    /**
     * The holder class loads only on the first getInstance call, so the single instance is created
     * lazily and only once.
     */
    private static class CmdUtilHolder {
        private static final CmdUtil sCmdUtil = new CmdUtil();
    }

    private CmdUtil() {

    }

    public static CmdUtil getInstance() {
        return CmdUtilHolder.sCmdUtil;
    }

    /** 读仪器和电极的序列号 */
    public byte[] sn() {
        return build(0x77, READ);
    }

    /** 读仪器单位 */
    public byte[] unit() {
        return build(0xAA, READ);
    }

    /** 把手机当前时间同步给仪器：年(-2000) 月 日 时 分 秒 */
    public byte[] setTime() {
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. Subtracting 2000 fits the year into one
        // byte, as its last two digits.
        return build(0x44, SET, c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** 读仪器时间 */
    public byte[] readTime() {
        return build(0x44, READ);
    }

    /** 删除最新的一条检测结果 */
    public byte[] deleteLatestRecord() {
        return build(0x56, SET);
    }

    /** 导出所有历史记录 */
    public byte[] history() {
        return build(0xDD, READ);
    }

    /** 删除所有历史记录 */
    public byte[] deleteHistory() {
        return build(0x55, SET);
    }

    /** 导出最近 n 条历史记录 */
    public byte[] takeNHistory(int n) {
        // The cast in build keeps only the low 8 bits of n, so n must be between 0 and 255.
        return build(0x13, READ, n);
    }

    /** 导出 GKI 历史记录 */
    public byte[] gkiHistory() {
        return build(0xDE, READ);
    }

    /** 读硬件版本号 */
    public byte[] getDeviceVersion() {
        return build(0x66, READ);
    }

    /** 读葡萄糖浓度转换系数 */
    public byte[] readGlucoseConcentration() {
        return build(0x89, READ);
    }

    /** 设置葡萄糖浓度转换系数：nr、mmol 每个元素一字节依次写入，与读出的格式相同（每个值两字节：百位以上、百以内） */
    public byte[] setGlucoseConcentration(int[] nr, int[] mmol) {
        // nr is copied first and mmol straight after it, so the meter reads the values in that
        // order. Each element becomes one byte.
        int[] data = new int[nr.length + mmol.length];
        System.arraycopy(nr, 0, data, 0, nr.length);
        System.arraycopy(mmol, 0, data, nr.length, mmol.length);
        return build(0x89, SET, data);
    }

    /** 确认收到仪器的实时事件、测量结果和历史记录 */
    public byte[] replyMeasure() {
        return build(0x12, REPLY);
    }

    private static byte[] build(int cmd, int type, int... data) {
        // The frame is 9 header bytes, the data, 4 check nibbles and the end byte, so 14 plus the
        // data length. For example, sn() gives 14 bytes with a length of 00 00.
        byte[] frame = new byte[14 + data.length];
        // The length is written high byte first, so a 6-byte payload, as in setTime, gives 00 06.
        int[] head = {0x7B, 0x01, 0x10, 0x01, 0x20, cmd, type, data.length >> 8, data.length & 0xFF};
        for (int i = 0; i < head.length; i++) {
            frame[i] = (byte) head[i];
        }
        for (int i = 0; i < data.length; i++) {
            // Each int is cut down to its low byte. Values from 0 to 255 survive unchanged.
            frame[9 + i] = (byte) data[i];
        }
        int crc = 0xFFFF;
        // The CRC starts at index 1, which skips the 7B start byte, and stops at the end of the
        // data.
        for (int i = 1; i < 9 + data.length; i++) {
            crc ^= frame[i] & 0xFF;
            for (int j = 0; j < 8; j++) {
                // Standard reflected CRC-16 with polynomial 0xA001 and initial value 0xFFFF.
                crc = (crc & 1) != 0 ? (crc >> 1) ^ 0xA001 : crc >> 1;
            }
        }
        int n = 9 + data.length;
        // Worked example: for crc 0x1234 the four bytes are 03, 04, 01, 02, that is the low byte
        // 0x34 split high nibble then low nibble, followed by the high byte 0x12 split the same
        // way.
        frame[n] = (byte) ((crc >> 4) & 0x0F);
        frame[n + 1] = (byte) (crc & 0x0F);
        frame[n + 2] = (byte) (crc >> 12);
        frame[n + 3] = (byte) ((crc >> 8) & 0x0F);
        frame[n + 4] = 0x7D;
        return frame;
    }
}
