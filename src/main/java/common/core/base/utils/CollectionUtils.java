package common.core.base.utils;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static void logInfo(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
