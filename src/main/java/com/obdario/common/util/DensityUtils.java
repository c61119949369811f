/*
 * Converts dp to pixels through AppUtils.dpToPx, and turns a null string into the empty string.
 */
package com.obdario.common.util;

import android.content.Context;

/**
 * dp to pixel conversion.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }

    public static String toSafeString(String str) {
        return str == null ? "" : str;
    }
}
