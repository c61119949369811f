package base.util.common.data;


/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String toIdString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
