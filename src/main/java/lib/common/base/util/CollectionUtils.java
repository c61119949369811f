package lib.common.base.util;

import android.text.TextUtils;
import android.util.Log;
import com.dorrerel.http.MyCrpty;
import java.util.Collection;
import java.util.Map;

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
        return !hasContent(value);
    }

    public static boolean isEmptyString(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return hasContent(value);
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static void logError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    private static boolean hasContent(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length > 0;
        }
        return true;
    }
}
