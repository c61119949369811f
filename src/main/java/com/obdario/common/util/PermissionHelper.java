/*
 * Forwards the context, type, message and permission names as they are to
 * ImageUtils.showPermissionDialog; it keeps no state.
 */
package com.obdario.common.util;

import android.content.Context;

/** The permission prompt of {@link ImageUtils#showPermissionDialog}. */
public class PermissionHelper {

    public static void showPermissionDialog(Context context, int type, String message, String[] permissions) {
        ImageUtils.showPermissionDialog(context, type, message, permissions);
    }
}
