package com.clj.fastble.utils;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 替身：FastBle 的十六进制工具
 */
public class HexUtil {

    public static String formatHexString(byte[] data) {
        // Null or empty data gives "" through ConvertUtils; FastBle's HexUtil returns null.
        return encodeHexStr(data, true);
    }

    public static String encodeHexStr(byte[] data, boolean toLowerCase) {
        return ConvertUtils.bytes2HexString(data, !toLowerCase);
    }

    public static byte[] hexStringToBytes(String hex) {
        return ConvertUtils.hexString2Bytes(hex);
    }
}
