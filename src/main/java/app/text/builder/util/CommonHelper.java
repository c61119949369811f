/*
 * Static shortcuts that join three values into one string, start a StringBuilder from one value,
 * and set four image-loading options on a caller's builder in one call.
 */
package app.text.builder.util;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonHelper {

    public static String concat(Object p1, Object p2, Object p3) {
        // Each value goes through string concatenation, so a null argument becomes the text
        // "null".
        return "" + p1 + p2 + p3;
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static DisplayImageOptions.Builder withBitmapOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }
}
