package support.base.common.utils;


/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Whether the text is an http(s) address. */
    public static boolean isImageUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }
}
