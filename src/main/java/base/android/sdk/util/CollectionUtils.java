package base.android.sdk.util;

import android.content.Context;
import android.text.TextUtils;
import java.io.File;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Lowercase hex MD5 of the file's bytes; "" when it cannot be read. */
    public static String getFileMd5(File file) {
        return app.common.lib.util.CollectionUtils.getFileMd5(file);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasItems(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }
}
