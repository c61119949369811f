package lib.android.app.util;

import android.content.Context;
import android.util.Log;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isPresent(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void logMessage(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Converts dp to pixels, rounded (whole dp, as Kotlin callers pass). */
    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }
}
