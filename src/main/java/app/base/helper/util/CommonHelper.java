/*
 * Static helpers that each wrap one library call: building Universal Image Loader options, logging
 * a joined text and value through AppLogs, and opening an ARouter route with one string extra.
 */
package app.base.helper.util;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.control.tools.AppLogs;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonHelper {

    /**
     * Returns the builder rather than built options, so callers can chain more settings before
     * calling build().
     */
    public static DisplayImageOptions.Builder imageOptionsBuilder(int loadingRes, int failRes, boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes)
                .cacheInMemory(memCache).cacheOnDisk(diskCache);
    }

    public static void logConcat(Object text, Object value, int level, String tag) {
        // Text and value are joined with no separator, so text "id=" and value 7 gives "id=7"; a
        // null text becomes "null".
        AppLogs.log(level, tag, String.valueOf(text) + value);
    }

    public static void navigate(String path, String key, String value) {
        ARouter.getInstance().build(path).withString(key, value).navigation();
    }
}
