package app.core.util.common;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasElements(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasItems(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isBlankString(CharSequence text) {
        return (text == null || text.toString().trim().length() == 0);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isNotBlankString(CharSequence text) {
        return !(text == null || text.toString().trim().length() == 0);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWarning(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
