package base.app.net.config;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class HostConfig {

    /** The server domain from the app's stored setting. */
    public static String getHost() {
        return base.core.util.common.CollectionUtils.getDomain();
    }
}
