package app.text.format.util;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static void logAppendInt(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static void logInfoString(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
