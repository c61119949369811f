/*
 * Static checks for lists and text that treat null as empty, plus a warning log call.
 */
package common.lang.util.check;

import android.text.TextUtils;
import android.util.Log;
import java.util.Collection;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static boolean isEmptyList(Collection<?> list) {
        // Null is tested first, so the || short-circuit never calls isEmpty on null.
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmptyText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static void report(String tag, String message) {
        // A null message is logged as "null".
        Log.w(tag, String.valueOf(message));
    }
}
