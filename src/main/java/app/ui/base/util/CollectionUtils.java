package app.ui.base.util;

import android.content.Context;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
