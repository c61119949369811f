package app.lib.base.util.collection;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static String toUserKey(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
