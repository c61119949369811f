/*
 * Helpers that append values to a caller's StringBuilder, then return its text, log it or show it.
 * Every call changes the builder passed in.
 */
package base.text.builder.util;

import android.util.Log;
import android.widget.TextView;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderUtils {

    /**
     * Returns the builder's whole content, so prior text is included: "x" plus (1, 2) gives "x12".
     */
    public static String appendToString(StringBuilder sb, Object p1, Object p2) {
        sb.append(p1);
        sb.append(p2);
        return sb.toString();
    }

    public static void logTagged(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    /**
     * TextView.setText must run on the UI thread.
     */
    public static void setTextAppended(StringBuilder sb, Object p1, TextView view) {
        sb.append(p1);
        view.setText(sb.toString());
    }
}
