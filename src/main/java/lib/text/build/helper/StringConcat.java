package lib.text.build.helper;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringConcat {

    /** The service prefix ("https://blognew."), the server domain, then the path. */
    public static String concat(StringBuilder prefix, String path) {
        prefix.append(base.core.util.common.CollectionUtils.getDomain());
        prefix.append(path);
        return prefix.toString();
    }

    public static StringBuilder start(Object text) {
        return new StringBuilder().append(text);
    }
}
