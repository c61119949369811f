/*
 * Converts dp to whole pixels by passing the context on to AppUtils.dpToPx.
 */
package com.obdario.common.util;

import android.content.Context;

/** dp to pixel conversion. */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }
}
