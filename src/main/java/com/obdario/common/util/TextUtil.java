package com.obdario.common.util;

/** Text for display. */
public class TextUtil {

    /** The text with literal "\n" sequences as line breaks; "" for null. */
    public static String toDisplayText(String text) {
        return NumberUtils.formatText(text);
    }
}
