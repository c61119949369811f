/*
 * Helpers for the background service. The visitor interval and the recent-message conversion are
 * passed on to CommonUtils, while the location check reads the permission state itself.
 */
package com.obdario.common.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.entity.RecentMessage;
import com.obdario.control.init.ApplicationBase;

/** Helpers of the background service. */
public class GeneralUtils {

    public static long getVisitorInterval() {
        return CommonUtils.getVisitorInterval();
    }

    /** The app may use the precise location. */
    public static boolean isLocationAllowed() {
        // Without the application instance there is no context to check against, so the answer is
        // false.
        return ApplicationBase.instance != null && ContextCompat.checkSelfPermission(ApplicationBase.instance,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static RecentMessage toRecentMessage(ChatMessage message, boolean countUnread) {
        return CommonUtils.toRecentMessage(message, countUnread);
    }
}
