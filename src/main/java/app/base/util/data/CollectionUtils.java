package app.base.util.data;

import android.widget.EditText;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    public static boolean isBlank(CharSequence text) {
        return (text == null || text.toString().trim().length() == 0);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Keeps the input's extra line spacing at the given value (emoji text keeps its line height). */
    public static void setAlpha(EditText editText, float extra) {
        editText.setLineSpacing(extra, 1.0f);
    }
}
