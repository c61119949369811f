package base.kit.app.common.helper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class FileHelper {

    /** Fails with NullPointerException when the value is missing. */
    public static void check(Object value) {
        if (value == null) {
            throw new NullPointerException("value");
        }
    }
}
