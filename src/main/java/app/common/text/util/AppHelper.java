package app.common.text.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obdario.control.init.ApplicationBase;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class AppHelper {

    /** Whether the signed-in user's gender is the given value ("1" = man). */
    public static boolean isMale(String gender) {
        return gender != null && gender.equals(ApplicationBase.getUserInfo().getGender());
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static DisplayImageOptions.Builder imageOptions(int loadingRes, int failRes, boolean memCache, boolean diskCache) {
        return new DisplayImageOptions.Builder().showImageOnLoading(loadingRes).showImageOnFail(failRes)
                .cacheInMemory(memCache).cacheOnDisc(diskCache);
    }
}
