/*
 * Static pass-throughs to StringUtils for the empty checks and for toInt, which gives 0 on input
 * it cannot parse.
 */
package com.obdario.control.util;

/**
 * 字符串判断（同 StringUtils）
 */
public class StringTools {

    public static boolean isEmpty(CharSequence charSequence) {
        return StringUtils.isEmpty(charSequence);
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return StringUtils.isNotEmpty(charSequence);
    }

    public static int toInt(Object obj) {
        return StringUtils.toInt(obj);
    }
}
