package app.core.data.config;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** The server domain from the app's stored setting. */
    public static String getHostSuffix() {
        return base.core.util.common.CollectionUtils.getDomain();
    }
}
