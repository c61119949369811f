/*
 * Static helpers that join arguments into Strings or new StringBuilders, log through AppLogs and
 * set bitmap and cache options on a Universal Image Loader builder. Nothing is kept between calls.
 */
package base.util.text.concat;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class StringBuilderHelper {

    /**
     * Takes any objects; null becomes "null", so (7, null) gives "7null".
     */
    public static String concatInt(Object p1, Object p2) {
        return "" + p1 + p2;
    }

    /**
     * Joins left to right: ("a", 1, null, 2) gives "a1null2".
     */
    public static String concatMixed(Object p1, Object p2, Object p3, Object p4) {
        return "" + p1 + p2 + p3 + p4;
    }

    public static void logWithLevel(Object text, Object value, int level, String tag) {
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static StringBuilder newBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    /**
     * A fresh builder each call, with the five values appended in argument order.
     */
    public static StringBuilder newBuilderMixed(Object p1, Object p2, Object p3, Object p4, Object p5) {
        return new StringBuilder().append(p1).append(p2).append(p3).append(p4).append(p5);
    }

    /**
     * Changes and returns the same builder b, so the caller can keep chaining and must still call
     * build().
     */
    public static DisplayImageOptions.Builder withBitmapCache(DisplayImageOptions.Builder b, Bitmap.Config config, boolean memCache, boolean diskCache) {
        return b.bitmapConfig(config).cacheInMemory(memCache).cacheOnDisk(diskCache);
    }
}
