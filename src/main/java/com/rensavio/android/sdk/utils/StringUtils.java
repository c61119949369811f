/*
 * Static checks that treat null like empty for texts and collections, plus helpers that turn a
 * null string into an empty one.
 */
package com.rensavio.android.sdk.utils;

import java.util.Collection;

/**
 * Null-safe text checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /** Empty, or only white space. */
    public static boolean isBlank(CharSequence text) {
        // trim() removes characters up to U+0020, so a text of only spaces or tabs counts as
        // blank.
        return text == null || text.toString().trim().length() == 0;
    }

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    /**
     * Gives the same result as emptyIfNull.
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * Null gives "", and any other text has its leading and trailing white space cut.
     */
    public static String trimOrEmpty(String text) {
        return text == null ? "" : text.trim();
    }
}
