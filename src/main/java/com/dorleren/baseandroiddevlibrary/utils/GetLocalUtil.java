/*
 * Turns the language choice stored in Hawk under "CHOOSED_LANGUAGE" into a Locale. Tibetan is used
 * only when the device offers a matching locale; otherwise the result is Chinese.
 */
package com.dorleren.baseandroiddevlibrary.utils;

import com.orhanobut.hawk.Hawk;

import java.util.Locale;

/*
获取已保存的语言设置对应的Locale
 */
public class GetLocalUtil {
    /**
     * These are the values compared against the stored choice. A missing key counts as CHINESE.
     */
    public static final int TIBETAN = 1;
    public static final int CHINESE = 2;


    public static Locale getSavedLocal() {
        Locale savedlocal = null;
        // The stored value is read again for the second comparison. Any value other than 1 or 2
        // falls through to Chinese.
        if (Hawk.get("CHOOSED_LANGUAGE", CHINESE) == CHINESE) {
            savedlocal = getchineseLocal();
        } else if (Hawk.get("CHOOSED_LANGUAGE", CHINESE) == TIBETAN) {
            // getTibetanLocal scans all available locales on each call, and it runs twice when a
            // match exists.
            if (getTibetanLocal() != null) {
                savedlocal = getTibetanLocal();
            } else {
                savedlocal = getchineseLocal();
            }
        } else {
            savedlocal = getchineseLocal();
        }

        return savedlocal;
    }

    public static Locale getchineseLocal() {
        return Locale.CHINESE;
    }

    public static Locale getTibetanLocal() {
        Locale locale = null;
        Locale[] supportLocal = Locale.getAvailableLocales();

        // Returns the first available locale whose language is "bo" and country is "CN", or null
        // when the device has none.
        for (int position = 0; position < supportLocal.length; position++) {
            Locale candidate = supportLocal[position];
            String language = candidate.getLanguage();
            String country = candidate.getCountry();
            if (language.equals("bo") && country.equals("CN")) {
                locale = candidate;
                break;
            }
        }

        if (locale == null) {
            return null;
        }

        return locale;
    }

}
