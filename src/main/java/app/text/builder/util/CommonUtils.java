/*
 * Static shortcuts that append values to a StringBuilder, build a one-entry map, and append a
 * value to a builder before sending its text to AppLogs at a given level.
 */
package app.text.builder.util;

import com.obdario.control.tools.AppLogs;
import java.util.HashMap;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static String appendQuad(StringBuilder sb, Object p1, Object p2, Object p3, Object p4) {
        sb.append(p1);
        sb.append(p2);
        sb.append(p3);
        sb.append(p4);
        // Returns everything in the builder, not only the four values, and the caller's builder
        // keeps the appended text.
        return sb.toString();
    }

    public static <V> HashMap<String, V> hashOf(String key, V value) {
        // A new mutable map is made on each call, and HashMap accepts a null key or value.
        HashMap<String, V> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    public static void logIntAppended(StringBuilder sb, Object value, int level, String tag) {
        sb.append(value);
        AppLogs.log(level, tag, sb.toString());
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static StringBuilder newBuilderQuad(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }
}
