/*
 * Static shortcuts that build a log line from a text and a value, then send it to Android's debug
 * log or to AppLogs at a level the caller chooses.
 */
package app.text.support.util;

import android.util.Log;
import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderUtils {

    public static void logBuilderWithLevel(StringBuilder sb, Object value, int level, String tag) {
        sb.append(value);
        AppLogs.log(level, tag, sb.toString());
    }

    public static void logInfoInt(Object text, Object value, String tag) {
        // String.valueOf turns a null text into "null" before the value is added.
        Log.d(tag, String.valueOf(text) + value);
    }

    public static void logWithLevel(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
