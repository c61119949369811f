package base.common.lang.util;


/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }

    public static String toSafeString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
