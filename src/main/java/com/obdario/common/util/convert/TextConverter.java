package com.obdario.common.util.convert;

/**
 * The text converter under the name the private chat imports; see
 * {@link com.obdario.common.util.text.TextConverter}.
 */
public class TextConverter extends com.obdario.common.util.text.TextConverter {

    /** The text a shared body is sent as: its plain text, "" for null. */
    public static String convert(CharSequence data) {
        return toPlainText(data);
    }
}
