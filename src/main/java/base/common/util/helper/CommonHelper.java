/*
 * Stateless helpers that compare an id with the signed-in user's, start a StringBuilder, color a
 * TextView from a color resource, and set bitmap and caching options on Universal Image Loader
 * builders.
 */
package base.common.util.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.TextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

/**
 * Small helpers of the app named by its callers under this package.
 */
public class CommonHelper {

    /** Whether the id is the signed-in user's. */
    public static boolean isCurrentUserK(String userId) {
        // The null check comes first, so equals is never called on null; if no id is signed in,
        // the result is false.
        return userId != null && userId.equals(UserConfig.getInstance().getUserId());
    }

    public static StringBuilder newBuilderOne(Object text) {
        return new StringBuilder().append(text);
    }

    public static void setTextColorRes(Context context, int colorRes, TextView view) {
        view.setTextColor(context.getResources().getColor(colorRes));
    }

    public static DisplayImageOptions.Builder withBitmapCache(DisplayImageOptions.Builder b, Bitmap.Config config, boolean memCache, boolean diskCache) {
        // Unlike withBitmapOptions, this sets no loading or failure image, only the bitmap config
        // and both cache flags.
        return b.bitmapConfig(config).cacheInMemory(memCache).cacheOnDisk(diskCache);
    }

    public static DisplayImageOptions.Builder withBitmapOptions(DisplayImageOptions.Builder b, Bitmap.Config config, int loadingRes, int failRes, boolean cacheInMemory) {
        return b.bitmapConfig(config).showImageOnLoading(loadingRes).showImageOnFail(failRes).cacheInMemory(cacheInMemory);
    }
}
