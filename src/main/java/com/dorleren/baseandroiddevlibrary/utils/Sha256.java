/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns 64 lowercase hex characters.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 摘要
 */
public class Sha256 {

    /**
     * @return 小写十六进制的 SHA-256 值
     */
    public static String getSHA256(String str) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // & 0xff turns the signed byte into 0–255 and %02x pads it, so byte -1 gives "ff"
                // and 10 gives "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
