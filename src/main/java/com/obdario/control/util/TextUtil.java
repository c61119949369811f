/*
 * Static pass-throughs to StringUtils. parseInt is toInt, so it truncates decimals and returns 0
 * for text it cannot read.
 */
package com.obdario.control.util;

/**
 * 字符串判断（同 StringUtils）
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence charSequence) {
        return StringUtils.isEmpty(charSequence);
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return StringUtils.isNotEmpty(charSequence);
    }

    public static boolean isBlank(CharSequence charSequence) {
        return StringUtils.isBlank(charSequence);
    }

    public static int parseInt(Object obj) {
        return StringUtils.toInt(obj);
    }
}
