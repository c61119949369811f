/*
 * Static helpers that add options to a caller's Universal Image Loader builder and return that
 * same builder for chaining.
 */
package support.image.loader.options;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.common.circle.CircleBitmapDisplayer;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class ImageOptionsUtils {

    public static DisplayImageOptions.Builder withBitmapOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }

    public static DisplayImageOptions.Builder withDisplayer(DisplayImageOptions.Builder b) {
        // Each call makes a new CircleBitmapDisplayer, replacing any displayer set earlier on b.
        return b.displayer(new CircleBitmapDisplayer());
    }
}
