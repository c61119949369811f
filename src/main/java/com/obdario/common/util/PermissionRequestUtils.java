package com.obdario.common.util;

import android.content.Context;

/** Asks for the app's base permissions; see {@link ImageUtils#requestPermissions(Context, boolean, boolean)}. */
public class PermissionRequestUtils {

    public static void request(Context context, boolean withLocation, boolean withPhoneState) {
        ImageUtils.requestPermissions(context, withLocation, withPhoneState);
    }
}
