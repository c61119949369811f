package app.base.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import androidx.core.content.ContextCompat;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasElements(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBlank(CharSequence text) {
        return (text == null || text.toString().trim().length() == 0);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static void logError(String message) {
        Log.e("AppLog", String.valueOf(message));
    }

    public static void logMessage(String message) {
        Log.d("AppLog", String.valueOf(message));
    }

    public static void logWarn(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /** Whether the address is one the universal image loader fetches (http, https, file). */
    public static boolean shouldUseUniversalLoader(String url) {
        return url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://");
    }

    public static String textOrEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String valueOrEmpty(String text) {
        return text == null ? "" : text;
    }
}
