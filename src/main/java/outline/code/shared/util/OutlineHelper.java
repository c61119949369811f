/*
 * Static, stateless helpers that set up Universal Image Loader option builders and print exception
 * messages through AppLogs.
 */
package outline.code.shared.util;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class OutlineHelper {

    /**
     * Starts a new builder: loadingRes shows while the image loads and failRes when loading fails.
     */
    public static DisplayImageOptions.Builder diskImageOptions(int loadingRes, int failRes, boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes)
                .cacheInMemory(memCache).cacheOnDisk(diskCache);
    }

    public static void logException(Throwable e, StringBuilder sb) {
        // This changes the caller's builder, and a null message appends "null" before the text is
        // printed.
        sb.append(e.getMessage());
        AppLogs.print(sb.toString());
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static DisplayImageOptions.Builder withBitmapOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        // Sets these options on the caller's builder b and returns that same builder for further
        // chaining.
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }
}
