/*
 * Converts a time string in a given pattern into epoch milliseconds, using the device's default
 * locale.
 */
package com.cyvara.nova.bleproxy.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 时间工具
 */
public class DateTimeUtils {

    /** 按格式把时间字符串转成毫秒，解析不了返回 0 */
    public static long getMillisecondsByFormat(String time, String format) {
        try {
            // An invalid pattern throws IllegalArgumentException from the constructor, which this
            // method does not catch. Only ParseException is turned into 0.
            return new SimpleDateFormat(format, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
