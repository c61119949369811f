package app.android.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.EditText;
import androidx.core.content.ContextCompat;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class AndroidUtils {

    /** Keeps the input's extra line spacing at the given value (emoji text keeps its line height). */
    public static void adjustTextSize(EditText editText, float extra) {
        editText.setLineSpacing(extra, 1.0f);
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBlank(CharSequence text) {
        return (text == null || text.toString().trim().length() == 0);
    }
}
