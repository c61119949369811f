package base.tools.helper.text;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringHelper {

    public static void logInfoInt(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
