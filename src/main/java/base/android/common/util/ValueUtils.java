package base.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class ValueUtils {

    /** The permission, or several joined with "-" (e.g. CAMERA-RECORD_AUDIO): all must be granted. */
    public static boolean hasPermission(Context context, String permission) {
        for (String each : permission.split("-")) {
            if (ContextCompat.checkSelfPermission(context, each) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static String stringOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
