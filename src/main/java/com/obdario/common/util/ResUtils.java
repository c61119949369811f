/*
 * Reads colours and strings through the static ApplicationBase.instance, so that instance must be
 * set before any call; neither method checks it for null.
 */
package com.obdario.common.util;

import androidx.core.content.ContextCompat;

import com.obdario.control.init.ApplicationBase;

/** The app's resources. */
public class ResUtils {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(ApplicationBase.instance, colorRes);
    }

    public static String getString(int stringRes) {
        return ApplicationBase.instance.getString(stringRes);
    }
}
