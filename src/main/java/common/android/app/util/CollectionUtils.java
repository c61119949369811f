package common.android.app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Deletes one character before the cursor, as the delete key does. */
    public static void deleteText(EditText editText) {
        if (editText != null) {
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static boolean isEmptyString(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isNotEmptyString(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isNotNull(Object value) {
        return value != null;
    }

    /** The text of a picked emoji as it goes into the input; "" for none. */
    public static CharSequence parseEmoji(String emojiText) {
        return emojiText == null ? "" : emojiText;
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    /** Converts dp to pixels, rounded (whole dp, as Kotlin callers pass). */
    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }
}
