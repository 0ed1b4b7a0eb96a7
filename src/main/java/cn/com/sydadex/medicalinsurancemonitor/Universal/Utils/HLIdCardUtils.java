/*
 * Checks an 18-character ID number in three steps: format, then birth date, then the weighted
 * check character. The first step that fails returns its message.
 */
package cn.com.sydadex.medicalinsurancemonitor.Universal.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 身份证号校验（18 位，GB 11643）
 */
public class HLIdCardUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /** 有效时返回该号码，否则返回出错原因 */
    public static String validate_effective(String idCard) {
        // Only an uppercase X is accepted as the last character, so a lowercase x fails at this
        // step.
        if (idCard == null || !idCard.matches("\\d{17}[0-9X]")) {
            return "身份证号应为18位";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        // Strict parsing rejects dates such as month 13 or February 30 instead of rolling them
        // over into the next month.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idCard.substring(6, 14));
            if (birthday.after(new Date())) {
                return "身份证号出生日期有误";
            }
        } catch (ParseException e) {
            return "身份证号出生日期有误";
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // The first 17 digits are each multiplied by their weight and summed, and sum % 11 indexes
        // CHECK_CODES. For example, a sum of 123 gives 123 % 11 = 2, so the last character must be
        // 'X'.
        if (CHECK_CODES.charAt(sum % 11) != idCard.charAt(17)) {
            return "身份证号校验码有误";
        }
        // On success the input itself is returned, so callers tell success from failure by
        // comparing the result with the number they passed.
        return idCard;
    }
}
