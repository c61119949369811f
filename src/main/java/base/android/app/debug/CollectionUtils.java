package base.android.app.debug;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void log(String message) {
        Log.d("AppLog", String.valueOf(message));
    }

    public static void writeLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
