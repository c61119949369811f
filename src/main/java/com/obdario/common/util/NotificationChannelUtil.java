package com.obdario.common.util;

import android.content.Context;
import android.os.Build;

/**
 * The local chat notification channels (see NotifyUtil): their version and their creation.
 */
public class NotificationChannelUtil {

    /** Notification channels exist from Android 8. */
    public static boolean isChannelSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** The version part of the current local chat channel ids. */
    public static String getChannelVersion() {
        return NotifyUtil.getLocalChannelVersion();
    }

    /** Creates the channel id + "_" + version. */
    public static void createChannel(Context context, String id, String version, String name, int importance) {
        NotifyUtil.createChatChannel(context, id, version, name, importance);
    }
}
