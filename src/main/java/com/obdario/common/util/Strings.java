/*
 * Null-safe string helpers; isNullString defers to StringUtils, and emptyIfNull maps null to "".
 */
package com.obdario.common.util;

/** String helpers. */
public class Strings {

    public static boolean isNullString(String str) {
        return StringUtils.isNullString(str);
    }

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }
}
