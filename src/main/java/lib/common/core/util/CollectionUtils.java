package lib.common.core.util;


/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** The server domain from the app's stored setting. */
    public static String getHost() {
        return base.core.util.common.CollectionUtils.getDomain();
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
