/*
 * Forwards the under-age notice request to CommonUtils.showUnderageTips and returns that method's
 * boolean unchanged.
 */
package com.obdario.common.util;

import android.app.Activity;

/** The under-age notice; see CommonUtils.showUnderageTips. */
public class TipsUtils {

    public static boolean showUnderageTips(Activity activity, String typeId) {
        return CommonUtils.showUnderageTips(activity, typeId);
    }
}
