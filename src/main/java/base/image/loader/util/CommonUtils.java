package base.image.loader.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonUtils {

    public static DisplayImageOptions.Builder cacheOptions(boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().cacheInMemory(memCache).cacheOnDisk(diskCache);
    }
}
