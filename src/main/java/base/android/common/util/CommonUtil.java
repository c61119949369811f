package base.android.common.util;

import android.content.Context;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtil {

    public static String formatText(String text) {
        return text == null ? "" : text;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }
}
