package base.app.android.util;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtil {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void reportError(Object error) {
        Log.e("AppLog", String.valueOf(error));
    }
}
