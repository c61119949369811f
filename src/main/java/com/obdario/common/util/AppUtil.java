package com.obdario.common.util;

import android.content.Context;

/**
 * Short form of AppUtils for size conversion.
 */
public class AppUtil {

    public static int dip2px(Context context, float dp) {
        return AppUtils.dpToPx(context, dp);
    }
}
