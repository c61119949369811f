package com.obdario.common.util.text;

/**
 * Turns what the chat input holds into the text a message carries.
 */
public class TextConverter {

    /**
     * The plain text under the input's spans: a face picture stands over its code, so the code
     * is what is sent. Null gives "".
     */
    public static String toPlainText(CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
