package support.tools.common.helper;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class BuilderHelper {

    public static DisplayImageOptions.Builder withBitmapOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }
}
