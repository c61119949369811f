package shared.base.common.util;

import android.text.TextUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** The time as text in the pattern; "yyyy-MM-dd HH:mm:ss" when the pattern is empty. */
    public static String formatTime(long time, String pattern) {
        String p = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(time));
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isEmptyString(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
