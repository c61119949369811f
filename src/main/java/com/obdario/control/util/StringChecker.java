/*
 * Static pass-throughs to StringUtils.isEmpty under two names; text made only of whitespace counts
 * as non-empty.
 */
package com.obdario.control.util;

/**
 * 字符串判断（同 StringUtils）
 */
public class StringChecker {

    public static boolean isEmpty(CharSequence charSequence) {
        return StringUtils.isEmpty(charSequence);
    }

    public static boolean isNullOrEmpty(CharSequence charSequence) {
        return StringUtils.isEmpty(charSequence);
    }
}
