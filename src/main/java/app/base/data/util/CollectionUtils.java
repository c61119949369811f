package app.base.data.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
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
}
