/*
 * A static pass-through to StringUtils.isEmpty; only null or zero-length text counts as empty.
 */
package com.obdario.control.util;

/**
 * 字符串判断（同 StringUtils）
 */
public class TextHelper {

    public static boolean isEmpty(CharSequence charSequence) {
        return StringUtils.isEmpty(charSequence);
    }
}
