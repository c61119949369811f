package app.base.check.util;

import android.text.TextUtils;
import java.util.Collection;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static boolean isEmptyList(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyText(CharSequence text) {
        return TextUtils.isEmpty(text);
    }
}
