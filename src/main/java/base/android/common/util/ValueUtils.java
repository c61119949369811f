package base.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;
import java.util.Collection;
import java.util.Map;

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
        return hasContent(value);
    }

    public static String stringOf(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static boolean hasContent(Object value) {
        if (value == null) {
            return false;
        }
        if (value instanceof CharSequence) {
            return ((CharSequence) value).length() > 0;
        }
        if (value instanceof Collection) {
            return !((Collection<?>) value).isEmpty();
        }
        if (value instanceof Map) {
            return !((Map<?, ?>) value).isEmpty();
        }
        if (value instanceof Object[]) {
            return ((Object[]) value).length > 0;
        }
        return true;
    }
}
