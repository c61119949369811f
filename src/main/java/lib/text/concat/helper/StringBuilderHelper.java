package lib.text.concat.helper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderHelper {

    /** The service prefix ("https://blognew."), the server domain, then the path. */
    public static String appendAndBuild(StringBuilder prefix, String path) {
        prefix.append(base.core.util.common.CollectionUtils.getDomain());
        prefix.append(path);
        return prefix.toString();
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
