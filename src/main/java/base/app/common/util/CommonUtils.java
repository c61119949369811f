package base.app.common.util;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void printLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
