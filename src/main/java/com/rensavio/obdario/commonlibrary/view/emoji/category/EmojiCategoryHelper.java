package com.rensavio.obdario.commonlibrary.view.emoji.category;

/**
 * Prepares a text for the expression renderer, which draws the app's emoji and face tags from
 * the text itself.
 */
public class EmojiCategoryHelper {

    /** The text to draw; null gives an empty text. */
    public static String parse(String text) {
        return text == null ? "" : text;
    }
}
