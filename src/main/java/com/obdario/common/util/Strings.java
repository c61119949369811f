package com.obdario.common.util;

/** String helpers. */
public class Strings {

    public static String emptyIfNull(String str) {
        return str == null ? "" : str;
    }
}
