/*
 * Stateless helpers: dp-to-pixel conversion by display density, a check for one runtime
 * permission, and null-to-empty text.
 */
package base.app.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static int dipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to nearest: 3dp at density 1.5 is
        // 4.5, plus 0.5 gives 5.
        return (int) (dp * density + 0.5f);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String toDisplayText(String text) {
        return text == null ? "" : text;
    }
}
