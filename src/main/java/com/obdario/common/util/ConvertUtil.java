package com.obdario.common.util;

/** Value conversion. */
public class ConvertUtil {

    /** The value as an int: numbers as they are, text parsed, anything else 0. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : NumberUtils.parseInt(value.toString());
    }
}
