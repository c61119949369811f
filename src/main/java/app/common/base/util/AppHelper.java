package app.common.base.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class AppHelper {

    public static DisplayImageOptions.Builder cacheOptions(boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().cacheInMemory(memCache).cacheOnDisk(diskCache);
    }

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUser(String userId) {
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }
}
