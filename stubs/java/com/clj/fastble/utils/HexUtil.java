package com.clj.fastble.utils;

/**
 * 替身：FastBle 的十六进制工具
 */
public class HexUtil {

    public static String formatHexString(byte[] data) {
        return encodeHexStr(data, true);
    }

    public static String encodeHexStr(byte[] data, boolean toLowerCase) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format(toLowerCase ? "%02x" : "%02X", b));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
