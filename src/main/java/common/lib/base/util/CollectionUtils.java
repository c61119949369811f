package common.lib.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasItems(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Sets the lowest android.util.Log priority this helper writes (5 = WARN). */
    public static void init(Context context, int logLevel) {
        minLogLevel = logLevel;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static void logError(String message) {
        if (Log.ERROR >= minLogLevel) {
            Log.e("AppLog", String.valueOf(message));
        }
    }

    private static int minLogLevel = Log.VERBOSE;
}
