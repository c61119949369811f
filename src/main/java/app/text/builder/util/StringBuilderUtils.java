package app.text.builder.util;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderUtils {

    public static String appendAll(StringBuilder sb, Object p1, Object p2, Object p3) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        return sb.toString();
    }

    public static void logExceptionTag(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getLocalizedMessage());
        Log.e(tag, sb.toString());
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
