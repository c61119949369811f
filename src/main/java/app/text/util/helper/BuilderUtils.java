/*
 * Static shortcuts for building strings, writing debug logs, and reading a preference whose key
 * ends with the signed-in user's id from UserConfig.
 */
package app.text.util.helper;

import android.util.Log;
import com.dorrerel.tools.SharePreferenceHelp;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class BuilderUtils {

    public static String appendUserId(StringBuilder sb) {
        sb.append(UserConfig.getInstance().getUserId());
        // The caller's builder is changed, so calling this twice on the same builder appends the
        // id twice.
        return sb.toString();
    }

    public static String concat3(Object p1, Object p2, Object p3) {
        return "" + p1 + p2 + p3;
    }

    public static void logInfoInt(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static void logInfoString(Object text, Object value, String tag) {
        Log.d(tag, String.valueOf(text) + value);
    }

    public static void logTagged(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        // The value is appended to the caller's builder first, so the logged line is the builder's
        // earlier content followed by the value.
        Log.d(tag, sb.toString());
    }

    public static StringBuilder newBuilderFive(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderTwo(Object p1, Object p2) {
        return new StringBuilder().append(p1).append(p2);
    }

    /** Reads the value stored under the key plus the signed-in user's id. */
    public static String readPreference(StringBuilder key, SharePreferenceHelp helper, String def) {
        // The key is built by appending to the caller's builder, which keeps the id afterwards;
        // for example, a builder holding "k_" and user id 42 reads the key "k_42".
        key.append(UserConfig.getInstance().getUserId());
        return helper.getStringValue(key.toString(), def);
    }
}
