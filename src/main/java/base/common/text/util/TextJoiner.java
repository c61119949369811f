package base.common.text.util;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class TextJoiner {

    public static String join(Object p1, Object p2) {
        return "" + p1 + p2;
    }
}
