/*
 * Static pass-throughs over a caller's StringBuilder, plain concatenation, Log.d, AppLogs and
 * ARouter navigation. Nothing is stored between calls.
 */
package base.support.outline;

import android.util.Log;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class OutlineHelper {

    /**
     * Changes the caller's builder and returns all of its content, not only the two values just
     * added.
     */
    public static String appendToString(StringBuilder sb, Object p1, Object p2) {
        sb.append(p1);
        sb.append(p2);
        return sb.toString();
    }

    /**
     * A null argument gives "null", so (null, 5) yields "null5".
     */
    public static String concatStrings(Object p1, Object p2) {
        return "" + p1 + p2;
    }

    /**
     * The message is logged at debug level, and the builder keeps the appended value afterwards.
     */
    public static void logWithSuffix(StringBuilder sb, Object value, String tag) {
        sb.append(value);
        Log.d(tag, sb.toString());
    }

    public static void logWithValue(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    /**
     * Builds a route to path with one string extra and starts it at once.
     */
    public static void navigateTo(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
