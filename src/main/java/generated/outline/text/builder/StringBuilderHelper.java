package generated.outline.text.builder;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderHelper {

    public static String appendPairToString(StringBuilder sb, Object p1, Object p2) {
        sb.append(p1);
        sb.append(p2);
        return sb.toString();
    }

    /** The service prefix ("https://blognew."), the server domain, then the path. */
    public static String appendToString(StringBuilder prefix, String path) {
        prefix.append(base.core.util.common.CollectionUtils.getDomain());
        prefix.append(path);
        return prefix.toString();
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
