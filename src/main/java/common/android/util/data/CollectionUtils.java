package common.android.util.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import androidx.core.content.ContextCompat;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Permissions joined by "-"; true when every one is granted. */
    public static boolean hasPermissions(Context context, String permissions) {
        for (String permission : permissions.split("-")) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
