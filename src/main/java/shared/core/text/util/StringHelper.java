package shared.core.text.util;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringHelper {

    public static String safeString(String text) {
        return text == null ? "" : text;
    }
}
