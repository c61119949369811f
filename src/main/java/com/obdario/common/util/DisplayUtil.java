/*
 * Converts dp and sp sizes to pixels by passing the context and value on to AppUtils; DisplayUtils
 * inherits both.
 */
package com.obdario.common.util;

import android.content.Context;

/** dp / sp to pixel conversion. */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return AppUtils.spToPx(context, sp);
    }
}
