package base.text.lib.builder;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringHelper {

    public static String concat(Object p1, Object p2) {
        return "" + p1 + p2;
    }

    public static void logWithException(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getLocalizedMessage());
        Log.e(tag, sb.toString());
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
