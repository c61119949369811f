package outline.common.builder.helper;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class BuilderOutline {

    public static StringBuilder newStringBuilder(Object text) {
        return new StringBuilder().append(text);
    }

    public static DisplayImageOptions.Builder withBitmapCache(DisplayImageOptions.Builder b, Bitmap.Config config, boolean memCache, boolean diskCache) {
        return b.bitmapConfig(config).cacheInMemory(memCache).cacheOnDisk(diskCache);
    }

    /** Image options with the usual defaults: EXIF orientation honoured and a reset view before loading. */
    public static DisplayImageOptions.Builder withDefaults(DisplayImageOptions.Builder b) {
        return b.considerExifParams(true).resetViewBeforeLoading(true);
    }
}
