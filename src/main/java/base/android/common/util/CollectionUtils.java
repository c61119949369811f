package base.android.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CollectionUtils {

    /** Screen height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** Whether the list holds items. */
    public static boolean isListNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasData(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean hasElements(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean hasText(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /** The text, "" for null. */
    public static String i(String text) {
        return text == null ? "" : text;
    }

    public static boolean isArrayNotEmpty(Object[] array) {
        return array != null && array.length > 0;
    }

    public static boolean isBlank(CharSequence text) {
        return (text == null || text.toString().trim().length() == 0);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isEmpty(Object value) {
        return !app.util.CollectionUtils.isNotEmpty(value);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isListEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !(text == null || text.toString().trim().length() == 0);
    }

    /** Text, list, map or array by its length; any other value by being there. */
    public static boolean isNotEmpty(Object value) {
        return app.util.CollectionUtils.isNotEmpty(value);
    }

    public static void logError(String message) {
        Log.e("AppLog", String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Whether the text is null or empty. */
    public static boolean isTextEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** An asset file of the app as UTF-8 text; "" when it cannot be read. */
    public static String readAsset(String fileName) {
        return app.core.base.check.CollectionUtils.readAsset(fileName);
    }

    /** Converts dp to pixels, rounded. */
    public static int a(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /** The time (ms) as a date, in the pattern; "yyyy-MM-dd" when the pattern is empty. */
    public static String formatTime(long time, String pattern) {
        String p = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd" : pattern;
        return new SimpleDateFormat(p, Locale.getDefault()).format(new Date(time));
    }

    /** Keeps the input's extra line spacing at the given value (emoji text keeps its line height). */
    public static void setLineSpacingExtra(EditText editText, float extra) {
        editText.setLineSpacing(extra, 1.0f);
    }

    /** Converts dp to pixels, rounded (whole dp, as Kotlin callers pass). */
    public static int dip2px(Context context, int dp) {
        return a(context, (float) dp);
    }
}
