package base.app.shared.display;

import android.content.Context;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class DensityHelper {

    public static int toPixels(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
