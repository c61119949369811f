package lib.helper.builder.base;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class BuilderUtil {

    public static DisplayImageOptions.Builder displayImageOptions(boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().cacheInMemory(memCache).cacheOnDisk(diskCache);
    }

    public static StringBuilder newStringBuilder(Object text) {
        return new StringBuilder().append(text);
    }
}
