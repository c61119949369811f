package base.android.app.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import androidx.core.content.ContextCompat;
import java.util.Collection;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Whether the text holds a number. */
    public static boolean isValid(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            Integer.parseInt(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The text as a whole number in text form; "0" when it is not a number. */
    public static String toInt(String text) {
        try {
            return String.valueOf(Integer.parseInt(text.trim()));
        } catch (Exception e) {
            return "0";
        }
    }

    /** The text as a long number in text form; "0" when it is not a number. */
    public static String toLong(String text) {
        try {
            return String.valueOf(Long.parseLong(text.trim()));
        } catch (Exception e) {
            return "0";
        }
    }
}
