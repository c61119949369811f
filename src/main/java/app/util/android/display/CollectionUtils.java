package app.util.android.display;

import android.content.Context;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
