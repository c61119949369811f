package com.dorrerel.tools;

/**
 * Small string checks of the call module.
 */
public class StringUtil {

    /** Whether the text is null, empty or only blanks. */
    public static boolean stringEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean stringNotEmpty(String text) {
        return !stringEmpty(text);
    }

    /** The text as an int; 0 when it is not a number. */
    public static int cInt(String text) {
        if (stringEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text.trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }
}
