package base.app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import androidx.core.content.ContextCompat;
import java.util.Collection;
import java.util.Map;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasElements(Object value) {
        return hasContent(value);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !hasContent(value);
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return hasContent(value);
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    public static void log(String message) {
        Log.d("AppLog", String.valueOf(message));
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static void reportError(Object error) {
        Log.e("AppLog", String.valueOf(error));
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
