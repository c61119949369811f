/*
 * Builds a SpannableString whose whole text is covered by a single ImageSpan showing a drawable
 * scaled to 20dp square. It falls back to unspanned text when no drawable is available.
 */
package com.obdario.common.util.span;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

/**
 * Text whose whole length is drawn as one face (emoji) picture, sized like the text (20dp).
 */
public class ExpressSpanBuilder {

    public static SpannableString buildExpressSpan(Context context, int drawableRes, String text) {
        // Null or empty text becomes a single space, so the span always has at least one character
        // to cover.
        String shown = text == null || text.length() == 0 ? " " : text;
        SpannableString span = new SpannableString(shown);
        // A resource id of 0, or a drawable that fails to load, yields the plain text with no
        // picture.
        if (drawableRes == 0) {
            return span;
        }
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            return span;
        }
        // This converts 20dp to pixels; at density 3 it gives 60, so the bounds are 60x60.
        int size = Math.round(20 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        span.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, shown.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
