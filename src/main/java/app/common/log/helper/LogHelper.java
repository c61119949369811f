package app.common.log.helper;

import android.util.Log;
import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class LogHelper {

    public static void log(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static void logException(Throwable e, StringBuilder sb, String tag) {
        sb.append(e.getLocalizedMessage());
        Log.e(tag, sb.toString());
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
