/*
 * Encrypts a string's UTF-8 bytes with the static KEY and returns Base64 without line breaks, or
 * null if any step throws.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，结果 Base64）
 */
public class AESUtil {

    // 替换为平台分配的16位AES密钥
    public static String KEY = "YOUR_AES_KEY_16B";

    public static String encrypt(String input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // KEY's UTF-8 bytes must number 16, 24 or 32 for AES; another length makes init throw
            // and encrypt return null, as does a null input.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encodeToString(cipher.doFinal(input.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
