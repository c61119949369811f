/*
 * Static helpers that join values into text and log messages through AppLogs.log with a given
 * level and tag.
 */
package common.base.app.text;

import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    /**
     * The leading "" turns each + into string joining: (1, 2, 3, 4) gives "1234", not 10.
     */
    public static String concat4(Object p1, Object p2, Object p3, Object p4) {
        return "" + p1 + p2 + p3 + p4;
    }

    public static void logAppended(StringBuilder sb, Object value, int level, String tag) {
        // The caller's builder keeps the appended value after logging.
        sb.append(value);
        AppLogs.log(level, tag, sb.toString());
    }

    public static void logLevelMessage(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static void logWithLevel(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
