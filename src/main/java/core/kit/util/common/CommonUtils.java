package core.kit.util.common;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static String substringAfter(String text, String marker, int extra) {
        return text.substring(text.indexOf(marker) + extra);
    }

    public static DisplayImageOptions.Builder withBitmapOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }

    public static DisplayImageOptions.Builder withRoundedDisplay(DisplayImageOptions.Builder b, BitmapDisplayer displayer, int loadingRes, int failRes, boolean memCache) {
        return b.displayer(displayer).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(memCache);
    }
}
