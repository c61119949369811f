package app.common.util.text;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static void logInfoInt(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }
}
