package lib.android.common.util;

import android.text.TextUtils;
import java.util.Collection;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static String emptyIfNull(String text) {
        return text == null ? "" : text;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
