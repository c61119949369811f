package app.common.util.text;


/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static String formatText(String text) {
        return text == null ? "" : text;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }
}
