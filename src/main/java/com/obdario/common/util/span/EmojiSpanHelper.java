package com.obdario.common.util.span;

import android.content.Context;
import android.text.SpannableString;

/**
 * Face (emoji) spans for input texts.
 */
public class EmojiSpanHelper {

    /** A face picture standing for its text code; see ExpressSpanBuilder. */
    public static SpannableString getEmojiSpan(Context context, int drawableRes, String text) {
        return ExpressSpanBuilder.buildExpressSpan(context, drawableRes, text);
    }

    /**
     * A saved draft made editable again. The draft keeps face codes as text, which the chat input
     * shows as they are.
     */
    public static SpannableString parse(Context context, String draft) {
        return new SpannableString(draft == null ? "" : draft);
    }
}
