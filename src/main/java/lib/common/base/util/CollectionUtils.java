package lib.common.base.util;

import android.text.TextUtils;
import android.util.Log;
import com.dorrerel.http.MyCrpty;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static String getString(String text) {
        return text == null ? "" : text;
    }

    /** The server domain from the app's stored setting. */
    public static String getWebDomain() {
        return base.core.util.common.CollectionUtils.getDomain();
    }

    /** Lowercase hex MD5 of the UTF-8 text. */
    public static String hashString(String text) {
        return MyCrpty.MD5(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isEmptyString(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
