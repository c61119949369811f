/*
 * Static helpers that join values into text, log through AppLogs.log with a given level and tag,
 * and build one-entry maps.
 */
package lib.app.text.helper;

import com.obdario.control.tools.AppLogs;
import java.util.HashMap;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    /**
     * The leading "" makes + join text: (1, 2) gives "12", not 3.
     */
    public static String concatIntB(Object p1, Object p2) {
        return "" + p1 + p2;
    }

    public static <V> HashMap<String, V> hashOf(String key, V value) {
        // Each call returns a new mutable HashMap holding only the given pair.
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void logWithLevel(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static <V> HashMap<String, V> mapOfBoolean(String key, V value) {
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }
}
