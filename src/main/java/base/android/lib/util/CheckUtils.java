package base.android.lib.util;

import java.util.Collection;
import java.util.Map;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CheckUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasElements(Object value) {
        return hasContent(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return hasContent(value);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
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
