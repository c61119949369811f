/*
 * A static alias of StringUtils.toInt, with the same parsing and the same 0 fallback.
 */
package com.obdario.control.util;

/**
 * 数字转换（同 StringUtils.toInt）
 */
public class NumberUtils {

    public static int toInt(Object obj) {
        return StringUtils.toInt(obj);
    }
}
