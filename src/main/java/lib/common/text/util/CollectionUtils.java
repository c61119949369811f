package lib.common.text.util;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static String safeString(String text) {
        return text == null ? "" : text;
    }
}
