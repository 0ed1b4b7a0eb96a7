package com.dorleren.baseandroiddevlibrary.utils;

public class SecurityUtil {

    public static String encryptInput(String input){
        Sha256  sha256 = new Sha256();
        return sha256.getSHA256(input);
    }

    public static String AESEncrypt(String input){
        return AESUtil.encrypt(input);
    }
}
