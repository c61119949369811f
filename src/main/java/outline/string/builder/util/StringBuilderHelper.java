package outline.string.builder.util;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderHelper {

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }
}
