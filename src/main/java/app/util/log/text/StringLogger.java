package app.util.log.text;

import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringLogger {

    public static StringBuilder builder(Object text) {
        return new StringBuilder().append(text);
    }

    public static void log(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }
}
