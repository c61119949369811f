package lib.common.util.check;

import android.text.TextUtils;
import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isPathEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static void reportError(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
