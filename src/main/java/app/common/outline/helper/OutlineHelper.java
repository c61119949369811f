package app.common.outline.helper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class OutlineHelper {

    public static DisplayImageOptions.Builder diskImageOptions(int loadingRes, int failRes, boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes)
                .cacheInMemory(memCache).cacheOnDisk(diskCache);
    }
}
