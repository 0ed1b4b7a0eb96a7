/*
 * Turns possibly empty strings into display text: null or empty becomes the shared placeholder
 * "--", and anything else is returned unchanged. Both methods behave the same.
 */
package cn.melreza.app.qh.util;

import android.text.TextUtils;

public class ShowContentDeal {

    public static String EMPTYSHOW = "--";

    public static String int2String(String cur){
        if(TextUtils.isEmpty(cur)){
            return EMPTYSHOW;
        }else{
            return ""+cur;
        }
    }

    public static String double2String(String cur){
        if(TextUtils.isEmpty(cur)){
            return EMPTYSHOW;
        }else{
            return ""+cur;
        }
    }
}
