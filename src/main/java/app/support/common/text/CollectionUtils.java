package app.support.common.text;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static String toText(String text) {
        return text == null ? "" : text;
    }
}
