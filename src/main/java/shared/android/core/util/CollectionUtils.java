package shared.android.core.util;


/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** The server domain from the app's stored setting. */
    public static String getHostSuffix() {
        return base.core.util.common.CollectionUtils.getDomain();
    }

    public static String handleUserId(String text) {
        return text == null ? "" : text;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
