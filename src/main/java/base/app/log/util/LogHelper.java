package base.app.log.util;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class LogHelper {

    public static void appendAndLog(Throwable e, StringBuilder sb) {
        sb.append(e.getMessage());
        Log.e("AppLog", sb.toString());
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
