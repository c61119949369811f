package base.android.app.debug;

import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class DebugLog {

    public static void error(String message) {
        Log.e("AppLog", String.valueOf(message));
    }
}
