/*
 * Holds app-wide constants: the platform app id and channel type, the SM4, public and private key
 * strings, and the codes 1 to 3 for small, middle and big default font sizes.
 */
package com.dorleren.baseandroiddevlibrary;

/**
 * 描述：应用常量
 */
public class AppConstant {

    // 替换为申请到的平台APPID
    public static final String APPID = "YOUR_APP_ID";

    // 替换为申请到的平台CHNLTYPE
    public static final String CHNLTYPE = "3";


    //  请使用工具生成SM4key
    public static String sm4key = "YOUR_SM4_KEY";

    //  请使用工具生成pubkey
    public static String pubkey = "YOUR_PUBLIC_KEY";

    //  请使用工具生成prvkey
    public static String prvkey = "YOUR_PRIVATE_KEY";


    /**
     * 界面默认字体大小
     */
    public static int FONT_SIZE_SMALL = 1;
    public static int FONT_SIZE_MIDDLE = 2;
    public static int FONT_SIZE_BIG = 3;
}
