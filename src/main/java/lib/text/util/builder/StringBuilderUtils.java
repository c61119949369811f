package lib.text.util.builder;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderUtils {

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
