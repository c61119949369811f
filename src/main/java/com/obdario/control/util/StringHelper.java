/*
 * A static pass-through to StringUtils.isNotEmpty: true for any non-null text longer than 0.
 */
package com.obdario.control.util;

/**
 * 字符串判断（同 StringUtils）
 */
public class StringHelper {

    public static boolean isNotEmpty(CharSequence charSequence) {
        return StringUtils.isNotEmpty(charSequence);
    }
}
