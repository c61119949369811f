package base.android.lib.util;


/**
 * Small helpers of the app named by its callers under this package.
 */
public class CheckUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasElements(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}
