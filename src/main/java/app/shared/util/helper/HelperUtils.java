/*
 * Static helpers for Universal Image Loader options and debug logging, including one that gives an
 * existing builder a CircleBitmapDisplayer.
 */
package app.shared.util.helper;

import android.util.Log;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.common.circle.CircleBitmapDisplayer;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class HelperUtils {

    public static DisplayImageOptions.Builder imageOptions(int loadingRes, int failRes, boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes)
                .cacheInMemory(memCache).cacheOnDisc(diskCache);
    }

    public static void logInfoInt(Object text, Object value, String tag) {
        // Logs at debug level; text and value are joined with no separator, and a null text prints
        // as "null".
        Log.d(tag, String.valueOf(text) + value);
    }

    public static DisplayImageOptions.Builder withDisplayer(DisplayImageOptions.Builder b) {
        // Changes and returns the same builder passed in, so it can sit mid-chain before build().
        return b.displayer(new CircleBitmapDisplayer());
    }
}
