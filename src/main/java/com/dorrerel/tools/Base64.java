package com.dorrerel.tools;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of the call module's message bodies (flags as android.util.Base64, 2 = NO_WRAP).
 */
public class Base64 {

    public static String encodeToString(byte[] input, int flags) {
        if (input == null) {
            return "";
        }
        return android.util.Base64.encodeToString(input, flags);
    }

    /** Decodes Base64 text to UTF-8 text; "error" when the text is not Base64. */
    public static String decodeStr(String encoded, int flags) {
        if (encoded == null) {
            return "error";
        }
        try {
            return new String(android.util.Base64.decode(encoded, flags), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "error";
        }
    }
}
