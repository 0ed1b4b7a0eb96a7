/*
 * Small string helpers: one turns null into an empty string, the other gives the MD5 hex digest of
 * UTF-8 bytes.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils;

import com.blankj.utilcode.util.EncryptUtils;

import java.nio.charset.StandardCharsets;

public class HLStringUtils {

    public static String nullToEmptyString(String string) {
        return string == null ? "" : string;
    }

    /** MD5，32 位小写十六进制 */
    public static String md5Encode(String string) {
        // Encoding to UTF-8 before hashing makes non-ASCII text give the same digest on every
        // device. A null argument throws NullPointerException at getBytes.
        return EncryptUtils.encryptMD5ToString(string.getBytes(StandardCharsets.UTF_8)).toLowerCase();
    }
}
