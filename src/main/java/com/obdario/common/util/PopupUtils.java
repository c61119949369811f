/*
 * Forwards the activity and position string as they are to CommonUtils.showBindMobilePopup.
 */
package com.obdario.common.util;

import android.app.Activity;

/** Prompts; see CommonUtils. */
public class PopupUtils {

    public static void showBindMobilePopup(Activity activity, String position) {
        CommonUtils.showBindMobilePopup(activity, position);
    }
}
