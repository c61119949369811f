/*
 * Static pass-throughs to StringUtils' isEmpty and isBlank, with the same null and whitespace
 * handling.
 */
package com.obdario.control.util;

/**
 * 字符串判断（同 StringUtils）
 */
public class EmptyUtil {

    public static boolean isEmpty(CharSequence charSequence) {
        return StringUtils.isEmpty(charSequence);
    }

    public static boolean isBlank(CharSequence charSequence) {
        return StringUtils.isBlank(charSequence);
    }
}
