package base.android.app.check;

import android.text.TextUtils;
import java.util.Collection;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CheckUtils {

    public static boolean isEmptyString(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmptyCollection(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmptyList(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }
}
