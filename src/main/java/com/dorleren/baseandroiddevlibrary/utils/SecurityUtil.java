/*
 * Passes input on unchanged to the SHA-256 helper and to the AES helper, and returns their string
 * results.
 */
package com.dorleren.baseandroiddevlibrary.utils;

public class SecurityUtil {

    public static String encryptInput(String input){
        return Sha256.getSHA256(input);
    }

    public static String AESEncrypt(String input){
        return AESUtil.encrypt(input);
    }
}
