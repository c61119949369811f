package com.obdario.common.util.span;

import android.content.Context;
import android.text.SpannableString;

/**
 * A face (emoji) picture standing for its text code, as the chat input inserts it; see
 * ExpressSpanBuilder.
 */
public class FaceSpanHelper {

    public static SpannableString createFaceSpan(Context context, int drawableRes, String text) {
        return ExpressSpanBuilder.buildExpressSpan(context, drawableRes, text);
    }
}
