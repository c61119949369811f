/*
 * Null-safe checks for empty text and collections, plus integer and long parsing that hands its
 * work to NumberUtils. The negated checks simply invert their positive counterparts, so any change
 * to an empty check also changes its pair.
 */
package com.obdario.common.util;

import java.util.Collection;

/**
 * Null-safe string checks and number parsing.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** Empty, only blanks, or the text "null". */
    public static boolean stringEmpty(String str) {
        // The text is trimmed before both tests, so a value such as " NULL " counts as empty, just
        // like null, "" or "   ".
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotNullString(String str) {
        return !stringEmpty(str);
    }

    /** Empty or only blanks. */
    public static boolean isBlank(CharSequence str) {
        // This check only trims, so the literal text "null" is not blank here, although
        // stringEmpty treats it as empty.
        return str == null || str.toString().trim().length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static String emptyIfNull(String str) {
        return nullToEmpty(str);
    }

    public static int toInt(String str) {
        return NumberUtils.parseInt(str);
    }

    public static int parseInt(String str) {
        return NumberUtils.parseInt(str);
    }

    public static int parseIntOrZero(String str) {
        // The result comes straight from NumberUtils.parseInt, so the fallback for unparseable
        // text is whatever that method returns.
        return NumberUtils.parseInt(str);
    }

    public static long parseLongOrDefault(String str) {
        return NumberUtils.parseLong(str);
    }
}
