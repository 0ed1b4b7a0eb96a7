/*
 * Returns the decimal text of the string's Java hashCode; for example, "a" becomes "97" and some
 * strings give negative values.
 */
package com.dorleren.baseandroiddevlibrary.utils;

public class HashUtil {
    public static String toHash(String oldData){
        return String.valueOf(oldData.hashCode());
    }
}
