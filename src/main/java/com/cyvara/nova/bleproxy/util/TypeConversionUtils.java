/*
 * Converts between bytes and hexadecimal text, using FastBle's HexUtil for encoding.
 */
package com.cyvara.nova.bleproxy.util;

import com.clj.fastble.utils.HexUtil;

/**
 * 字节与十六进制字符串的转换
 */
public class TypeConversionUtils {

    /** 字节数组转大写十六进制字符串 */
    public static String bytes2HexString(byte[] bytes) {
        return HexUtil.encodeHexStr(bytes, false);
    }

    /** 十六进制字符串转整数 */
    public static int intToHex(String hex) {
        // "1A" gives 26. Invalid text, or a value above 7FFFFFFF, throws NumberFormatException.
        return Integer.parseInt(hex, 16);
    }
}
