package base.app.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import androidx.core.content.ContextCompat;
import java.util.Collection;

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
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isListNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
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
}
