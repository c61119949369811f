package com.obdario.common.util.span;

import android.content.Context;
import android.text.SpannableString;

/**
 * A face (emoji) picture standing for its text code; see ExpressSpanBuilder.
 */
public class FaceSpanFactory {

    public static SpannableString createSpan(Context context, int drawableRes, String text) {
        return ExpressSpanBuilder.buildExpressSpan(context, drawableRes, text);
    }
}
